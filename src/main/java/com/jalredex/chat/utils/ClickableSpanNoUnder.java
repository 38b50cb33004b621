/*
 * Makes a span of text clickable without an underline, drawn in the app's blue_top colour. With
 * type 0 a click opens a friend-application dialog for the message's receiver and shows a toast
 * when the dialog reports success. Any other type does nothing on click.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.MessageInfo;
import com.jalredex.chat.widget.quickindex.DialogApplyFriend;

public class ClickableSpanNoUnder extends ClickableSpan {
    private int mType;
    private Activity mActivity;
    private MessageInfo mMessageInfo;

    public ClickableSpanNoUnder(Activity activity, MessageInfo messageInfo, int type) {
        mActivity = activity;
        mMessageInfo = messageInfo;
        mType = type;
    }

    @Override
    public void onClick(View widget) {
        if (mType == 0) {
            DialogApplyFriend dialogApplyFriend = new DialogApplyFriend();
            Bundle bundle = new Bundle();
            // The receiver id is passed to the dialog under the key userId, set before the dialog
            // is shown.
            bundle.putString("userId", mMessageInfo.getReceiver_id());
            dialogApplyFriend.setArguments(bundle);
            dialogApplyFriend.setCallBack(new DialogApplyFriend.CallBack() {
                @Override
                public void success(boolean isSuccess) {
                    if (isSuccess) {
                        Utils.toast(mActivity, "申请成功");
                    }
                }
            });
            dialogApplyFriend.show(mActivity.getFragmentManager(), "DialogApplyFriend");
        } else if (mType == 1) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(mActivity,R.color.blue_top));
        // Turning the underline off after super.updateDrawState overrides the default link styling
        // that call applies.
        ds.setUnderlineText(false);
    }
}
