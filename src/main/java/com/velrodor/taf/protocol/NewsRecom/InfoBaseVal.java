/*
 * Article record with fourteen tagged fields at tags 0 to 13, in declaration order. readFrom
 * requires the id, title, source and timestamp (tags 0 to 3) and treats the rest as optional. It
 * uses three static prototypes for the string array, the integer-to-stock-array map and the tag
 * array. writeTo walks the same tag order: it always writes the required strings and all
 * primitives, and writes the optional strings, arrays and map only when non-null. The inherited
 * double-precision flag is copied from the input on read and applied to the output before writing.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯信息结构体
 */
public final class InfoBaseVal extends JceStruct {

    /**
     * Element-type templates for the array and map reads; each holds one placeholder element so
     * the reader can see the element class.
     */
    static String[] cache_imageUrl;
    static Map<Integer, StockInfo[]> cache_relatedTagMap;
    static TagInfo[] cache_vTag;

    static {
        cache_imageUrl = new String[1];
        cache_imageUrl[0] = "";
        cache_relatedTagMap = new HashMap<Integer, StockInfo[]>();
        // Key 0 and a single default StockInfo exist to establish the map's key and value types
        // for readMap.
        Integer defaultTagKey = 0;
        StockInfo[] defaultStocks = {new StockInfo()};
        cache_relatedTagMap.put(defaultTagKey, defaultStocks);
        cache_vTag = new TagInfo[1];
        TagInfo defaultTag = new TagInfo();
        cache_vTag[0] = defaultTag;
    }


    /**
     *id
     */

    public String infoId = "";


    /**
     *标题
     */

    public String title = "";


    /**
     *来源
     */

    public String source = "";


    /**
     *时间戳
     */

    public long timestamp = 0;


    /**
     *摘要
     */

    public String summary = "";


    /**
     *跳转链接
     */

    public String toUrl = "";


    /**
     *状态
     */

    public int status = 1;


    /**
     *正文长度
     */

    public int contentLength = 0;


    /**
     * An int here, while NewsAttr keeps stationId as a String, so values cannot be assigned
     * directly between the two.
     */
    public int stationId = 0;


    /**
     *资讯预览图
     */

    public String[] imageUrl = null;


    /**
     * Maps an integer key to an array of related stocks; read and written as one whole map at tag
     * 10.
     */
    public Map<Integer, StockInfo[]> relatedTagMap = null;


    /**
     *资讯类型
     */

    public int newsType = 0;


    /**
     *资讯相关标签
     */

    public TagInfo[] vTag = null;


    /**
     *栏目id
     */

    public int categoryId = 0;

    public InfoBaseVal() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();

        // The first four reads are flagged required (true); every later read passes false and
        // accepts a missing tag.
        this.infoId = _is.readString(0, true);
        this.title = _is.readString(1, true);
        this.source = _is.readString(2, true);
        this.timestamp = _is.readLong(this.timestamp, 3, true);
        this.summary = _is.readString(4, false);
        this.toUrl = _is.readString(5, false);
        // status falls back to its initial 1 when tag 6 is absent, because the current value is
        // passed as the read's default.
        this.status = _is.readInt(this.status, 6, false);
        this.contentLength = _is.readInt(this.contentLength, 7, false);
        this.stationId = _is.readInt(this.stationId, 8, false);


        this.imageUrl = _is.readStringArray(cache_imageUrl, 9, false);
        this.relatedTagMap = (Map) _is.readMap(cache_relatedTagMap, 10, false);
        this.newsType = _is.readInt(this.newsType, 11, false);


        // readArray takes its type from the prototype, so vTag comes back as TagInfo[] without the
        // cast the map read above needs.
        this.vTag = _is.readArray(cache_vTag, 12, false);
        this.categoryId = _is.readInt(this.categoryId, 13, false);


        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);

        // Tags 0 to 2 are written with no null check, matching their required flag on read, so
        // these strings are expected to be set.
        _os.writeString(this.infoId, 0);

        _os.writeString(this.title, 1);

        _os.writeString(this.source, 2);

        _os.writeLong(this.timestamp, 3);

        if (this.summary != null) {
            _os.writeString(this.summary, 4);
        }

        if (this.toUrl != null) {
            _os.writeString(this.toUrl, 5);
        }


        // Primitive fields have no null state, so tags 6 to 8 always appear in the output, even at
        // their defaults.
        _os.writeInt(this.status, 6);


        _os.writeInt(this.contentLength, 7);


        _os.writeInt(this.stationId, 8);

        if (this.imageUrl != null) {
            _os.writeArray(this.imageUrl, 9);
        }

        if (this.relatedTagMap != null) {
            _os.writeMap(this.relatedTagMap, 10);
        }


        _os.writeInt(this.newsType, 11);

        if (this.vTag != null) {
            _os.writeArray(this.vTag, 12);
        }


        _os.writeInt(this.categoryId, 13);

        _os.endWrite();
    }


    /**
     * Stores the arrays and the map by reference, so later changes the caller makes to them show
     * up in this object.
     */
    public InfoBaseVal(String infoId, String title, String source, long timestamp, String summary, String toUrl, int status, int contentLength, int stationId, String[] imageUrl, Map<Integer, StockInfo[]> relatedTagMap, int newsType, TagInfo[] vTag, int categoryId) {
        this.infoId = infoId;
        this.title = title;
        this.source = source;
        this.timestamp = timestamp;
        this.summary = summary;
        this.toUrl = toUrl;
        this.status = status;
        this.contentLength = contentLength;
        this.stationId = stationId;
        this.imageUrl = imageUrl;
        this.relatedTagMap = relatedTagMap;
        this.newsType = newsType;
        this.vTag = vTag;
        this.categoryId = categoryId;
    }


}
