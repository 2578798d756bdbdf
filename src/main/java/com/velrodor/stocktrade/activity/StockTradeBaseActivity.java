/*
 * Base screen for the trading pages: it registers a broadcast receiver in onCreate, unregisters it
 * in onDestroy, and runs login validation against the trade server. loginValidate sends a request
 * through StockTradeUtils. resultCallBack stores the resulting ClientInfo in the shared
 * TradeCons.CLIENT_INFO, or handles a null result as a session timeout. The receiver turns
 * session, reconnect, password and server-error broadcasts into re-validation, closing the page or
 * timeout handling. Subclasses fill in the empty query*Done and reqDic hooks.
 */
package com.velrodor.stocktrade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.entity.Dictionary;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StockTradeBaseActivity extends FragmentActivity implements TradeHelper {
    /**
     * Starts false and is changed only by the receiver, from the stored trade type. It picks which
     * credentials loginValidate sends and how a null result is handled.
     */
    private boolean isVirtual = false;
    // 当前打开的activity 的类名称
    private String currentActivity;
    /**
     * Set to this in onCreate. The login, callback and receiver paths all read it.
     */
    private Context activityContext;
    /**
     * Last ClientInfo accepted by resultCallBack; the same object is also put in
     * TradeCons.CLIENT_INFO.
     */
    protected ClientInfo info = null;
    /**
     * Passed to StockUtils.tradeHandleSocketTimeoutException on every timeout path.
     */
    protected String from;
    protected int initYear, initMonth, initDay;
    protected SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
    protected final Calendar calendar = Calendar.getInstance();
    /**
     * Short class name captured in registerReceiver. It decides which actions are filtered and is
     * used in the re-validation check.
     */
    private String simpleActivityName;
    private BaseMessageReceiver messageReceiver;
    /**
     * Contents of cacert.pem, read again on every reValidate.
     */
    private String publickey;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Registered after activityContext is set, because the receiver's callbacks use it.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the exception is printed
        // and destruction continues.
        try {
            if (null != messageReceiver) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hooks that subclasses override to receive dictionary, holder, fund and position
     * results.
     */
    public void reqDic() {

    }

    public void queryDicDataDone(ArrayList<Dictionary> codes) {

    }

    public void queryHolderDone(ArrayList<HolderEntity> holers) {
    }

    public void queryFundDone(FundEntity result) {
    }

    public void queryPositionDone(ArrayList<ShareEntity> result) {
    }

    /**
     * In virtual mode it sends the current user's uid with an empty second argument, and sends
     * nothing if no user is logged in. Otherwise it sends TradeCons.ZJZH and TradeCons.JYMM. Both
     * branches pass 21.
     */
    public void loginValidate() {

        if (isVirtual) {
            if (PersonalCenterApp.getUSER() != null) {
                User user = PersonalCenterApp.getUSER();
                StockTradeUtils.loginValidateReq(activityContext, user.getUid(), "", 21);
            }
        } else {
            StockTradeUtils.loginValidateReq(activityContext, TradeCons.ZJZH, TradeCons.JYMM, 21);
        }

    }

    public void resultCallBack(ClientInfo info) {
        if (info != null) {
            if (isVirtual) {
                // The receiver later reads this trade type back to restore isVirtual.
                info.setTradeType("1");
            } else {
                info.setTradeType("0");
            }
            // A global slot shared by all trade screens; the receiver checks it for null before
            // choosing a mode.
            TradeCons.CLIENT_INFO = info;
            this.info = info;
        } else {
            if (isVirtual) {
                Toast.makeText(activityContext, activityContext.getResources().getString(R.string.stock_virtual_trade_session_timeout), Toast.LENGTH_SHORT).show();
                // Stops the socket client's running state and flag before the page closes.
                TradeSocketClient.getInstance().setISRUNNING(false);
                TradeSocketClient.getInstance().setFlag(false);
                finish();// 关闭当前页面
            } else {
                currentActivity = StockUtils.getTopActivity(StockTradeBaseActivity.this);
                // Every trade screen's filter includes TRADE_EXIST, so each screen with a
                // registered receiver runs the timeout handling, this one included.
                sendBroadcast(new Intent("TRADE_EXIST"));
            }
        }

    }

    public void registerReceiver() {
        simpleActivityName = this.getComponentName().getShortClassName();
        messageReceiver = new BaseMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TRADE_EXIST");
        // Only names containing StockTradeMainActivity or StockTradeHomeActivity get the five
        // extra actions; other screens react only to TRADE_EXIST.
        if (simpleActivityName.contains("StockTradeMainActivity") || simpleActivityName.contains("StockTradeHomeActivity")) {
            filter.addAction("SESSION_ID_ERROR");
            filter.addAction("SERVER_RECONNECT_SUCCESS_MSG");
            filter.addAction("MODIFY_PWD_SUCCESS");
            filter.addAction("SERVER_ERROR_MSG");
            filter.addAction("SERVER_OTHER_ERROR_MSG");
        }
        // From API 33, registering with RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }
    }

    public class BaseMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (action.equals("TRADE_EXIST")) {
                StockUtils.tradeHandleSocketTimeoutException(activityContext, StockTradeBaseActivity.this, from, context.getResources().getString(R.string.stock_trade_session_timeout));
            } else if (action.equals("SESSION_ID_ERROR") || action.equals("SERVER_RECONNECT_SUCCESS_MSG")) {
                // Each failed precondition, offline or not yet connected, shows a toast and drops
                // the broadcast.
                if (!StockUtils.isNetWorkConnected(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TradeSocketClient.getInstance().isCnnectResult()) {
                    Toast.makeText(context, "正在重新连接服务器...", Toast.LENGTH_SHORT).show();
                    return;
                }

                currentActivity = StockUtils.getTopActivity(StockTradeBaseActivity.this);

                if (TradeCons.CLIENT_INFO != null) {
                    System.out.println("SESSION_ID_ERROR---isCnnectResult00:" + TradeSocketClient.getInstance().isCnnectResult() + "");
                    // "1" means virtual, "0" means real, and any other value is treated as
                    // virtual.
                    if ("1".equals(TradeCons.CLIENT_INFO.getTradeType())) {
                        isVirtual = true;
                    } else if ("0".equals(TradeCons.CLIENT_INFO.getTradeType())) {
                        isVirtual = false;
                    } else {
                        isVirtual = true;
                    }
                } else {
                    System.out.println("SESSION_ID_ERROR---isCnnectResult11:" + TradeSocketClient.getInstance().isCnnectResult() + "");
                    // With no stored client info, SESSION_ID_ERROR only shows a toast. A reconnect
                    // message falls through with isVirtual unchanged.
                    if (action.equals("SESSION_ID_ERROR")) {
                        Toast.makeText(context, "正在重新连接服务器,请稍后...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (isVirtual) {
                    System.out.println("重新验证:" + action);
                    reValidate(context);
                } else {
                    // Real mode re-validates only when the top activity is this screen, or when
                    // this is not Main and the top is neither Main nor Home. Example: this is Home
                    // and the top is another trade page, so it re-validates. This is Home and the
                    // top is Main, so it skips.
                    if (null != currentActivity && (currentActivity.contains(simpleActivityName) || (!currentActivity.contains("StockTradeMainActivity") && !currentActivity.contains("StockTradeHomeActivity") && !simpleActivityName.contains("StockTradeMainActivity")))) {
                        reValidate(context);
                    }
                }

            } else if (intent.getAction().equals("MODIFY_PWD_SUCCESS")) {
                finish(); // 关闭当前
            } else if (intent.getAction().equals("SERVER_ERROR_MSG") || intent.getAction().equals("SERVER_OTHER_ERROR_MSG")) {
                // Defaults to 0 when the extra is missing.
                int what = intent.getIntExtra("what", 0);
                String errorMsg = intent.getStringExtra("errormsg");
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "服务器异常";
                }
                String errorNo = intent.getStringExtra("errorcode");

                // These what codes, or error code "-35", force the re-login timeout path. Any
                // other error only shows a toast, using the fallback text when the message is
                // missing or empty.
                if (30 == what || 21 == what || 32 == what) {
                    StockUtils.tradeHandleSocketTimeoutException(activityContext, StockTradeBaseActivity.this, from, "服务器连接异常,请重新登录");
                } else if ("-35".equals(errorNo)) {
                    StockUtils.tradeHandleSocketTimeoutException(activityContext, StockTradeBaseActivity.this, from, "服务器连接异常,请重新登录");
                } else {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    private void reValidate(final Context context) {
        // Cleared first, so the shared client info stays null until a new resultCallBack stores a
        // result. If the key file read returns an empty string, a certificate request with 27 goes
        // out; otherwise login validation runs directly.
        TradeCons.CLIENT_INFO = null;
        publickey = DataUtils.readKeyFile(getApplicationContext(), "cacert.pem");
        if ("".equals(publickey)) {
            StockTradeUtils.certReq(context, 27);
        } else {
            loginValidate();
        }
    }

}
