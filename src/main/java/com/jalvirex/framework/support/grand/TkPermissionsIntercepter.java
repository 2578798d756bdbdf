/*
 * Keeps permission interceptors keyed by event tag, in one map for the V2 interface and one for
 * the legacy interface, behind a lazily created singleton. TKPermission.Builder.request() asks
 * onNotifyInterceptV2 first and onNotifyIntercept second. The interceptor registered under a
 * matching tag decides, and its true return stops the permission flow. Registering does not
 * replace an interceptor already stored for a key, so removal must come before re-registration.
 */
package com.jalvirex.framework.support.grand;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TK权限拦截工具  ,模块逻辑和业务的逻辑的分离问题，更多的比如说自己弹框，功能分片提示权限
 *
 */
public class TkPermissionsIntercepter implements IPermissionsIntercept {
    /**
     * V2 拦截全局变量
     */
    private final ConcurrentHashMap<String, IPermissionsInterceptV2> interceptV2Map = new ConcurrentHashMap<>();
    /**
     * 老接口全局变量
     */
    private final ConcurrentHashMap<String, IPermissionsIntercept> interceptMap = new ConcurrentHashMap<>();
    /**
     * 拦截器工具单例
     */
    private static TkPermissionsIntercepter mInstance = null;

    /**
     * 单例模式 获取实例
     *
     * @return
     */
    public static TkPermissionsIntercepter getInstance() {
        // Double-checked locking creates the single instance only once, even when several threads
        // call this at the same time.
        if (mInstance == null) {
            synchronized (TkPermissionsIntercepter.class) {
                if (mInstance == null) {
                    mInstance = new TkPermissionsIntercepter();
                }
            }
        }
        return mInstance;
    }

    /**
     * 给拦截器添加key 和拦截事件的方法
     *
     * @param interceptKey
     * @param iPermissionsIntercept
     * @deprecated Use IPermissionsInterceptV2
     */
    @Deprecated
    public void addIntercept(String[] interceptKey, IPermissionsIntercept iPermissionsIntercept) {
        if (null != interceptKey) {
            for (String key : interceptKey) {
                // Empty keys and a null interceptor are skipped, and an existing key keeps its
                // first interceptor.
                if (null != iPermissionsIntercept && !TextUtils.isEmpty(key) && !interceptMap.containsKey(key)) {
                    interceptMap.put(key, iPermissionsIntercept);
                }
            }
        }
    }

    /**
     * 添加拦截事件和对应的key，第一个参数是需要拦截的key，第二个参数就是真正的拦截回调，你可以根据这个透传的key获取你感兴趣的信息
     *
     * @param addInterceptEventKey
     * @param iPermissionsInterceptV2
     */
    public void addIntercept(String[] addInterceptEventKey, IPermissionsInterceptV2 iPermissionsInterceptV2) {
        if (null != addInterceptEventKey) {
            for (String key : addInterceptEventKey) {
                if (null != iPermissionsInterceptV2 && !TextUtils.isEmpty(key) && !interceptV2Map.containsKey(key)) {
                    interceptV2Map.put(key, iPermissionsInterceptV2);
                }
            }
        }
    }


    /**
     * 统一的拦截接口
     *
     * @param eventTag
     * @param permissions
     * @param requester
     * @return
     * @deprecated user V2
     */
    @Deprecated
    public boolean onNotifyIntercept(String eventTag, String[] permissions, TKPermission.Requester requester) {
        // Works as a lookup by key: the first entry equal to eventTag gives the result, and a null
        // or empty tag never matches, so the result is false.
        for (Map.Entry<String, IPermissionsIntercept> entry : interceptMap.entrySet()) {
            if (!TextUtils.isEmpty(eventTag) && eventTag.equals(entry.getKey())) {
                return entry.getValue().onPermissonsRequestIntercept(eventTag, permissions, requester);
            }
        }
        return false;
    }


    /**
     * 同步通知方法是否拦截到，如果拦截到采用TRUE ，反之false
     */
    public boolean onNotifyInterceptV2(Activity activity, String eventTag, String[] permissions, TKPermission.Requester requester, ConcurrentHashMap<String, Object> params) {
        // Returns the matching V2 interceptor's answer, passing the activity and params through; a
        // null or empty tag or no match gives false.
        for (Map.Entry<String, IPermissionsInterceptV2> entry : interceptV2Map.entrySet()) {
            if (!TextUtils.isEmpty(eventTag) && eventTag.equals(entry.getKey())) {
                return entry.getValue().onPermissonsRequestInterceptV2(activity, eventTag, permissions, requester, params);
            }
        }
        return false;
    }

    /**
     * 拦截器回调接口
     *
     * @param permissions
     * @param requester
     * @return
     * @deprecated User V2
     */
    @Override
    @Deprecated
    public boolean onPermissonsRequestIntercept(String eventTag, String[] permissions, TKPermission.Requester requester) {
        // The singleton itself never intercepts; only interceptors registered in the maps can stop
        // a request.
        return false;
    }


    /**
     * 删除拦截权限申请的拦截key
     *
     * @param interceptKey
     */
    @Deprecated
    public void removeIntercept(String[] interceptKey) {
        if (null != interceptKey) {
            for (String key : interceptKey) {
                // Empty keys and keys not present are skipped, so removing unknown keys does
                // nothing.
                if (!TextUtils.isEmpty(key) && interceptMap.containsKey(key)) {
                    interceptMap.remove(key);
                }
            }
        }
    }


    /**
     * 删除设置的拦截字段
     *
     * @param interceptKey
     */

    public void removeInterceptV2(String[] interceptKey) {
        if (null != interceptKey) {
            for (String key : interceptKey) {
                // Removing a key that is not present leaves the map unchanged.
                if (!TextUtils.isEmpty(key)) {
                    interceptV2Map.remove(key);
                }
            }
        }
    }


}
