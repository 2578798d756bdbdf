/*
 * Response subclass whose getBaseResult always returns null, so it gives callers no BaseResult.
 */
package com.velrodor.httpclient;

import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;

/**
 * JsonResponse微服务返回
 */
public class JsonResponse extends BaseResponse {

    @Override
    public BaseResult getBaseResult()
    {
        return null;
    }
}
