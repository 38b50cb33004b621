/*
 * Shows a bottom-anchored, full-width dialog where the user types a message or a reply, with an
 * emoji pager feeding tags into the text field. The constructors take the target id, names and
 * optional parent id; onSaveInstanceState and onCreate carry those values across recreation, while
 * onAttach re-supplies the activity. A send tap passes the text to saveLeaveMsg, which posts it
 * through ToHttp. The JSON reply's retcode decides the toast and whether the registered CallBack
 * runs. Emoji taps arrive through addEmjoy, and the delete button removes whole bracketed tags
 * before the cursor.
 */
package com.pelvobex.traveler.widget;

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

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLeaveMsg extends DialogFragment implements View.OnClickListener, OnAddEmjoy {

    private Activity mActivity;
    public EditText mEdit;
    private TextView mSend;
    private RelativeLayout mEmjoyLayout;
    private int mRecId;
    private String nickName;
    private String userId;
    /**
     * Not saved in the Bundle, so after the framework recreates the fragment this stays null until
     * setCallBack is called again.
     */
    private CallBack callBack;
    private String replyName;
    private String replyUserId;
    private int parentId;

    /**
     * Used when the framework recreates the fragment; the fields are then filled from the Bundle
     * in onCreate and from onAttach.
     */
    public DialogLeaveMsg() {
    }

    /**
     * Leaves parentId at 0, which saveLeaveMsg sends as is.
     */
    public DialogLeaveMsg(Activity act, int recid, String nickName, String replyUserId, String name) {
        userId = Utils.getChatActivityId(act);
        this.mRecId = recid;
        this.nickName = nickName;
        mActivity = act;
        this.replyUserId = replyUserId;
        replyName = name;
        LogUtils.d("DialogLeaveMsg:recid:" + recid);
    }

    public DialogLeaveMsg(Activity act, int recid, String nickName, String replyUserId, String name, int parentId) {
        userId = Utils.getChatActivityId(act);
        this.mRecId = recid;
        this.nickName = nickName;
        mActivity = act;
        this.replyUserId = replyUserId;
        replyName = name;
        this.parentId = parentId;
        LogUtils.d("DialogLeaveMsg:recid:" + recid + "  parentId:" + parentId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a saved state; a freshly constructed one keeps the values
        // its constructor set.
        if (savedInstanceState != null) {
            mRecId = savedInstanceState.getInt("recId");
            nickName = savedInstanceState.getString("nickName");
            userId = savedInstanceState.getString("userId");
            replyUserId = savedInstanceState.getString("replyUserId");
            replyName = savedInstanceState.getString("replyName");
            parentId = savedInstanceState.getInt("parentId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("recId", mRecId);
        outState.putString("nickName", nickName);
        outState.putString("userId", userId);
        outState.putString("replyUserId", replyUserId);
        outState.putString("replyName", replyName);
        outState.putInt("parentId", parentId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing runs here rather than in onCreateDialog, because the dialog's window exists by
        // onStart. It spans the full screen width and sits at the bottom.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = dm.widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(attributes);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.dialog_message_leave, null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        mEdit.requestFocus();
        // With no replyName the hint is a plain message prompt; otherwise the hint includes the
        // name being replied to.
        if (TextUtils.isEmpty(replyName)) {
            mEdit.setHint("留言 ");
        } else {
            mEdit.setHint("回复 " + replyName);
        }
        return dialog;
    }

    private void initView(View view) {
        mEdit = (EditText) view.findViewById(R.id.show_comment_edit);
        mSend = (TextView) view.findViewById(R.id.show_comment_send);

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.show_comment_emjoy_viewpager);
        mEmjoyLayout = (RelativeLayout) view.findViewById(R.id.show_comment_emjoy_layou);
        LinearLayout mLinearPoint = (LinearLayout) view.findViewById(R.id.show_comment_viewpager_point);
        ImageView mEmjonTogger = (ImageView) view.findViewById(R.id.show_comment_emjoy);
        ImageView mEmjonDel = (ImageView) view.findViewById(R.id.show_comment_viewpager_del);

        EmjoyPagerAdapter emjoyPagerAdapter = new EmjoyPagerAdapter(mActivity, mViewPager, mLinearPoint);
        // The adapter reports each chosen emoji back through addEmjoy on this fragment.
        emjoyPagerAdapter.setOnAddEmjoy(this);
        mViewPager.setAdapter(emjoyPagerAdapter);

        mSend.setOnClickListener(this);
        mEmjonTogger.setOnClickListener(this);
        mEmjonDel.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.show_comment_send) {
            String content = mEdit.getText().toString();
            // Empty text sends nothing. Disabling send blocks repeat posts until saveLeaveMsg's
            // listener re-enables it.
            if (!TextUtils.isEmpty(content)) {
                mSend.setEnabled(false);
                saveLeaveMsg(content);
            }
        } else if (id == R.id.show_comment_emjoy) {
            mEmjoyLayout.setVisibility(mEmjoyLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The keyboard is hidden so the emoji panel and the keyboard do not take the screen
            // together.
            Utils.hideSoftKeyboard(mActivity, v);
        } else if (id == R.id.show_comment_viewpager_del) {
            int index = mEdit.getSelectionStart();
            String str = mEdit.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                // an emoji tag like "[xx]" or "[xxx]" before the cursor is removed as a whole
                if (index >= 3) {
                    String substring = str.substring(index - 1, index);
                    LogUtils.d("substring2:" + substring);
                    if (substring.equals("]")) {
                        String substring1 = str.substring(index - 3, index - 2);
                        if (substring1.equals("[")) {
                            mEdit.getText().delete(index - 3, index);
                            return;
                        } else {
                            if (index > 3) {
                                String substring11 = str.substring(index - 4, index - 3);
                                if (substring11.equals("[")) {
                                    mEdit.getText().delete(index - 4, index);
                                    return;
                                }
                                LogUtils.d("substring11:" + substring11);
                            }
                            LogUtils.d("substring1:" + substring1);
                        }
                    }
                }
                // When no tag matches, one character before the cursor goes. A cursor at 0, or a
                // negative selection start, deletes nothing.
                if (index > 0) {
                    mEdit.getText().delete(index - 1, index);
                }
            }
        } else if (id == R.id.show_comment_edit) {
            // Tapping the text field closes the emoji panel.
            mEmjoyLayout.setVisibility(View.GONE);
        }
    }

    private void saveLeaveMsg(String content) {
        ToHttp.getInstance().saveLeaveMsg(mActivity, 0, mRecId,
                content, parentId,
                new HttpListener<String>() {

                    @Override
                    public void onSucceed(int what, Response<String> response) throws JSONException {
                        LogUtils.d("saveLeaveMsg: " + response.get());
                        // Only a retcode of "0" counts as success, and the callback runs only
                        // then, always with true. A body that is not JSON throws JSONException out
                        // of this method.
                        if (TextUtils.equals(new JSONObject(response.get()).getString("retcode"), "0")) {
                            Utils.toast(mActivity, "留言成功");
                            if (callBack != null) {
                                callBack.callback(true, content);
                            }
                        } else {
                            Utils.toast(mActivity, "留言失败");
                        }
                        // These steps run on both retcode outcomes: the keyboard hides, send is
                        // re-enabled and the dialog closes.
                        Utils.hideSoftKeyboard(mActivity, mEdit);
                        mSend.setEnabled(true);
                        dismiss();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        LogUtils.d("-----------------", "onFailed: " + exception.getMessage());
                        Utils.toast(mActivity, "留言失败");
                        // The dialog stays open with its text, and send works again for a retry.
                        mSend.setEnabled(true);
                    }
                });
    }

    @Override
    public void addEmjoy(SpannableString emjoystr) {
        int index = mEdit.getSelectionStart();
        Editable editable = mEdit.getEditableText();
        // A cursor at the end, or -1 with no selection, appends the tag. For text of length 5, a
        // cursor at 5 appends, while a cursor at 2 inserts at 2.
        if (index < 0 || index >= editable.length()) {
            editable.append(emjoystr);
        } else {
            editable.insert(index, emjoystr);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callback(boolean success, String content);
    }
}
