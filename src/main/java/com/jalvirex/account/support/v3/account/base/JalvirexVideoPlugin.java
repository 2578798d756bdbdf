/*
 * Launches the video-confirmation screen ApplyVideoActivityNew from a caller-supplied parameter
 * map and keeps the result callback in a process-wide singleton. call checks the callback and the
 * required parameters, stores the callback, then hands off to startVideo. startVideo creates and
 * registers one VideoReceiver on the application context the first time, then starts the activity
 * with the parameters copied into intent extras. getVideoCallback exposes the stored callback to
 * other code; because the singleton holds only one callback, each call or setVideoCallback
 * replaces the previous one.
 */
package com.jalvirex.account.support.v3.account.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvirex.account.support.v3.video.activities.ApplyVideoActivityNew;
import com.jalvirex.account.support.v3.video.receivers.VideoReceiver;

import java.util.Map;

/**
 * 视频插件面向外部调用类
 */
public class JalvirexVideoPlugin {

    /**
     * Eagerly created single instance; the private constructor keeps it the only one.
     */
    private static final JalvirexVideoPlugin plugin = new JalvirexVideoPlugin();

    private IVideoCallback videoCallback;

    private VideoReceiver broadcastSet;

    private JalvirexVideoPlugin() {
    }

    public static JalvirexVideoPlugin getInstance() {
        return plugin;
    }

    /**
     * 调用此方法启动视频,
     *
     * @param mContext      the m context
     * @param params        the params   "user_name":用户姓名；"user_id:用户身份证号; "jsessionid":当前用户sessionId；
     *                      "org_id":当前服务营业部编码; "url" ：视频服务地址
     * @param videoCallback the video callback 视频回调结果
     */
    public void call(Context mContext, Map<String, String> params, final IVideoCallback videoCallback) {
        // A null callback stops everything before any state changes; only a toast reports it,
        // since there is no callback to receive an error.
        if (videoCallback == null) {
            Toast.makeText(mContext, "please set IVideoCallback", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the parameters are checked, so it replaces any earlier callback even when
        // this launch is then rejected.
        this.videoCallback = videoCallback;
        // 参数检查
        String extra_user_id = params.get("user_id");
        String extra_user_name = params.get("user_name");
        String extra_org_id = params.get("org_id");
        String extra_url = params.get("url");

        // True only when jsessionid, user_id, user_name, org_id and url are all non-null and
        // non-empty; user_type is not required because startVideo gives it a default.
        boolean ifparaseNull = !TextUtils.isEmpty(params.get("jsessionid"))
                && !TextUtils.isEmpty(extra_user_id) && !TextUtils.isEmpty(extra_user_name)
                && !TextUtils.isEmpty(extra_org_id) && !TextUtils.isEmpty(extra_user_id)
                && !TextUtils.isEmpty(extra_url);


        if (ifparaseNull) {
            startVideo(mContext, params);
        } else {
            videoCallback.onError("缺少启动参数！");
            Toast.makeText(mContext, "缺少启动参数！", Toast.LENGTH_SHORT).show();
        }
    }


    private void startVideo(Context mContext, Map<String, String> params) {
        Intent intent = new Intent(mContext, ApplyVideoActivityNew.class);

        // Null only before the first launch; later launches reuse the same receiver instance
        // instead of registering another.
        if (broadcastSet == null) {
            broadcastSet = new VideoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jalvirex.mobile.video");
            // Registered once on the application context before the video screen starts, so
            // broadcasts with action "com.jalvirex.mobile.video" reach VideoReceiver.
            mContext.getApplicationContext().registerReceiver(broadcastSet, filter);
        }

        String extra_user_id = params.get("user_id");
        String extra_user_name = params.get("user_name");
        String extra_org_id = params.get("org_id");
        String extra_url = params.get("url");
        String extra_jsessionid = params.get("jsessionid");
        String extra_user_type = params.get("user_type");
        // A missing or empty user_type becomes "1", so a map without that key still sends
        // user_type=1 to the activity.
        extra_user_type = TextUtils.isEmpty(extra_user_type) ? "1" : extra_user_type;

        intent.putExtra("user_id", extra_user_id);
        intent.putExtra("user_name", extra_user_name);
        intent.putExtra("org_id", extra_org_id);
        intent.putExtra("url", extra_url);
        intent.putExtra("jsessionid", extra_jsessionid);
        intent.putExtra("user_type", extra_user_type);
        mContext.startActivity(intent);
    }


    public IVideoCallback getVideoCallback() {
        return videoCallback;
    }

    /**
     * Replaces the stored callback without launching anything.
     */
    public void setVideoCallback(IVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
    }


}
