package com.velrodor.trade;

import android.os.Bundle;

import com.velrodor.R;
import com.velrodor.common.UPBaseActivity;

/**
 * The trade page the Mine page opens ("去开户"): the trade tab's brokers and simulated trading on a
 * screen of its own.
 */
public class MineTradeActivity extends UPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_trade_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mine_trade_container, new TradeFragment())
                    .commit();
        }
    }
}
