package storage;

import android.content.Context;

import com.velrodor.common.sandbox.request.SAFBaseRequest;

import app.media.MediaHandle;

/**
 * Storage 节点处理通用接口
 */
public interface StorageRequestHandler {
    /**
     * 普通请求处理
     */
    <T extends SAFBaseRequest> MediaHandle handleRequest(Context context, T request);

    /**
     * 下载请求
     */
    <T extends SAFBaseRequest> MediaHandle handleDownload(Context context, T request);
}
