/*
 * Pairs the Parser contract with access to the BaseResponse the handler fills.
 */
package com.velrodor.trade.transport;

/**
 * 规则类
 */
public interface BaseHandler extends Parser {

    static final String TAG = "BaseHandler";

    public BaseResponse getResponse();

    public void setResponse(BaseResponse response);

}
