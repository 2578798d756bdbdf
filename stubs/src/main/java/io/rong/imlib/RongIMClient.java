/*
 * Stand-in for the RongCloud IM SDK's RongIMClient: there is no IM server here, so the client never
 * connects; every conversation and message call ends in onError(IPC_DISCONNECT) and no message
 * is ever received.
 */
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
    public enum ErrorCode {
        IPC_DISCONNECT("not connected to the IM server"),
        RC_NET_UNAVAILABLE("the IM server cannot be reached");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onError(Integer messageId, ErrorCode errorCode);

        public abstract void onSuccess(Integer messageId);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Message types matter only to a connected client, so registering just checks there is one. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type == null) {
            throw new AnnotationNotFoundException("no message class");
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        callback.onError(ErrorCode.IPC_DISCONNECT);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, SendMessageCallback sendCallback, ResultCallback<Message> resultCallback) {
        if (sendCallback != null) {
            sendCallback.onError(null, ErrorCode.IPC_DISCONNECT);
        }
        if (resultCallback != null) {
            resultCallback.onError(ErrorCode.IPC_DISCONNECT);
        }
    }
}
