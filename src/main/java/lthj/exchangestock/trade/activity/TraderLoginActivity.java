/*
 * Each button press sends one TraderLoginRequest through EventDispatcher, with this activity as
 * the listener and no caching. The success response is cast back to TraderLoginRequest to read its
 * token. The token opens the session before FrameActivity starts, and then this screen closes.
 */
package lthj.exchangestock.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.net.request.TraderLoginRequest;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.session.SessionManager;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * The trade module's broker sign-in screen, opened by SplashActivity.openHome when no session is
 * open: account and password; a sign-in opens the session and the home (FrameActivity) with the
 * extras this screen was given, a refusal shows the server's message.
 */
public class TraderLoginActivity extends MainActivity implements ResponseListener2 {
    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lthj_activity_trader_login);
        accountView = (EditText) findViewById(R.id.et_lthj_login_account);
        passwordView = (EditText) findViewById(R.id.et_lthj_login_password);
        findViewById(R.id.bt_lthj_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed but the password is not, so spaces typed in the password
                // are sent.
                TraderLoginRequest request = new TraderLoginRequest(accountView.getText().toString().trim(),
                        passwordView.getText().toString());
                // CacheMode.NEVER sends every sign-in to the server instead of answering from a
                // cache.
                EventDispatcher.send(TraderLoginActivity.this, request, TraderLoginActivity.this,
                        CachePolicy.CacheMode.NEVER, true);
            }
        });
    }

    @Override
    public void onResponse(TradeResponse response) {
        // The session is opened before the home starts, so the home's pages already find it.
        SessionManager.login(((TraderLoginRequest) response).token);
        Intent intent = new Intent(this, FrameActivity.class);
        // Every extra this screen was opened with is copied onto the home's intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing removes the sign-in screen, so going back from the home does not return here.
        finish();
    }

    @Override
    public void onFailure(String msg, TradeResponse response) {
        // On a refusal the screen and its fields stay as they are for another try.
        ToastUtils.showToast(this, msg);
    }
}
