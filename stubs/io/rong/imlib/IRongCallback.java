package io.rong.imlib;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see RongIMClient.
 * The callback of RongIMClient.sendMessage; every call arrives on the main thread.
 */

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message has its id and is about to be sent. */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
