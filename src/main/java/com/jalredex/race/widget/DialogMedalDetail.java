/*
 * Shows full-width details of one medal (a RaceMedalInfo.List handed to the constructor) with a
 * flag for whether the viewer created it. onCreateDialog binds the fields with ButterKnife, fills
 * them through initView and registers with EventBus; onDestroyView unregisters and unbinds. The
 * icon comes from a local table chosen by the number in picUrl, in colour when the medal is held
 * and gray otherwise. The view also shows how often it was received, its name and its description.
 * Only a creator sees the edit icon, which opens RaceMedalNew with the medal as JSON. A horizontal
 * RecyclerView lists the receivers through RAdapter.
 */
package com.jalredex.race.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.GsonUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceMedalNew;
import com.jalredex.race.bean.EventbusMedalDetail;
import com.jalredex.race.bean.RaceMedalInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.x;

public class DialogMedalDetail extends DialogFragment {
    Activity mActivity;
    /**
     * Returned by ButterKnife.bind in onCreateDialog; it stays null when the dialog was dismissed
     * before binding, hence the null check in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.dialog_medal_detail_ico)
    ImageView vImage;
    @BindView(R.id.dialog_medal_detail_state)
    TextView vState;
    @BindView(R.id.dialog_medal_detail_name)
    TextView vName;
    @BindView(R.id.dialog_medal_detail_edit)
    ImageView vEdit;
    @BindView(R.id.dialog_medal_detail_explain)
    TextView vExplain;
    @BindView(R.id.dialog_medal_detail_recycler)
    RecyclerView vRecycler;

    /**
     * 1 shows the edit icon; any other value hides it.
     */
    private int isCreator;
    private RaceMedalInfo.List mInfo;

    /**
     * Coloured icons indexed by the medal number minus one; imageResGray holds the gray versions
     * in the same order, and both have 10 entries, so valid indices are 0 to 9.
     */
    public final int[] imageRes = {R.mipmap.race_sys_medal_01, R.mipmap.race_sys_medal_02, R
            .mipmap.race_sys_medal_03, R.mipmap.race_sys_medal_04, R.mipmap.race_sys_medal_05, R.mipmap
            .race_sys_medal_06, R.mipmap.race_sys_medal_07, R.mipmap.race_sys_medal_08, R.mipmap
            .race_sys_medal_09, R.mipmap.race_sys_medal_10};


    private final int[] imageResGray = {R.mipmap.race_sys_medal_01huise, R.mipmap.race_sys_medal_02huise, R
            .mipmap.race_sys_medal_03huise, R.mipmap.race_sys_medal_04huise, R.mipmap.race_sys_medal_05huise, R
            .mipmap
            .race_sys_medal_06huise, R.mipmap.race_sys_medal_07huise, R.mipmap.race_sys_medal_08huise, R
            .mipmap.race_sys_medal_09huise, R.mipmap.race_sys_medal_10huise};

    public DialogMedalDetail() {
        // Used when the system recreates the dialog; the medal is not kept, so onCreateDialog closes it.
    }

    public DialogMedalDetail(int isCreator, RaceMedalInfo.List mDataList) {
        this.isCreator = isCreator;
        this.mInfo = mDataList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Factor 1.0, so the dialog spans the full screen width.
        layoutParams.width = (int) (dm.widthPixels * 1.0f);
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No medal data, as after the no-argument constructor: close at once, skip binding and
        // EventBus registration, and still return a Dialog to the framework.
        if (mInfo == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.dialog_medal_detail, null);
        // Fields must be bound before initView, which writes to them.
        unbinder = ButterKnife.bind(this, view);

        initView(view);

        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(false);

        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return dialog;
    }

