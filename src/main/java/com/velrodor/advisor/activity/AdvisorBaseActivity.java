/*
 * Base for the advisor screens. On creation it hides the title bar, tints the status bar,
 * announces ACTION_ADVISOR_IN_USING to this app and stores itself in context. Subclasses get toast
 * helpers that skip empty text and finishing screens. They can register global or local broadcasts
 * through one lazily created receiver per kind, which forwards to the onBroadcastReceive or
 * onLocalReceive hook. Each register call pairs with its unregister call, which resets the
 * receiver so it can be registered again.
 */
package com.velrodor.advisor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.base.util.StatusBarUtil;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.UPBaseFragmentActivity;

public class AdvisorBaseActivity extends UPBaseFragmentActivity {

    /**
     * 投顾界面正在使用的广播
     */
    public static final String ACTION_ADVISOR_IN_USING = "com.velrodor.advisor.ACTION_ADVISOR_IN_USING";
    /**
     * 从外部通过Uri跳转到聊天界面时，IM连接超时未连上则发出该广播
     */
    public static final String ACTION_ADVISOR_CHAT_ENTER_FAILED = "com.velrodor.advisor.ACTION_ADVISOR_CHAT_ENTER_FAILED";

    /**
     * Set at the end of onCreate; the local receiver methods pass it to LocalBroadcastManager, so
     * they need onCreate to have run.
     */
    protected Context context;

    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mLocalReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.up_common_title_bar_bg_color));
        Intent intent = new Intent(ACTION_ADVISOR_IN_USING);
        intent.setPackage(getPackageName());
        // Sent each time any advisor screen is created, and limited to this package by setPackage.
        sendBroadcast(intent);
        this.context = this;
    }

    protected void onBroadcastReceive(Context context, Intent intent) {
    }

    protected void onLocalReceive(Context context, Intent intent) {
    }

    protected void showToast(String text) {
        // isFinishing keeps toasts from appearing once the screen has begun to close.
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            UPToast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void registerLocalReceiver(String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }
        // Only the first call builds and registers the receiver; a later call is ignored until
        // unregisterLocalReceiver clears it. For example, registerLocalReceiver("a") followed by
        // registerLocalReceiver("b") listens only to a.
        if (mLocalReceiver == null) {
            mLocalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLocalReceive(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(mLocalReceiver, filter);
        }
    }

    protected void unregisterLocalReceiver() {
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
    }

    /**
     * Follows the same single-registration rule as registerLocalReceiver, but uses the
     * Context-wide registration and delivers to onBroadcastReceive.
     */
    protected void registerReceiver(String... actions) {
        if (actions == null || actions.length == 0) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcastReceive(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            // Resolves to the framework overload that takes a receiver and a filter, not to this
            // varargs method.
            registerReceiver(mReceiver, filter);
        }
    }

    protected void unregisterReceiver() {
        if (mReceiver != null) {
            // Resolves to the framework unregisterReceiver(BroadcastReceiver); clearing the field
            // lets a later registerReceiver call register again.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
