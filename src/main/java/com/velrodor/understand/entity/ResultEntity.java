/*
 * Envelope for the server replies the fragments parse: a return code, an error message and a
 * payload.
 */
package com.velrodor.understand.entity;

import java.io.Serializable;

/**
 * 请求后的json对应的对象
 *
 */
public class ResultEntity implements Serializable{

    private String RetCode;//错误代码
    private String CodeMsg;//错误信息
    /**
     * Typed as Object, so Gson leaves the payload as generic maps and lists that callers
     * re-serialize and parse again into typed lists.
     */
    private Object Msg;

    public String getRetCode() {
        return RetCode;
    }

    public void setRetCode(String retCode) {
        RetCode = retCode;
    }

    public String getCodeMsg() {
        return CodeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        CodeMsg = codeMsg;
    }

    public Object getMsg() {
        return Msg;
    }

    public void setMsg(Object msg) {
        Msg = msg;
    }
}
