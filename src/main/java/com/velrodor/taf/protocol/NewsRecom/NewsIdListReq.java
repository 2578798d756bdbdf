/*
 * Describes a request for a list of news ids. It has two required parts, user info and list type,
 * followed by optional ids, direction and count settings, a version, notice types, column data,
 * day and timestamp ranges, an extra-data map, an index-type map and several int settings.
 * readFrom and writeTo both walk tags 0 to 15 in ascending order; reading uses the static
 * templates and writing uses matching tags. The double precision captured on read is set on the
 * output before writing.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.NewsRecom.TimestampRange;
import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsIdListReq extends JceStruct {
    /**
     * Static templates are passed to the reader for the struct, array and map tags. They are
     * shared by every instance.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static Map<Integer, String> cache_extData;
    static int[] cache_noticeType = {0};
    static com.velrodor.taf.protocol.News.ColumnData[] cache_vColumnData = {new com.velrodor.taf.protocol.News.ColumnData()};
    static com.velrodor.taf.protocol.News.DayTimeRange cache_timeRange = new com.velrodor.taf.protocol.News.DayTimeRange();
    static TimestampRange cache_timestampRange = new TimestampRange();
    static Map<Integer, String[]> cache_indexTypeList;
    /**
     * reqNum starts at 500 and dynamicDataId at -1, and the no-argument constructor keeps both.
     * Because int fields have no null check, both values are written even when never set.
     */
    public int reqNum = 500;
    public Map<Integer, String> extData = null;
    public String version = "";
    public int[] noticeType = null;
    public com.velrodor.taf.protocol.News.ColumnData[] vColumnData = null;
    public com.velrodor.taf.protocol.News.DayTimeRange timeRange = null;
    public TimestampRange timestampRange = null;
    public Map<Integer, String[]> indexTypeList = null;
    public int dynamicDataId = -1;
    public String startId = "";
    public int pullDirection = 0;
    public int reqSeqId = 0;
    public UserBaseInfo userInfo = null;
    public int listType = 0;
    public String beginId = "";
    public int direction = 0;

    static {
        // Each template map gets a single entry with key 0: a String value for extData, and a
        // one-element String array for indexTypeList.
        HashMap extDataMap = new HashMap();
        cache_extData = extDataMap;
        extDataMap.put(0, "");
        HashMap indexTypeMap = new HashMap();
        cache_indexTypeList = indexTypeMap;
        indexTypeMap.put(0, new String[]{""});
    }

    public NewsIdListReq() {
    }

    /**
     * Parameters run in tag order 0 to 15, not in field declaration order. The reqNum passed here
     * replaces the 500 default.
     */
    public NewsIdListReq(UserBaseInfo userInfo, int listType, String beginId, int direction, int reqNum, java.util.Map<Integer, String> extData, String version, int[] noticeType, com.velrodor.taf.protocol.News.ColumnData[] vColumnData, com.velrodor.taf.protocol.News.DayTimeRange timeRange, TimestampRange timestampRange, java.util.Map<Integer, String[]> indexTypeList, int dynamicDataId, String startId, int pullDirection, int reqSeqId) {
        this.userInfo = userInfo;
        this.listType = listType;
        this.beginId = beginId;
        this.direction = direction;
        this.reqNum = reqNum;
        this.extData = extData;
        this.version = version;
        this.noticeType = noticeType;
        this.vColumnData = vColumnData;
        this.timeRange = timeRange;
        this.timestampRange = timestampRange;
        this.indexTypeList = indexTypeList;
        this.dynamicDataId = dynamicDataId;
        this.startId = startId;
        this.pullDirection = pullDirection;
        this.reqSeqId = reqSeqId;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.userInfo = (UserBaseInfo) _is.readStruct(cache_userInfo, 0, true);
        // Only userInfo and listType (tags 0 and 1) are read with the true flag. Every int read
        // passes the field's current value as its first argument.
        this.listType = _is.readInt(this.listType, 1, true);
        this.beginId = _is.readString(2, false);
        this.direction = _is.readInt(this.direction, 3, false);
        this.reqNum = _is.readInt(this.reqNum, 4, false);
        this.extData = (java.util.Map) _is.readMap(cache_extData, 5, false);
        this.version = _is.readString(6, false);
        // noticeType goes through the int-array reader with the one-element int template, rather
        // than through readArray.
        this.noticeType = _is.readIntArray(cache_noticeType, 7, false);
        this.vColumnData = _is.readArray(cache_vColumnData, 8, false);
        this.timeRange = (com.velrodor.taf.protocol.News.DayTimeRange) _is.readStruct(cache_timeRange, 9, false);
        this.timestampRange = (TimestampRange) _is.readStruct(cache_timestampRange, 10, false);
        this.indexTypeList = (java.util.Map) _is.readMap(cache_indexTypeList, 11, false);
        this.dynamicDataId = _is.readInt(this.dynamicDataId, 12, false);
        this.startId = _is.readString(13, false);
        this.pullDirection = _is.readInt(this.pullDirection, 14, false);
        this.reqSeqId = _is.readInt(this.reqSeqId, 15, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // Tags 0 and 1 are written unconditionally, and references from tag 2 onward are skipped
        // when null. The five int fields at tags 3, 4, 12, 14 and 15 are always written. For
        // example, an instance from the no-argument constructor with userInfo and listType set
        // writes tags 0 to 4, 6 and 12 to 15. Its three strings default to non-null values, while
        // its maps, arrays and ranges default to null.
        _os.writeStruct(this.userInfo, 0);
        _os.writeInt(this.listType, 1);
        if (this.beginId != null) {
            _os.writeString(this.beginId, 2);
        }
        _os.writeInt(this.direction, 3);
        _os.writeInt(this.reqNum, 4);
        if (this.extData != null) {
            _os.writeMap(this.extData, 5);
        }
        if (this.version != null) {
            _os.writeString(this.version, 6);
        }
        if (this.noticeType != null) {
            _os.writeIntArray(this.noticeType, 7);
        }
        if (this.vColumnData != null) {
            _os.writeArray(this.vColumnData, 8);
        }
        if (this.timeRange != null) {
            _os.writeStruct(this.timeRange, 9);
        }
        if (this.timestampRange != null) {
            _os.writeStruct(this.timestampRange, 10);
        }
        if (this.indexTypeList != null) {
            _os.writeMap(this.indexTypeList, 11);
        }
        _os.writeInt(this.dynamicDataId, 12);
        if (this.startId != null) {
            _os.writeString(this.startId, 13);
        }
        _os.writeInt(this.pullDirection, 14);
        _os.writeInt(this.reqSeqId, 15);
        _os.endWrite();
    }
}
