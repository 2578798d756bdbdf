package app.config2;

/**
 * 加载配置结果回调接口
 */
public interface ResultCallback<T> {

    /**
     * @param requestId 请求Id, 0-卡片, 1-消息, 2-通知, 3-其他
     */
    void onResult(int code, int requestId, T result);
}
