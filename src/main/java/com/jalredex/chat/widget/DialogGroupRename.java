/*
 * Lets the user rename a group in a translucent dialog. The current name comes from the
 * "groupName" argument and the target group from "groupId". The OK button is enabled only while
 * the box holds text, and onClick checks again before calling RongGroupMessage.groupRename with a
 * loading dialog shown. A reply with retcode "0" passes the new name to the CallBack; any other
 * code shows retmsg or a fallback message, and both outcomes close the dialog. A failed request
 * only hides the loader and keeps the dialog open so the rename can be retried.
 */
package com.jalredex.chat.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.common.widget.LoadingDialogRios;
import com.jalredex.chat.R;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongGroupMessage;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群名称修改
 */
public class DialogGroupRename extends DialogFragment implements View.OnClickListener {

    private EditText mEdit;
    private LoadingDialogRios mProgressDialog;
    private CallBack callBack;

    public interface CallBack {
        void onBack(String content);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
        View mView = View.inflate(getActivity(), R.layout.dialog_group_rename, null);
        initView(mView);
        mDialog.setContentView(mView);
        return mDialog;
    }

    private void initView(View mView) {
        ImageView mExit = (ImageView) mView.findViewById(R.id.dialog_group_rename_dismiss);
        final TextView mOk = (TextView) mView.findViewById(R.id.dialog_group_rename__ok);
        mEdit = (EditText) mView.findViewById(R.id.dialog_group_rename_edit);
        Utils.setEmoji3Filter(getActivity(), mEdit);
        mOk.setOnClickListener(this);
        mExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        mProgressDialog = new LoadingDialogRios(getActivity());
        // OK stays enabled only for a non-empty box: clearing the name disables it, and typing one
        // character enables it again.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    mOk.setEnabled(true);
                } else {
                    mOk.setEnabled(false);
                }
            }
        });
        // The watcher is attached before setText runs below, so the prefilled text already decides
        // whether OK starts enabled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String string = bundle.getString("groupName");
            // Utils.setText is applied to the stored name before it is shown. With no arguments
            // the box starts empty and OK starts disabled.
            mEdit.setText(Utils.setText(string));
        } else {
            mEdit.setText("");
        }


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.dialog_group_rename__ok) {
            if (TextUtils.isEmpty(mEdit.getText().toString())) {
                Utils.toast(getActivity(), "请输入群名称");
            } else {

                // Unlike initView, this line does not check getArguments for null, so the dialog
                // needs arguments containing "groupId" before OK is pressed.
                String groupId = getArguments().getString("groupId");

                mProgressDialog.show();

                // Request code 0. The name is read from the box when OK is clicked, and read again
                // in onSucceed for the callback.
                RongGroupMessage.getInstance().groupRename(getActivity(), 0, groupId, mEdit.getText().toString(), new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("groupRename:" + response.get());
                        JSONObject jsonObject = new JSONObject(response.get());
                        String retcode = jsonObject.optString("retcode");
                        String retmsg = jsonObject.optString("retmsg");
                        if (TextUtils.equals(retcode, "0")) {
                            // callBack has no null check here, so setCallBack must be called
                            // before a rename can succeed.
                            callBack.onBack(mEdit.getText().toString());
                            Utils.toast(getActivity(), "更改成功");
                        } else {
                            if (!TextUtils.isEmpty(retmsg)) {
                                Utils.toast(getActivity(), retmsg);
                            } else {
                                Utils.toast(getActivity(), "更改失败");
                            }
                        }
                        mProgressDialog.dismiss();
                        dismiss();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        // On a network failure only the loader hides; the dialog stays so the user
                        // can try again.
                        mProgressDialog.dismiss();
                    }
                });
            }
        } else if (id == R.id.dialog_group_rename_dismiss) {
            DialogGroupRename.this.dismiss();
        }

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