    private void initView(View view) {
        /*RecyclerView*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vRecycler.setLayoutManager(linearLayoutManager);

        // awardList must not be null, since getItemCount reads its size.
        RAdapter mAdapter = new RAdapter(mInfo.awardList);
        vRecycler.setAdapter(mAdapter);

        /*RecyclerView View End*/
        if (mInfo != null && mInfo.picUrl != null) {
            // 1 图片
            int i = Utils.parseInt(mInfo.picUrl) - 1;
            // Example: picUrl "3" gives i = 2, so race_sys_medal_03, or its gray version if the
            // medal is not held; numbers outside 1 to 10 leave the layout's icon.
            if (i < imageRes.length && i >= 0) {
                vImage.setImageResource(mInfo.isHasMedal ? imageRes[i] : imageResGray[i]);
            }
        }
        // With no myReceiveHonor or a count of 0 the state reads "未获得"; otherwise the count is
        // placed between "已获得" and "次", for example 3 gives "已获得3次".
        if (mInfo.myReceiveHonor != null) {
            // 2 信息
            vState.setText(mInfo.myReceiveHonor.receiveCount == 0 ? "未获得" : "已获得" +
                    mInfo.myReceiveHonor.receiveCount + "次");
        } else {
            vState.setText("未获得");
        }
        // 3 标题
        vName.setText(mInfo.honorName);
        // 4 编辑
        vEdit.setVisibility(isCreator == 1 ? View.VISIBLE : View.GONE);
        // 5 描述
        vExplain.setText(mInfo.honorDesc);
    }

    @Subscribe
    public void onEvent(EventbusMedalDetail b) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 解除事件总线
        EventBus.getDefault().unregister(this);

        // 注销黄油刀
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Edit passes the whole medal as JSON under the "json" extra and closes the dialog; cancel
     * only closes it.
     */
    @OnClick({R.id.dialog_medal_detail_edit, R.id.dialog_medal_detail_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_medal_detail_edit:
                Intent intent = new Intent(mActivity, RaceMedalNew.class);
                intent.putExtra("json", GsonUtils.toJson(mInfo));
                startActivity(intent);
                dismiss();
                break;
            case R.id.dialog_medal_detail_cancel:
                dismiss();
                break;
        }
    }

    // 1 自定义 RecyclerView 适配器
    class RAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Receivers shown as list items, in list order.
         */
        private ArrayList<RaceMedalInfo.AwardList> mAwardList;

        public RAdapter(ArrayList<RaceMedalInfo.AwardList> awardList) {
            this.mAwardList = awardList;
            LogUtils.d("mAwardList:", mAwardList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout parameters from the item XML are not
            // applied.
            View view = View.inflate(mActivity, R.layout.dialog_race_medal_detail_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // final so the avatar click listener below can use this row's entry.
            final RaceMedalInfo.AwardList info = mAwardList.get(position);
            // 图标
            x.image().bind(holder.ico, info.receiveHeadPic, Utils.getXimageOptionCircular());
            // The name shown comes from getRemarkName, given the user id as a string and the
            // receiver's nickname.
            holder.name.setText(AiyouUtils.getRemarkName(String.valueOf(info.userId),
                    info.receiveNickName));
            // Receive count shown in brackets, for example 4 shows "(4)".
            holder.num.setText("(" + info.receiveCount + ")");
            holder.ico.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a receiver's avatar opens that user's profile by user id.
                    AiyouUtils.openMeInfo(mActivity, String.valueOf(info.userId));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAwardList.size();
        }
    }

    // 2 创建自定义 ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by id in the constructor; each item view inflated from
         * dialog_race_medal_detail_item must contain all three ids.
         */
        ImageView ico;
        TextView num, name;

        public ViewHolder(View view) {
            super(view);

            // FindById
            ico = (ImageView) view.findViewById(R.id.dialog_race_medal_detail_item_ico);
            name = (TextView) view.findViewById(R.id.dialog_race_medal_detail_item_name);
            num = (TextView) view.findViewById(R.id.dialog_race_medal_detail_item_num);
        }
    }
}
