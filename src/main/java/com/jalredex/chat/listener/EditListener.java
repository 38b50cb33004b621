/*
 * Watches the chat input box to switch between the send text and the media-add button, and to
 * manage @-mentions in conversations whose type is not 1. beforeTextChanged records the edit
 * position and whether text was added or removed; afterTextChanged then either opens
 * ChooseRemindActivity when an '@' was just typed, or, on deletion, removes a whole '@name  '
 * token at once. insertName swaps the '@' for chosen names and records each one in the static
 * mChatEditInfo list that deletion checks against. The isRun flag keeps the listener's own text
 * edits from re-running this mention logic.
 */
package com.jalredex.chat.listener;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;
import com.jalredex.chat.activity.ChooseRemindActivity;
import com.jalredex.chat.bean.ChatEditInfo;
import com.jalredex.chat.bean.ContactsTable;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

/**
 * 类描述：监听输入框中的内容
 */
public class EditListener implements TextWatcher {

    /**
     * Static, and each new EditListener replaces it with an empty list; insertName adds entries
     * and isNameAndRomove removes one when its name token is deleted.
     */
    public static ArrayList<ChatEditInfo> mChatEditInfo;
    /**
     * False while this class edits the text itself, so afterTextChanged skips mention handling for
     * those edits.
     */
    private boolean isRun = true;
    /**
     * Start offset of the latest edit from beforeTextChanged, used as the '@' position and as the
     * deletion point.
     */
    private int mCurrentIndex;

    /**
     * Full text as it was before a deletion, which delName searches for the removed name token.
     */
    private String mCurrentString;

    /**
     * 是否删除
     */
    private boolean isDel;

    /**
     * 是否增加
     */
    private boolean isAdd;

    private ImageView mMediaAddBtn;

    private RelativeLayout mEmjoyLayout;

    private TextView mSendText1;

    private ChatActivity mActivity;

    /**
     * Editable seen on the last addition, kept so insertName can edit it after the picker returns.
     */
    private Editable mEditAble;

    private EditText vEdit;

