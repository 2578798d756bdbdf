/*
 * Immutable set of messages sharing one category, taken from the key of the message reply map.
 */
package app.config2;

import java.util.List;

/**
 * 信息组
 */
public final class MessageGroup {

    /**
     * 信息分类
     */
    public final int category;
    /**
     * 信息列表
     */
    public final List<MessageItem> messages;

    public MessageGroup(int category, List<MessageItem> messages) {
        this.category = category;
        this.messages = messages;
    }
}
