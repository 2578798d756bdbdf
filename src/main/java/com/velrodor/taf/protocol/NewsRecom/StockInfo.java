/*
 * Describes one stock: its code and name, accer and the current price as doubles, an int market
 * and stock type, two string codes, a float relevance score and a delisting flag. readFrom and
 * writeTo walk tags 0 to 9 in field order, and each field keeps one fixed tag on both sides.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 股票信息
 */
public final class StockInfo extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 股票代码
     */
    public String stock_code;

    /**
     * 股票名称
     */
    public String stock_name;

    public double accer;

    /**
     * 当前股价
     */
    public double cur_price;

    /**
     * 市场
     */
    public int market;

    /**
     * 统一码
     */
    public String secUniCode;

    /**
     * 行业代码
     */
    public String industryCode;

    /**
     * 股票类型
     */
    public int stockType;

    /**
     * 相关性打分
     */
    public float dist_score;

    /**
     * 是否退市
     */
    public boolean bDelist;

    public StockInfo() {
        stock_code = "";
        stock_name = "";
        accer = 0.0;
        cur_price = 0.0;
        market = 0;
        secUniCode = "";
        industryCode = "";
        stockType = 0;
        dist_score = 0.0F;
        bDelist = false;
    }
    public StockInfo(String stock_code, String stock_name, double accer, double cur_price, int market, String secUniCode, String industryCode, int stockType, float dist_score, boolean bDelist) {
        this.stock_code = stock_code;
        this.stock_name = stock_name;
        this.accer = accer;
        this.cur_price = cur_price;
        this.market = market;
        this.secUniCode = secUniCode;
        this.industryCode = industryCode;
        this.stockType = stockType;
        this.dist_score = dist_score;
        this.bDelist = bDelist;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // The code and name under tags 0 and 1 are read with true and the rest with false. Each
        // primitive read receives the field's current value, which is zero or false on a fresh
        // instance.
        stock_code = _is.readString(0, true);
        stock_name = _is.readString(1, true);
        accer = _is.readDouble(accer, 2, false);
        cur_price = _is.readDouble(cur_price, 3, false);
        market = _is.readInt(market, 4, false);
        secUniCode = _is.readString(5, false);
        industryCode = _is.readString(6, false);
        stockType = _is.readInt(stockType, 7, false);
        dist_score = _is.readFloat(dist_score, 8, false);
        bDelist = _is.readBoolean(bDelist, 9, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // stock_code and stock_name are written with no null check, unlike tags 5 and 6. The
        // no-argument constructor starts both as empty strings rather than null.
        _os.writeString(stock_code, 0);
        _os.writeString(stock_name, 1);
        _os.writeDouble(accer, 2);
        _os.writeDouble(cur_price, 3);
        _os.writeInt(market, 4);
        // Only secUniCode and industryCode are skipped when null. An instance with both null
        // writes tags 0 to 4 and 7 to 9, eight fields in all.
        if (null != secUniCode) {
            _os.writeString(secUniCode, 5);
        }
        if (null != industryCode) {
            _os.writeString(industryCode, 6);
        }
        _os.writeInt(stockType, 7);
        _os.writeFloat(dist_score, 8);
        _os.writeBoolean(bDelist, 9);
        _os.endWrite();
    }
}
