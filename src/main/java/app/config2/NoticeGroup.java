/*
 * Immutable notice result; type and publishType echo the query filter rather than the reply,
 * followed by the notices that were returned.
 */
package app.config2;

import java.util.List;

/**
 * 通知数据
 */
public final class NoticeGroup {
    /**
     * 查询的类型
     */
    public final int type;
    /**
     * 查询的发布方式
     */
    public final int publishType;
    /**
     * 通知信息列表
     */
    public final List<NoticeItem> notices;

    public NoticeGroup(int type, int publishType, List<NoticeItem> messages) {
        this.type = type;
        this.publishType = publishType;
        this.notices = messages;
    }
}
