/*
 * Holds the outcome of a commodity lookup: a return code, a message and the list of commodities
 * found.
 */
package com.velrodor.trade.transport.querycommodity;

import java.util.List;

import com.velrodor.trade.transport.BaseResult;

/**
 * 商品查询结果
 */
public class TradeQueryCommodityResult extends BaseResult {
    private String retCode;
    private String message;
    /**
     * The setter and getter pass this reference through unchanged, so the caller and this object
     * share one list.
     */
    private List<QueryCommodityInfo> queryCommodityInfoList;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        retCode = null;
        message = null;
        // The list is reset to null rather than to an empty list, so code that reads it after
        // clear must handle null.
        queryCommodityInfoList = null;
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

    public List<QueryCommodityInfo> getQueryCommodityInfoList() {
        return queryCommodityInfoList;
    }

    public void setQueryCommodityInfoList(List<QueryCommodityInfo> queryCommodityInfoList) {
        this.queryCommodityInfoList = queryCommodityInfoList;
    }
}
