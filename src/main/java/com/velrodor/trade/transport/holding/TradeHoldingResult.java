/*
 * Holds the outcome of a holdings query: a return code, a message, the list of holdings and a
 * total.
 */
package com.velrodor.trade.transport.holding;

import java.util.List;

import com.velrodor.trade.transport.BaseResult;

/**
 * 持仓查询结果
 */
public class TradeHoldingResult extends BaseResult {
    private String retCode;
    private String message;
    private List<HoldingInfo> holdInfoList;
    /**
     * The total is kept as the text received; nothing here parses it into a number.
     */
    private String total;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        retCode = null;
        message = null;
        // The list is reset to null rather than to an empty list, so code that reads it after
        // clear must handle null.
        holdInfoList = null;
        total = null;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<HoldingInfo> getHoldInfoList() {
        return holdInfoList;
    }

    public void setHoldInfoList(List<HoldingInfo> holdInfoList) {
        this.holdInfoList = holdInfoList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
