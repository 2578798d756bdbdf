/*
 * Stand-in for the RongCloud IM SDK's RongIMClient. There is no IM server here, so the IM's work is done in this
 * process: issueToken gives the app's server (the replacement server's /userInfo/getToken) a token for a user, and
 * connect with an issued token signs that user in (an empty or never-issued one is refused). While connected,
 * sendMessage keeps a message in its conversation (a group's shared by every user, a private one by its two
 * users), and the conversation and message calls read what is kept; unread, removal and clearing are each user's.
 * While not connected every such call ends in onError(IPC_DISCONNECT). Nothing is pushed to another client, so
 * no message is ever received.
 */
package io.rong.imlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
    /** The user each issued token is for. */
    private static final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    private static ConnectionStatusListener statusListener;

    /** Every message sent, by id - 1, and the conversation each is in (as key gives it). */
    private final List<Message> messages = new ArrayList<>();
    private final List<String> conversations = new ArrayList<>();
    /** Per user and conversation he takes part in: the last message id he has read, cleared and removed at. */
    private final Map<String, int[]> marks = new HashMap<>();
    /** The connected user, null while not connected. */
    private String user;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The IM server's side of a sign-in: a new token that connects as the user. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokenUsers.put(token, userId);
        return token;
    }

    public void connect(String token, ConnectCallback callback) {
        user = token == null ? null : tokenUsers.get(token);
        if (user == null) {
            callback.onTokenIncorrect();
            return;
        }
        setConnectionStatusListener(statusListener); // the listener set so far hears it
        callback.onSuccess(user);
    }

    public void disconnect() {
        user = null;
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** The listener hears the state at once when connected, and later changes. */
    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
        if (listener != null && INSTANCE.user != null) {
            listener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
    }

    /** Message types matter only to a connected client, so registering just checks there is one. */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        if (type == null) {
            throw new AnnotationNotFoundException("no message class");
        }
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        if (user == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        List<Conversation> list = new ArrayList<>();
        List<String> listed = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String key = conversations.get(i);
            int[] mark = marks.get(user + " " + key);
            if (mark != null && !listed.contains(key) && i + 1 > mark[1] && i + 1 > mark[2]) {
                listed.add(key);
                int unread = 0;
                for (int k = Math.max(mark[0], mark[1]); k < messages.size(); k++) {
                    unread += key.equals(conversations.get(k)) && !user.equals(messages.get(k).getSenderUserId()) ? 1 : 0;
                }
                String[] parts = key.split(" ");
                String target = parts.length == 2 ? parts[1] : parts[1].equals(user) ? parts[2] : parts[1];
                list.add(new Conversation(Conversation.ConversationType.valueOf(parts[0]), target, messages.get(i), unread));
            }
        }
        callback.onSuccess(list);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mark(type, targetId, 2, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mark(type, targetId, 1, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        mark(type, targetId, 0, callback);
    }

    /** Marks (read 0, cleared 1, removed 2) the conversation at its last message so far. */
    private void mark(Conversation.ConversationType type, String targetId, int which, ResultCallback<Boolean> callback) {
        if (user == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        marks(type, targetId)[which] = messages.size();
        callback.onSuccess(true);
    }

    /** The conversation's last count messages, oldest first, as the chat shows them. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        if (user == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        List<Message> page = page(type, targetId, messages.size() + 1, count);
        Collections.reverse(page);
        callback.onSuccess(page);
    }

    /** The count messages before oldestMessageId, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        if (user == null) {
            callback.onError(ErrorCode.IPC_DISCONNECT);
            return;
        }
        callback.onSuccess(page(type, targetId, oldestMessageId, count));
    }

    /** Up to count of the conversation's messages older than the id given and not cleared by the user, newest first. */
    private List<Message> page(Conversation.ConversationType type, String targetId, int before, int count) {
        String key = key(type, targetId);
        int[] mark = marks(type, targetId);
        List<Message> page = new ArrayList<>();
        for (int i = Math.min(before - 1, messages.size()) - 1; i >= mark[1] && page.size() < count; i--) {
            if (key.equals(conversations.get(i))) {
                page.add(messages.get(i));
            }
        }
        return page;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, SendMessageCallback sendCallback, ResultCallback<Message> resultCallback) {
        if (user == null || type == null) {
            if (sendCallback != null) {
                sendCallback.onError(null, ErrorCode.IPC_DISCONNECT);
            }
            if (resultCallback != null) {
                resultCallback.onError(ErrorCode.IPC_DISCONNECT);
            }
            return;
        }
        Message message = new Message(messages.size() + 1, targetId, user, objectName(content), System.currentTimeMillis(), content);
        marks(type, targetId);
        messages.add(message);
        conversations.add(key(type, targetId));
        if (sendCallback != null) {
            sendCallback.onSuccess(message.getMessageId());
        }
        if (resultCallback != null) {
            resultCallback.onSuccess(message);
        }
    }

    /** A group's conversation is one for all its users, a private one is its two users'. */
    private String key(Conversation.ConversationType type, String targetId) {
        return type == Conversation.ConversationType.GROUP ? "GROUP " + targetId
                : "PRIVATE " + (user.compareTo(targetId) < 0 ? user + " " + targetId : targetId + " " + user);
    }

    /** The connected user's marks of the conversation; from then on it is one of his. */
    private int[] marks(Conversation.ConversationType type, String targetId) {
        return marks.computeIfAbsent(user + " " + key(type, targetId), k -> new int[3]);
    }

    /** The SDK's names of its message types; the app's own types are "RC:" and their class name. */
    private static String objectName(MessageContent content) {
        String kind = content.getClass().getSimpleName();
        switch (kind) {
            case "TextMessage":
                return "RC:TxtMsg";
            case "ImageMessage":
                return "RC:ImgMsg";
            case "VoiceMessage":
                return "RC:VcMsg";
            case "CommandNotificationMessage":
                return "RC:CmdNtf";
            case "InformationNotificationMessage":
                return "RC:InfoNtf";
            default:
                return "RC:" + kind;
        }
    }
}
