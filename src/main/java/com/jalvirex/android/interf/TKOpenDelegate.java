package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

public interface TKOpenDelegate {

    /**
     * 业务开始 actionType action类型 param 参数
     */
    void onStartAction(Context context, String actionType, JSONObject params);
}
