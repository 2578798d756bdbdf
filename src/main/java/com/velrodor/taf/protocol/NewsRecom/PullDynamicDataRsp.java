/*
 * Returns the result of a dynamic-data pull as a return code, an error message and a NewsListInfo
 * payload, serialized under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 拉取动态数据响应结构
 */
public final class PullDynamicDataRsp extends JceStruct {

    public int ret;

    public String errMsg;

    /**
     *  
     * 具体动态数据信息
     */
    public NewsListInfo dynamicData;

    public PullDynamicDataRsp() {
        ret = 0;
        errMsg = "";
        // The payload starts null, so a default response writes only ret and the empty errMsg. On
        // read the payload comes back through the shared static cache_dynamicData sample.
        dynamicData = null;
    }

    public PullDynamicDataRsp(int ret, String errMsg, NewsListInfo dynamicData) {
        this.ret = ret;
        this.errMsg = errMsg;
        this.dynamicData = dynamicData;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.readTag();
        ret = _is.readInt32(ret, 0, false);
        errMsg = _is.readString(1, false);
        dynamicData = _is.read( cache_dynamicData, 2, false);
        _jce_double_precision_ = _is.readFlag();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.resetTag(_jce_double_precision_);
        _os.write(ret, 0);
        if (null!=errMsg)
            _os.write(errMsg, 1);
        if (null!=dynamicData)
            _os.write(dynamicData, 2);
        _os.sync();
    }

    static NewsListInfo cache_dynamicData = new NewsListInfo();
}
