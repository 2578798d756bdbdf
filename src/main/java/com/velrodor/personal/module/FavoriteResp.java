/*
 * Result of deleting a favorite: RetCode and CodeMsg stay plain strings, and nothing here checks
 * for success.
 */
package com.velrodor.personal.module;

/**
 * 收藏删除的应答
 */
public class FavoriteResp {
    private String RetCode;
    private String CodeMsg;

    public String getRetCode() {
        return RetCode;
    }

    public void setRetCode(String RetCode) {
        this.RetCode = RetCode;
    }

    public String getCodeMsg() {
        return CodeMsg;
    }

    public void setCodeMsg(String CodeMsg) {
        this.CodeMsg = CodeMsg;
    }
}
