/*
 * Renders arrangement records as rows with the creator's avatar, sex icon, message and creation
 * time. Agree and refuse buttons appear only when the current user is the record's pending
 * approver and the record is still DOING. Every row interaction except the avatar goes to one
 * OnItemClickListener as a ClickType code plus a record id. Tapping the avatar opens the creator's
 * profile through AiyouUtils.openMeInfo.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.ArrangementListItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

public class ArrangementListAdapter extends BaseAdapter {
    Activity mContext;
    List<ArrangementListItem.Data.ArrangementListVo> mData;
    OnItemClickListener listener;
    /**
     * Read once at construction from Utils.getChatActivityId. getView compares it as a string with
     * each record's agreeUserId.
     */
    String currentUid;

    /**
     * createTime is treated as seconds and multiplied by 1000 before formatting.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public ArrangementListAdapter(Activity context, List<ArrangementListItem.Data.ArrangementListVo> mData, OnItemClickListener listener) {
        mContext = context;
        this.mData = mData;
        this.listener = listener;
        this.currentUid = Utils.getChatActivityId(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_arrangement, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ArrangementListItem.Data.ArrangementListVo item = mData.get(i);
        // An empty avatar URL falls back to the default icon, so a recycled row does not keep a
        // previous user's picture.
        if (!TextUtils.isEmpty(item.creatorHeadPic)) {
            x.image().bind(viewHolder.iv_avatar, item.creatorHeadPic, Utils.getXimageOptionFixCenter());
        } else {
            viewHolder.iv_avatar.setImageResource(R.mipmap.chat_default_ico);
        }

        // Uses the female icon only when creatorSex exactly equals that label. Null or any other
        // value gets the male icon.
        viewHolder.iv_sex.setImageResource(TextUtils.equals("女", item.creatorSex) ? R.mipmap.icon_sex_female : R.mipmap.icon_sex_male);
        viewHolder.tv_title.setText(item.agreeMessage);
        // The 1000L literal makes the product long. For example, 1,500,000,000 seconds becomes
        // 1,500,000,000,000 ms, which is too large for an int.
        viewHolder.tv_time.setText(sdf.format(item.createTime * 1000L));
        // All four conditions must hold: agreeUser present, its id equal to currentUid, its
        // checkStatus PEND, and the record status DOING. String.valueOf lets a numeric id match
        // the string uid.
        viewHolder.pll_agree.setVisibility(item.agreeUser != null && TextUtils.equals(String.valueOf(item.agreeUser.agreeUserId), currentUid)
                && TextUtils.equals(item.agreeUser.checkStatus, "PEND") && TextUtils.equals(item.status, "DOING") ? View.VISIBLE : View.GONE);
        viewHolder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners are attached even when the panel is hidden, so agreeUser is
                // checked again here. Agree and refuse pass the approver entry's recId, not the
                // record's own.
                if (listener != null && item.agreeUser != null)
                    listener.onItemClicked(ClickType.AGREE, item.agreeUser.recId);
            }
        });
        viewHolder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item.agreeUser != null)
                    listener.onItemClicked(ClickType.REFUSE, item.agreeUser.recId);
            }
        });
        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mContext, item.creatorId + "");
            }
        });
        // A tap on the row body sends DETAIL with the record's own recId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClicked(ClickType.DETAIL, item.recId);
            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView iv_avatar, iv_sex;
        TextView tv_title, tv_agree, tv_refuse, tv_time;
        View pll_agree;

        public ViewHolder(View v) {
            iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_agree = (TextView) v.findViewById(R.id.tv_agree);
            tv_refuse = (TextView) v.findViewById(R.id.tv_refuse);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            pll_agree = v.findViewById(R.id.pll_agree);
        }
    }

    /**
     * type is one of the ClickType codes. Which recId arrives depends on that type, as set in
     * getView.
     */
    public interface OnItemClickListener {
        void onItemClicked(int type, int recId);
    }

    /**
     * Plain int codes passed as the first argument of onItemClicked.
     */
    public interface ClickType {
        int AGREE = 1;
        int REFUSE = 2;
        int DETAIL = 3;
    }
}
