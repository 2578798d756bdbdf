package com.android.fcsc.dycyhtmlopenaccount.video.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.http.CookieUtils;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.util.NetRequestUtil;

import java.util.LinkedHashMap;

/**
 * Base of this SDK's video screens: after the system's onCreate (the screen has set its content
 * view first) it runs findViews, initData, initViews and setListeners in this order, then hands the
 * opening page's cookies for the screen's address (getCookieUrl) to the framework's HTTP service,
 * so the screen's requests (startTask) go out in the page's session.
 */
public abstract class OpenAcBaseActivity extends Activity {

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListeners();

    /** The address whose web page cookies the screen's requests carry. */
    protected abstract String getCookieUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initData();
        initViews();
        setListeners();
        syncCookies(getCookieUrl());
    }

    private void syncCookies(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return;
        }
        synchronized (HttpService.sCookieMap) {
            LinkedHashMap<String, String> held = HttpService.sCookieMap.get(NetRequestUtil.COOKIE_KEY);
            HttpService.sCookieMap.put(NetRequestUtil.COOKIE_KEY, CookieUtils.formatCookieStrToMap(held, cookies));
        }
    }

    /** Runs a request of the screen; its answer comes back through the request's own listener. */
    protected void startTask(CallBack.SchedulerCallBack task) {
        task.handler(new MessageAction());
    }
}
