package com.velrodor.httpclient;

import com.velrodor.trade.transport.BaseRequest;

/**
 * JsonRequest微服务请求
 */
public class JsonRequest extends BaseRequest  {
}
