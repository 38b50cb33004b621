/*
 * Shows activity records as list rows with a type badge, the creator, the first picture, creation
 * time, title, member count and status. Rows in PEND status show an audit panel in place of the
 * status and member count. Its agree and refuse buttons are visible only when manager is positive
 * and send the record id with the target status to the AuditClickListener. Tapping the row opens
 * EthnicActivityDetailActivity with the record id. Tapping the avatar or nickname opens the
 * creator's profile.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicAtyListItem;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicActivityDetailActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

public class EthnicActivityListAdapter extends BaseAdapter {
    Activity mContext;
    List<EthnicAtyListItem.Data.EthnicAtyListVo> mData;
    /**
     * createTime is in seconds and is multiplied by 1000 before formatting.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Set through setmListener. While it is null, agree and refuse taps do nothing.
     */
    private AuditClickListener mListener;
    /**
     * A positive value shows the agree and refuse buttons on PEND rows. Zero or less hides them.
     */
    int manager;

    public EthnicActivityListAdapter(Activity context, List<EthnicAtyListItem.Data.EthnicAtyListVo> mData, int manager) {
        mContext = context;
        this.mData = mData;
        this.manager = manager;
    }

    public void setmListener(AuditClickListener mListener) {
        this.mListener = mListener;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_ethnic_activity, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final EthnicAtyListItem.Data.EthnicAtyListVo item = mData.get(i);
        // Four known type codes each set a badge label and a background colour. Any other value,
        // including null, leaves tv_type as it was.
        if (TextUtils.equals("MUTUAL", item.relaActivityType)) {//旅友互助
            viewHolder.tv_type.setText("旅友互助");
            viewHolder.tv_type.setBackgroundResource(R.drawable.blue_shape_2dp_corners_solid);
        } else if (TextUtils.equals("TOGETHER", item.relaActivityType)) {//一起游
            viewHolder.tv_type.setText("一起游");
            viewHolder.tv_type.setBackgroundResource(R.drawable.green_shape_2dp_corners_solid);
        } else if (TextUtils.equals("WEEK", item.relaActivityType)) {//格调周末
            viewHolder.tv_type.setText("格调周末");
            viewHolder.tv_type.setBackgroundResource(R.drawable.yellow_shape_2dp_corners_solid);
        } else if (TextUtils.equals("THEME", item.relaActivityType)) {//主题线路
            viewHolder.tv_type.setText("主题线路");
            viewHolder.tv_type.setBackgroundResource(R.drawable.cyan_shape_2dp_corners_solid);
        }

        // The nickname goes through AiyouUtils.getRemarkName with the creator id converted to a
        // string.
        viewHolder.tv_nickName.setText(AiyouUtils.getRemarkName(String.valueOf(item.creatorId), item.creatorNickName));
        // Only the first comma-separated entry is shown. For example, "a.jpg,b.jpg" gives "a.jpg",
        // while ",b.jpg" gives an empty first entry, so the image is cleared.
        String pic = null;
        if (!TextUtils.isEmpty(item.activityPic)) {
            String[] picArray = item.activityPic.split(",");
            if (picArray.length > 0) {
                pic = picArray[0];
            }
        }
        if (!TextUtils.isEmpty(pic)) {
            x.image().bind(viewHolder.iv_pic, pic);
        } else {
            // Resource id 0 clears the image so a recycled row does not keep an old picture.
            viewHolder.iv_pic.setImageResource(0);
        }
        // A createTime of zero or below shows an empty time text.
        if (item.createTime > 0) {
            viewHolder.tv_time.setText(sdf.format(item.createTime * 1000L));
        } else {
            viewHolder.tv_time.setText("");
        }
        viewHolder.tv_title.setText(item.activityName);

        viewHolder.tv_member_count.setText(String.valueOf(item.wantCount));
        if (!TextUtils.isEmpty(item.creatorHeadPic)) {
            x.image().bind(viewHolder.iv_avatar, item.creatorHeadPic, Utils.getXimageOptionFixCenter());
        } else {
            viewHolder.iv_avatar.setImageResource(0);
        }
        // isSigned above 0 shows the signed-up marker.
        viewHolder.tv_isSignUp.setVisibility(item.isSigned > 0 ? View.VISIBLE : View.GONE);
        // The PEND branch shows the divider and audit panel and hides the state icon, state text
        // and member count. The else branch reverses each of these because rows are reused.
        if (TextUtils.equals("PEND", item.status)) {
            viewHolder.v_line.setVisibility(View.VISIBLE);
            viewHolder.pll_pend.setVisibility(View.VISIBLE);
            viewHolder.iv_state.setVisibility(View.GONE);
            viewHolder.tv_state.setVisibility(View.GONE);
            viewHolder.tv_agree.setVisibility(manager > 0 ? View.VISIBLE : View.GONE);
            viewHolder.tv_refuse.setVisibility(manager > 0 ? View.VISIBLE : View.GONE);
            viewHolder.iv_member_count.setVisibility(View.GONE);
            viewHolder.tv_member_count.setVisibility(View.GONE);
        } else {
            viewHolder.v_line.setVisibility(View.GONE);
            viewHolder.pll_pend.setVisibility(View.GONE);
            viewHolder.iv_state.setVisibility(View.VISIBLE);
            viewHolder.tv_state.setVisibility(View.VISIBLE);
            viewHolder.iv_member_count.setVisibility(View.VISIBLE);
            viewHolder.tv_member_count.setVisibility(View.VISIBLE);
            // DOING, CANCEL and CLOSE each get their own icon, label and colour. Other statuses
            // clear the icon and label but keep the last text colour.
            if (TextUtils.equals("DOING", item.status)) {
                viewHolder.iv_state.setImageResource(R.mipmap.icon_orange_clock);
                viewHolder.tv_state.setText("进行中");
                viewHolder.tv_state.setTextColor(Color.parseColor("#f36040"));
            } else if (TextUtils.equals("CANCEL", item.status)) {
                viewHolder.iv_state.setImageResource(R.mipmap.icon_state_cancel);
                viewHolder.tv_state.setText("已取消");
                viewHolder.tv_state.setTextColor(Color.parseColor("#999999"));
            } else if (TextUtils.equals("CLOSE", item.status)) {
                viewHolder.iv_state.setImageResource(R.mipmap.icon_state_end);
                viewHolder.tv_state.setText("已结束");
                viewHolder.tv_state.setTextColor(Color.parseColor("#999999"));
            } else {
                viewHolder.iv_state.setImageResource(0);
                viewHolder.tv_state.setText("");
            }
        }

        viewHolder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mContext, item.creatorId + "");
            }
        });
        viewHolder.tv_nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mContext, item.creatorId + "");
            }
        });

        // Agree asks for the record to move to DOING. Refuse asks for FAIL. Both pass the record's
        // recId.
        viewHolder.tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onAuditClick(item.recId, "DOING");
            }
        });
        viewHolder.tv_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onAuditClick(item.recId, "FAIL");
            }
        });

        // A tap anywhere else on the row opens the detail screen for this record.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EthnicActivityDetailActivity.startActivity(mContext, item.recId);
            }
        });
        return view;
    }

    public class ViewHolder {
        ImageView iv_avatar, iv_pic, iv_state;
        TextView tv_nickName, tv_state, tv_isSignUp;
        TextView tv_title, tv_type, tv_time, tv_member_count;
        View iv_member_count, v_line, pll_pend, tv_agree, tv_refuse;

        public ViewHolder(View v) {
            iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
            iv_state = (ImageView) v.findViewById(R.id.iv_state);
            iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
            tv_nickName = (TextView) v.findViewById(R.id.tv_nickName);
            tv_state = (TextView) v.findViewById(R.id.tv_state);
            tv_isSignUp = (TextView) v.findViewById(R.id.tv_isSignUp);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_type = (TextView) v.findViewById(R.id.tv_type);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_member_count = (TextView) v.findViewById(R.id.tv_member_count);
            iv_member_count = v.findViewById(R.id.iv_member_count);
            v_line = v.findViewById(R.id.v_line);
            pll_pend = v.findViewById(R.id.pll_pend);
            tv_agree = v.findViewById(R.id.tv_agree);
            tv_refuse = v.findViewById(R.id.tv_refuse);
        }
    }

    /**
     * Receives the record id and the status the audit should set, which is either DOING or FAIL.
     */
    public interface AuditClickListener {
        void onAuditClick(int recId, String status);
    }
}
