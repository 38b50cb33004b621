/*
 * Implements a bottom-anchored comment box that posts a leave-message entry for one record. The
 * argument constructors store the record id, parent id and reply target, and
 * onSaveInstanceState/onCreate carry them through recreation, which uses the no-arg constructor.
 * onCreateDialog inflates the input, send button and emoji pager; onStart then stretches the
 * window to screen width. Sending disables the button, calls ToHttp.saveLeaveMsg and, on a "0"
 * retcode, reports the text through CallBack. The delete key removes whole bracketed tokens.
 */
package com.pelvobex.cn.ui.dialog;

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

import com.pelvobex.cn.R;
import com.pelvobex.traveler.http.ToHttp;
import com.jalredex.chat.emjoy.EmjoyPagerAdapter;
import com.jalredex.chat.emjoy.OnAddEmjoy;
import com.jalredex.chat.nohttp.HttpListener;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogLeaveMsg extends DialogFragment implements View.OnClickListener,OnAddEmjoy{

    /**
     * Set by the constructors and again by onAttach, so after recreation it points at the newly
     * attached Activity.
     */
    private Activity mActivity;
    private int mRecId;
    private String nickName;
    private RelativeLayout mEmjoyLayout;

    public EditText mEdit;
    private TextView mSend;
    private CallBack callBack;
    private String userId;
    private String replyName;
    private String replyUserId;
    private int parentId;

    /**
     * Used by the framework when it recreates the fragment; the fields are then filled from the
     * saved Bundle in onCreate.
     */
    public DialogLeaveMsg(){
    }

    public  DialogLeaveMsg(Activity mActivity, int recId, String nickName, String replyUserId, String replyName){
        // Only used as saved state here; the send request does not pass it.
        userId= Utils.getChatActivityId(mActivity);
        this.mRecId=recId;
        this.nickName=nickName;
        this.mActivity=mActivity;
        this.replyUserId = replyUserId;
        this.replyName = replyName;
        LogUtils.d("DialogLeaveMsg:recid:"+recId);
    }

    public  DialogLeaveMsg(Activity mActivity, int recId, String nickName, String replyUserId, String replyName, int parentId){
        userId= Utils.getChatActivityId(mActivity);
        this.mRecId=recId;
        this.nickName=nickName;
        this.mActivity=mActivity;
        this.replyUserId = replyUserId;
        this.replyName = replyName;
        this.parentId = parentId;
        LogUtils.d("DialogLeaveMsg:recid:"+recId + "  parentId:" + parentId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a Bundle. A fresh one keeps the values from its
        // constructor, and parentId defaults to 0 with the five-argument constructor.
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
        // The keys must match the ones read in onCreate, or a recreated dialog loses its target
        // record.
        outState.putInt("recId", mRecId);
        outState.putString("nickName", nickName);
        outState.putString("userId", userId);
        outState.putString("replyUserId", replyUserId);
        outState.putString("replyName", replyName);
        outState.putInt("parentId", parentId);
    }

    @Override
    public void onStart(){
        super.onStart();
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Done in onStart because the dialog's window only exists after onCreateDialog. The window
        // is set to the full display width in pixels and anchored to the bottom.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = dm.widthPixels;
        layoutParams.gravity=Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog=new Dialog(mActivity, com.pelvobex.cn.R.style.dialog_comment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view=View.inflate(getActivity(), com.pelvobex.cn.R.layout.dialog_message_leave,null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Focus is requested before the dialog is shown so the text field is the active input.
        mEdit.requestFocus();
        // The hint names the reply target when there is one, for example "回复 " plus replyName;
        // otherwise it is the plain leave-message hint.
        if (TextUtils.isEmpty(replyName)){
            mEdit.setHint("留言 ");
        }else {
            mEdit.setHint("回复 " + replyName);
        }

        return dialog;
    }

    private void initView(View v) {
        mEdit= (EditText) v.findViewById(com.pelvobex.cn.R.id.show_comment_edit);
        mSend= (TextView) v.findViewById(com.pelvobex.cn.R.id.show_comment_send);
        ViewPager mViewPager= (ViewPager) v.findViewById(com.pelvobex.cn.R.id.show_comment_emjoy_viewpager);
        mEmjoyLayout= (RelativeLayout) v.findViewById(com.pelvobex.cn.R.id.show_comment_emjoy_layou);
        LinearLayout mLinearPoint= (LinearLayout) v.findViewById(com.pelvobex.cn.R.id.show_comment_viewpager_point);
        ImageView mEmjonTogger= (ImageView) v.findViewById(com.pelvobex.cn.R.id.show_comment_emjoy);
        ImageView mEmjonDel= (ImageView) v.findViewById(com.pelvobex.cn.R.id.show_comment_viewpager_del);
        EmjoyPagerAdapter mEmjoyPagerAdapter=new EmjoyPagerAdapter(mActivity,mViewPager,mLinearPoint);
        mEmjoyPagerAdapter.setOnAddEmjoy(this);
        mViewPager.setAdapter(mEmjoyPagerAdapter);

        mSend.setOnClickListener(this);
        mEmjonTogger.setOnClickListener(this);
        mEmjonDel.setOnClickListener(this);
        mEdit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int vId=v.getId();
        if(vId==com.pelvobex.cn.R.id.show_comment_send){
            String mEditContx=mEdit.getText().toString();
            if(!TextUtils.isEmpty(mEditContx)){
                // Disabled until the request finishes, so repeated taps cannot post the same text
                // twice. Empty text never reaches the request.
                mSend.setEnabled(false);
                saveLeaveMsg(mEditContx);
            }
        }else if(vId==com.pelvobex.cn.R.id.show_comment_emjoy){
            // Toggles the emoji panel and hides the soft keyboard, so the two do not cover each
            // other.
            mEmjoyLayout.setVisibility(mEmjoyLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            Utils.hideSoftKeyboard(mActivity, v);
        }else if(vId==com.pelvobex.cn.R.id.show_comment_viewpager_del) {
            int st=mEdit.getSelectionStart();
            String content=mEdit.getText().toString();
            if(!TextUtils.isEmpty(content)){
                String substring1;
                String substring2;
                // At least three characters before the cursor are needed for the shortest token
                // shape "[x]".
                if (st>=3){
                    substring2 = content.substring(st-1, st);
                    LogUtils.d("substring2:"+substring2);
                    if (substring2.equals("]")){
                        // Checks for a one-character token. For content "hi[a]" with the cursor at
                        // 5, index 4 is "]" and index 2 is "[", so "[a]" is deleted and "hi"
                        // remains.
                        substring1 = content.substring(st-3, st-2);
                        if (substring1.equals("[")){
                            mEdit.getText().delete(st-3,st);
                            return;
                        }else if (st>3){
                            String substring11 = content.substring(st - 4, st - 3);
                            if (substring11.equals("[")){
                                mEdit.getText().delete(st-4,st);
                                return;
                            }else {
                                LogUtils.d("substring11:"+substring11);
                            }
                        }
                        LogUtils.d("substring1:"+substring1);
                    }
                }
                // nothing to delete when the cursor is at the start
                if (st > 0) {
                    // Reached when no bracketed token ends at the cursor, so a single character is
                    // removed.
                    mEdit.getText().delete(st-1, st);
                }
            }
        }else if (vId == R.id.show_comment_edit){
            mEmjoyLayout.setVisibility(View.GONE);
        }
    }

    private void saveLeaveMsg(final String commentCont){
        // The result arrives through HttpListener. Both branches re-enable the send button, but
        // only onSucceed dismisses the dialog.
        ToHttp.getInstance().saveLeaveMsg(mActivity, 0, mRecId, commentCont, parentId, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                String s = response.get();
                LogUtils.d("saveLeaveMsg: "+s);
                JSONObject jsonObject=new JSONObject(s);
                // Only the string "0" counts as success; any other retcode shows the failure toast
                // but still closes the dialog.
                String retCode=jsonObject.getString("retcode");
                if(TextUtils.equals(retCode,"0")){
                    Utils.toast(mActivity,"留言成功");
                    if (callBack != null){
                        // Receives the sent text so the caller can show it without reloading.
                        callBack.callback(true, commentCont);
                    }
                }else{
                    Utils.toast(mActivity,"留言失败");
                }
                Utils.hideSoftKeyboard(mActivity,mEdit);
                mSend.setEnabled(true);
                dismiss();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtils.d("-----------------","onFailed: "+exception.getMessage());
                Utils.toast(mActivity,"留言失败");
                // The dialog stays open with the text intact, so the user can tap send again.
                mSend.setEnabled(true);

            }
        });
    }

    @Override
    public void addEmjoy(SpannableString mSpannableString) {
        int st = mEdit.getSelectionStart();
        Editable editable=mEdit.getEditableText();
        // getSelectionStart is -1 when there is no cursor, and that case falls to append like a
        // cursor at the end.
        if(st >= 0&& st < editable.length()){//如果光标没有在最后，插入到指定位置
            editable.insert(st, mSpannableString);
        }else{
            editable.append(mSpannableString);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void callback(boolean succeed, String content);
    }
}
