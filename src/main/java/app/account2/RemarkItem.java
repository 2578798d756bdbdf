/*
 * Local copy of a protocol Remark that flattens its fields and mirrors the remark id and text into
 * id and content.
 */
package app.account2;

import com.velrodor.taf.protocol.PStock.Remark;

public class RemarkItem {
    public long createTime;
    public boolean deleted;
    public int marketId;
    public String remarkId;
    public String remarkInfo;
    public String stockCode;
    public long updateTime;
    public String content;
    public String id;

    public RemarkItem() {
    }

    /**
     * A null remark leaves every field at its default; deleted is true only when the protocol flag
     * equals 1, so any other value, such as 2, reads as not deleted.
     */
    public RemarkItem(Remark remark) {
        if (remark != null) {
            remarkId = remark.remarkid;
            remarkInfo = remark.remarkInfo;
            id = remarkId;
            content = remarkInfo;
            marketId = remark.marketid;
            stockCode = remark.scode;
            createTime = remark.createtime;
            updateTime = remark.updatetime;
            deleted = remark.deleted == 1;
        }
    }
}
