package app.alarm;

/**
 * 预警记录
 */
public class AlarmRecord {
    // 预警类型
    public int type;

    public String tag;

    public String title;

    // 预警内容
    public String content;

    // 摘要
    public String summary;

    // 时间
    public long timestamp;

    // 优先级
    public int priority;

    // URL
    public String url;
}
