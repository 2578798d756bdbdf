/*
 * Reply body for the stock-detail event prompt call: an int ret, a message, an int type, and six
 * nested prompt structs under tags 3 to 8. readFrom reads tags 0 through 8 in ascending order, and
 * writeTo writes them in the same order. The two ints are always written, while message and each
 * struct are written only when non-null. The no-arg constructor sets message to "" and every
 * struct to null, so a fresh instance writes tags 0, 1 and 2 only.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockDetailEventPromptsRsp extends JceStruct {

    /**
     * 接口返回码 0成功，其他失败
     */
    public int ret;
    /**
     * 错误信息
     */
    public String message;
    /**
     * 提示数据类型；
     */
    public int type;
    /**
     * 新闻提示
     */
    public StockNews stockNewsData;
    /**
     * 公告提示
     */
    public StockNotice stockNoticeData;
    /**
     * 研报提示
     */
    public StockResearch stockResearchData;
    /**
     * 投顾互动提示
     */
    public StockInteractive stockInteractiveData;
    /**
     * 涨停原因提示
     */
    public StockZTReason stockZTReasonData;
    /**
     * Tag 8 prompt, read and written the same way as the five prompt structs before it.
     */
    public StockZlDx stockZlDxData;


    public GetStockDetailEventPromptsRsp() {
        this.ret = 0;
        this.message = "";
        this.type = 0;
        this.stockNewsData = null;
        this.stockNoticeData = null;
        this.stockResearchData = null;
        this.stockInteractiveData = null;
        this.stockZTReasonData = null;
        this.stockZlDxData = null;
    }

    public GetStockDetailEventPromptsRsp(int ret, String message, int type, StockNews stockNewsData, StockNotice stockNoticeData, StockResearch stockResearchData, StockInteractive stockInteractiveData, StockZTReason stockZTReasonData, StockZlDx stockZlDxData) {
        this.ret = ret;
        this.message = message;
        this.type = type;
        this.stockNewsData = stockNewsData;
        this.stockNoticeData = stockNoticeData;
        this.stockResearchData = stockResearchData;
        this.stockInteractiveData = stockInteractiveData;
        this.stockZTReasonData = stockZTReasonData;
        this.stockZlDxData = stockZlDxData;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    static int cache_ret;
    /**
     * One shared static instance per struct tag, passed to readStruct for tags 3 to 8; every
     * instance of this class uses the same six objects.
     */
    static StockNews cache_stockNewsData = new StockNews();
    static StockNotice cache_stockNoticeData = new StockNotice();
    static StockResearch cache_stockResearchData = new StockResearch();
    static StockInteractive cache_stockInteractiveData = new StockInteractive();
    static StockZTReason cache_stockZTReasonData = new StockZTReason();
    static StockZlDx cache_stockZlDxData = new StockZlDx();

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        // The current ret is passed as readInt's first argument, 0 on a fresh object; per the
        // field comment, 0 means success and anything else failure.
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.message = jceInputStream.readString(1, false);
        this.type = jceInputStream.readInt(this.type, 2, false);
        // Each cast relies on readStruct returning an object of the same class as the cache
        // instance passed in for that tag.
        this.stockNewsData = (StockNews) jceInputStream.readStruct(cache_stockNewsData, 3, false);
        this.stockNoticeData = (StockNotice) jceInputStream.readStruct(cache_stockNoticeData, 4, false);
        this.stockResearchData = (StockResearch) jceInputStream.readStruct(cache_stockResearchData, 5, false);
        this.stockInteractiveData = (StockInteractive) jceInputStream.readStruct(cache_stockInteractiveData, 6, false);
        this.stockZTReasonData = (StockZTReason) jceInputStream.readStruct(cache_stockZTReasonData, 7, false);
        this.stockZlDxData = (StockZlDx) jceInputStream.readStruct(cache_stockZlDxData, 8, false);
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // ret and type go out even when 0, while message and the prompt structs are left out when
        // null.
        jceOutputStream.writeInt(this.ret, 0);
        if (this.message != null) {
            jceOutputStream.writeString(this.message, 1);
        }
        jceOutputStream.writeInt(this.type, 2);
        if (this.stockNewsData != null) {
            jceOutputStream.writeStruct(this.stockNewsData, 3);
        }
        if (this.stockNoticeData != null) {
            jceOutputStream.writeStruct(this.stockNoticeData, 4);
        }
        if (this.stockResearchData != null) {
            jceOutputStream.writeStruct(this.stockResearchData, 5);
        }

        if (this.stockInteractiveData != null) {
            jceOutputStream.writeStruct(this.stockInteractiveData, 6);
        }
        if (this.stockZTReasonData != null) {
            jceOutputStream.writeStruct(this.stockZTReasonData, 7);
        }
        if (this.stockZlDxData != null) {
            jceOutputStream.writeStruct(this.stockZlDxData, 8);
        }
        jceOutputStream.finishWrite();
    }
}
