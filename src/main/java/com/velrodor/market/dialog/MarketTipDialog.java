/*
 * Shows a prompt to log in when the app runs a new version name while signed out and still holding
 * pending optional stocks. showIfChanged makes these checks in order and reports whether it showed
 * the dialog. onCreate wires both buttons to onClick, which may open login and then dismisses.
 */
package com.velrodor.market.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.account.AccountApi;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.analytics.Analytics;
import app.util.RouteLauncher;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketStyleIds;

import format.AppContextProvider;

import java.util.List;

public class MarketTipDialog extends Dialog implements View.OnClickListener {
    private MarketTipDialog(@NonNull Context context) {
        super(context, MarketStyleIds.dialogTheme);
    }

    /**
     * 在未登录情况下自选股有变化, 显示提示
     */
    public static boolean showIfChanged(Context context) {
        String lastVersionName = MarketPrefs.getSyncOptionalLoginCheckVersion(context);
        String currentVersionName = AppContextProvider.getVersionName(context);
        if (TextUtils.equals(lastVersionName, currentVersionName)) {
            return false;
        }
        // The version is saved before the login and pending checks. Each version name is therefore
        // checked once, even when no dialog appears.
        MarketPrefs.setSyncOptionalLoginCheckVersion(context, currentVersionName);

        boolean notLogin = UserApi.getCurrentUser(context) == null;
        if (!notLogin) {
            return false; // 已登录
        }
        List<OptionalStock> pendingList = AccountApi.getPendingList(context);
        if (pendingList == null || pendingList.isEmpty()) {
            return false; // 无待保存
        }
        // Returns true only on this path; every earlier exit returns false.
        new MarketTipDialog(context).show();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.tipLoginButton) {
            // Checked again at click time, so a user who signed in meanwhile is not sent to login;
            // the event is still logged.
            if (UserApi.getCurrentUser(getContext()) == null) {
                RouteLauncher.openLogin(getContext());
            }
            Analytics.onPageStart("1001002");
        }
        // The close button and the login button both dismiss here.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setContentView(MarketLayoutIds.tipDialog);

        findViewById(MarketIdRes.tipCloseButton).setOnClickListener(this);
        findViewById(MarketIdRes.tipLoginButton).setOnClickListener(this);

        Analytics.onPageStart("1001001");
    }
}
