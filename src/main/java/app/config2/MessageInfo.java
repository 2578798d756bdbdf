/*
 * Immutable list of message groups, ordered by category ascending by ConfigHandler.
 */
package app.config2;

import java.util.List;

/**
 * 配置数据
 */
public final class MessageInfo {
    /**
     * 信息组列表
     */
    public final List<MessageGroup> groups;

    public MessageInfo(List<MessageGroup> groups) {
        this.groups = groups;
    }
}
