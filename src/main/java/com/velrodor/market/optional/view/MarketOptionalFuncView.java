/*
 * Builds a row of four entries (alarms, watchlist, tools, notices) for the watchlist header; the
 * alarm and notice entries carry badge dots for unread items. The alarm dot is driven by
 * alarmStates, a per-stock unread map that refreshAlarmStatus replaces as a whole and the local
 * broadcast receiver updates entry by entry. The notice dot compares two ids kept per session key
 * in MarketStore: the newest id from the latest news request and the last id the user viewed.
 * start, resume and refresh trigger loads while active; stop only clears the flag so late
 * callbacks are dropped, and the receiver lives from attach to detach.
 */
package com.velrodor.market.optional.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.alarm.ColumnConfig;
import app.analytics.Analytics;
import app.market2.MarketStore;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.util.RouteLauncher;
import util.StockUtils;

import com.velrodor.common.widget.UPBadgeView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.alarm.activity.MarketAlarmUserHistoryActivity;

import newsapi.NewsApi;
import newscallback.NewsIdListCallback;

import news.model.NewsFilterData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股头部功能按钮View.
 */
public class MarketOptionalFuncView extends LinearLayout implements View.OnClickListener {

    private UPBadgeView alarmBadge;
    private View watchlistView;
    private View toolsView;
    private UPBadgeView noticeBadge;

    /**
     * Gates the alarm and notice callbacks; broadcasts are handled whatever its value.
     */
    private boolean active = false;

    /**
     * Unread flag per stock, keyed by StockUtils.buildKey from set code and stock code; the dot
     * shows if any value is true.
     */
    private Map<String, Boolean> alarmStates = new HashMap<>();

    /**
     * True between onAttachedToWindow and onDetachedFromWindow, so broadcast handling redraws the
     * icon only while attached.
     */
    private boolean attached = false;
    /**
     * Non-null exactly while registered; the null checks keep registration single and make a
     * second unregister do nothing.
     */
    private BroadcastReceiver receiver;

