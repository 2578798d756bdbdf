/*
 * Holds one queued call: its type number, the protocol call, the request body, a copy of the query
 * params and the result callback. requestId and tag are the only fields left writable, and ids
 * come from a process-wide counter.
 */
package app.garlazo.parse;

import com.velrodor.taf.wup.jce.JceStruct;

import app.market.QueryParams;
import app.request.dispatch.ResultCallback;
import wupcall.Call2;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 未处理的网络请求
 */
public final class PendingRequest {
    public final int reqType; // 请求类型
    public final QueryParams params; // 请求参数
    public final Call2 client; // 请求客户端
    public final JceStruct jceRequest; // jce请求对象
    public final ResultCallback callback; // 请求回调

    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0); // 整数原子计算器
    /**
     * Ids start at 1 and rise by one per instance in this process; they appear in log lines
     * through toString.
     */
    public int requestId = ID_COUNTER.incrementAndGet(); // 请求的ID
    public Object tag; // 请求的标识

    public PendingRequest(int reqType, Call2 client, JceStruct jceRequest, QueryParams params, ResultCallback callback) {
        this.reqType = reqType;
        this.client = client;
        this.jceRequest = jceRequest;
        // Stores params.clone() instead of the caller's object; a null params stays null.
        this.params = params == null ? null : params.clone();
        this.callback = callback;
    }

    /**
     * 输出请求信息
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // client must be non-null, since its class name is printed; each stock in params adds one
        // market->code pair.
        buf.append("reqId=").append(requestId).append(", ").append(client.getClass().getSimpleName());
        buf.append(" wantNum = ").append(params != null ? params.getEndIndex() : 0);
        if (params != null) {
            int iStockCount = params.getStockCount();
            for (int index = 0; index < iStockCount; ++index) {
                buf.append(", setCode=").append(params.getStockMarket(index)).append("->code=")
                        .append(params.getStockCode(index));
            }
        }
        return buf.toString();
    }
}
