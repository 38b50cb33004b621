/*
 * Makes one range of a TextView's text clickable, draws it in the blue_top colour without
 * underline, and forwards taps to a CallBack. setOnClickText stores the callback in an instance
 * field, and the inner span reads that field at click time. Calling it again on the same instance
 * therefore also redirects taps from spans set earlier.
 */
package com.jalredex.chat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalredex.chat.R;

public class SpannableStringUtils {
    public SpannableStringUtils() {
    }

    /**
     * Shared by every span this instance has created; a tap calls whichever callback was set last.
     */
    private SpannableStringUtils.CallBack callBack;

    public void setOnClickText(Activity activity, TextView tv, String string, int start, int end, CallBack callBack) {
        this.callBack = callBack;
        SpannableString spannable = new SpannableString(string);
        // start and end index into string; values outside its length make setSpan throw. The
        // exclusive flags keep text inserted at either edge out of the span.
        spannable.setSpan(new ClickableSpanNoUnder(activity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
        // Without a link movement method, the TextView does not pass touches on to a
        // ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the default pressed-state highlight behind the clicked range.
        tv.setHighlightColor(Color.TRANSPARENT);
    }

    class ClickableSpanNoUnder extends ClickableSpan {
        private Activity mActivity;

        public ClickableSpanNoUnder(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View widget) {
            if (callBack != null) {
                callBack.onClick();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets the link colour and underline, and the two lines below override
            // both.
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(mActivity, R.color.blue_top));
            ds.setUnderlineText(false);
        }
    }

    public interface CallBack {
        void onClick();
    }

}
