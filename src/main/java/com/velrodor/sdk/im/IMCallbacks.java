package com.velrodor.sdk.im;

import com.velrodor.sdk.im.entity.UPMessage;

/**
 * IM 回调接口
 */
public final class IMCallbacks {

    private IMCallbacks() {
    }

    /**
     * 连接状态变化, statusCode 见 {@link IMManager} 的 STATUS_*, 0 为已连接
     */
    public interface ConnectionStatusListener {
        void onChanged(int statusCode);
    }

    /**
     * 收到新消息, left 为本批还未送达的条数; 返回 true 表示已处理
     */
    public interface MessageReceiverListener {
        boolean onReceived(UPMessage message, int left);
    }
}
