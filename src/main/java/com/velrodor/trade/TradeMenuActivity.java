/*
 * Trading menu for one broker: buy, sell, transfer, open account, switch broker and close.
 * initView sets the title and button visibility from mSetCode and the current broker key from
 * BrokerManager. onClick starts the matching route through RouteLauncher, sends an analytics page
 * id chosen by mSetCode, and finishes. The one exception is the switch action, which starts
 * TradeBrokersActivity for a result; onActivityResult then applies the returned broker in the same
 * way initView does. As written, onCreate shows a short toast and finishes straight away.
 */
package com.velrodor.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;

import app.analytics.Analytics;
import app.market.PayStatusUtils;
import app.util.RouteLauncher;

public class TradeMenuActivity extends UPBaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to tell the broker-switch result apart from other results.
     */
    private static final int SWITCH_REQUEST_CODE = 0;

    private String mCode;
    /**
     * Market mode. 0 and 1 take the broker-backed path; 2, or a value PayStatusUtils flags as a
     * network issue, shows the unsupported state.
     */
    private int mSetCode = 1;

    private TextView mTradeTitleView;
    private String mBroker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtils.makeText(this,"敬请期待", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initView() {
        findViewById(TradeViewIds.buyButton).setOnClickListener(this);
        findViewById(TradeViewIds.sellButton).setOnClickListener(this);
        findViewById(TradeViewIds.transferButton).setOnClickListener(this);
        findViewById(TradeViewIds.openButton).setOnClickListener(this);
        findViewById(TradeViewIds.closeButton).setOnClickListener(this);
        findViewById(TradeViewIds.switchBrokerButton).setOnClickListener(this);
        findViewById(TradeViewIds.backButton).setOnClickListener(this);

        mTradeTitleView = (TextView) findViewById(TradeViewIds.tradeTitle);

        // Loads the stored broker key, so the title and the open-account button reflect the last
        // broker saved through TradeBrokersActivity.
        if (mSetCode == 1 || mSetCode == 0) {
            mBroker = BrokerManager.getCurrentBrokerKey(this);
            String title = BrokerManager.getBrokerTitle(this, mBroker);
            BrokerInfo broker = BrokerManager.getBroker(this, mBroker);
            mTradeTitleView.setText(title);

            findViewById(TradeViewIds.transferButton).setVisibility(View.VISIBLE);
            // The open button appears only when BrokerManager allows opening an account for this
            // broker and the broker's disableOpen flag is false.
            if (BrokerManager.isOpenAccountAvailable(this, mBroker) && !broker.disableOpen) {
                findViewById(TradeViewIds.openButton).setVisibility(View.VISIBLE);
            } else {
                findViewById(TradeViewIds.openButton).setVisibility(View.GONE);
            }
        } else if (mSetCode == 2 || PayStatusUtils.isNetworkIssue(mSetCode)) {
            mTradeTitleView.setText(TradeStringRes.unsupported);

            findViewById(TradeViewIds.transferButton).setVisibility(View.GONE);
            findViewById(TradeViewIds.switchBrokerButton).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 取消默认返回动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SWITCH_REQUEST_CODE && resultCode == RESULT_OK) {
            // The key comes from the BROKER_EXTRA that TradeBrokersActivity sets before finishing.
            // The title and open button are then refreshed the same way as in initView.
            mBroker = intent.getStringExtra(TradeBrokersActivity.BROKER_EXTRA);
            BrokerInfo broker = BrokerManager.getBroker(this, mBroker);
            String title = BrokerManager.getBrokerTitle(this, mBroker);
            mTradeTitleView.setText(title);

            findViewById(TradeViewIds.transferButton).setVisibility(View.VISIBLE);
            if (BrokerManager.isOpenAccountAvailable(this, mBroker) && !broker.disableOpen) {
                findViewById(TradeViewIds.openButton).setVisibility(View.VISIBLE);
            } else {
                findViewById(TradeViewIds.openButton).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == TradeViewIds.buyButton) {
            RouteLauncher.openTradeBuy(this, mSetCode, mCode, mBroker);
            // Modes 0 and 1 send one analytics page id; every other mode sends the second id.
            if (mSetCode == 1 || mSetCode == 0) {
                Analytics.onPageStart("1016015");
            } else {
                Analytics.onPageStart("1016016");
            }
            finish();
        } else if (v.getId() == TradeViewIds.sellButton) {
            RouteLauncher.openTradeSell(this, mSetCode, mCode, mBroker);
            if (mSetCode == 1 || mSetCode == 0) {
                Analytics.onPageStart("1016017");
            } else {
                Analytics.onPageStart("1016018");
            }
            finish();
        } else if (v.getId() == TradeViewIds.transferButton) {
            RouteLauncher.openTradeTransfer(this, mSetCode, mBroker);
            finish();
        } else if (v.getId() == TradeViewIds.openButton) {
            // The open-account route is started with a fixed 0 and "001" between the mode and the
            // broker key.
            RouteLauncher.openTradeOpen(this, mSetCode, 0, "001", mBroker);
            if (mSetCode == 1 || mSetCode == 0) {
                Analytics.onPageStart("1016019");
            } else {
                Analytics.onPageStart("1016020");
            }
            finish();
        } else if (v.getId() == TradeViewIds.backButton || v.getId() == TradeViewIds.closeButton) {
            if (v.getId() == TradeViewIds.closeButton) {
                Analytics.onPageStart("1016021");
            }
            finish();
        } else if (v.getId() == TradeViewIds.switchBrokerButton) {
            // The only action that keeps the menu open, because the chosen broker is shown here
            // when the result comes back.
            startActivityForResult(new Intent(this, TradeBrokersActivity.class), SWITCH_REQUEST_CODE);
        }
    }
}