    public EditListener(ChatActivity chatActivity, ImageView mediaAddBtn,
                        RelativeLayout emjoyLayout, TextView sendText1, EditText vEdit) {
        mActivity = chatActivity;
        mMediaAddBtn = mediaAddBtn;
        mEmjoyLayout = emjoyLayout;
        mSendText1 = sendText1;
        this.vEdit = vEdit;
        mChatEditInfo = new ArrayList<ChatEditInfo>();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        mCurrentIndex = start;
        LogUtils.d("beforeTextChanged:s:" + s + "  start:" + start
                + "  count:" + count + "  after:" + after);
        // Typing one character gives count 0 and after 1, so isAdd; backspace gives count 1 and
        // after 0, so isDel plus a snapshot of the text. A same-length replacement leaves both
        // flags unchanged.
        if (after < count) {
            isDel = true;
            mCurrentString = s.toString();
            isAdd = false;
        } else if (after > count) {
            isAdd = true;
            isDel = false;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d("afterTextChanged:" + s);
        if (s == null || s.length() == 0) {
            mSendText1.setVisibility(View.GONE);
            mMediaAddBtn.setVisibility(View.VISIBLE);
        } else {
            mSendText1.setVisibility(View.VISIBLE);
            mMediaAddBtn.setVisibility(View.GONE);
        }

        // isRun is cleared around each call so that text set inside openChooseRemind or delName
        // still updates the buttons but does not recurse into mention handling.
        if (ChatActivity.conversationType != 1) {
            if (isAdd && isRun) {
                isRun = false;
                openChooseRemind(s);
                isRun = true;
            } else if (isDel && isRun) {
                isRun = false;
                delName(s);
                isRun = true;
            }
        }
    }

    /**
     * 判断是否输入了@
     *
     * @param s
     */
    private void openChooseRemind(Editable s) {
        mEditAble = s;
        if (s == null || s.length() == 0) {
            return;
        }

        // For an insertion the start index is the first new character, so a single typed '@' is
        // exactly the character checked below.
        if (mCurrentIndex < 0 || mCurrentIndex >= s.length()) {
            return;
        }

        char c = s.charAt(mCurrentIndex);
        if (c == "@".charAt(0)) {

            Utils.hideSoftKeyboard(mActivity, vEdit);

            Intent intent = new Intent(mActivity, ChooseRemindActivity.class);
            intent.putExtra("groupInfoId",
                    mActivity.mRaceGroupInfoId);
            intent.putExtra("groupId",
                    mActivity.mGroupId);
            intent.putExtra("isOwner",
                    mActivity.vRaceManager == 1);

            mActivity.startActivityForResult(intent,
                    ChatActivity.ResultCode_ChooseRemind);
        }
    }

    public void insertName(ArrayList<ContactsTable> contacts) {
        if (contacts == null) {
            return;
        }
        // Suppresses mention handling for the insert below.
        isRun = false;
        Editable s = mEditAble;
        if (s == null || s.length() == 0) {
            return;
        }

        if (mCurrentIndex < 0) {
            return;
        }

        // Acts only if the '@' is still at the recorded index; it is removed and replaced by one
        // '@name  ' per contact, e.g. contacts A and B at index 3 put '@A  @B  ' starting at 3.
        char c = s.charAt(mCurrentIndex);
        if (c == "@".charAt(0)) {
            s.delete(mCurrentIndex, mCurrentIndex + 1);
            if (mChatEditInfo == null) {
                mChatEditInfo = new ArrayList<ChatEditInfo>();
            }

            String allName = "";
            for (int i = 0; i < contacts.size(); i++) {
                ContactsTable ta = contacts.get(i);
                allName = allName + "@" + ta.getName() + "  ";
                mChatEditInfo.add(new ChatEditInfo(ta.getReceiver_id(), ta
                        .getName()));
            }

            s.insert(mCurrentIndex, allName);
        }
        isRun = true;
    }

    /**
     * Adds one mention directly, without needing an '@' in the text.
     */
    public void insertName(ChatEditInfo ta) {
        if (ta == null) {
            return;
        }
        isRun = false;
        if (mChatEditInfo == null) {
            mChatEditInfo = new ArrayList<ChatEditInfo>();
        }

        // Replaces the whole input rather than inserting, and places the cursor after the two
        // trailing spaces.
        String allName = "@" + ta.nikeName + "  ";
        mChatEditInfo.add(ta);
        vEdit.setText(allName);
        vEdit.setSelection(allName.length());

        isRun = true;

    }

    private void delName(Editable s) {
        if (mCurrentString == null) {
            return;
        }

        // ss is the text before deletion up to and including the deleted character; its last '@'
        // starts a candidate token and the first double space after it ends the token.
        String ss = null;
        if (mCurrentString.length() > mCurrentIndex) {
            ss = mCurrentString.substring(0, mCurrentIndex + 1);
        }

        int indext = ss.lastIndexOf("@");
        int spaceIndex = mCurrentString.indexOf("  ", indext);

        LogUtils.d("delName:indext:" + indext + "   spaceIndex:" + spaceIndex
                + "  mCurrentIndex:" + mCurrentIndex + "   ss:" + ss);
        // Deletes only when the edit falls inside the token or its two trailing spaces: e.g. for
        // 'hi @Tom  x' with a deletion at 7, indext is 3, spaceIndex 7 and name 'Tom'; if Tom is
        // recorded, the text becomes 'hi x' with the cursor at 3.
        if (spaceIndex >= 2 && spaceIndex > indext
                && (spaceIndex + 2) > mCurrentIndex && indext >= 0) {
            int lastIndex = mCurrentString.indexOf("  ", indext);
            if (lastIndex > 0) {
                String name = mCurrentString.substring(indext + 1, lastIndex);
                boolean needDel = isNameAndRomove(name);
                if (needDel) {
                    String s1 = mCurrentString.substring(0, indext);
                    String s2 = mCurrentString.substring(lastIndex + 2,
                            mCurrentString.length());

                    String aa = s1 + s2;
                    vEdit.setText(aa);
                    vEdit.setSelection(indext);
                }
            }
        }
    }

    /**
     * Names containing a space are rejected; otherwise only the first matching entry is removed,
     * so a name mentioned twice keeps one record after one deletion.
     */
    private boolean isNameAndRomove(String name) {
        boolean needDel = false;

        LogUtils.d("delName:" + name);
        if (name == null || name.contains(" ")) {
            return false;
        }

        for (int i = 0; i < mChatEditInfo.size(); i++) {
            ChatEditInfo info = mChatEditInfo.get(i);
            if (TextUtils.equals(name, info.nikeName)) {
                mChatEditInfo.remove(i);
                needDel = true;
                break;
            }
        }

        return needDel;
    }
}
