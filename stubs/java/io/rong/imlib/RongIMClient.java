/*
 * Stand-in for the RongCloud IM SDK's client types: the callbacks, error codes and connection
 * statuses the app uses. The chat server is not reached: see io.rong.imkit.RongIM.connect.
 */
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {
    }

    /** Push statistics; there is no push server here, so nothing is recorded. */
    public static void recordNotificationEvent(String pushId) {
    }

    public enum ErrorCode {
        /** connect was called before RongIM.init. */
        NOT_INIT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token was not issued by the chat server (see RongIM.connect for its form). */
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            DISCONNECTED, CONNECTING, CONNECTED
        }
    }
}
