package app.config2;

import android.content.Context;

/**
 * Static entry point for reading other-config data; work is done by the shared ConfigHandler.
 */
public final class ConfigLoader {

    /**
     * 读取其他配置信息
     *
     * @param uid     用户Id
     * @param code    配置的code
     * @param callback 加载结果回调
     */
    public static void load(Context context, String code, String uid, ResultCallback<OtherInfo> callback) {
        // The callback is held weakly, so the caller must keep it referenced until the result
        // arrives.
        ConfigHandler.getInstance(context).requestOther(code, uid, callback);
    }
}
