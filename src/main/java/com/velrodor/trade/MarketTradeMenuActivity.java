/*
 * Shows a bottom trade popup for one stock, reading the market set code and stock code from the
 * launching intent's data URI. setupViews wires every button to onClick and picks the title and
 * visible actions from the set code. onClick passes the set code, stock code and current broker to
 * TradeNavigator and mostly closes the menu. Picking another broker goes through
 * TradeBrokersActivity, and onActivityResult updates brokerName and the title so that later buy,
 * sell, transfer and open clicks use the new broker.
 */
package com.velrodor.trade;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.stat.UiClickStat;
import com.velrodor.common.router.TradeNavigator;
import com.velrodor.market.util.MarketUtils;

public class MarketTradeMenuActivity extends UPBaseActivity implements View.OnClickListener {
    /**
     * Stays 1 when the URI has no parseable setcode, so such links get the same broker title and
     * buttons as set codes 0 and 1.
     */
    private int marketSetCode = 1;
    private String stockCode;
    private String brokerName;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a data URI there are no query parameters to read, so the activity closes before
        // inflating its layout.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }

        setContentView(R.layout.up_trade_popup_view);
        try {
            // getQueryParameter returns null when setcode is absent, and parseInt then throws
            // NumberFormatException. A URI carrying only a code parameter therefore keeps the
            // default of 1.
            marketSetCode = Integer.parseInt(intent.getData().getQueryParameter("setcode"));
        } catch (NumberFormatException e) {
            // Ignore.
        }
        stockCode = intent.getData().getQueryParameter("code");
        setupViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the popup disappear without a transition, and
        // overriding here covers every close path, including the shade tap.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_bottom_trade_buy) {
            TradeNavigator.gotoTradeBuyActivity(this, marketSetCode, stockCode, brokerName);
            // Each action logs one click id for set codes 0 and 1 and a different id for every
            // other set code.
            if (marketSetCode == 0 || marketSetCode == 1) {
                UiClickStat.uiClick("1016015");
            } else {
                UiClickStat.uiClick("1016016");
            }
            finish();
        } else if (v.getId() == R.id.up_market_bottom_trade_sell) {
            TradeNavigator.gotoTradeSellActivity(this, marketSetCode, stockCode, brokerName);
            if (marketSetCode == 0 || marketSetCode == 1) {
                UiClickStat.uiClick("1016017");
            } else {
                UiClickStat.uiClick("1016018");
            }
            finish();
        } else if (v.getId() == R.id.up_market_bottom_trade_transfer) {
            TradeNavigator.gotoTradeTransferActivity(this, marketSetCode, brokerName);
        } else if (v.getId() == R.id.up_market_bottom_trade_open) {
            TradeNavigator.gotoTradeOpenActivity(this, marketSetCode, 0, "001", brokerName);
            if (marketSetCode == 0 || marketSetCode == 1) {
                UiClickStat.uiClick("1016019");
            } else {
                UiClickStat.uiClick("1016020");
            }
            finish();
        } else if (v.getId() == R.id.up_market_shader_view || v.getId() == R.id.up_market_bottom_trade_close) {
            if (v.getId() == R.id.up_market_bottom_trade_close) {
                UiClickStat.uiClick("1016021");
            }
            finish();
        } else if (v.getId() == R.id.up_market_trade_switch) {
            // Request code 0 is what onActivityResult checks to recognise the broker picker's
            // reply.
            startActivityForResult(new Intent(this, TradeBrokersActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repeats the broker branch of setupViews for the newly chosen broker, showing the open
        // button only when BrokerManager allows account opening for it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            brokerName = data.getStringExtra("brokerExtra");
            String brokerTitle = BrokerManager.getBrokerTitle(this, brokerName);
            titleView.setText(brokerTitle);
            findViewById(R.id.up_market_bottom_trade_transfer).setVisibility(View.VISIBLE);
            if (BrokerManager.isOpenAccountAvailable(this, brokerName)) {
                findViewById(R.id.up_market_bottom_trade_open).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.up_market_bottom_trade_open).setVisibility(View.GONE);
            }
        }
    }

    private void setupViews() {
        findViewById(R.id.up_market_bottom_trade_buy).setOnClickListener(this);
        findViewById(R.id.up_market_bottom_trade_sell).setOnClickListener(this);
        findViewById(R.id.up_market_bottom_trade_transfer).setOnClickListener(this);
        findViewById(R.id.up_market_bottom_trade_open).setOnClickListener(this);
        findViewById(R.id.up_market_bottom_trade_close).setOnClickListener(this);
        findViewById(R.id.up_market_trade_switch).setOnClickListener(this);
        findViewById(R.id.up_market_shader_view).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.up_market_trade_title);
        // A set code matching neither branch leaves the title and the button visibility as the
        // layout defines them, and leaves brokerName null.
        if (marketSetCode == 0 || marketSetCode == 1) {
            brokerName = BrokerManager.getCurrentBrokerKey(this);
            String brokerTitle = BrokerManager.getBrokerTitle(this, brokerName);
            titleView.setText(brokerTitle);
            findViewById(R.id.up_market_bottom_trade_transfer).setVisibility(View.VISIBLE);
            if (BrokerManager.isOpenAccountAvailable(this, brokerName)) {
                findViewById(R.id.up_market_bottom_trade_open).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.up_market_bottom_trade_open).setVisibility(View.GONE);
            }
        } else if (marketSetCode == 2 || MarketUtils.isUSMarket(marketSetCode)) {
            // Transfer is removed from the layout, while the switch is hidden but keeps its space.
            // brokerName stays null, so navigator calls get no broker.
            titleView.setText(R.string.up_trade_popup_hk_title);
            findViewById(R.id.up_market_bottom_trade_transfer).setVisibility(View.GONE);
            findViewById(R.id.up_market_trade_switch).setVisibility(View.INVISIBLE);
        }
    }
}
