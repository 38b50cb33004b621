/*
 * Feeds a list of group join applications to an Android list view, one row per
 * RaceApplyInfo.DataList item. getView reuses rows through a ViewHolder kept in the view's tag,
 * then fills the avatar, sex icon, name, verification badge, status area, message, boss section,
 * image strip and apply time. For pending items, the approve and reject buttons route through
 * BtnOnClick to auditApply. auditApply sends a RaceApplyPost through ToNetRace, using the group id
 * taken from the hosting activity's intent. On a success reply it posts two EventBus events so
 * subscribers can reload, and it re-enables the pressed button once the request ends.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.SmoothCheckBox;
import com.jalredex.chat.widget.gesture.ZoomImageActivity;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.bean.BeventBusApplyRecord;
import com.jalredex.race.bean.EventBusReMember;
import com.jalredex.race.bean.RaceApplyInfo;
import com.jalredex.race.bean.RaceApplyPost;
import com.jalredex.race.bean.RaceTakeInfo;
import com.jalredex.race.widget.DialogReject;
import com.jalredex.race.widget.ToNetRace;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;

/**
 * Describe: 群成员adapter
 */
public class RaceMemberAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<RaceApplyInfo.DataList> mDataList;
    private int mType;
    /**
     * Read once in the constructor; setImage uses it to size the thumbnails.
     */
    private final int screenWidth;

    public RaceMemberAdapter(Activity context, ArrayList<RaceApplyInfo.DataList> list, int type) {
        mActivity = context;
        mDataList = list;
        mType = type;
        screenWidth = Utils.getScreenWidth(mActivity);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and gets its holder only when there is no view to reuse. A reused
        // row gets back the holder stored in its tag, so every bound view below must be set on
        // each call.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_member_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RaceApplyInfo.DataList dataList = mDataList.get(position);
        //有待申请 才显示标题
        boolean isTitle = TextUtils.equals(dataList.status,"PEND") && position==0;
        // The header appears only above row 0, and only if that item is PEND. If row 0 is PASS, no
        // header is shown anywhere.
        holder.vTitle.setVisibility(isTitle?View.VISIBLE:View.GONE);
        holder.vTitleLine.setVisibility(isTitle?View.VISIBLE:View.GONE);
//head
        x.image().bind(holder.vIco, dataList.headPic, Utils.getXimageOptionCircular());
        // Tapping the avatar opens that user's profile, with the id passed as a string.
        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mActivity, dataList.userId+"");
            }
        });

        //名字
        holder.vSex.setImageResource(TextUtils.equals(dataList.sex,"男")?R.mipmap.race_sex_man:R.mipmap.tribe_item_woman);
        // Shows whatever getRemarkName returns for this user id and nickname.
        holder.vName.setText(AiyouUtils.getRemarkName(dataList.userId+"",dataList.nickName));
        //认证信息         1 已认证
        holder.vAuth.setVisibility(dataList.isRealCheck==1?View.VISIBLE:View.GONE);
        //按钮    申请状态 待审核：PEND 同意PASS
        setBtnState(holder,dataList);
        //验证信息
        holder.vSay.setVisibility(TextUtils.isEmpty(dataList.checkMessage)?View.GONE:View.VISIBLE);
        // A null message becomes an empty string, so a reused row never keeps the previous item's
        // text.
        holder.vSay.setText(dataList.checkMessage==null?"":dataList.checkMessage);
        //是否为群主
        holder.vBossLayout.setVisibility(dataList.isBoss==1?View.VISIBLE:View.GONE);
        // The checkbox is only ever set to checked here, and only for the boss row, whose section
        // is made visible just above.
        if(dataList.isBoss==1){
            holder.vCheckbox.setChecked(true);
        }

        //资料图片
        setImage(holder,dataList.datumUrl);

        // The raw applyTime is formatted by Utils.getSimpleTime.
        holder.vTime.setText(Utils.getSimpleTime(dataList.applyTime));
        return convertView;
    }

    //添加图层图片
    private void setImage(ViewHolder holder, String datumUrl) {
        // Splits the comma-separated URL string into one path per image. For example,
        // "a.jpg,b.jpg," gives two paths, because String.split drops trailing empty strings. A
        // null or empty string gives an empty list, which still clears the strip.
        final ArrayList<String> paths = new ArrayList<>();
        if(!TextUtils.isEmpty(datumUrl)){
           String []s = datumUrl.split(",");
            if(s!=null){
                for (int i = 0; i < s.length; i++) {
                    paths.add(s[i]);
                }
            }
        }
        setImage(holder,paths);
    }

    private void setImage(ViewHolder holder, final ArrayList<String> paths) {
        // Old thumbnails are removed first. Otherwise a reused row would keep the previous item's
        // images and add the new ones after them.
        holder.vImageLayout.removeAllViews();
        if(paths!=null&&paths.size()>0){
            // Square thumbnails are 21.2% of screen width, each with a 3% left margin. On a
            // 1080-pixel screen, w = (int) 228.96 = 228 and l = (int) 32.4 = 32, so four images
            // fill 4 × 260 = 1040 pixels.
            int w = (int)(screenWidth*0.212);
            int l = (int)(screenWidth*0.03);
            for (int i = 0; i < paths.size(); i++) {
                // Copied into a final local so the click listener can capture this image's index.
                final int finalI = i;
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,w);
                params.leftMargin = l;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                x.image().bind(imageView, paths.get(i), Utils.getXimageOption_80());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the zoom viewer with the full path list and the tapped index, so
                        // it starts at the image the user touched.
                        Intent intent = new Intent(mActivity, ZoomImageActivity.class);
                        intent.putStringArrayListExtra("ImageList",paths);
                        intent.putExtra("position",finalI);
                        mActivity.startActivity(intent);
                    }
                });
                holder.vImageLayout.addView(imageView);
            }
        }
    }

    /**
     * Sets the button and status area from dataList.status. PEND shows both buttons and hides the
     * status texts. Any other status hides the buttons and shows the auditor's role plus nickname:
     * "同意加入" only for PASS, and "拒绝申请" for every other value.
     */
    private void setBtnState(ViewHolder holder, RaceApplyInfo.DataList dataList) {
        //申请状态 待审核：PEND 同意PASS
        boolean pending = TextUtils.equals(dataList.status,"PEND");
        holder.vBtn1.setVisibility(pending?View.VISIBLE:View.GONE);
        holder.vBtn2.setVisibility(pending?View.VISIBLE:View.GONE);
        // A fresh listener is made on every bind, so clicks always act on the item now in this
        // row, not on one the row showed earlier.
        BtnOnClick click = new BtnOnClick(dataList,holder);
        holder.vBtn1.setOnClickListener(click);
        holder.vBtn2.setOnClickListener(click);
        // Resets the enabled state and green background that an approve click may have left gray
        // on a reused row.
        holder.vBtn1.setEnabled(true);
        holder.vBtn1.setBackgroundResource(R.drawable.shape_race_green_btn1);
        holder.vStateDetail.setVisibility(pending?View.GONE:View.VISIBLE);
        holder.vStateName.setVisibility(pending?View.GONE:View.VISIBLE);
        if(!pending){
            holder.vStateName.setText(dataList.auditGroupRoles+dataList.auditNickName);
            boolean passed = TextUtils.equals(dataList.status,"PASS");
            holder.vStateDetail.setText(passed?"同意加入":"拒绝申请");
        }
    }

    /**
     * One instance serves both buttons of a row and tells them apart by view id.
     */
    class BtnOnClick implements View.OnClickListener{
        private RaceApplyInfo.DataList dataList;
        private ViewHolder holder;

        public BtnOnClick(RaceApplyInfo.DataList dataList, ViewHolder holder) {
            this.dataList = dataList;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.race_member_btn_1://同意
                    // Disables and grays the approve button to block repeat taps; auditApply
                    // restores it when the request ends.
                    holder.vBtn1.setEnabled(false);
                    ArrayList<Integer> toUserIds = new ArrayList<Integer>();
                    toUserIds.add(Integer.valueOf(dataList.userId));
                    holder.vBtn1.setBackgroundResource(R.drawable.shape_new_friend_btn_gray);
                    // Approval sends just this user, with isJoin 1, no reason and no dialog.
                    auditApply(toUserIds,null,1,null ,holder.vBtn1);
                    break;
                case R.id.race_member_btn_2://拒绝
                    // Rejection first asks for a reason in DialogReject. In its callback, click 2
                    // just dismisses, click 1 sends the entered text c with isJoin 0, and other
                    // values do nothing.
                    DialogReject dialog = new DialogReject();
                    dialog.setCallBack(new DialogReject.CallBack() {
                        @Override
                        public void confirm(DialogReject dialog, int click, String c) {
                            if(click==2){
                                dialog.dismiss();
                            }else if (click==1){
                                ArrayList<Integer> toUserIds = new ArrayList<Integer>();
                                toUserIds.add(Integer.valueOf(dataList.userId));
                                // The dialog is passed along so a successful request can dismiss
                                // it, and so its vBtn1 can be re-enabled when the request ends.
                                auditApply(toUserIds,c,0, dialog,holder.vBtn2);
                            }
                        }
                    });
                    dialog.show(mActivity.getFragmentManager(),"DialogReject");
                    break;
            }
        }
    }


    /**
     * @param toUserIds  用户id
     * @param failReason 不同意原因
     * @param isJoin     1 同意 0拒绝
     */
    private void auditApply(ArrayList<Integer> toUserIds, String failReason, int isJoin, final DialogReject dialog, final TextView btn) {
        // An empty or null id list returns at once, without touching the button.
        if (toUserIds == null || toUserIds.size() == 0) {
            return;
        }
        RaceApplyPost post = new RaceApplyPost();
        // The group id comes from the hosting activity's "groupInfoId" extra. The default 0 is
        // treated as missing: a toast is shown, the button is restored and nothing is sent.
        post.groupInfoId = mActivity.getIntent().getIntExtra("groupInfoId", 0);
        if (post.groupInfoId == 0) {
            Utils.toast(mActivity, "获取群组失败,请稍后再试!");
            if (!btn.isEnabled()) {
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.shape_race_green_btn1);
            }
            return;
        }
        post.failReason = failReason;
        post.invitationCode = null;
        post.isJoin = isJoin;
        post.toUserIds = toUserIds;

        // The post is serialized with GsonUtils and sent as the request body. The listener below
        // reacts to the reply.
        ToNetRace.getInstance().auditApply(mActivity, GsonUtils.toJson(post), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String json = response.get();
                LogUtils.d("auditApply:" + json);
                RaceTakeInfo info = GsonUtils.fromJson(json, RaceTakeInfo.class);
                // Success requires a parsed reply whose retcode is exactly "0". Only then do the
                // two refresh events fire and the dialog close.
                if (info != null && TextUtils.equals(info.retcode, "0")) {
                    Utils.toast(mActivity, "操作成功");
                    //刷新申请列表
                    EventBus.getDefault().post(new BeventBusApplyRecord());
                    EventBus.getDefault().post(new EventBusReMember());
                    if(dialog!=null)
                        dialog.dismiss();
                } else if (info != null && !TextUtils.isEmpty(info.retmsg)) {
                    Utils.toast(mActivity, info.retmsg);
                    setDailogBtn();
                } else {
                    setDailogBtn();
                    Utils.toast(mActivity, "操作失败,请稍后在试！");
                }
                // Runs after every branch above, so the pressed button is usable again whatever
                // the reply was.
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.shape_race_green_btn1);
                if (dialog != null && dialog.vBtn1 != null)
                    dialog.vBtn1.setEnabled(true);
            }

            private void setDailogBtn() {
                if (dialog != null && dialog.vBtn1 != null)
                    dialog.vBtn1.setEnabled(true);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Utils.toast(mActivity, "操作失败,请稍后在试！");
                btn.setEnabled(true);
                setDailogBtn();
                btn.setBackgroundResource(R.drawable.shape_race_green_btn1);
                if (dialog != null && dialog.vBtn1 != null)
                    dialog.vBtn1.setEnabled(true);
            }
        });
    }


    /**
     * Holds one row's views; ButterKnife.bind fills the annotated fields from the row in the
     * constructor. One holder is made per inflated row and stored in its tag by getView.
     */
    static class ViewHolder {
        @BindView(R.id.race_member_title)
        TextView vTitle;
        @BindView(R.id.race_member_title_line)
        TextView vTitleLine;
        @BindView(R.id.race_member_ico)
        ImageView vIco;
        @BindView(R.id.race_member_sex)
        ImageView vSex;
        @BindView(R.id.race_member_name)
        TextView vName;
        @BindView(R.id.race_member_auth)
        ImageView vAuth;

        @BindView(R.id.race_member_btn_1)
        TextView vBtn1;
        @BindView(R.id.race_member_btn_2)
        TextView vBtn2;
        @BindView(R.id.race_member_state_name)
        TextView vStateName;
        @BindView(R.id.race_member_state_detail)
        TextView vStateDetail;

        @BindView(R.id.race_member_say)
        TextView vSay;
        @BindView(R.id.race_member_checkbox)
        SmoothCheckBox vCheckbox;
        @BindView(R.id.race_member_checkbox_label)
        TextView vCheckboxLabel;
        @BindView(R.id.race_member_boss_layout)
        PercentLinearLayout vBossLayout;
        @BindView(R.id.race_member_image_layout)
        LinearLayout vImageLayout;
        @BindView(R.id.race_member_time)
        TextView vTime;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
