/*
 * Shows the avatars of contacts already chosen on the remind screen, and undoes a choice when its
 * avatar is tapped. A tap removes the contact from mChooseInfos, clears its choose flag in the
 * activity's mStartChatInfos and refreshes the activity's list adapter. It also drops the contact
 * from the activity's mChooseGroupList, then notifies the optional IconOnclickListener. Group
 * contacts take their avatar from the stored conversation record via getGroupIco.
 */
package com.jalredex.chat.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalredex.chat.R;
import com.jalredex.chat.activity.ChooseRemindActivity;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.bean.Conversa;
import com.jalredex.chat.utils.DbMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChooseRemindRecyclerAdapter extends RecyclerView.Adapter<ChooseRemindRecyclerAdapter.ViewHolder> {

    private ChooseRemindActivity mActivity;
    private ArrayList<ContactsTable> mChooseInfos;

    private IconOnclickListener iconOnclickListener;

    public void setIconOnclickListener(IconOnclickListener iconOnclickListener) {
        this.iconOnclickListener = iconOnclickListener;
    }

    public ChooseRemindRecyclerAdapter(ChooseRemindActivity activity,
                                       ArrayList<ContactsTable> chooseInfos) {
        mActivity = activity;
        mChooseInfos = chooseInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.choose_remind_recycler_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContactsTable contactsTable = mChooseInfos.get(position);
        // The tag records the bound row index on the image view.
        holder.ico.setTag(Integer.valueOf(position));

        float density = Utils.getDensity(mActivity);
        int iconSize = (int) (50 * density);
        // The avatar path comes from getGroupIco, which may query the database on each bind.
        x.image().bind(holder.ico, getGroupIco(contactsTable),
                Utils.getXimageOption());

        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time; notifyDataSetChanged right after it
                // rebinds the visible rows, so their listeners get current indices.
                ContactsTable remove = mChooseInfos.remove(position);
                String remove_id = remove.getReceiver_id();

                notifyDataSetChanged();

                // Matching is by receiver id and stops at the first hit, so only one contact in
                // the main list is unticked.
                for (int i = 0; i < mActivity.mStartChatInfos.size(); i++) {
                    ContactsTable cs = mActivity.mStartChatInfos.get(i);
                    if (TextUtils.equals(cs.getReceiver_id(), remove_id)) {
                        cs.setChoose(false);
                        mActivity.mAdapter.notifyDataSetChanged();
                        break;
                    }
                }

                ArrayList<ContactsTable> mChooseGroupList = mActivity.mChooseGroupList;
                // mChooseGroupList may be null; when present, the first entry with the same
                // receiver id is removed too.
                if (mChooseGroupList != null) {
                    for (int i = 0; i < mChooseGroupList.size(); i++) {
                        ContactsTable ct = mChooseGroupList.get(i);
                        if (TextUtils.equals(ct.getReceiver_id(), remove_id)) {
                            mChooseGroupList.remove(i);
                            break;
                        }
                    }
                }

                // The listener runs last, after all three lists reflect the removal.
                if (iconOnclickListener != null) {
                    iconOnclickListener.iconOnclick();
                }
            }
        });

    }

    /**
     * For receiver ids starting with "group", returns the icon path of the Conversa row for the
     * current user and that receiver. With no such row, for any other id, or on a DbException, it
     * falls back to the contact's own ico_path.
     */
    private String getGroupIco(ContactsTable ct) {
        try {
            DbManager mananger = DbMessage.getInstance(mActivity).getMananger();
            String receiverId = ct.getReceiver_id();
            if (!TextUtils.isEmpty(receiverId) && receiverId.startsWith("group")) {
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

        public ViewHolder(View view) {
            super(view);
            ico = (ImageView) view.findViewById(R.id.start_recycler_ico);
        }
    }

    public interface IconOnclickListener {
        void iconOnclick();
    }
}
