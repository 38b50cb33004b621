/*
 * Wraps one xUtils DbManager for the chat_message database and offers helpers to save, look up and
 * delete chat messages, conversations, contacts, friend applications and cached names and avatars.
 * initMessageDb must run first: it builds the DaoConfig, opens the database and registers the
 * upgrade step that adds file columns to MessageInfo. Most queries are scoped to the static
 * ChatActivity.userId, and several of them return null or do nothing when it is empty. Database
 * errors are caught inside the helpers, printed, and turned into null, an empty string, zero or no
 * change.
 */
package com.jalredex.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.bean.AlreadyApplyTable;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.bean.IcoPathInfo;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.bean.NewFriendTable;
import com.tencent.bugly.crashreport.CrashReport;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 用来添加聊天消息表的数据库
 */

public class DbMessage {
    /**
     * Opened by initMessageDb or lazily by getMananger. getMessagePublicService and getEntityList
     * read this field directly, so it must already be set before they run.
     */
    private DbManager mDbManager;
    private static final String TAG = "-----------------------";
    /**
     * Process-wide singleton. The application context of the first getInstance call is kept for
     * its whole life; contexts passed later are ignored.
     */
    private static volatile DbMessage mInstance;
    /**
     * Built by initMessageDb. getMananger opens the database from it, so it must be assigned
     * before the first lazy open.
     */
    public DbManager.DaoConfig chatMessageConfig;
    private Context mContext;

    private DbMessage(Context context) {
        // Keeping the application context means the singleton does not hold on to whichever
        // activity first created it.
        mContext = context.getApplicationContext();
    }

    public static DbMessage getInstance(Context mContext) {
        // Double-checked locking. The volatile field lets this unsynchronized first check see a
        // fully built instance. The second check inside the lock stops two threads from each
        // creating one.
        if (mInstance == null) {
            synchronized (DbMessage.class) {
                if (mInstance == null)
                    mInstance = new DbMessage(mContext);
            }
        }
        return mInstance;
    }

    public DbManager getMananger() {
        // Opens the database from chatMessageConfig on first use, then returns the same manager on
        // every later call.
        if (mDbManager == null) {
            mDbManager = x.getDb(chatMessageConfig);
        }
        return mDbManager;

    }

    public void save(Object entity) {
        // Any exception is caught here, not only DbException, so a failed save is only logged.
        try {
            getMananger().save(entity);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("DbMessage:错误:" + e.getMessage());
        }
    }

