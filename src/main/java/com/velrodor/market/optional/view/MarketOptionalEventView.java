/*
 * Shows the current user's latest stock event: the stock name, its live change percentage with a
 * tag drawn from the message title, and the message digest; tapping it opens the account route.
 * Polling runs only while the view is both enabled and visible to the user (startRefreshData and
 * stopRefreshData), and notifyStateChanged is the single point that starts or stops it. A posted
 * runnable calls requestData, whose callback stores the first message in mData, redraws through
 * updateView and reschedules itself. updateView in turn restarts the quote subscription for the
 * message's stock under requester tag 0.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.market.route.MarketDisplayUtils;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.stock.message.GroupMsg;
import app.stock.message.MsgFetcher;
import app.stock.message.MsgResult;
import app.quote.util.PriceColors;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import java.util.List;

/**
 * 自选股事件的View.
 */
public class MarketOptionalEventView extends ConstraintLayout implements View.OnClickListener {
    /**
     * Set only by startRefreshData and stopRefreshData; together with isEnabled it gates polling
     * and every async callback.
     */
    private boolean mVisibleToUser = false; // 界面是否对用户可见

    private MarketRequester mMonitor;

    private TextView mNameTv;
    private TextView mRatioTv;
    private TextView mDescTv;

    /**
     * Latest message, or null when the last successful fetch returned none; null hides the view
     * and makes quote updates a no-op.
     */
    private GroupMsg mData;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The conditions are checked again when the runnable runs, since the state may have
            // changed after it was posted.
            if (isEnabled() && mVisibleToUser) {
                requestData();
            }
        }
    };

    public MarketOptionalEventView(Context context) {
        this(context, null);
    }

    public MarketOptionalEventView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_optional_event_view, this);
        setOnClickListener(this);
        mNameTv = findViewById(MarketIdRes.market_optional_event_name);
        mRatioTv = findViewById(MarketIdRes.market_optional_event_ratio);
        mDescTv = findViewById(MarketIdRes.market_optional_event_desc);
        mMonitor = new MarketRequester(context);
    }

    @Override
    public void onClick(View v) {
        RouteLauncher.openAccountWithToken(getContext());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only real changes reach notifyStateChanged, so repeated calls with the same value don't
        // restart polling.
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
            notifyStateChanged();
        }
    }

    /**
     * 设置遮罩View的数据.
     */
    private void updateMaskView(String text) {
        Context context = getContext();
        Resources res = getResources();
        Drawable drawable = null;
        // Empty or null text leaves drawable null, which removes any tag from the ratio view.
        if (!TextUtils.isEmpty(text)) {
            int radius = res.getDimensionPixelSize(MarketResourceIds.market_optional_event_tag_radius);
            int minimumWidth = res.getDimensionPixelSize(MarketResourceIds.market_optional_event_tag_min_width);
            int textSize = res.getDimensionPixelSize(MarketResourceIds.market_optional_event_tag_text_size);
            int horizontalPadding = res.getDimensionPixelSize(MarketResourceIds.market_optional_event_tag_padding);
            int color = ContextCompat.getColor(context, com.velrodor.market.ColorRes.market_optional_event_tag_color);
            // The tag uses one colour for both its text and its 1-pixel border, with corner
            // radius, minimum width, text size and horizontal padding taken from dimension
            // resources.
            drawable = TextDrawableBuilder.builder().beginConfig().cornerRadius(radius).minWidth(minimumWidth).textSize(textSize).textColor(color).border(1, color).endConfig().build(text, 0, horizontalPadding);
            //noinspection ConstantConditions
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mRatioTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 设置涨跌幅数据.
     */
    private void updateRatioView(PayOrder data) {
        if (data == null) {
            return;
        }
        // Ignores quote updates that arrive after the message was cleared.
        if (mData == null) {
            return;
        }
        Context context = getContext();
        // Status 3 and 100 show the suspended and delisted text in the neutral colour. Any other
        // status shows the change percentage (the short quote's open), coloured from its change (low).
        if (data.status == 3) {
            mRatioTv.setText(MarketStringIds.market_status_suspended);
            mRatioTv.setTextColor(PriceColors.getNeutralColor(context));
        } else if (data.status == 100) {
            mRatioTv.setText(MarketStringIds.market_status_delisted);
            mRatioTv.setTextColor(PriceColors.getNeutralColor(context));
        } else {
            mRatioTv.setText(MarketDisplayUtils.formatChangePercent(data.open, data.low));
            mRatioTv.setTextColor(QuoteColors.getChangeColor(context, data.low));
        }
    }

    public void notifyStateChanged() {
        // Removing first keeps at most one pending runnable, so repeated calls don't start
        // parallel polling chains.
        removeCallbacks(mRunnable);
        if (isEnabled() && mVisibleToUser) {
            post(mRunnable);
        } else {
            stopRefreshHqData();
        }
        // Disabling also hides the view; enabling again doesn't show it, and it reappears only
        // when updateView finds a message.
        if (!isEnabled()) {
            setVisibility(GONE);
        }
    }

    public void requestData() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // With no signed-in user nothing is requested and nothing is rescheduled, so polling stops
        // until notifyStateChanged posts the runnable again.
        RightsInfo account = UserApi.getCurrentUser(context);
        if (account == null) {
            return;
        }
        MsgFetcher.fetchUserMsgs(context, account.sessionKey, 1, new MsgFetcher.MsgListener() {
            @Override
            public void onResult(MsgResult result) {
                if (isEnabled() && mVisibleToUser) {
                    // Only code 0 updates mData; on any other code the previous message stays
                    // shown.
                    if (result.code == 0) {
                        List<GroupMsg> msgs = result.msgs;
                        if (msgs == null || msgs.isEmpty()) {
                            mData = null;
                        } else {
                            mData = msgs.get(0);
                        }
                        updateView();
                    }
                    // 每10s拉取一次消息列表
                    removeCallbacks(mRunnable);
                    // Rescheduling happens whether or not the fetch succeeded, and removing first
                    // keeps a single chain. A result that arrives after the view was disabled or
                    // hidden schedules nothing, which ends the chain.
                    postDelayed(mRunnable, 10000);
                }
            }
        });
    }

    public void startRefreshData() {
        mVisibleToUser = true;
        notifyStateChanged();
    }

    /**
     * 开始刷新当前股票的行情数据
     */
    public void startRefreshHqData() {
        QueryParams params = new QueryParams();
        // Queries only the message's stock; with no message or no stock the count stays 0 and no
        // subscription is made.
        if (mData != null && mData.stock != null) {
            params.addStock(mData.stock.market, mData.stock.code);
        }
        params.setRightTypeFlag(true);
        if (params.getStockCount() == 0) {
            return;
        }
        mMonitor.queryAdaptive(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (isEnabled() && mVisibleToUser) {
                    if (response.isDefaultMode()) {
                        List<PayOrder> items = response.getItems();
                        if (items != null && !items.isEmpty()) {
                            // Only the first returned item is used, since the query holds a single
                            // stock.
                            PayOrder data = items.get(0);
                            updateRatioView(data);
                        }
                    }
                }
            }
        });
    }

    public void stopRefreshData() {
        // Clearing the flag first makes notifyStateChanged drop the pending runnable and cancel
        // the quote subscription.
        mVisibleToUser = false;
        notifyStateChanged();
    }

    /**
     * 停止刷新当前股票的行情数据
     */
    public void stopRefreshHqData() {
        // Cancels tag 0, the same tag startRefreshHqData subscribes under.
        mMonitor.cancel(0);
    }

    public void updateView() {
        // Cancels the previous stock's subscription before a new one starts, so quotes for an old
        // message never overwrite the ratio.
        stopRefreshHqData();
        if (mData == null) {
            setVisibility(GONE);
        } else {
            String name = mData.stock == null ? null : mData.stock.name;
            // A missing name, like a missing digest below, shows "--".
            mNameTv.setText(TextUtils.isEmpty(name) ? "--" : name);

            startRefreshHqData();

            String label = mData.message == null ? null : mData.message.title;
            updateMaskView(label);

            String desc = mData.message == null ? null : mData.message.digest;
            mDescTv.setText(TextUtils.isEmpty(desc) ? "--" : desc);

            // The view is made visible only after all of its fields are filled.
            setVisibility(VISIBLE);
        }
    }
}