    public MarketOptionalFuncView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalFuncView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_optional_func_view, this);

        alarmBadge = findViewById(MarketIdRes.market_optional_func_alarm);
        ((ImageView) alarmBadge.findViewById(MarketIdRes.market_optional_func_icon)).setImageResource(MarketResourceIdsGroupG.market_optional_func_alarm_icon);
        ((TextView) alarmBadge.findViewById(MarketIdRes.market_optional_func_alarm_title)).setText(MarketStringIds.market_optional_func_alarm);
        alarmBadge.setOnClickListener(this);

        watchlistView = findViewById(MarketIdRes.market_optional_func_watch);
        ((ImageView) watchlistView.findViewById(MarketIdRes.market_optional_func_watch_icon)).setImageResource(MarketResourceIdsGroupG.market_optional_func_watch_icon);
        ((TextView) watchlistView.findViewById(MarketIdRes.market_optional_func_watch_title)).setText(MarketStringIds.market_optional_func_watch);
        watchlistView.setOnClickListener(this);

        toolsView = findViewById(MarketIdRes.market_optional_func_tools);
        ((ImageView) toolsView.findViewById(MarketIdRes.market_optional_func_tools_icon)).setImageResource(MarketResourceIdsGroupG.market_optional_func_tools_icon);
        ((TextView) toolsView.findViewById(MarketIdRes.market_optional_func_tools_title)).setText(MarketStringIds.market_optional_func_tools);
        toolsView.setOnClickListener(this);

        noticeBadge = findViewById(MarketIdRes.market_optional_func_notice);
        ((ImageView) noticeBadge.findViewById(MarketIdRes.market_optional_func_icon)).setImageResource(MarketResourceIdsGroupG.market_optional_func_notice_icon);
        ((TextView) noticeBadge.findViewById(MarketIdRes.market_optional_func_notice_title)).setText(MarketStringIds.market_optional_func_notice);
        noticeBadge.setOnClickListener(this);
    }

    /**
     * 获取告警信息的未读状态.
     */
    private void refreshAlarmStatus(final Context context) {
        MarketAlarmManager.loadFlags(context, new MarketAlarmManager.AlarmCallback() {
            @Override
            public void onResult(ColumnConfig config) {
                if (!active) {
                    return;
                }
                // Only default-mode results are applied, and they replace the whole map rather
                // than merging with flags set by broadcasts.
                if (config.isDefault()) {
                    alarmStates.clear();
                    alarmStates.putAll(config.getFlags());
                    updateAlarmIcon();
                }
            }
        });
    }

    /**
     * 处理和告警相关的广播消息.
     */
    private void handleAlarmBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_ALARM_MSG_RECEIVED".equals(action) || "ACTION_ALARM_MSG_CLICKED".equals(action)) {
            // Missing extras fall back to set code -1 and a null code, which still produce a key.
            int setCode = intent.getIntExtra("setCode", -1);
            String code = intent.getStringExtra("code");
            // RECEIVED marks the stock unread (true) and CLICKED stores false for it, so the dot
            // clears once no stock is left true.
            alarmStates.put(StockUtils.buildKey(setCode, code), "ACTION_ALARM_MSG_RECEIVED".equals(action));
            if (attached) {
                updateAlarmIcon();
            }
        } else if ("ACTION_ALARM_MSG_CLEARED".equals(action)) {
            // CLEARED drops every flag, which hides the dot.
            alarmStates.clear();
            if (attached) {
                updateAlarmIcon();
            }
        }
    }

    /**
     * 注册和告警相关消息的广播接收器.
     */
    private void registerReceiver2(Context context) {
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleAlarmBroadcast(context, intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_ALARM_MSG_RECEIVED");
            filter.addAction("ACTION_ALARM_MSG_CLICKED");
            filter.addAction("ACTION_ALARM_MSG_CLEARED");
            // Registered with the local broadcast manager, so only broadcasts sent inside this app
            // reach it.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        }
    }

    /**
     * 请求公告数据.
     */
    private void requestNoticeData(final Context context) {
        final RightsInfo account = UserApi.getCurrentUser(context);
        if (account == null) {
            // With no signed-in user no request is made, and updateNoticeBadge then hides the dot.
            updateNoticeBadge(context);
        } else {
            NewsApi.requestNewsIds(context, account.sessionKey, 20, "",
                    0, 1, null, "", new NewsIdListCallback() {
                        @Override
                        public void onResult(NewsFilterData data) {
                            if (!active) {
                                return;
                            }
                            if (data.isOk()) {
                                List<String> tags = data.getTags();
                                if (tags != null && !tags.isEmpty()) {
                                    // The first returned tag is saved as the newest notice id for
                                    // this session; an empty or failed result leaves the stored id
                                    // and the dot unchanged.
                                    MarketStore.getInstance(context).saveNoticeNewestId(account.sessionKey, tags.get(0));
                                    updateNoticeBadge(context);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 反注册和告警相关消息的广播接收器.
     */
    private void unregisterReceiver2(Context context) {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            this.receiver = null;
        }
    }

    /**
     * 更新闹钟小圆点.
     */
    private void updateAlarmIcon() {
        // Example: {A: false, B: true} shows the dot; an empty map or one with only false values
        // hides it.
        boolean hasAlarm = false;
        for (Map.Entry<String, Boolean> entry : alarmStates.entrySet()) {
            if (entry.getValue()) {
                hasAlarm = true;
                break;
            }
        }
        if (hasAlarm) {
            alarmBadge.showDot();
        } else {
            alarmBadge.hideBadge();
        }
    }

    /**
     * 更新公告小圆点.
     */
    private void updateNoticeBadge(Context context) {
        RightsInfo account = UserApi.getCurrentUser(context);
        if (account == null) {
            noticeBadge.hideBadge();
        } else {
            String viewId = MarketStore.getInstance(context).getNoticeViewId(account.sessionKey);
            String newestId = MarketStore.getInstance(context).getNoticeNewestId(account.sessionKey);
            // Ids that differ mean unseen notices; TextUtils.equals treats two nulls as equal, so
            // with no stored ids the dot is hidden.
            if (!TextUtils.equals(viewId, newestId)) {
                noticeBadge.showDot();
            } else {
                noticeBadge.hideBadge();
            }
        }
    }

    /**
     * Reloads both the alarm flags and the notice ids, but only after start and before stop.
     */
    public void resume() {
        if (active) {
            Context context = getContext();
            refreshAlarmStatus(context);
            requestNoticeData(context);
        }
    }

    /**
     * Reloads the notice ids only; alarm flags are left to the broadcasts.
     */
    public void refresh() {
        if (active) {
            requestNoticeData(getContext());
        }
    }

    public void start() {
        // Set before loading so the callbacks of these requests are accepted.
        active = true;
        Context context = getContext();
        refreshAlarmStatus(context);
        requestNoticeData(context);
    }

    public void stop() {
        // Requests in flight aren't cancelled; their callbacks check active and return.
        active = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Registration is undone on detach, so a view attached again later registers again.
        registerReceiver2(getContext());
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (v == alarmBadge) {
            RightsInfo account = UserApi.getCurrentUser(context);
            if (account == null) {
                RouteLauncher.openLogin(context);
            } else {
                // Alarm records are cleared in the store before the history screen opens; this
                // method itself does not redraw the dot.
                MarketStore.getInstance(context).clearAlarms(context);
                context.startActivity(new Intent(context, MarketAlarmUserHistoryActivity.class));
            }
            // Logged whether or not a user is signed in.
            Analytics.onPageStart("1001214");
        } else if (v == watchlistView) {
            RouteLauncher.openFundFlow(context, "optional");
            Analytics.onPageStart("1001215");
        } else if (v == toolsView) {
            RouteLauncher.openAccountWithToken(context);
            Analytics.onPageStart("1001216");
        } else if (v == noticeBadge) {
            // 更新公告现在的位置为公告最后一条ID，隐藏小圆点
            RightsInfo account = UserApi.getCurrentUser(context);
            // Marking the newest id as viewed makes both ids equal, so updateNoticeBadge hides the
            // dot; without a user the news screen still opens.
            if (account != null) {
                MarketStore store = MarketStore.getInstance(context);
                String newestId = store.getNoticeNewestId(account.sessionKey);
                store.saveNoticeViewId(account.sessionKey, newestId);
                updateNoticeBadge(context);
            }

            RouteLauncher.openMarketNews(context, "notice");
            Analytics.onPageStart("1001217");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters with getContext(), the same context used when attaching.
        unregisterReceiver2(getContext());
        attached = false;
        super.onDetachedFromWindow();
    }
}
