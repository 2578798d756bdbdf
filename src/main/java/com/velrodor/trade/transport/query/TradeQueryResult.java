/*
 * Holds the outcome of a trade or order query: a return code, a message and the list of matching
 * records.
 */
package com.velrodor.trade.transport.query;

import java.util.List;

import com.velrodor.trade.transport.BaseResult;

/**
 * 成交/委托查询结果
 */
public class TradeQueryResult extends BaseResult {
    private String retCode;
    private String message;
    /**
     * The setter and getter pass this reference through unchanged, so the caller and this object
     * share one list.
     */
    private List<QueryInfo> queryInfoList;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        retCode = null;
        message = null;
        // The list is reset to null rather than to an empty list, so code that reads it after
        // clear must handle null.
        queryInfoList = null;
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

    public List<QueryInfo> getQueryInfoList() {
        return queryInfoList;
    }

    public void setQueryInfoList(List<QueryInfo> queryInfoList) {
        this.queryInfoList = queryInfoList;
    }
}
