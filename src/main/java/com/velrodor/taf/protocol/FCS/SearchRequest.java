/*
 * Search request carrying user info, query text, paging numbers and requested content kinds under
 * tags 0 through 4. writeTo always writes startNum and pageSize and skips userInfo, sQueryString
 * or vDataType when null. readFrom reads the same tags back, using shared static caches for the
 * struct and int array.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 搜索请求
 */
public final class SearchRequest extends JceStruct {

    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    /**
     * One-element int array set to 0 in the static block and passed to readIntArray for tag 4.
     */
    static int[] cache_vDataType = new int[1];

    static {
        cache_vDataType[0] = 0;
    }

    /**
     * userInfo and vDataType start null, so a default request writes only tags 1, 2 and 3.
     */
    public SearchRequest() {
        userInfo = null;
        sQueryString = "";
        startNum = 0;
        pageSize = 0;
        vDataType = null;
    }

    public SearchRequest(UserBaseInfo userInfo, String sQueryString, int startNum, int pageSize, int[] vDataType) {
        this.userInfo = userInfo;
        this.sQueryString = sQueryString;
        this.startNum = startNum;
        this.pageSize = pageSize;
        this.vDataType = vDataType;
    }

    /**
     * 用户基本信息结构体
     */
    public UserBaseInfo userInfo = null;


    /**
     * 搜索关键词
     */
    public String sQueryString = "";


    /**
     * 分页起始
     */
    public int startNum = 0;


    /**
     * 分页长度
     */
    public int pageSize = 0;


    /**
     * 需要查询的内容类型，取值见 DATATYPE
     */
    public int[] vDataType = null;

    /**
     * Example: userInfo null, query text set, startNum 0, pageSize 10 and vDataType {1, 2} produce
     * tags 1, 2, 3 and 4. The values 1 and 2 are passed through unchecked.
     */
    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        if (null != this.userInfo) {
            _os.writeStruct(this.userInfo, 0);
        }
        if (null != this.sQueryString) {
            _os.writeString(this.sQueryString, 1);
        }
        _os.writeInt(this.startNum, 2);
        _os.writeInt(this.pageSize, 3);
        if (null != this.vDataType) {
            _os.writeIntArray(this.vDataType, 4);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.userInfo = (UserBaseInfo) _is.readStruct(cache_userInfo, 0, false);
        this.sQueryString = _is.readString(1, false);
        this.startNum = _is.readInt(this.startNum, 2, false);
        this.pageSize = _is.readInt(this.pageSize, 3, false);
        this.vDataType = _is.readIntArray(cache_vDataType, 4, false);
        // Stores endRead's value for the next startWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
