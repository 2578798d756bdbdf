/*
 * Screen where a logged-in user edits the price alarms for one security, which arrives in the
 * launching intent as the "data" extra. onCreate checks that extra, wires up the views and
 * registers a receiver for login and connectivity broadcasts. It then sends two requests: the
 * quote reply fills mData and rebuilds the alarm rows in four containers, and the settings reply
 * copies the stored alarms into mData and pushes them into those rows. Every row edit, switch
 * change or frequency change calls updateButtonEnable, which compares the current views with
 * mData. Saving sends only the entries that differ from mData and closes the screen on success.
 */
package com.velrodor.market.alarm.activity;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.LoadingDialog;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.view.MarketPriceAlarmFreqView;
import com.velrodor.market.dialog.MarketNoticeDialog;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import format.DisplayUtils;
import format.MathUtil;
import format.NumberFormat2;
import format.NetworkUtils;

import app.alarm.AlarmSettings;
import app.analytics.Analytics;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.ItemViews;
import app.market.route.MarketDisplayUtils;
import app.model.alarm.AlarmSet;
import app.model.alarm.ColumnConfig;
import app.quote.util.PriceColors;
import app.ui.input.NumberInputView;
import app.ui.input.SwitchRow;
import app.util.RouteLauncher;
import app.util.UiUtil;
import app.util.UserServiceChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情报警设置界面
 *
 */
