/*
 * Pairs one stock with its first message; MsgFetcher leaves either null when missing.
 */
package app.stock.message;

public class GroupMsg {

    // 关联个股
    public StockRef stock;
    // 个股第一条消息（若无则为空）
    public MsgDetail message;
}
