/*
 * Holds the outcome of a commodity quote query: a return code, a message and the list of commodity
 * quotes.
 */
package com.velrodor.trade.transport.market;

import java.util.List;

import com.velrodor.trade.transport.BaseResult;

/**
 * 商品行情查询结果
 */
public class TradeCommodityResult extends BaseResult {
    private String retCode;
    private String message;
    /**
     * The setter and getter pass this reference through unchanged, so the caller and this object
     * share one list.
     */
    private List<CommodityInfo> commodityInfoList;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        retCode = null;
        message = null;
        // The list is reset to null rather than to an empty list, so code that reads it after
        // clear must handle null.
        commodityInfoList = null;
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

    public List<CommodityInfo> getCommodityInfoList() {
        return commodityInfoList;
    }

    public void setCommodityInfoList(List<CommodityInfo> commodityInfoList) {
        this.commodityInfoList = commodityInfoList;
    }
}
