/*
 * Opens the order page URL from ServerUrls through UrlRouter and finishes at once, so the activity
 * shows no screen of its own.
 */
package com.velrodor.user.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;

/**
 * 我的订单页面
 */
public class UserOrderActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlRouter.openUrl(this, ServerUrls.myOrderUrl);
        finish();
    }
}
