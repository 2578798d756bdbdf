/*
 * One trade of a portfolio: security code and name, date and time, matched price and quantity, a
 * reason and a trade id.
 */
package com.velrodor.advisor.portf.entity;

import java.io.Serializable;
import java.util.List;

/**
 * StockRecordEntity (JSON bean of the advisor API).
 */
public class StockRecordEntity implements Serializable {
    private String dealDate;
    private String dealTime;
    /**
     * Price and quantity are text, so sums or averages need parsing and must cope with null or
     * malformed values.
     */
    private String matchedprice;
    private String matchedqty;
    private String reason;
    private String secucode;
    private String secuname;
    private String trdid;

    public String getDealDate() {
        return dealDate;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getMatchedprice() {
        return matchedprice;
    }

    public String getMatchedqty() {
        return matchedqty;
    }

    public String getReason() {
        return reason;
    }

    public String getSecucode() {
        return secucode;
    }

    public String getSecuname() {
        return secuname;
    }

    public String getTrdid() {
        return trdid;
    }
}
