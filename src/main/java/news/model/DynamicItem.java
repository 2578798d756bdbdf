/*
 * Snapshot of one dynamic data entry from the server protocol, with its stock, message, data name,
 * tag and creation time. The constructor never sets score or weight, so they stay 0 until
 * assigned.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.OneDynamicData;

public class DynamicItem {
    public double score, weight;
    public int id;
    /**
     * 股票市场
     */
    public int market;
    public String stockName;
    public String stockCode;

    public String message;
    public String dataName;

    public TagItem tag;

    public long createTime;

    public DynamicItem(OneDynamicData dynamic) {
        id = dynamic.id;
        stockName = dynamic.stockName;
        stockCode = dynamic.stockCode;
        market = dynamic.market;
        message = dynamic.message;
        dataName = dynamic.dataName;
        // TagItem(NewsTagInfo) reads the tag's fields with no null check, so a record without a
        // tag throws here.
        tag = new TagItem(dynamic.tag);
        createTime = dynamic.createTime;
    }
}
