/*
 * Fetch outcome; code stays -1 and msgs null when no messages arrive.
 */
package app.stock.message;

import java.util.List;

public class MsgResult {

    // 返回码
    public int code = -1;
    // 消息集合
    public List<GroupMsg> msgs;
    // 查询剩余结果
    public long leftSize;
}
