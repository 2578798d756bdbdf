package app.stock.message;

/**
 * Built only from the first message of each stock group; later messages are not kept.
 */
public class MsgDetail {
    // 消息摘要
    public String digest;
    // 标题
    public String title;
    // 时间戳
    public long time;
}
