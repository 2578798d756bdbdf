/*
 * A request for a page of news: the shared base info, an int list type, the id to start from and a
 * map of extra int-keyed strings, at tags 0 to 3. An object built with the four-argument
 * constructor can be passed straight to writeTo.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class NewsListReq extends JceStruct {
    static ListReqBaseInfo cache_baseInfo = new ListReqBaseInfo();
    /**
     * A one-entry sample map, key 0 to an empty string, filled in the static block below and
     * passed to readMap to give the key and value types.
     */
    static Map<Integer,String> cache_extData = new HashMap<>();

    static {
        cache_extData.put(0, "");
    }

    public ListReqBaseInfo baseInfo = null;
    public int listType = 0;
    public String beginId = "";
    public Map<Integer,String> extData = null;

    public NewsListReq() {
    }

    /**
     * Keeps the caller's objects by reference, extData included, so changes made after
     * construction reach the encoded request.
     */
    public NewsListReq(ListReqBaseInfo baseInfo, int listType, String beginId, Map<Integer,String> extData) {
        this.baseInfo = baseInfo;
        this.listType = listType;
        this.beginId = beginId;
        this.extData = extData;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        baseInfo = (ListReqBaseInfo) is.readStruct(cache_baseInfo, 0, false);
        listType = is.readInt(listType, 1, false);
        beginId = is.readString(2, false);
        extData = is.readMap(cache_extData, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (baseInfo != null) {
            os.writeStruct(baseInfo, 0);
        }
        os.writeInt(listType, 1);
        // beginId starts as an empty string and is left out only when set to null.
        if (beginId != null) {
            os.writeString(beginId, 2);
        }
        if (extData != null) {
            os.writeMap(extData, 3);
        }
        os.endWrite();
    }
}
