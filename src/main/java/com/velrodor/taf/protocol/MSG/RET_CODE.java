/*
 * Lists named int return codes as static constants: 0 for success and negative values for specific
 * failures.
 */
package com.velrodor.taf.protocol.MSG;

import java.io.Serializable;

/**
 * @Desc: 错误码
 */
public final class RET_CODE implements Serializable {
    public static final int _OK = 0; // 正常
    public static final int _NOTIFY_ERROR = -101;
    public static final int _USER_NOT_EXIST = -1001; // 用户不存在
    public static final int _GET_COLUMN_ERROR = -1002; // 获取专栏错误
    public static final int _PARAM_INVALID = -9001; // 请求参数不正确
    public static final int _GENERATE_ID_ERROR = -9002; // 生成ID异常
    public static final int _CALL_FREQUENTLY = -9003; // 调用频繁
    public static final int _EXCEPTION = -9998;
    public static final int _UNKNOWN = -9999; // 未知错误
}
