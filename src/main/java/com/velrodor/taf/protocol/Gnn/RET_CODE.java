package com.velrodor.taf.protocol.Gnn;

import java.io.Serializable;

/**
 * 资讯接口 ret
 */
public final class RET_CODE implements Serializable {

    /**
     * 0: 成功
     */
    public static final int _SUCCESS = 0;

    /**
     * 不确定错误
     */
    public static final int _UNKNOWN = -9999;

    /**
     * 错误-999 失败
     */
    public static final int _ERROR = -999;

    /**
     * 参数不合法
     */
    public static final int _PARAM_INVALID = -101;
}
