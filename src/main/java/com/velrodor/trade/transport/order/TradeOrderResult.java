/*
 * Holds the outcome of placing or cancelling an order, which is only a return code and a message.
 */
package com.velrodor.trade.transport.order;

import com.velrodor.trade.transport.BaseResult;

/**
 * 委托/撤单结果
 */
public class TradeOrderResult extends BaseResult {
    private String retCode;
    private String message;

    /** 清空全部字段，解析器在每次文档开始时调用 */
    public void clear() {
        retCode = null;
        // Both fields go back to null, so a reused instance shows nothing from an earlier
        // response.
        message = null;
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
}
