/*
 * Lets the user change the trading password. Three fields are checked locally: all filled, 6–18
 * letters or digits, the old password equal to the cached TradeCons.JYMM, and the new password
 * equal to the confirmation. Only then is a request sent through StockTradeUtils.modifyPwd, with a
 * progress spinner shown. modifyDone receives the response entity and hides the spinner. On
 * success it broadcasts MODIFY_PWD_SUCCESS, blanks the saved password for the current dealer,
 * clears the session and returns to login; otherwise it shows an error toast.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.entity.ModifyPwdEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码界面
 */
public class StockTradeModifyPwdActivity extends StockTradeBaseActivity implements TradeHelper {

    public static final String TAG = "StockTradeModifyPwdActivity";

    @ViewInject(id = R.id.old_pwd)
    private EditText mOldpwd;       // 旧密码

    @ViewInject(id = R.id.new_pwd)
    private EditText mNewpwd;       // 新密码

    @ViewInject(id = R.id.comfirm_pwd)
    private EditText mComfirmpwd;   // 确认密码

    @ViewInject(click = "btnclick", id = R.id.submit_btn)
    private Button mSubmitBtn;      // 提交

    @ViewInject(click = "btnclick", id = R.id.back_btn)
    ImageButton backbtn;

    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    private Context mContext;
    private Resources mResources;

    private SharePerfenceUtil spu = null;

    @ViewInject(id = R.id.title)
    TextView titletext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_modify_pwd);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        spu = SharePerfenceUtil.getInstance(this);
        mContext = this;
        mResources = mContext.getResources();

        // Registers this instance with the TradeHandler singleton before any request can be sent.
        TradeHandler.getInstance(mContext).setmStockTradeModifyPwdActivity(this);
    }

    public void btnclick(View view) {

        if (view == backbtn) {
            finish();

        } else if (view == mSubmitBtn) {
            String oldpwd = mOldpwd.getText().toString();
            String newpwd = mNewpwd.getText().toString();
            String comfirmpwd = mComfirmpwd.getText().toString();

            // The emptiness check comes first, so a blank field shows pwd_error2 rather than the
            // format error.
            if (StringUtils.isEmpty(oldpwd) || StringUtils.isEmpty(newpwd) || StringUtils.isEmpty(comfirmpwd)) {
                Toast.makeText(mContext, mContext.getResources().getText(R.string.pwd_error2), Toast.LENGTH_SHORT).show();
                // 判断密码格式是否合法
            } else if (!Pattern.matches("^[0-9a-zA-Z]{6,18}", oldpwd) ||
                    !Pattern.matches("^[0-9a-zA-Z]{6,18}", newpwd) ||
                    !Pattern.matches("^[0-9a-zA-Z]{6,18}", comfirmpwd)) {
                Toast.makeText(mContext, mContext.getResources().getText(R.string.modify_pwd_error2), Toast.LENGTH_SHORT).show();
            }
            // 判断旧密码是否正确、二次密码是否相同
            else {
                // The old password is compared with the locally cached trading password, with no
                // server round trip.
                if (!oldpwd.equals(TradeCons.JYMM)) {
                    Toast.makeText(mContext, mContext.getResources().getText(R.string.old_pwd_error), Toast.LENGTH_SHORT).show();
                } else if (!newpwd.equals(comfirmpwd)) {
                    Toast.makeText(mContext, mContext.getResources().getText(R.string.modify_pwd_error3), Toast.LENGTH_SHORT).show();
                } else {
                    modifyReq(newpwd);
                }
            }

        }
    }

    /**
     * The spinner stays visible until modifyDone hides it.
     */
    private void modifyReq(String pwd) {
        mProgressBar.setVisibility(View.VISIBLE);
        StockTradeUtils.modifyPwd(mContext, pwd);
    }

    public void modifyDone(ModifyPwdEntity entity) {
        mProgressBar.setVisibility(View.GONE);
        String toastBuffer = mResources.getString(R.string.person_modify_prompt);
        // An ERMS of "0" counts as success. Any other ERMS shows the server's ERMT text, and a
        // null entity shows modify_fail.
        if (entity != null) {
            String bts = entity.getERMS();
            if (bts != null && "0".equals(bts)) {
                sendBroadcast(new Intent("MODIFY_PWD_SUCCESS"));
                // The remembered password is keyed by "TRADE_PASSWORD" followed by the stored
                // dealer name. It is blanked only if it is non-empty, so a later auto-fill cannot
                // offer the old value.
                String dealerId = spu.getStringValue("TRADE_DEALER_NAME");
                String pwd = spu.getStringValue("TRADE_PASSWORD" + dealerId);
                if (StringUtils.isNotEmpty(pwd)) {
                    spu.setStringValue("TRADE_PASSWORD" + dealerId, "");
                }
                toastBuffer = mResources.getString(R.string.person_modify_prompt);
                Toast.makeText(mContext, toastBuffer, Toast.LENGTH_SHORT).show();
                // Clearing the session forces a fresh login with the new password.
                TradeCons.CLIENT_INFO = null;
                startActivity(new Intent(mContext, StockTradeLoginActivity.class));
                finish();
                return;
            }
            toastBuffer = entity.getERMT();
        } else {
            toastBuffer = mResources.getString(R.string.modify_fail);
        }

        Toast.makeText(mContext, toastBuffer, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
