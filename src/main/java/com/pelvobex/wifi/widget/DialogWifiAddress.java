/*
 * Shows a bottom sheet that lists up to twenty addresses and checks the preset one. When a row is
 * tapped, it reports that address and its index to a callback and then dismisses. The
 * three-argument constructor supplies the title, list and chosen index. onCreateDialog binds the
 * layout and fills the rows, onStart sizes the window, and onDestroyView releases the bindings.
 */
package com.pelvobex.wifi.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvobex.keyun.R;
import com.pelvobex.wifi.bean.WifiDetailInfo;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.utils.UtilsException;
import com.jalredex.chat.widget.SmoothCheckBox;

import java.util.ArrayList;

public class DialogWifiAddress extends DialogFragment {
    /**
     * Set in onCreateDialog and used to inflate each row, so rows can only be built after that
     * point.
     */
    public Activity mActivity;
    private String mTitle;
    private ArrayList<WifiDetailInfo.AddressList> mList;
    /**
     * Compared with each row index; a value such as -1 or 20 leaves every row unchecked.
     */
    private int mChoosedPostion;

    @BindView(R.id.wifi_dialog_title)
    TextView vTitle;

    @BindView(R.id.wifi_dialog_address_layout)
    LinearLayout vLayout;
    Unbinder unbinder;

    private CallBack callBack;

    public DialogWifiAddress() {
        // Used when the system recreates the dialog; the list is not kept, so onCreateDialog closes it.
    }

    public DialogWifiAddress(String title, ArrayList<WifiDetailInfo.AddressList> list, int postion) {
        mTitle = title;
        mList = list;
        mChoosedPostion = postion;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null title marks an instance built without arguments. No views are bound in that case,
        // so unbinder stays null.
        if (mTitle == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        mActivity = getActivity();
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        // 设置Content前设定
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getActivity(), R.layout.wifi_dialog_address, null);
        // Binding must come before initView, which writes to vTitle and vLayout.
        unbinder = ButterKnife.bind(this, view);
        initView();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 设置宽度为屏宽, 靠近屏幕底部。
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        // For example, a 1080 by 1920 display gives a window 1080 wide and 1344 high.
        layoutParams.height = (int) (dm.heightPixels * 0.7);
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);

    }

    private void initView() {
        vTitle.setText(mTitle);
        addView(mList);
    }

    private void addView(ArrayList<WifiDetailInfo.AddressList> vo) {
        LogUtils.d(DialogWifiAddress.class.getSimpleName() + ":", vo);
        if (vo != null && vo.size() > 0) {
            for (int i = 0; i < vo.size(); i++) {
                // Rows stop after index 19, so a list of 25 shows only its first 20.
                if (i == 20) break;
                addAddress(vo.get(i), i);
            }
        }
    }

    private void addAddress(WifiDetailInfo.AddressList vo, int position) {
        View inflate = View.inflate(mActivity, R.layout.wifi_detail_dialog_item, null);
        ViewHolder holder = new ViewHolder(inflate);
        // At most one row is checked: the one whose index equals mChoosedPostion.
        holder.vCheckbox.setChecked(position == mChoosedPostion);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, a tap still dismisses the dialog but reports nothing.
                if (callBack != null) {
                    callBack.getData(vo, position);
                }
                DialogWifiAddress.this.dismiss();
            }
        });

        // Province, city and county are joined by hyphens, e.g. A-B-C, and then passed through
        // fromHtml. The other rows pass each value through Utils.setText first.
        holder.vArea.setText(UtilsException.fromHtml(vo.provinceName + "-" + vo.cityName + "-" + vo.countyName));
        holder.vLocation.setText(UtilsException.fromHtml(Utils.setText(vo.address)));
        holder.vPhone.setText("联系电话: " + UtilsException.fromHtml(Utils.setText(vo.linkMobile)));
        holder.vContacts.setText("联系人: " + UtilsException.fromHtml(Utils.setText(vo.linkMan)));
        holder.vTime.setText("服务时间: " + UtilsException.fromHtml(Utils.setText(vo.serverTime)));
        // Rows are appended in list order.
        vLayout.addView(inflate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateDialog, unless it closed at once. A second unbind throws
        // IllegalStateException.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * Binds the six views of one row when constructed.
     */
    public static class ViewHolder {
        @BindView(R.id.wifi_detail_address_checkbox)
        SmoothCheckBox vCheckbox;
        @BindView(R.id.wifi_detail_address_area)
        TextView vArea;
        @BindView(R.id.wifi_detail_address_location)
        TextView vLocation;
        @BindView(R.id.wifi_detail_address_phone)
        TextView vPhone;
        @BindView(R.id.wifi_detail_address_contacts)
        TextView vContacts;
        @BindView(R.id.wifi_detail_address_time)
        TextView vTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The callback is stored for later taps; it must be set before the user picks a row for the
     * choice to be received.
     */
    public void setCallback(CallBack callBackSetData) {
        callBack = callBackSetData;
    }

    /**
     * getData receives the tapped entry and its index in the list given to the constructor.
     */
    public interface CallBack {

        void getData(WifiDetailInfo.AddressList vo, int checkedPostion);
    }
}
