/*
 * Lets the user edit a contact's remark name in a text dialog and saves it to the server. When the
 * user confirms changed text, it shows the optional loading dialog and sends the change through
 * UserBizImpl. On a "0" retcode it updates the local remark via AiyouUtils and posts an EventBus
 * event carrying the new display name.
 */
package com.pelvobex.cn.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.pelvobex.cn.entitys.EventBusRemarkNameModifier;
import com.pelvobex.cn.model.biz.OnBizListener;
import com.pelvobex.cn.model.biz.implment.UserBizImpl;
import com.pelvobex.cn.ui.widget.EditTextDialog;
import com.jalredex.chat.bean.EventButModifyRemarkName;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ModifierRemarkDialog {

    public void openDialog(EventBusRemarkNameModifier bean) {
        // Unpacks the event bean's fields, so bean must not be null.
        changeMemoName(bean.activity, bean.userId, bean.nickName, bean.remarkName, bean.mLoading);
    }


    /**
     * 修改备注名
     */
    public void changeMemoName(final Activity activity, final String userId, final String nickName, final String remarkName, final LoadingDialogRios mLoading) {
        final EditTextDialog dialog = new EditTextDialog(activity);

        dialog.initContent("修改备注名", "1-9个字", remarkName, "取消", "确认", 18, new EditTextDialog.ButtonClickListener() {

            @Override
            public void onButtonClick(int id, final String content) {
                // 2：右侧确认按钮
                if (id == 2 && !TextUtils.equals(remarkName, content)) {
                    // mLoading is optional, and every use of it is null-checked.
                    if (mLoading != null) {
                        mLoading.show();
                    }
                    UserBizImpl userBiz = new UserBizImpl(activity);
                    userBiz.modifyMemberRemark(userId, content, new OnBizListener() {
                        @Override
                        public void onSuccess(Object... obj) {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            try {
                                // obj[0] is expected to be the response body as a JSON string. Bad
                                // JSON or a missing retcode throws and shows the data-error toast.
                                JSONObject result = new JSONObject(obj[0].toString());
                                // Any retcode other than "0" ends silently, with no message.
                                if (TextUtils.equals("0", result.getString("retcode"))) {
                                    Utils.toast(activity, "修改成功");
                                    String remark = content;
                                    AiyouUtils.modifyRemarkName(userId, remark);
                                    // An empty remark falls back to nickName as the displayed
                                    // name.
                                    EventBus.getDefault().post(new EventButModifyRemarkName().build(TextUtils.isEmpty(remark) ? nickName : remark, userId));
                                }
                            } catch (Exception e) {
                                Utils.toast(activity, "数据异常，请稍后再试");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int resultCode, String resultMsg) {
                            if (mLoading != null) {
                                mLoading.dismiss();
                            }
                            Utils.toast(activity, "网络链接失败,请稍后再试!");
                        }
                    });
                }

                // The dialog closes on every button click, right away, without waiting for the
                // request. Results are reported only through toasts and the loading dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
