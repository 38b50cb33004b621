/*
 * Shows a full-width comment box anchored to the bottom of the screen, with an emoji pager, and
 * posts the entered text for one record. It must be built with the argument constructor so that
 * mActivity is set. onCreateDialog inflates the layout and wires the listeners through initView,
 * and onStart then stretches the window. Pressing send reports the text to the CallBack, disables
 * the send button and posts through RongUser.commentShow. httpListener re-enables the button on
 * either outcome; it dismisses on success and hands the text back as a failure otherwise.
 */
package com.pelvobex.aiyou.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.rong.RongUser;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

/**
 * 说说评论
 */

public class DialogComment extends DialogFragment implements View.OnClickListener, OnAddEmjoy {

    /**
     * The current user's id, read from the activity at construction and sent with the comment.
     */
    private String userId ;
    private int recId;
    private Activity mActivity;
    private ViewPager mViewPager;
    private TextView mSend;
    public EditText mEdit;
    private LinearLayout mLinearPoint;
    private ImageView mEmjonTogger;
    private RelativeLayout mEmjoyLayout;
    private ImageView mEmjonDel;
    private CallBack callBack;
    private String replyUserId;
    private String replyName;
    /**
     * Final, so both constructors must assign it; it is used only to build the input hint.
     */
    private final String nickName;

    public DialogComment() {
        // Used when the system recreates the dialog; the show is not kept, so onCreateDialog closes it.
        this.nickName = null;
    }

    public DialogComment(int recId, String nickName, Activity activity,String replyUserId,String replyName) {
        this.userId = Utils.getChatActivityId(activity);
        this.recId = recId;
        this.nickName = nickName;
        this.mActivity = activity;
        this.replyUserId = replyUserId;
        this.replyName = replyName;
    }

    @Override
    public void onStart() {
        // By onStart the dialog exists, so getDialog() returns it. The window is widened to the
        // display width and pinned to the bottom edge.
        super.onStart();
        DisplayMetrics dm= new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mActivity == null) {
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView must run before mEdit is used below, because it assigns every view field.
        View layout = View.inflate(getActivity(), R.layout.dialog_comment, null);
        initView(layout);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        mEdit.requestFocus();
        mEdit.setHint("回复 " + nickName + " :");
        return dialog;
    }

    private void initView(View layout) {
        mEdit = (EditText) layout.findViewById(R.id.show_comment_edit);
        mSend = (TextView) layout.findViewById(R.id.show_comment_send);
        mViewPager = (ViewPager) layout.findViewById(R.id.show_comment_emjoy_viewpager);
        mEmjoyLayout = (RelativeLayout) layout.findViewById(R.id.show_comment_emjoy_layou);
        mLinearPoint = (LinearLayout) layout.findViewById(R.id.show_comment_viewpager_point);
        mEmjonTogger = (ImageView) layout.findViewById(R.id.show_comment_emjoy);
        mEmjonDel = (ImageView) layout.findViewById(R.id.show_comment_viewpager_del);
        // The adapter feeds each chosen emoji back through addEmjoy.
        EmjoyPagerAdapter emjoyPagerAdapter = new EmjoyPagerAdapter(mActivity, mViewPager, mLinearPoint);
        emjoyPagerAdapter.setOnAddEmjoy(this);
        mViewPager.setAdapter(emjoyPagerAdapter);
        mSend.setOnClickListener(this);
        mEmjonTogger.setOnClickListener(this);
        mEmjonDel.setOnClickListener(this);
        // Tapping the text box hides the emoji panel (see onClick).
        mEdit.setOnClickListener(this);
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // The response body is only logged; any successful response counts as posted.
            LogUtils.d("-----------------", "commentShow " + response.get());
            Utils.toast(mActivity, "留言成功");
            Utils.hideSoftKeyboard(mActivity, mEdit);
            mSend.setEnabled(true);
            dismiss();
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
            Utils.toast(mActivity, "留言失败");
            mSend.setEnabled(true);
            if (callBack != null) {
                // The text is still in the box at this point, so the caller gets back exactly what
                // failed to post.
                callBack.callback(false, mEdit.getText().toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_comment_send) {//发送评论
            // Blank text is ignored and no request is sent.
            if (!TextUtils.isEmpty(mEdit.getText().toString())) {
                if (callBack != null) {
                    // The callback fires with true before the request goes out, so it reports an
                    // attempt, not a confirmed post.
                    callBack.callback(true, mEdit.getText().toString());
                }
                // The button stays disabled until httpListener answers, which blocks duplicate
                // sends.
                mSend.setEnabled(false);
                RongUser.getInstance().commentShow(mActivity, 1,httpListener, userId,recId, mEdit.getText().toString(),replyUserId,replyName);
            }
        } else if (id == R.id.show_comment_emjoy) {//显示表情
            // Toggles the emoji panel and hides the keyboard so the two do not overlap.
            mEmjoyLayout.setVisibility(mEmjoyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            Utils.hideSoftKeyboard(mActivity, v);
        } else if (id == R.id.show_comment_viewpager_del) {//删除表情符
            // Backspace that removes a whole emoji token when the character before the cursor is ]
            // and a [ sits three or four characters back; otherwise it removes one character.
            // Example: in hi[ab] with the cursor at 6, the character at 3 is a rather than [.
            // Index 2 is checked next, holds [, and 2..6 is deleted, leaving hi.
            int index = mEdit.getSelectionStart();
            String text = mEdit.getText().toString();
            // Nothing is deleted when the cursor is at 0 or the text is empty.
            if (!TextUtils.isEmpty(text) && index > 0) {
                // index >= 3 keeps index - 3 in range, and the index > 3 test below does the same
                // for index - 4.
                if (index >= 3) {
                    String substring2 = text.substring(index - 1, index);
                    LogUtils.d("substring2:"+substring2);
                    if (substring2.equals("]")) {
                        String substring1 = text.substring(index - 3, index - 2);
                        if (substring1.equals("[")) {
                            mEdit.getText().delete(index - 3, index);
                            return;
                        } else if (index > 3){
                             String substring11 = text.substring(index - 4, index - 3);
                            if (substring11.equals("[")) {
                                mEdit.getText().delete(index - 4, index);
                                return;
                            }
                            LogUtils.d("substring11:"+substring11);
                        }
                        LogUtils.d("substring1:"+substring1);
                    }
                }
                // Fallback when no bracketed token ends at the cursor: a single character is
                // removed.
                mEdit.getText().delete(index - 1, index);
            }
        } else if (id == R.id.show_comment_edit) {
            mEmjoyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void addEmjoy(SpannableString emjoystr) {
        int index = mEdit.getSelectionStart(); // 获取光标所在位置
        Editable edit = mEdit.getEditableText();//获取EditText的文字
        // A cursor of -1 or at the end both lead to appending; otherwise the emoji is inserted at
        // the cursor.
        if (index < 0 || index >= edit.length()) {
            edit.append(emjoystr);
        } else {
            edit.insert(index, emjoystr); // 光标所在位置插入文字
        }
    }

    /**
     * isSure is true just before a non-empty comment is sent and false when posting failed;
     * comment is the box text at that moment.
     */
    public interface CallBack {
        void callback(boolean isSure, String comment);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
