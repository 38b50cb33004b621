/*
 * Sends the chat input when the soft keyboard's send action fires, by calling the chat activity's
 * sendTextToService and reporting the event as consumed; other editor actions return false so
 * default handling continues.
 */
package com.jalredex.chat.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalredex.chat.activity.ChatActivity;

public class EditActionListener implements TextView.OnEditorActionListener {

    private ChatActivity mChatActivity;

    public EditActionListener(ChatActivity chatActivity) {
        mChatActivity = chatActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mChatActivity.sendTextToService();
            handled = true;
        }
        return handled;
    }
}
