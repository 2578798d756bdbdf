/*
 * Carries a news content response: a return code, base news info, body bytes, and optional extras
 * such as multimedia, author, related news and stocks, tags, price, a deadline string, a second
 * byte part, charts, and a map from tag type to tag arrays. readFrom decodes tags 0 to 13 in
 * ascending order, passing the static template objects to the reader. writeTo encodes the same
 * fields under the same tags. The double precision captured on read is set on the output before
 * anything is written.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.Author;
import com.velrodor.taf.protocol.NewsRecom.MultimediaInfo;
import com.velrodor.taf.protocol.News.NewsBaseInfo;
import com.velrodor.taf.protocol.NewsRecom.ReportPrice;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsContentRsp extends JceStruct {
    /**
     * Static templates are passed to the reader for each struct, array, byte-array and map field.
     * Because they are static, every instance shares the same objects.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static byte[] cache_infoContent = new byte[1];
    static MultimediaInfo[] cache_mutimedia;
    static Author cache_author;
    static com.velrodor.taf.protocol.News.NewsListInfo[] cache_vRelateList;
    static com.velrodor.taf.protocol.NewsRecom.StockInfo[] cache_vRelateStockList;
    static com.velrodor.taf.protocol.News.TagInfo[] cache_vTagList;
    static ReportPrice cache_price;
    static byte[] cache_infoContentPart2;
    static com.velrodor.taf.protocol.NewsRecom.ReportChartsNode[] cache_charts;
    static Map<Integer, com.velrodor.taf.protocol.News.TagInfo[]> cache_tagType2vTagDetail;
    /**
     * Fields are declared out of tag order. The tag order is the one followed by the constructor
     * parameters and by readFrom.
     */
    public NewsBaseInfo baseInfo = null;
    public Author author = null;
    public ReportPrice price = null;
    public String deadlineDate = "";
    public byte[] infoContentPart2 = null;
    public com.velrodor.taf.protocol.News.NewsListInfo[] vRelateList = null;
    public int ret = 0;
    public byte[] infoContent = null;
    public MultimediaInfo[] mutimedia = null;
    public com.velrodor.taf.protocol.NewsRecom.StockInfo[] vRelateStockList = null;
    public com.velrodor.taf.protocol.News.TagInfo[] vTagList = null;
    public String msgInfo = "";
    public com.velrodor.taf.protocol.NewsRecom.ReportChartsNode[] charts = null;
    public Map<Integer, com.velrodor.taf.protocol.News.TagInfo[]> tagType2vTagDetail = null;

    static {
        // Each template array gets one default element and each byte template gets one zero byte,
        // so every template carries an example of its element type.
        cache_infoContent[0] = 0;
        MultimediaInfo multimediaInfo = new MultimediaInfo();
        cache_mutimedia = new MultimediaInfo[]{multimediaInfo};
        cache_author = new Author();
        cache_vRelateList = new com.velrodor.taf.protocol.News.NewsListInfo[]{new com.velrodor.taf.protocol.News.NewsListInfo()};
        cache_vRelateStockList = new com.velrodor.taf.protocol.NewsRecom.StockInfo[]{new com.velrodor.taf.protocol.NewsRecom.StockInfo()};
        cache_vTagList = new com.velrodor.taf.protocol.News.TagInfo[]{new com.velrodor.taf.protocol.News.TagInfo()};
        cache_price = new ReportPrice();
        // The second byte template is assigned through a local and zeroed after being stored.
        // Since the field and the local are the same array, the result matches cache_infoContent.
        byte[] partBuffer = new byte[1];
        cache_infoContentPart2 = partBuffer;
        partBuffer[0] = 0;
        cache_charts = new com.velrodor.taf.protocol.NewsRecom.ReportChartsNode[]{new com.velrodor.taf.protocol.NewsRecom.ReportChartsNode()};
        // The raw HashMap takes the autoboxed Integer key 0 with a one-element TagInfo array as
        // its only entry.
        HashMap detailMap = new HashMap();
        cache_tagType2vTagDetail = detailMap;
        detailMap.put(0, new com.velrodor.taf.protocol.News.TagInfo[]{new com.velrodor.taf.protocol.News.TagInfo()});
    }

    public NewsContentRsp() {
    }

    /**
     * Parameters follow tag order, so ret is tag 0 and tagType2vTagDetail is tag 13. Arrays, byte
     * buffers and the map are stored by reference, not copied.
     */
    public NewsContentRsp(int ret, NewsBaseInfo baseInfo, byte[] infoContent, MultimediaInfo[] mutimedia, Author author, com.velrodor.taf.protocol.News.NewsListInfo[] vRelateList, com.velrodor.taf.protocol.NewsRecom.StockInfo[] vRelateStockList, com.velrodor.taf.protocol.News.TagInfo[] vTagList, String msgInfo, ReportPrice price, String deadlineDate, byte[] infoContentPart2, com.velrodor.taf.protocol.NewsRecom.ReportChartsNode[] charts, java.util.Map<Integer, com.velrodor.taf.protocol.News.TagInfo[]> tagType2vTagDetail) {
        this.ret = ret;
        this.baseInfo = baseInfo;
        this.infoContent = infoContent;
        this.mutimedia = mutimedia;
        this.author = author;
        this.vRelateList = vRelateList;
        this.vRelateStockList = vRelateStockList;
        this.vTagList = vTagList;
        this.msgInfo = msgInfo;
        this.price = price;
        this.deadlineDate = deadlineDate;
        this.infoContentPart2 = infoContentPart2;
        this.charts = charts;
        this.tagType2vTagDetail = tagType2vTagDetail;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Tags 0 to 2 (ret, baseInfo and infoContent) are read with the true flag. Tags 3 to 13
        // are all read with false.
        this.ret = _is.readInt(this.ret, 0, true);
        this.baseInfo = (NewsBaseInfo) _is.readStruct(cache_baseInfo, 1, true);
        this.infoContent = _is.readBytes(cache_infoContent, 2, true);
        this.mutimedia = _is.readArray(cache_mutimedia, 3, false);
        this.author = (Author) _is.readStruct(cache_author, 4, false);
        this.vRelateList = _is.readArray(cache_vRelateList, 5, false);
        this.vRelateStockList = _is.readArray(cache_vRelateStockList, 6, false);
        this.vTagList = _is.readArray(cache_vTagList, 7, false);
        this.msgInfo = _is.readString(8, false);
        this.price = (ReportPrice) _is.readStruct(cache_price, 9, false);
        this.deadlineDate = _is.readString(10, false);
        this.infoContentPart2 = _is.readBytes(cache_infoContentPart2, 11, false);
        this.charts = _is.readArray(cache_charts, 12, false);
        // The raw Map cast lets the reader's result be assigned to the generic
        // Integer-to-TagInfo[] field as an unchecked conversion. Key and value types are not
        // checked at this point.
        this.tagType2vTagDetail = (java.util.Map) _is.readMap(cache_tagType2vTagDetail, 13, false);
        // Captured after the last tag is read, so writeTo can restore the same precision on
        // output.
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // ret, baseInfo and infoContent are written without null checks, mirroring their required
        // reads. Every later field is written only when non-null. For example, an instance from
        // the no-argument constructor emits tags 0, 1, 2, 8 and 10, because msgInfo and
        // deadlineDate default to non-null strings and every other optional field defaults to
        // null.
        _os.writeInt(this.ret, 0);
        _os.writeStruct(this.baseInfo, 1);
        _os.writeBytes(this.infoContent, 2);
        if (this.mutimedia != null) {
            _os.writeArray(this.mutimedia, 3);
        }
        if (this.author != null) {
            _os.writeStruct(this.author, 4);
        }
        if (this.vRelateList != null) {
            _os.writeArray(this.vRelateList, 5);
        }
        if (this.vRelateStockList != null) {
            _os.writeArray(this.vRelateStockList, 6);
        }
        if (this.vTagList != null) {
            _os.writeArray(this.vTagList, 7);
        }
        if (this.msgInfo != null) {
            _os.writeString(this.msgInfo, 8);
        }
        if (this.price != null) {
            _os.writeStruct(this.price, 9);
        }
        if (this.deadlineDate != null) {
            _os.writeString(this.deadlineDate, 10);
        }
        if (this.infoContentPart2 != null) {
            _os.writeBytes(this.infoContentPart2, 11);
        }
        if (this.charts != null) {
            _os.writeArray(this.charts, 12);
        }
        if (this.tagType2vTagDetail != null) {
            _os.writeMap(this.tagType2vTagDetail, 13);
        }
        _os.endWrite();
    }
}
