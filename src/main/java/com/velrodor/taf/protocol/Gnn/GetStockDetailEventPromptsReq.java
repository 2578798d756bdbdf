/*
 * Request body pairing a UserBaseInfo and an ExtData, stored as nested structs under tags 0 and 1,
 * with reads and writes in the same tag order.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockDetailEventPromptsReq extends JceStruct {
    public UserBaseInfo userInfo;
    public ExtData extData;
    /**
     * Shared static instances handed to readStruct for tags 0 and 1; every instance of this class
     * passes the same two objects, and the results are cast back to their classes.
     */
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    static ExtData cache_extData = new ExtData();

    public GetStockDetailEventPromptsReq() {
        // Unlike ExtData, the no-arg constructor leaves both fields null, so writeTo on a fresh
        // instance writes neither tag, only the startWrite and finishWrite framing.
        this.userInfo = null;
        this.extData = null;
    }

    public GetStockDetailEventPromptsReq(UserBaseInfo userInfo, ExtData extData) {
        this.userInfo = userInfo;
        this.extData = extData;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        this.userInfo = (UserBaseInfo) jceInputStream.readStruct(cache_userInfo, 0, false);
        this.extData = (ExtData) jceInputStream.readStruct(cache_extData, 1, false);
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // Each nested struct is written only when set; setting just extData sends tag 1 alone.
        if (this.userInfo != null) {
            jceOutputStream.writeStruct(this.userInfo, 0);
        }
        if (this.extData != null) {
            jceOutputStream.writeStruct(this.extData, 1);
        }
        jceOutputStream.finishWrite();
    }
}
