/*
 * A row of two toggles persisted in MarketPrefs, plus three entries that open web pages. A toggle
 * reflects its stored preference only while a user is logged in; switching one on without login
 * opens the login screen and leaves the state unchanged. activate and refreshIfActive resync both
 * toggles with the stored preferences and notify the SwitchListener only for a toggle whose state
 * changed, while deactivate stops refreshIfActive from resyncing.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.analytics.Analytics;
import app.util.RouteLauncher;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketResourceIdsGroupI;

public class MarketOptionalSwitchView extends FrameLayout implements View.OnClickListener {

    public interface SwitchListener {
        void onMmdSwitchChanged();

        void onAizgSwitchChanged();
    }

    private TextView mmdSwitch;
    private TextView aizgSwitch;
    private SwitchListener callback;
    /**
     * Set by activate and cleared by deactivate; refreshIfActive resyncs only while it is true.
     */
    private boolean active = false;

    public MarketOptionalSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_optional_switch_view, this);
        boolean logon = UserApi.getCurrentUser(context) != null;

        // The mmd toggle's selected state lives on the inner switch_text view, while clicks go to
        // the container, whose id onClick checks.
        View mmdView = findViewById(MarketIdRes.optional_switch_mmd);
        mmdSwitch = mmdView.findViewById(MarketIdRes.switch_text);
        // Starts from the stored preference, but only counts it when a user is logged in.
        mmdSwitch.setSelected(logon && MarketPrefs.isStockOptionalMmdSwitch(context));
        mmdView.setOnClickListener(this);

        aizgSwitch = findViewById(MarketIdRes.optional_switch_aizg);
        aizgSwitch.setSelected(logon && MarketPrefs.isStockOptionalAizgSwitch(context));
        aizgSwitch.setOnClickListener(this);

        findViewById(MarketIdRes.optional_switch_help).setOnClickListener(this);
        findViewById(MarketIdRes.optional_switch_course).setOnClickListener(this);
        findViewById(MarketIdRes.optional_switch_stock_pool).setOnClickListener(this);
    }

    /**
     * For each toggle whose shown state differs from login plus preference, the listener is called
     * before the new state is set, so isMmdOn or isAizgOn read inside the callback still return
     * the old value.
     */
    private void refreshSwitchState(Context context) {
        RightsInfo user = UserApi.getCurrentUser(context);
        boolean logon = user != null;
        boolean mmd = logon && MarketPrefs.isStockOptionalMmdSwitch(context);
        if (mmdSwitch.isSelected() != mmd) {
            if (callback != null) {
                callback.onMmdSwitchChanged();
            }
            mmdSwitch.setSelected(mmd);
        }

        boolean aizg = logon && MarketPrefs.isStockOptionalAizgSwitch(context);
        if (aizgSwitch.isSelected() != aizg) {
            if (callback != null) {
                callback.onAizgSwitchChanged();
            }
            aizgSwitch.setSelected(aizg);
        }
    }

    public boolean isAizgOn() {
        return aizgSwitch.isSelected();
    }

    public boolean isMmdOn() {
        return mmdSwitch.isSelected();
    }

    public void refreshIfActive() {
        if (active) {
            refreshSwitchState(getContext());
        }
    }

    /**
     * Selects and notifies without saving the preference or checking login, so a later refresh
     * reverts it if the stored value is off.
     */
    public void turnOnMmd() {
        mmdSwitch.setSelected(true);
        if (callback != null) {
            callback.onMmdSwitchChanged();
        }
    }

    public void activate() {
        active = true;
        refreshSwitchState(getContext());
    }

    public void deactivate() {
        active = false;
    }

    /**
     * Returns the inner text view, not the clickable container.
     */
    public View getMmdView() {
        return mmdSwitch;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.optional_switch_mmd) {
            // Turning on needs a logged-in user; turning off is always allowed. The new state is
            // saved to preferences before the listener is called.
            boolean selected = !mmdSwitch.isSelected();
            if (selected) {
                if (UserApi.getCurrentUser(context) == null) {
                    //未登录，跳到登录界面
                    RouteLauncher.openLogin(context);
                    return;
                }
                Analytics.onPageStart("zx100");
            }
            mmdSwitch.setSelected(selected);
            MarketPrefs.setStockOptionalMmdSwitch(context, selected);
            if (callback != null) {
                callback.onMmdSwitchChanged();
            }
        } else if (id == MarketIdRes.optional_switch_aizg || id == MarketIdRes.optional_switch_aizg) {
            boolean selected = !aizgSwitch.isSelected();
            // Same rule as the mmd toggle: enabling without login opens the login screen instead.
            if (selected && UserApi.getCurrentUser(context) == null) {
                //未登录，跳到登录界面
                RouteLauncher.openLogin(context);
                return;
            }
            aizgSwitch.setSelected(selected);
            MarketPrefs.setStockOptionalAizgSwitch(context, selected);
            if (callback != null) {
                callback.onAizgSwitchChanged();
            }
        } else if (id == MarketIdRes.optional_switch_help) {
            // The help, course and stock pool entries each open a fixed web page; the last two
            // also log a page event.
            UrlRouter.openUrl(context, "https://cdn.market-app.example/project/gpthelpcenter20210115/cnt_md/zxmdxhzmk.html?search=1");
        } else if (id == MarketIdRes.optional_switch_course) {
            UrlRouter.openUrl(context, "https://ntgapp.market-app.example/course/index?id=43");
            Analytics.onPageStart("zx101");
        } else if (id == MarketIdRes.optional_switch_stock_pool) {
            UrlRouter.openUrl(context, "https://stockpool.market-app.example");
            Analytics.onPageStart("zx103");
        }

    }

    /**
     * May be null; every notification checks for it first.
     */
    public void setCallback(SwitchListener callback) {
        this.callback = callback;
    }
}