public class MarketAlarmSettingsActivity extends AppCompatActivity implements View.OnClickListener, NumberInputView.OnEditChangeListener, SwitchRow.OnSwitchChangeListener, MarketPriceAlarmFreqView.ExpireListener {
    /**
     * 报警条件输入框
     */
    private List<NumberInputView> mEditSettings = new ArrayList<>();
    /**
     * 开关设置
     */
    private List<SwitchRow> mSwitchSettings = new ArrayList<>();
    private TextView mNameView;
    private TextView mPriceView;
    private TextView mRatioView;
    private ScrollView mScrollView;
    /**
     * Baseline for every comparison on this screen: it is read from the intent, then updated in
     * place by loadFrom (quote reply) and copyFrom (stored settings), and rows and expiry count as
     * changed only relative to it.
     */
    private AlarmSettings mData;
    /**
     * 报警设置容器
     */
    private ViewGroup[] mContainers = new ViewGroup[4];
    /**
     * 报警频率
     */
    private MarketPriceAlarmFreqView mFreqView;
    /**
     * 保存按钮
     */
    private View mSaveBtn;
    /**
     * Null while unregistered; registerReceiver tests it so it never registers twice, and
     * unRegisterReceiver clears it.
     */
    private BroadcastReceiver mReceiver;
    /**
     * 加载框
     */
    private Dialog mProgressDialog;
    /**
     * Set at the start of onDestroy so request callbacks that arrive afterwards return before
     * touching views or dialogs.
     */
    private boolean mIsDestroy = false;
    /**
     * Acts only while one of the input rows holds focus; switch rows are never examined.
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        // Cached sizes start at 0 and are read on the first scroll event; wasNearSave keeps the
        // previous isNear so the extra scroll runs once per transition.
        int screenHeight;
        int focusOffset;
        boolean wasNearSave;

        @Override
        public void onScrollChanged() {
            NumberInputView view = null;
            for (NumberInputView item : mEditSettings) {
                if (item.hasFocus()) {
                    view = item;
                    break;
                }
            }
            // The sizes are cached before the focus check, so they are filled on the first scroll
            // even when no input has focus.
            if (screenHeight == 0) {
                screenHeight = DisplayUtils.getScreenHeight(MarketAlarmSettingsActivity.this);
            }
            if (focusOffset == 0) {
                focusOffset = getResources().getDimensionPixelSize(MarketResourceIds.focus_scroll_offset);
            }
            if (view == null) {
                return;
            }

            int contentHeight = mScrollView.getHeight();
            int scrollY = mScrollView.getScrollY();
            int viewBottom = view.getBottom();
            // True when the space below the save button is more than a quarter of the screen; e.g.
            // screen 2000, button bottom 1400: 600 > 500, so isNear is true.
            boolean isNear = (screenHeight - mSaveBtn.getBottom()) > screenHeight / 4;
            // Scrolls only when isNear turns from false to true, moving by the row's own offset
            // plus the focus_scroll_offset dimension.
            if (!wasNearSave && isNear) {
                mScrollView.scrollBy(0, view.getCanScrollOffset() + focusOffset);
            }
            wasNearSave = isNear;
            // 将在顶部到键盘顶部以外的输入框中的提示信息清空
            if (viewBottom > contentHeight + scrollY || scrollY > viewBottom) {
                view.setTipsText("");
            }
        }
    };

    /**
     * Header and content taps reach this listener because onCreate registers both, so tapping
     * outside an input hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.back_btn) {
            finish();
        } else if (id == MarketIdRes.alarm_list_btn) {
            Intent intent = new Intent(this, MarketAlarmMainActivity.class);
            startActivity(intent);
        } else if (id == MarketIdRes.save_btn) {
            Analytics.onPageStart("1016092");
            subscribeAlarm();
        } else if (id == MarketIdRes.header_view || id == MarketIdRes.content_layout) {
            UiUtil.hideKeyboard(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // checkParams must run before inflation because the view setup below reads mData; on
        // failure the screen closes without a layout.
        if (!checkParams()) {
            finish();
            return;
        }

        setContentView(MarketResourceIdsGroupI.market_alarm_settings_activity);

        UiUtil.setStatusBarColor(this, ColorRes.title_bar_color);

        mScrollView = findViewById(MarketIdRes.scroll_view);
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        findViewById(MarketIdRes.back_btn).setOnClickListener(this);
        findViewById(MarketIdRes.alarm_list_btn).setOnClickListener(this);
        findViewById(MarketIdRes.header_view).setOnClickListener(this);

        LinearLayout contentView = findViewById(MarketIdRes.content_layout);
        contentView.setOnClickListener(this);

        // CHANGING transitions animate the content when containers are shown or hidden and rows
        // are added or removed in updateView.
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        contentView.setLayoutTransition(transition);

        mNameView = findViewById(MarketIdRes.stock_name);
        mNameView.setText(PriceColors.orDash(mData.name));

        ((TextView) findViewById(MarketIdRes.stock_code)).setText(PriceColors.orDash(mData.code));

        mFreqView = findViewById(MarketIdRes.freq_view);
        mFreqView.setCallback(this);

        mSaveBtn = findViewById(MarketIdRes.save_btn);
        // Stays disabled until updateButtonEnable finds a difference from mData.
        mSaveBtn.setEnabled(false);
        mSaveBtn.setOnClickListener(this);

        mPriceView = findViewById(MarketIdRes.price_view);
        mRatioView = findViewById(MarketIdRes.ratio_view);

        mContainers[0] = findViewById(MarketIdRes.first_alarm_group);
        mContainers[1] = findViewById(MarketIdRes.second_alarm_group);
        mContainers[2] = findViewById(MarketIdRes.third_alarm_group);
        mContainers[3] = findViewById(MarketIdRes.fourth_alarm_group);

        // Requests go last because their callbacks use the views found above.
        registerReceiver();
        MarketNoticeDialog.showDaily(this);

        // The replies may come in either order: if settings arrive first there are no rows yet,
        // but mData already holds them, and updateView ends with updateAlarmSettings, which
        // applies them to the rows it just built.
        requestHqData();
        requestAlarmSettings();
    }

    /**
     * The null checks cover the early finish in onCreate, where no views were looked up.
     */
    @Override
    protected void onDestroy() {
        mIsDestroy = true;
        hideProgressDialog();
        if (mFreqView != null) {
            mFreqView.dismissDialogs();
        }
        if (mScrollView != null) {
            mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        }

        unRegisterReceiver();

        super.onDestroy();
    }

    /**
     * A row of type 1 to 4 logs its own analytics event only when checked; the button state is
     * refreshed either way.
     */
    @Override
    public void onEditCheckedChanged(NumberInputView view, boolean isChecked) {
        if (isChecked) {
            int type = view.getType();
            if (type == 1) {
                Analytics.onPageStart("1016093");
            } else if (type == 2) {
                Analytics.onPageStart("1016094");
            } else if (type == 3) {
                Analytics.onPageStart("1016095");
            } else if (type == 4) {
                Analytics.onPageStart("1016096");
            }
        }
        updateButtonEnable();
    }

