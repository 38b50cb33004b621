/*
 * Shows the contacts already chosen for sharing as a strip of avatars, and a tap on an avatar
 * deselects it. Each bind draws a composite group icon for types zero or below and a single image
 * otherwise. A tap calls remove, which edits the shared chosen list and then keeps
 * ShareToAiyouActivity in sync: it unticks the matching entry in mStartChatInfos, drops it from
 * mChooseGroupList when that list exists, and refreshes the count text. Entries are matched across
 * lists by receiver id rather than by object identity.
 */
package com.jalredex.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ShareToAiyouActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ShareAiyouRecyclerAdapter extends RecyclerView.Adapter<ShareAiyouRecyclerAdapter.ViewHolder> {
    private ShareToAiyouActivity mActivity;
    private ArrayList<ContactsTable> mChooseInfos;

    public ShareAiyouRecyclerAdapter(ShareToAiyouActivity activity, ArrayList<ContactsTable> chooseInfos) {
        mActivity = activity;
        mChooseInfos = chooseInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.share_to_aiyou_recycler_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContactsTable contactsTable = mChooseInfos.get(position);
        LogUtils.d("getImageView:onBindViewHolder:  contactsTable:" + GsonUtils.toJson(contactsTable));

        // Only one of the two icon views is shown. INVISIBLE keeps the hidden view's layout space.
        if (contactsTable.getType() <= 0) {
            holder.ico.setVisibility(View.INVISIBLE);
            holder.icoLayout.setVisibility(View.VISIBLE);
            ChatListAdapter.setImageGroup(mActivity, holder.icoLayout, contactsTable.getIco_path());
        } else {
            holder.ico.setVisibility(View.VISIBLE);
            holder.icoLayout.setVisibility(View.INVISIBLE);
            x.image().bind(holder.ico, contactsTable.getIco_path(), Utils.getXimageOption2());
        }
        // The position is captured at bind time. remove calls notifyDataSetChanged, which rebinds
        // every holder, so the remaining listeners get current indices after a removal.
        holder.icoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(position);
            }
        });
    }

    /**
     * Example: with chosen [A, B, C], tapping B removes index 1. It clears the choose flag of the
     * first mStartChatInfos entry whose receiver id equals B's and redraws that list, then deletes
     * the first mChooseGroupList entry with the same id. Only the first match in each list is
     * touched.
     */
    private void remove(int position) {
        ContactsTable remove = mChooseInfos.remove(position);
        String remove_id = remove.getReceiver_id();
        notifyDataSetChanged();
        int i;
        for (i = 0; i < mActivity.mStartChatInfos.size(); i++) {
            ContactsTable cs = mActivity.mStartChatInfos.get(i);
            if (TextUtils.equals(cs.getReceiver_id(), remove_id)) {
                cs.setChoose(false);
                mActivity.mStartChatAdapter.notifyDataSetChanged();
                break;
            }
        }
        ArrayList<ContactsTable> mChooseGroupList = mActivity.mChooseGroupList;
        if (mChooseGroupList != null) {
            for (i = 0; i < mChooseGroupList.size(); i++) {
                ContactsTable ct = mChooseGroupList.get(i);
                if (TextUtils.equals(ct.getReceiver_id(), remove_id)) {
                    mChooseGroupList.remove(i);
                    break;
                }
            }
        }
        mActivity.setNumText();
    }

    /**
     * For receiver ids starting with "group", looks up the local Conversa row for the current user
     * and that receiver and returns its icon path. In every other case, including no row or a
     * DbException (which is printed), it falls back to the entry's own ico_path.
     */
    private String getGroupIco(ContactsTable ct) {
        try {
            DbManager mananger = DbMessage.getInstance(mActivity).getMananger();
            String receiverId = ct.getReceiver_id();
            if (!TextUtils.isEmpty(receiverId) && receiverId.startsWith("group") ) {
                Conversa first = mananger.selector(Conversa.class)
                        .where("user_id", "=", Utils.getChatActivityId(mActivity))
                        .and("receiver_id", "=", receiverId)
                        .findFirst();
                if (first != null) {
                    LogUtils.d("getGroupIco:" + first.getIco_path());
                    return first.getIco_path();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ct.getIco_path();
    }

    @Override
    public int getItemCount() {
        return mChooseInfos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ico;
        RelativeLayout icoLayout;

        public ViewHolder(View view) {
            super(view);
            ico = (ImageView) view.findViewById(R.id.start_recycler_ico);
            icoLayout = (RelativeLayout) view.findViewById(R.id.start_recycler_ico_layout);
        }
    }
}
