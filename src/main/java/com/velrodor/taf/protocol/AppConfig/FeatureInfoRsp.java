/*
 * Response to a feature query: a result code at tag 0, a message at tag 1 and an optional nested
 * Feature at tag 2. The nested struct is encoded by Feature's own readFrom and writeTo, and
 * cache_feature serves as its decoding template.
 */
package com.velrodor.taf.protocol.AppConfig;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 查询功能信息接口
 */

public final class FeatureInfoRsp extends JceStruct {

    /**
     * 返回结果
     */
    public int iRet = 0;
    /**
     * 错误信息
     */
    public String sMsg = "";
    /**
     * 功能信息
     */
    public Feature feature = null;

    public FeatureInfoRsp() {
    }

    public FeatureInfoRsp(int iRet, String sMsg, Feature feature) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.feature = feature;
    }

    @Override
    public void display(StringBuilder sb, int l) {

    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // The result code is the one field here read with the required flag set.
        this.iRet = input.readInt(this.iRet, 0, true);
        this.sMsg = input.readString(1, false);
        this.feature = (Feature) input.readStruct(cache_feature, 2, false);
        _jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(_jce_double_precision_);
        output.writeInt(this.iRet, 0);
        if (null != this.sMsg) {
            output.writeString(this.sMsg, 1);
        }
        if (null != this.feature) {
            // Nested under tag 2; inside it, the feature's own fields keep their tags 0 to 5.
            output.writeStruct(this.feature, 2);
        }
        output.endWrite();
    }


    // Template used by readFrom to decode the feature
    static Feature cache_feature;

    static {
        // A single default Feature that every readFrom call on this class shares as the decoding
        // template.
        cache_feature = new Feature();
    }
}