    public void upDate(NewFriendTable newFriendTable) {
        try {
            // Every stored row with the same receiver_id is removed before the save, so only the
            // new row is left for that receiver. This filter does not check user_id.
            List<NewFriendTable> newFriendTables = getMananger().selector(NewFriendTable.class).where("receiver_id", "=", newFriendTable.getReceiver_id()).findAll();
            if (newFriendTables != null) {
                getMananger().delete(newFriendTables);
            }
            save(newFriendTable);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void del(Object entity) {
        try {
            getMananger().delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delTable(Class<?> entityType) {
        try {
            getMananger().delete(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the public-service messages between the current ChatActivity.userId and receiverId.
     * Returns null when no user is set or when the query fails.
     */
    public List<MessageInfo> getMessagePublicService(String receiverId) {
        List<MessageInfo> mMessageInfos = null;
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                mMessageInfos = mDbManager
                        .selector(MessageInfo.class)
                        .where("user_id", "=", ChatActivity.userId)
                        .and("receiver_id", "=", receiverId)
                        .and("conversation_type",
                                "=",
                                Conversation.ConversationType.PUBLIC_SERVICE
                                        .getValue()).findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mMessageInfos;
    }

    /**
     * Only the first row with this uuid is removed. An unknown uuid does nothing.
     */
    public void delMessage(String uuid) {
        try {
            MessageInfo mMessageInfo = getMananger()
                    .selector(MessageInfo.class).where("uuid", "=", uuid)
                    .findFirst();
            if (mMessageInfo != null) {
                getMananger().delete(mMessageInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears one conversation's history for the current user. Private chats match receiver_id,
     * group chats match group_id against the same argument, and any other conversation type
     * deletes nothing.
     */
    public void delMessageList(int conversation_type, String receiver_id) {
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                if (conversation_type == Conversation.ConversationType.PRIVATE
                        .getValue()) {
                    List<MessageInfo> mMessageInfos2 = getMananger()
                            .selector(MessageInfo.class)
                            .where("receiver_id", "=", receiver_id)
                            .and("conversation_type", "=", conversation_type)
                            .and("user_id", "=", ChatActivity.userId)
                            .findAll();
                    if (mMessageInfos2 != null) {
                        LogUtils.d("mMessageInfos2:" + mMessageInfos2.size());
                        getMananger().delete(mMessageInfos2);
                    }
                } else if (conversation_type == Conversation.ConversationType.GROUP
                        .getValue()) {
                    List<MessageInfo> mMessageInfos2 = getMananger()
                            .selector(MessageInfo.class)
                            .where("group_id", "=", receiver_id)
                            .and("conversation_type", "=", conversation_type)
                            .and("user_id", "=", ChatActivity.userId)
                            .findAll();
                    if (mMessageInfos2 != null) {
                        LogUtils.d("mMessageInfos2:" + mMessageInfos2.size()
                                + "  receiver_id:" + receiver_id);

                        getMananger().delete(mMessageInfos2);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is matched against the user_id column of the given entity's table. Returns null if
     * the query fails.
     */
    public <T> List<T> getEntityList(String receiverId, Class<T> clazz) {
        List<T> entityLists = null;
        try {
            entityLists = mDbManager.selector(clazz).where("user_id", "=", receiverId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entityLists;
    }

    public void initMessageDb() {
        // When this version is higher than the one stored on the device, xUtils calls the upgrade
        // listener below on open.
        chatMessageConfig = new DbManager.DaoConfig().setDbName("chat_message").setDbVersion(17);
        chatMessageConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                // Runs on any version change, whatever oldVersion and newVersion are, so the same
                // column step is attempted on every upgrade.
                upData17(db);
            }
        });
        mDbManager = x.getDb(chatMessageConfig);
        // Crash reporting starts only when the singleton kept a context.
        if (mContext != null) {
            CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
        }
    }

    /**
     * Decides whether the five file columns still need adding. It looks for a message whose
     * fileName is the empty string. The columns are added when no such row is found, or when the
     * found row has every file field empty or zero. If the query throws, the columns are added
     * anyway, and a failure there is only printed.
     */
    private void upData17(DbManager db) {
        try {
            MessageInfo message = db.selector(MessageInfo.class).where("fileName", "=", "").findFirst();
            if (message == null || (TextUtils.isEmpty(message.getFileName()) && message.getFileSize() == 0 && TextUtils.isEmpty(message.getFileSizeF()) && TextUtils.isEmpty(message.getFileType()) && TextUtils.isEmpty(message.getFilePath()))) {
                addColumn(db);
            }
        } catch (DbException e) {
            try {
                addColumn(db);
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first column that fails, so the columns after it are not attempted. The
     * exception is passed to upData17.
     */
    private void addColumn(DbManager db) throws DbException {
        db.addColumn(MessageInfo.class, "fileName");
        db.addColumn(MessageInfo.class, "fileSize");
        db.addColumn(MessageInfo.class, "fileSizeF");
        db.addColumn(MessageInfo.class, "fileType");
        db.addColumn(MessageInfo.class, "filePath");
    }

    /**
     * Counts rows by loading every MessageInfo into memory. Returns 0 when the table is empty or
     * the query fails.
     */
    public int getDBSize() {
        List<MessageInfo> all = null;
        try {
            all = getMananger().selector(MessageInfo.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return all == null ? 0 : all.size();
    }

    /**
     * Returns the conversations of every user, unlike the user-scoped lists below.
     */
    public List<Conversa> getConversationList() {
        List<Conversa> conversations = null;
        try {
            conversations = getMananger().selector(Conversa.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return conversations;
    }

    /**
     * 获取会话列表
     */
    public List<Conversa> getMessageListForSingle() {
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                List<Conversa> mMessageInfos = getMananger()
                        .selector(Conversa.class)
                        .where("user_id", "=", ChatActivity.userId)
                        .findAll();
                List<Conversa> messageInfos = new ArrayList<>();
                if (mMessageInfos != null) {
                    for (int i = 0; i < mMessageInfos.size(); i++) {
                        Conversa mMessageInfo = mMessageInfos.get(i);
                        // Keeps conversations of type 1 or 8, plus any other type whose receiver
                        // id starts with "group". For example, a type 3 row with receiver_id
                        // group12 is kept, while one with u5 is dropped.
                        if (mMessageInfo.getConversation_type() == 1 || mMessageInfo.getConversation_type() == 8) {
                            messageInfos.add(mMessageInfo);
                        } else if (mMessageInfo.getReceiver_id().startsWith("group")) {
                            messageInfos.add(mMessageInfo);
                        }
                    }
                }
                return messageInfos;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached only when ChatActivity.userId is empty or the query failed. A user who simply
        // has no conversations gets an empty list instead of null.
        return null;
    }

    /**
     * Same user-scoped query as getMessageListForEvent, with no type filtering.
     */
    public List<Conversa> getMessageListForSingleOne() {
        List<Conversa> mMessageInfos = null;
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                mMessageInfos = getMananger()
                        .selector(Conversa.class)
                        .where("user_id", "=", ChatActivity.userId)
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mMessageInfos;

    }

    public List<Conversa> getMessageListForEvent() {
        List<Conversa> mMessageInfos = null;
        try {
            if (!TextUtils.isEmpty(ChatActivity.userId)) {
                mMessageInfos = getMananger()
                        .selector(Conversa.class)
                        .where("user_id", "=", ChatActivity.userId)
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return mMessageInfos;
    }

    public void delConversation(String receiverId) {
        try {
            // Deletes matching conversations of every user, because only receiver_id is tested.
            getMananger().delete(Conversa.class, WhereBuilder.b("receiver_id","=",receiverId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveConversation(Conversa mConversation) {
        try {
            getMananger().save(mConversation);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges an incoming conversation into the stored row for the current user and receiver, or
     * saves it as a new row when none exists.
     */
    public void upDateConversation(Conversa mConversa) {
        try {
            Conversa receiver = getMananger()
                    .selector(Conversa.class)
                    .where("user_id", "=", ChatActivity.userId)
                    .and("receiver_id", "=", mConversa.getReceiver_id())
                    .findFirst();

            if (receiver != null) {
                LogUtils.d("upDateConversation:", receiver);
                // The unread count grows by one per call, not by the incoming amount. Stored 3
                // with incoming 5 gives 4, and stored 0 or below with incoming 2 gives 1. Incoming
                // 0 resets the count to 0, and a negative incoming value leaves it unchanged.
                int noRead = mConversa.getNoRead();
                if (noRead > 0) {
                    if (receiver.getNoRead() <= 0) {
                        receiver.setNoRead(1);
                    } else {
                        receiver.setNoRead(receiver.getNoRead() + 1);
                    }
                } else if (noRead == 0) {
                    receiver.setNoRead(0);
                }

                // A field is copied only when the incoming value is set, so a zero time, zero
                // priority or empty string never overwrites a stored value.
                if (mConversa.getLast_time() != 0) {
                    receiver.setLast_time(mConversa.getLast_time());
                }
                if (!TextUtils.isEmpty(mConversa.getSay())) {
                    receiver.setSay(mConversa.getSay());
                }
                if (mConversa.getPriority() != 0) {
                    receiver.setPriority(mConversa.getPriority());
                }
                if (!TextUtils.isEmpty(mConversa.getLabel())) {
                    receiver.setLabel(mConversa.getLabel());
                }
                if (!TextUtils.isEmpty(mConversa.getIco_path())) {
                    receiver.setIco_path(mConversa.getIco_path());
                }
                if (!TextUtils.isEmpty(mConversa.getReceiver_name())) {
                    receiver.setReceiver_name(mConversa.getReceiver_name());
                }
                if (!TextUtils.isEmpty(mConversa.getSay())) {
                    receiver.setSay(mConversa.getSay());
                }
                // The row is replaced by a delete followed by a save, so every column is written
                // again instead of being updated in place.
                getMananger().delete(receiver);
                getMananger().save(receiver);
                LogUtils.d("receiver:已更新数据库:", receiver);
            } else {
                LogUtils.d("receiver:添加新的数据库:");
                saveConversation(mConversa);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same merge as upDateConversation, except that nothing is saved when no stored row exists.
     */
    public void upDateConversationNoSave(Conversa mConversa) {
        try {
            Conversa receiver = getMananger()
                    .selector(Conversa.class)
                    .where("user_id", "=", ChatActivity.userId)
                    .and("receiver_id", "=", mConversa.getReceiver_id())
                    .findFirst();

            if (receiver != null) {
                LogUtils.d("upDateConversation:", receiver);
                int noRead = mConversa.getNoRead();
                if (noRead > 0) {
                    if (receiver.getNoRead() <= 0) {
                        receiver.setNoRead(1);
                    } else {
                        receiver.setNoRead(receiver.getNoRead() + 1);
                    }
                } else if (noRead == 0) {
                    receiver.setNoRead(0);
                }

                if (mConversa.getLast_time() != 0) {
                    receiver.setLast_time(mConversa.getLast_time());
                }
                if (!TextUtils.isEmpty(mConversa.getSay())) {
                    receiver.setSay(mConversa.getSay());
                }
                if (mConversa.getPriority() != 0) {
                    receiver.setPriority(mConversa.getPriority());
                }
                if (!TextUtils.isEmpty(mConversa.getLabel())) {
                    receiver.setLabel(mConversa.getLabel());
                }
                if (!TextUtils.isEmpty(mConversa.getIco_path())) {
                    receiver.setIco_path(mConversa.getIco_path());
                }
                if (!TextUtils.isEmpty(mConversa.getReceiver_name())) {
                    receiver.setReceiver_name(mConversa.getReceiver_name());
                }
                if (!TextUtils.isEmpty(mConversa.getSay())) {
                    receiver.setSay(mConversa.getSay());
                }
                getMananger().delete(receiver);
                getMananger().save(receiver);
                LogUtils.d("receiver:已更新数据库:", receiver);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the preview text. No row is created when the conversation is absent.
     */
    public void upDateConversationSay(String receiver_id, String text) {
        try {
            Conversa receiver = getMananger()
                    .selector(Conversa.class)
                    .where("user_id", "=", ChatActivity.userId)
                    .and("receiver_id", "=", receiver_id)
                    .findFirst();
            if (receiver != null) {
                receiver.setSay(text);
                getMananger().update(receiver);
                LogUtils.d("receiver:已更新数据库:", receiver);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Upserts the cached avatar and name keyed by receiverId. An existing row gets only its name
     * and icoPath columns rewritten. On a database error, a toast asks the user to check storage.
     */
    public void updateOrSaveIco(IcoPathInfo icoPathInfo) {
        DbManager mananger = getMananger();
        try {
            IcoPathInfo receiverIcoPathInfo = mananger.selector(IcoPathInfo.class).where("receiverId", "=", icoPathInfo.getReceiverId()).findFirst();
            if (receiverIcoPathInfo == null) {
                mananger.save(icoPathInfo);
            } else {
                receiverIcoPathInfo.setIcoPath(icoPathInfo.getIcoPath());
                receiverIcoPathInfo.setName(icoPathInfo.getName());
                mananger.update(receiverIcoPathInfo, "name", "icoPath");
            }
            LogUtils.d("updateOrSaveIco:IcoPathInfo:成功");
        } catch (DbException e) {
            e.printStackTrace();
            if (mContext != null) {
                Utils.toast(mContext, "保存数据出错,请检查储存空间!");
            }
        }
    }

    /**
     * Like updateOrSaveIco, but an existing row has only its name rewritten. A new row is saved
     * with whatever avatar it carries.
     */
    public void updateOrSaveName(IcoPathInfo icoPathInfo) {
        DbManager mananger = getMananger();
        try {
            IcoPathInfo receiverIcoPathInfo = mananger.selector(IcoPathInfo.class).where("receiverId", "=", icoPathInfo.getReceiverId()).findFirst();
            if (receiverIcoPathInfo == null) {
                mananger.save(icoPathInfo);
            } else if (receiverIcoPathInfo != null) {
                receiverIcoPathInfo.setName(icoPathInfo.getName());
                mananger.update(receiverIcoPathInfo, "name");
            }
        } catch (DbException e) {
            e.printStackTrace();
            if (mContext != null) {
                Utils.toast(mContext, "保存数据出错,请检查储存空间!");
            }
        }
    }

    /**
     * Returns an empty string when no row exists or the query fails, otherwise the stored icoPath.
     */
    public String getIcoPahtForDb(String receiverId) {
        String path = "";
        try {
            IcoPathInfo icoPathInfo = getMananger().selector(IcoPathInfo.class).where("receiverId", "=", receiverId).findFirst();
            if (icoPathInfo == null) {
                path = "";
            } else {
                path = icoPathInfo.getIcoPath();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Deprecated
    public String getNameForDb(String receiverId) {
        // Looks up by the bare receiverId only. The two-argument overload below also handles
        // group-specific names.
        String name = "";
        try {
            if (TextUtils.isEmpty(receiverId)) {
                name = "";
                return name;
            }
            IcoPathInfo icoPathInfo = getMananger().selector(IcoPathInfo.class).where("receiverId", "=", receiverId).findFirst();
            if (icoPathInfo == null) {
                name = "";
            } else {
                name = icoPathInfo.getName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Group-specific names are stored under receiverId followed by groupId, so receiverId u7 with
     * groupId g2 looks up u7g2. An empty groupId, or one equal to receiverId, is dropped, so g2
     * with g2 looks up g2 alone. An empty receiverId returns an empty string without running a
     * query.
     */
    public String getNameForDb(String receiverId, String groupId) {
        String name = "";
        try {
            if (TextUtils.isEmpty(receiverId)) {
                name = "";
                return name;
            }
            if (TextUtils.isEmpty(groupId))
                groupId = "";
            if (TextUtils.equals(receiverId, groupId))
                groupId = "";
            IcoPathInfo icoPathInfo = getMananger().selector(IcoPathInfo.class).where("receiverId", "=", receiverId + groupId).findFirst();
            if (icoPathInfo == null) {
                name = "";
            } else {
                LogUtils.d("getNameForDb:", icoPathInfo);
                name = icoPathInfo.getName();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void setIcoAndNameForDb(EventListInfo eli) {
        try {
            // The event's group id is used as the receiverId key. The event is left unchanged when
            // nothing is cached for it.
            IcoPathInfo icoPathInfo = getMananger().selector(IcoPathInfo.class).where("receiverId", "=", eli.getGroupId()).findFirst();
            if (icoPathInfo != null) {
                eli.setImage(icoPathInfo.getIcoPath());
                eli.setName(icoPathInfo.getName());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    public void delNewFriendTable(String receiver_id) {
        try {
            // Scoped by the id from Utils.getChatActivityId, not by ChatActivity.userId. Only the
            // first matching row is deleted.
            NewFriendTable newFriendTable = getMananger().selector(NewFriendTable.class).where("receiver_id", "=", receiver_id).and("user_id", "=", Utils.getChatActivityId(mContext)).findFirst();
            if (newFriendTable != null) {
                getMananger().delete(newFriendTable);
                LogUtils.d("delNewFriendTable");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts as a toggle: an existing application row for this user and receiver is deleted, and
     * otherwise the given one is saved. Two calls in a row therefore leave no row.
     */
    public void updateOrSaveApply(AlreadyApplyTable alreadyApplyTable) {
        try {
            AlreadyApplyTable first = getMananger()
                    .selector(AlreadyApplyTable.class)
                    .where("user_id", "=", alreadyApplyTable.getUser_id())
                    .and("receiver_id", "=", alreadyApplyTable.getReceiver_id())
                    .findFirst();
            if (first != null) {
                getMananger().delete(first);
            } else {
                getMananger().save(alreadyApplyTable);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no application is recorded or the query fails.
     */
    public AlreadyApplyTable selectApply(Context context, String receiver_id) {
        AlreadyApplyTable alreadyApplyTable = null;
        try {
            alreadyApplyTable = getMananger()
                    .selector(AlreadyApplyTable.class)
                    .where("user_id", "=", Utils.getChatActivityId(context))
                    .and("receiver_id", "=", receiver_id)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return alreadyApplyTable;
    }

    public ContactsTable getContactsTable(Context context, String receiverId) {
        ContactsTable contactsTable = null;
        try {
            // getInstance returns this same singleton, so the context argument has no effect once
            // the instance exists.
            contactsTable = getInstance(context).getMananger().selector(ContactsTable.class).where("user_id", "=", ChatActivity.userId).and("receiver_id", "=", receiverId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return contactsTable;
    }

    /**
     * Synchronized on the singleton, so two calls cannot interleave their lookup and write.
     */
    public synchronized void updateContactsTable(ContactsTable contactsTable) {
        try {
            ContactsTable contactsTable1 = getMananger()
                    .selector(ContactsTable.class)
                    .where("receiver_id", "=", contactsTable.getReceiver_id()).findFirst();
            if (contactsTable1 != null) {
                contactsTable1.setName(contactsTable.getName());
                contactsTable1.setIco_path(contactsTable.getIco_path());
                contactsTable1.setUser_id(Utils.getChatActivityId(mContext));
            } else {
                contactsTable1 = contactsTable;
            }
            // Writes the reused row in place, or inserts the given one when no match was found.
            getMananger().saveOrUpdate(contactsTable1);
            LogUtils.d("updateContactsTable:", contactsTable1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveOrUpdate(Object object) {
        try {
            // Inserts or replaces by the entity's id. Errors are only printed.
            getMananger().saveOrUpdate(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
