/*
 * Immutable single notice copied field by field from one reply entry; content is taken from
 * sContext, and the publish time is stored as a long.
 */
package app.config2;

/**
 * 通知信息
 */
public final class NoticeItem {

    /**
     * 类型
     */
    public final int type;
    /**
     * 发布方式
     */
    public final int publishType;
    /**
     * 标题
     */
    public final String title;
    /**
     * 内容
     */
    public final String content;
    /**
     * 发布时间
     */
    public final long publishTime;

    public NoticeItem(int type, int publishType, String title, String content, long publishTime) {
        this.type = type;
        this.publishType = publishType;
        this.title = title;
        this.content = content;
        this.publishTime = publishTime;
    }
}
