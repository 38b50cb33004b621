package io.rong.imlib;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement with the members the
 * app calls. init, then connect with the token the app's server issues (see InProcessRongServer: the token names the
 * user, and connect answers that user id); sendMessage stores the message in the in-process store and delivers it to
 * the receive listener of the user connected in this process; public services are searched and followed there too.
 * Every answer and every listener call arrives on the main thread.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfileList;

public class RongIMClient {

    private static final RongIMClient sInstance = new RongIMClient();
    private static Handler sMainHandler;
    private static volatile OnReceiveMessageListener sReceiveListener;
    private static volatile ConnectionStatusListener sStatusListener;

    private volatile Context mContext;
    private volatile String mToken;
    private volatile String mCurrentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    public static void init(Context context) {
        sInstance.mContext = context.getApplicationContext();
    }

    /**
     * Connects the user the token names. Before init it answers onError; a token the server did not issue answers
     * onTokenIncorrect.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = sInstance;
        if (client.mContext == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ErrorCode.NOT_INITIALIZED);
                    }
                }
            });
            return client;
        }
        client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                String userId = InProcessRongServer.userIdOf(token);
                if (userId == null) {
                    client.mToken = null;
                    client.mCurrentUserId = null;
                    client.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                client.mToken = token;
                client.mCurrentUserId = userId;
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }
        });
        return client;
    }

    /** Connects again with the last token; without one it answers onTokenIncorrect. */
    public void reconnect(final ConnectCallback callback) {
        if (mToken == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return;
        }
        connect(mToken, callback);
    }

    public void logout() {
        mToken = null;
        mCurrentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** The connected user's id, or null. */
    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /**
     * Sends as the connected user: the message gets its id (onAttached), goes into the store and to its receiver if
     * that user is connected here (onSuccess). Not connected, or no target or content: onError.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = new Message(InProcessRongServer.nextMessageId(), type, targetId, mCurrentUserId,
                System.currentTimeMillis(), content);
        final ErrorCode error;
        if (!isConnected()) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (type == null || targetId == null || targetId.length() == 0 || content == null) {
            error = ErrorCode.PARAMETER_ERROR;
        } else {
            error = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                if (error != null) {
                    if (callback != null) {
                        callback.onError(message, error);
                    }
                    return;
                }
                InProcessRongServer.accept(message);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    /** EXACT finds the service whose id or name is the keyword, FUZZY those whose id or name contains it. */
    public void searchPublicService(final SearchType searchType, final String keyword,
                                    final ResultCallback<PublicServiceProfileList> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                    return;
                }
                callback.onSuccess(new PublicServiceProfileList(InProcessRongServer.searchPublicService(
                        searchType == SearchType.EXACT, keyword, mCurrentUserId)));
            }
        });
    }

    public void subscribePublicService(Conversation.PublicServiceType publicServiceType, final String publicServiceId,
                                       final OperationCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                } else if (InProcessRongServer.subscribePublicService(mCurrentUserId, publicServiceId)) {
                    callback.onSuccess();
                } else {
                    callback.onError(ErrorCode.NOT_FOUND);
                }
            }
        });
    }

    /** Hands a message (as its receiver sees it) to the receive listener, on the main thread. */
    void deliver(final Message message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sReceiveListener != null) {
                    sReceiveListener.onReceived(message, 0);
                }
            }
        });
    }

    /** The connected user's id, or null when no user is connected. */
    String connectedUserId() {
        return isConnected() ? mCurrentUserId : null;
    }

    private boolean isConnected() {
        return mStatus == ConnectionStatusListener.ConnectionStatus.CONNECTED && mCurrentUserId != null;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus status) {
        mStatus = status;
        post(new Runnable() {
            @Override
            public void run() {
                if (sStatusListener != null) {
                    sStatusListener.onChanged(status);
                }
            }
        });
    }

    private static synchronized void post(Runnable runnable) {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(runnable);
    }

    public enum ErrorCode {
        UNKNOWN(-1, "Unknown error."),
        NOT_INITIALIZED(1, "The client is not initialized."),
        NOT_CONNECTED(2, "Not connected."),
        PARAMETER_ERROR(3, "Wrong parameter."),
        NOT_FOUND(4, "Not found.");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum SearchType {
        EXACT,
        FUZZY
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token was not issued by the server (or there is none to reconnect with). */
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** left: how many more messages follow in this batch (always 0 here). */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connected"),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
