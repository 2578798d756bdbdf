package com.jalvirex.account.support.v3.account.activitys;

import android.app.Activity;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.compatible.CallBack;
import com.jalvirex.fxc.open.base.tools.WebViewCompat;

/**
 * Base of the v3 account-opening screens. A screen reads its parameters in initData, which it
 * calls itself once its content is ready; each time the screen comes to the front the opening
 * page's cookies for the screen's address (getCookieUrl) go to the framework's HTTP layer, so its
 * requests go out in the page's session; startTask runs a piece of the screen's work on the
 * framework's scheduler, off the main thread.
 */
public class OpenAcBaseActivity extends Activity {

    protected void initData() {
    }

    /** The address whose web page cookies the screen's requests carry; null for none. */
    protected String getCookieUrl() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        WebViewCompat.syncCookie(this, getCookieUrl());
    }

    protected void startTask(CallBack.SchedulerCallBack task) {
        JalvirexInitializer.getInstance().getScheduler().start(task);
    }
}