    /**
     * A null value returns before the button is refreshed. Types 1 and 2 compare an absolute price
     * with lowValue and return while lowValue is zero, which also avoids dividing by it. Type 1
     * with lowValue 10 and value 11 shows the rise tip with (11-10)/10 = 0.1 as a percent. Type 2
     * with value 9 shows the fall tip with (10-9)/10 = 0.1. Types 3 and 4 read the value as a
     * percent: lowValue 10 and value 5 give 10*5/100 = 0.50 with two decimals.
     */
    @Override
    public void onEditValueChanged(NumberInputView view, Double value) {
        if (value == null) {
            return;
        }
        int type = view.getType();
        if (type == 1) {
            if (MathUtil.isZero(mData.lowValue)) {
                return;
            }
            boolean isLarger = MathUtil.compare(value, mData.lowValue) >= 0;
            if (!isLarger) {
                view.setTipsText(getString(MarketStringIds.alarm_price_below_current));
            } else {
                double ext = (value - mData.lowValue) / mData.lowValue;
                view.setTipsText(getString(MarketStringIds.alarm_rise_tips, NumberFormat2.formatPercent(ext, false)));
            }
        } else if (type == 2) {
            if (MathUtil.isZero(mData.lowValue)) {
                return;
            }
            boolean isLarger = MathUtil.compare(value, mData.lowValue) <= 0;
            if (!isLarger) {
                view.setTipsText(getString(MarketStringIds.alarm_price_above_current));
            } else {
                double ext = (mData.lowValue - value) / mData.lowValue;
                view.setTipsText(getString(MarketStringIds.alarm_fall_tips, NumberFormat2.formatPercent(ext, false)));
            }
        } else if (type == 3) {
            double target = mData.lowValue * value / 100.0;
            view.setTipsText(getString(MarketStringIds.alarm_rise_tips, NumberFormat2.formatDecimal(target, 2)));
        } else if (type == 4) {
            double target = mData.lowValue * value / 100.0;
            view.setTipsText(getString(MarketStringIds.alarm_fall_tips, NumberFormat2.formatDecimal(target, 2)));
        }
        updateButtonEnable();
    }

    /**
     * Called by the frequency view; updateButtonEnable compares its expiry with mData.expire.
     */
    @Override
    public void onExpireChanged(int expire) {
        updateButtonEnable();
    }

    /**
     * Each listed type picks a rights check and the page that offers it; any other type keeps
     * hasRight true and is never blocked. A user who lacks the right is sent to that page and the
     * switch is turned back off.
     */
    @Override
    public void onSwitchCheckedChanged(SwitchRow view, boolean isChecked, boolean isUserChange) {
        // SwitchRow passes the pressed state second and the new state third, so isChecked is
        // false for a change made from code: that skips the right check and only updates the
        // button.
        if (!isChecked) {
            updateButtonEnable();
            return;
        }
        boolean hasRight = true;
        String url = null;
        int type = view.getType();
        if (type == 1006) {
            hasRight = UserServiceChecks.hasPremium(this);
            url = ServerUrls.vipCenterUrl;
        } else if (type == 106) {
            hasRight = UserServiceChecks.hasStockService(this);
            url = "https://pickstock.example/fivestarpool";
        } else if (type == 1001) {
            hasRight = UserServiceChecks.hasService2094(this);
            url = "https://limitup.example/index.html";
        } else if (type == 1004) {
            hasRight = UserServiceChecks.hasService2095(this);
            url = "https://range.example/index.html";
        } else if (type == 1003) {
            hasRight = UserServiceChecks.hasQuotePlanAccess(this);
            url = "https://timeshare.example/index.html";
        } else if (type == 28 || type == 29 || type == 36 || type == 37) {
            hasRight = UserServiceChecks.hasLevelTwoAccess(this);
            url = "https://cdn.example/acm/201904/level2thh5/index.html";
        }
        if (!hasRight && isUserChange) {
            UrlRouter.openUrl(this, url);
            view.setViewChecked(false);
        }
        updateButtonEnable();
    }

    /**
     * ItemViews may return null, and then nothing is added. Only input rows and switch rows join
     * the lists that saving and the button check walk; any other view is added to the container
     * but not tracked.
     */
    private void addItemView(ViewGroup container, int type) {
        View view = ItemViews.createItemView(this, type);
        if (view != null) {
            if (view instanceof NumberInputView) {
                NumberInputView input = (NumberInputView) view;
                input.setCallback(this);
                mEditSettings.add(input);
            } else if (view instanceof SwitchRow) {
                SwitchRow row = (SwitchRow) view;
                row.setCallback(this);
                mSwitchSettings.add(row);
            }
            container.addView(view);
        }
    }

