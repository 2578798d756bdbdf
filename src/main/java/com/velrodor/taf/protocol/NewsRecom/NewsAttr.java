/*
 * Attribute record attached to a news item, with eleven tagged fields at tags 0 to 10, none of
 * them required on read. readFrom decodes each field by tag and uses the static map prototype for
 * relatedTagMap at tag 7. writeTo always emits the ints and the long, and emits the strings and
 * the map only when non-null. Because every tag is optional, a stream with none of them still
 * decodes, and the ints and timestamp keep 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯相关属性
 */
public final class NewsAttr extends JceStruct {

    /**
     * Type template for readMap at tag 7; key 0 and one default StockInfo carry the key and value
     * types.
     */
    static Map<Integer, StockInfo[]> cache_relatedTagMap;

    static {
        cache_relatedTagMap = new HashMap<Integer, StockInfo[]>();
        Integer defaultTagKey = 0;
        StockInfo[] defaultStocks = {new StockInfo()};
        cache_relatedTagMap.put(defaultTagKey, defaultStocks);
    }


    /**
     *资讯类型
     */

    public int type = 0;


    /**
     *资讯flag
     */

    public int flag = 0;


    /**
     *资讯批次id
     */

    public String batchId = "";


    /**
     *标签id
     */

    public String tagUniCode = "";


    /**
     *时间戳
     */

    public long timestamp = 0;


    /**
     *标题
     */

    public String title = "";


    /**
     *资讯子类型
     */

    public int subType = 0;


    /**
     * Same declared type as relatedTagMap in InfoBaseVal, so a map can be passed between the two
     * without conversion.
     */
    public Map<Integer, StockInfo[]> relatedTagMap = null;


    /**
     * Stored as a String at tag 8, whereas InfoBaseVal keeps stationId as an int at its tag 8.
     */
    public String stationId = "";


    /**
     *来源
     */

    public String source = "";


    /**
     *作者
     */

    public String author = "";

    public NewsAttr() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        this.type = _is.readInt(this.type, 0, false);
        this.flag = _is.readInt(this.flag, 1, false);
        this.batchId = _is.readString(2, false);
        this.tagUniCode = _is.readString(3, false);
        // timestamp is a long read with its current value as fallback, so a missing tag 4 leaves
        // it 0.
        this.timestamp = _is.readLong(this.timestamp, 4, false);
        this.title = _is.readString(5, false);


        this.subType = _is.readInt(this.subType, 6, false);


        // The raw Map from readMap is cast unchecked to the declared generic type.
        this.relatedTagMap = (Map) _is.readMap(cache_relatedTagMap, 7, false);


        this.stationId = _is.readString(8, false);


        this.source = _is.readString(9, false);


        this.author = _is.readString(10, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);


        _os.writeInt(this.type, 0);


        _os.writeInt(this.flag, 1);

        if (this.batchId != null) {
            _os.writeString(this.batchId, 2);
        }

        if (this.tagUniCode != null) {
            _os.writeString(this.tagUniCode, 3);
        }


        _os.writeLong(this.timestamp, 4);

        if (this.title != null) {
            _os.writeString(this.title, 5);
        }


        _os.writeInt(this.subType, 6);

        // A null map is skipped, which the reader tolerates because tag 7 is optional.
        if (this.relatedTagMap != null) {
            _os.writeMap(this.relatedTagMap, 7);
        }

        if (this.stationId != null) {
            _os.writeString(this.stationId, 8);
        }

        if (this.source != null) {
            _os.writeString(this.source, 9);
        }

        if (this.author != null) {
            _os.writeString(this.author, 10);
        }

        _os.endWrite();
    }


    /**
     * Parameters follow tag order 0 to 10; any string left null has its tag dropped by writeTo.
     */
    public NewsAttr(int type, int flag, String batchId, String tagUniCode, long timestamp, String title, int subType, Map<Integer, StockInfo[]> relatedTagMap, String stationId, String source, String author) {
        this.type = type;
        this.flag = flag;
        this.batchId = batchId;
        this.tagUniCode = tagUniCode;
        this.timestamp = timestamp;
        this.title = title;
        this.subType = subType;
        this.relatedTagMap = relatedTagMap;
        this.stationId = stationId;
        this.source = source;
        this.author = author;
    }


}
