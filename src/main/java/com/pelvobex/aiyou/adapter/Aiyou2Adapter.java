/*
 * Binds a list of EventListInfo conversation entries to rows that show a type label, name, last
 * message, time, unread dot and either a single image or a composite group icon. Each row also has
 * delete and pin buttons. An entry counts as pinned when its priority is above 1; pinned rows get
 * a grey background and an unpin caption. A row tap forwards to AiYouFragment.gotoChat. Delete
 * asks for confirmation, then removes the matching Conversa record from the xUtils database and
 * the entry from the list. Pin toggles the priority in memory, asks the fragment to re-sort,
 * redraws, and then writes the new priority through DbMessage.upDateConversation.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.fragment.AiYouFragment;
import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.adapter.ChatListAdapter;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.xutils.ex.DbException;
import org.xutils.x;

public class Aiyou2Adapter extends BaseAdapter {
    private ArrayList<EventListInfo> mEventList;
    private Activity mActivity;
    /**
     * Label backgrounds indexed by event type in getView: type 2 uses index 1, type 1 uses index
     * 2, type 5 uses index 3, and types 3 and 4 use index 0.
     */
    int[] backs = new int[]{R.drawable.shape_aiyou_item_label_green,R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,R.drawable.shape_aiyou_item_label_reg};
    private AiYouFragment mAiYouFragment;

    public Aiyou2Adapter(Activity activity, ArrayList<EventListInfo> eventList,AiYouFragment aiYouFragment) {
        mActivity = activity;
        mEventList = eventList;
        this.mAiYouFragment = aiYouFragment;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return mEventList==null?0:mEventList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            view = View.inflate(mActivity,R.layout.fragment_aiyou2_listview_item_left_del,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding is skipped when the position is outside the current list, which leaves a
        // recycled view showing its old content.
        if (mEventList!=null&&mEventList.size()>position){
            EventListInfo eventListInfo = mEventList.get(position);
            // top() writes 1 to unpin and the current time in milliseconds to pin, so any priority
            // above 1 means the entry is pinned.
            if (eventListInfo.getPriority()>1){
                holder.background.setBackgroundColor(Color.parseColor("#F6F6F6"));
            }else {
                holder.background.setBackgroundColor(Color.WHITE);
            }
            int type = eventListInfo.getType();
            if (type==2){
                holder.label.setBackgroundResource(backs[1]);
            }else if (type==1){
                holder.label.setBackgroundResource(backs[2]);
            }else if (type==5){
                holder.label.setBackgroundResource(backs[3]);
            }else if (type==3||type==4){
                holder.label.setBackgroundResource(backs[0]);
            }
            // The label is hidden when AiyouUtils has no name for this type; otherwise one
            // specific name is shown under different wording.
            String groupTypeName = AiyouUtils.getGroupTypeName(eventListInfo.getType());
            if (TextUtils.isEmpty(groupTypeName)){
                holder.label.setVisibility(View.GONE);
            }else {
                holder.label.setVisibility(View.VISIBLE);
                if (TextUtils.equals(groupTypeName,"游友互助")) groupTypeName = "旅友互助";
                holder.label.setText(groupTypeName);
            }
            String description = eventListInfo.getDiscription();
            // Descriptions that start with the mention marker get that marker coloured red through
            // setFont; others are shown as plain text, and null passes straight to setText.
            boolean isMentioned = description!=null && description.startsWith("[有人@我]");
            if (isMentioned){
                holder.say.setText(setFont(description));
            }else {
                holder.say.setText(description);
            }
            // A last_time of 0 means there is no message time, so the time field is cleared rather
            // than formatted.
            String time = eventListInfo.getLast_time()==0 ?  "" : TimesUtils.getShowTimeForEvent2(eventListInfo.getLast_time());
            holder.time.setText(time);
            // Type 10000 shows the remark name keyed by group id. Other types prefix the city, so
            // city "A" and name "B" give "A-B", unless the city is empty or the type is 5.
            if (type==10000){
                holder.name.setText(AiyouUtils.getRemarkName(eventListInfo.getGroupId(), eventListInfo.getName()));
            }else {
                if (TextUtils.isEmpty(eventListInfo.getCity())||type==5){
                    holder.name.setText(eventListInfo.getName());
                }else {
                    holder.name.setText(eventListInfo.getCity()+"-"+eventListInfo.getName());
                }
            }
            // The red dot appears only while noRead is above zero.
            holder.dot.setVisibility(eventListInfo.getNoRead()>0?View.VISIBLE:View.GONE);
            LogUtils.d("eventListInfo:",eventListInfo);
            // Positive types load a single image. Zero or negative types draw a composite group
            // icon; if the entry has no image, the path stored in the database is copied onto it
            // so later binds skip the lookup.
            if (eventListInfo.getType() > 0) {
                holder.ico.setVisibility(View.VISIBLE);
                holder.icoLayout.setVisibility(View.INVISIBLE);
                x.image().bind(holder.ico, eventListInfo.getImage(), Utils.getXimageOption2());
            } else {
                holder.ico.setVisibility(View.INVISIBLE);
                holder.icoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(eventListInfo.getImage())) {
                    String s = DbMessage.getInstance(mActivity).getIcoPahtForDb(eventListInfo.getGroupId());
                    if (!TextUtils.isEmpty(s))eventListInfo.setImage(s);
                }
                ChatListAdapter.setImageGroup(mActivity, holder.icoLayout, eventListInfo.getImage());
            }
            // The caption reflects the same priority > 1 rule that greys the background.
            holder.top.setText(eventListInfo.getPriority() >1 ? "取消置顶" : "置顶对话");
            // All three listeners are replaced on every bind so that a recycled view acts on its
            // current position, not the one it was first created for.
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fragment is given position+2, so its index is offset by two from this
                    // adapter's position.
                    mAiYouFragment.gotoChat(position+2);
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletion runs only after the positive button is confirmed;
                                    // the negative button just dismisses the dialog.
                                    del(position);
                                }
                            }).setNegativeButton("取消", null)
                            .setMessage("确定删除吗?");
                    AlertDialog mDialog = builder.create();
                    mDialog.show();
                }
            });
            holder.top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    top(position);
                }
            });

        }




        return view;
    }

    private SpannableStringBuilder setFont(String description) {
        return Utils.setTextColorInText(description, "[有人@我]", ContextCompat.getColor(mActivity, R.color.red_visa));
    }

    /**
     * Looks up the stored Conversa whose receiver_id is the entry's group id and whose user_id is
     * the current chat user, and deletes it if one exists. The list entry is removed even when no
     * record is found. If the database throws, the exception is printed and the list stays
     * unchanged, because the removal sits inside the try.
     */
    private void del(int position) {
        EventListInfo eli = mEventList.get(position);
        try {
            Conversa conversa = DbMessage.getInstance(mActivity).getMananger().selector(Conversa.class)
                    .where("receiver_id", "=", eli.getGroupId()).and("user_id","=",Utils.getChatActivityId(mActivity))
                    .findFirst();
            LogUtils.d("----del:",conversa);
            if (conversa!=null){
                DbMessage.getInstance(mActivity).getMananger().delete(conversa);
            }
            mEventList.remove(position);
            notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh Conversa keyed by ChatActivity.userId and the group id instead of loading the
     * stored one. Pinning stores the current time, so each later pin gets a larger priority than
     * earlier ones. Memory is updated, re-sorted and redrawn before the database write.
     */
    private void top(int position){
        EventListInfo eli = mEventList.get(position);
        Conversa conversa = new Conversa();
        conversa.setUserId(ChatActivity.userId);
        conversa.setConversation_type(Conversation.ConversationType.PRIVATE.getValue());
        conversa.setReceiver_id(eli.getGroupId());
        if (eli.getPriority()>1){
            eli.setPriority(1);
            conversa.setPriority(1);
        }else{
            conversa.setPriority(System.currentTimeMillis());
            eli.setPriority(System.currentTimeMillis());
        }
        mAiYouFragment.sortList();
        notifyDataSetChanged();
        DbMessage.getInstance(mActivity).upDateConversation(conversa);

    }

    private void top1(int position) {
        EventListInfo eli = mEventList.get(position);
        if (eli.isTop()){
            boolean isAllTop = true;
            int size = mEventList.size();
            for (int i = 0; i < size; i++) {
                if (!mEventList.get(i).isTop()){
                    isAllTop = false;
                    EventListInfo remove = mEventList.remove(position);
                    remove.setTop(false);
                    mEventList.add(i,remove);
                    this.notifyDataSetChanged();
                }
            }
            if (isAllTop){
                EventListInfo remove = mEventList.remove(position);
                remove.setTop(false);
                mEventList.add(mEventList.size(),remove);
                this.notifyDataSetChanged();
            }
        }else {
            try {
                Conversa conversa = DbMessage.getInstance(mActivity).getMananger().selector(Conversa.class)
                        .where("receiver_id", "=", eli.getGroupId()).and("user_id","=",Utils.getChatActivityId(mActivity))
                        .findFirst();
                LogUtils.d("----setChatTop:",conversa);
                if (conversa!=null){
                    conversa.setUserId(conversa.getUserId());
                    conversa.setConversation_type(Conversation.ConversationType.GROUP.getValue());
                    conversa.setReceiver_id(eli.getGroupId());
                    conversa.setLast_time(System.currentTimeMillis());
                    conversa.setPriority(SystemClock.uptimeMillis());
                    DbMessage.getInstance(mActivity).upDateConversation(conversa);

                    EventListInfo remove = mEventList.remove(position);
                    remove.setTop(true);
                    mEventList.add(0,remove);
                    this.notifyDataSetChanged();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches every child view of a row, including the pin, delete and icon-layout views, so
     * binding never searches the tree again.
     */
    private static class ViewHolder{
        TextView name;
        TextView label;
        TextView say;
        View dot;
        TextView time;
        ImageView ico;
        View background;
        View del;
        TextView top;
        RelativeLayout icoLayout;
        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.aiyou_event_item_name);
            label = (TextView) view.findViewById(R.id.aiyou_event_item_label);
            say = (TextView) view.findViewById(R.id.aiyou_event_item_say);
            dot = view.findViewById(R.id.aiyou_event_item_notify_redDot);
            time = (TextView) view.findViewById(R.id.aiyou_event_item_time);
            ico = (ImageView) view.findViewById(R.id.aiyou_event_item_ico);
            background = view.findViewById(R.id.aiyou_event_item_background);
            del = view.findViewById(R.id.aiyou_event_item_del);
            top = (TextView) view.findViewById(R.id.aiyou_event_item_top);
            icoLayout = (RelativeLayout) view.findViewById(R.id.aiyou_event_item_ico_layout);
        }
    }
}