    /**
     * Fails with no intent, with no "data" parcelable (toast) or with no logged-in user (toast);
     * the caller then finishes.
     */
    private boolean checkParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        mData = intent.getParcelableExtra("data");
        if (mData == null) {
            showToast(MarketStringIds.alarm_data_error);
            return false;
        }
        if (UserApi.getCurrentUser(this) == null) {
            showToast(MarketStringIds.login_required);
            return false;
        }
        return true;
    }

    /**
     * Always clears the field, so the next showProgressDialog builds a new dialog.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * A login state of 1 closes the screen. When the network comes back, it retries the quote only
     * while lowValue is still zero, and the settings only while mData.isEmpty(). The two-argument
     * call below resolves to Context.registerReceiver, not to this method.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (TextUtils.equals(action, "USER_LOGIN_STATE_CHANGE_ACTION")) {
                        int loginState = intent.getIntExtra("key_login_state", -1);
                        if (loginState == 1) {
                            finish();
                        }
                    } else if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            if (MathUtil.isZero(mData.lowValue)) {
                                requestHqData();
                            }
                            if (mData.isEmpty()) {
                                requestAlarmSettings();
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Returns silently with no user. Only a default reply that has a first section changes
     * anything; other replies are ignored without a message.
     */
    private void requestAlarmSettings() {
        RightsInfo right = UserApi.getCurrentUser(this);
        if (right == null) {
            return;
        }
        MarketAlarmManager.updateAlarms(this, new AlarmSet(right.sessionKey, mData.alarmType, mData.code), new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResult(ColumnConfig config) {
                if (mIsDestroy) {
                    return;
                }
                if (config.isDefault()) {
                    AlarmSettings data = config.getFirstSection();
                    if (data != null) {
                        mData.copyFrom(data);
                        updateAlarmSettings();
                    }
                }
            }
        });
    }

    /**
     * A default reply calls updateView even when it has no first item, so the rows are still built
     * from the intent data; any other reply shows a network error toast.
     */
    private void requestHqData() {
        showProgressDialog();
        MarketFacade.request6(this, new QueryParams(mData.alarmType, mData.code), new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (mIsDestroy) {
                    return;
                }
                // Skipped once destroyed; onDestroy has already hidden the dialog.
                hideProgressDialog();
                if (response.isDefaultMode()) {
                    PayOrder entry = response.getFirstItem();
                    if (entry != null) {
                        mData.loadFrom(entry);
                    }
                    updateView();
                } else {
                    showToast(MarketStringIds.network_error);
                }
            }
        });
    }

    /**
     * Returns while a dialog is showing, so overlapping requests share one loading dialog.
     */
    private void showProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.show();
    }

    private void showToast(int textRes) {
        ToastUtils.makeText(this, textRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * With no user this routes to login and shows no dialog. Each changed input row is sent with
     * eSub 1 and its current value if its box is checked, otherwise eSub 2. Each changed switch
     * sends 1 or 2 from its state. When only the expiry changed, every checked row is sent again
     * unchanged (input rows with their initial value) so it picks up the new expiry. Each entry's
     * eExpire comes from mData.getExpire(type); the new frequency goes in set.index.
     */
    private void subscribeAlarm() {
        RightsInfo right = UserApi.getCurrentUser(this);
        if (right == null) {
            RouteLauncher.openLogin(this);
            return;
        }
        showProgressDialog();
        AlarmSet set = new AlarmSet(right.sessionKey, mData.alarmType, mData.code);
        SparseArray<HSubAlarmValue> settingsMap = new SparseArray<>();
        int currentExpire = mFreqView.getExpire();
        boolean expireChanged = mData.expire != currentExpire;
        boolean hasUnCheckedChange = false;
        for (NumberInputView item : mEditSettings) {
            int type = item.getType();
            int expire = mData.getExpire(type);
            if (item.hasChanges()) {
                hasUnCheckedChange = true;
                HSubAlarmValue value = new HSubAlarmValue();
                if (item.isCheckBoxChecked()) {
                    value.eSub = 1;
                    value.dValue = item.getValue();
                } else {
                    value.eSub = 2;
                }
                value.eExpire = expire;

                settingsMap.put(type, value);
            } else {
                if (expireChanged && item.isChecked()) {
                    HSubAlarmValue value = new HSubAlarmValue();
                    value.eSub = 1;
                    value.dValue = item.getInitialValue();
                    value.eExpire = expire;
                    settingsMap.put(type, value);
                }
            }
        }
        for (SwitchRow item : mSwitchSettings) {
            int type = item.getType();
            int expire = mData.getExpire(type);
            if (item.isCheckChanged()) {
                hasUnCheckedChange = true;
                HSubAlarmValue value = new HSubAlarmValue();
                value.eSub = item.isSwitchOn() ? 1 : 2;
                value.eExpire = expire;
                settingsMap.put(type, value);
            } else {
                if (expireChanged && item.isChecked()) {
                    HSubAlarmValue value = new HSubAlarmValue();
                    value.eSub = 1;
                    value.eExpire = expire;
                    settingsMap.put(type, value);
                }
            }
        }
        // With no changes settingsMap is already empty, so the set stays empty and the branch
        // below closes the screen.
        if (hasUnCheckedChange || expireChanged) {
            if (expireChanged) {
                set.index = currentExpire;
            }
            for (int i = 0; i < settingsMap.size(); i++) {
                set.putValue(settingsMap.keyAt(i), settingsMap.valueAt(i));
            }
        }
        // Nothing to send closes the screen without a request; onDestroy dismisses the dialog
        // shown above. A failed save shows a toast and keeps the screen open so the user can try
        // again.
        if (set.valuesById.isEmpty()) {
            finish();
        } else {
            MarketAlarmManager.addAlarm(this, set, new MarketAlarmManager.AlarmCallback() {
                @Override
                public void onResult(ColumnConfig config) {
                    if (mIsDestroy) {
                        return;
                    }
                    hideProgressDialog();
                    if (config.isDefault()) {
                        ToastUtils.makeText(MarketAlarmSettingsActivity.this, MarketStringIds.alarm_save_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ToastUtils.makeText(MarketAlarmSettingsActivity.this, MarketStringIds.alarm_save_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Clearing the field lets registerReceiver register again and makes a second call do nothing.
     */
    private void unRegisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Resets every row and the frequency view to mData, so no row reports changes until the user
     * edits it again.
     */
    private void updateAlarmSettings() {
        for (NumberInputView view : mEditSettings) {
            view.setData(mData);
        }
        for (SwitchRow row : mSwitchSettings) {
            row.setData(mData);
        }
        mFreqView.setExpire(mData.expire, false);
        updateButtonEnable();
    }

    /**
     * Any changed row enables the button; a changed expiry alone enables it only when mData is not
     * empty. E.g. expiry 1 versus 2 with no row changes and an empty mData leaves the button
     * disabled.
     */
    private void updateButtonEnable() {
        boolean expireChanged = mData.expire != mFreqView.getExpire();
        boolean hasUnCheckedChange = false;
        for (NumberInputView row : mEditSettings) {
            if (row.hasChanges()) {
                hasUnCheckedChange = true;
                break;
            }
        }
        if (!hasUnCheckedChange) {
            for (SwitchRow row : mSwitchSettings) {
                if (row.isCheckChanged()) {
                    hasUnCheckedChange = true;
                    break;
                }
            }
        }
        mSaveBtn.setEnabled(hasUnCheckedChange || (expireChanged && !mData.isEmpty()));
    }

    private void updateView() {
        mNameView.setText(PriceColors.orDash(mData.name));
        // currentValue sets the colour of both the price and the ratio, and the ratio text is
        // built from highValue and currentValue.
        double top = mData.currentValue, bottom = mData.highValue;

        int color = PriceColors.getValueColor(this, top);
        mPriceView.setTextColor(color);
        mPriceView.setText(PriceColors.formatValue(mData.lowValue, mData.period));

        mRatioView.setTextColor(color);
        mRatioView.setText(MarketDisplayUtils.formatChangePercent(bottom, top));

        // The lists are cleared before the rebuild so rows from an earlier quote reply are not
        // kept; each new row registers itself again in addItemView.
        mEditSettings.clear();
        mSwitchSettings.clear();
        int[][] typeArray = ItemViews.getVisibleTypes(this, mData);
        // Container m shows the types in typeArray[m] and is hidden when that entry is null; the
        // loop runs over the four containers, so typeArray needs at least four entries.
        for (int m = 0; m < mContainers.length; m++) {
            ViewGroup container = mContainers[m];
            container.removeAllViews();
            if (typeArray[m] != null) {
                for (int n = 0; n < typeArray[m].length; n++) {
                    int type = typeArray[m][n];
                    addItemView(container, type);
                }
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
        updateAlarmSettings();
    }
}
