/*
 * Shows the confirmation screen after prize details are submitted. onCreate inflates the layout
 * and reads a URL stored under "cjurl", then binds the annotated views. All four clickable views
 * route through btnClick: the close button finishes the screen, and the join button passes the
 * stored URL to StockUtils.btnClick with code -2 and then finishes. Each of the two text views
 * copies its own text to the clipboard. Resume and pause are reported to the analytics agent in
 * matching pairs.
 */
package com.velrodor.Ticket.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 提交奖品资料成功界面
 *
 */
public class MyTicketAcceptDoneActivity extends FragmentActivity {
    public static final String TAG = "MyTicketResultActivity";

    /**
     * The click attribute routes taps to btnClick by name, so that method has to keep its name and
     * its single View parameter.
     */
    @ViewInject(id = R.id.stock_backbtn, click = "btnClick")
    private ImageButton mCloseBtn;

    @ViewInject(id = R.id.join_btn, click = "btnClick")
    private Button mViewBtn;

    @ViewInject(id = R.id.qq1_txt, click = "btnClick")
    TextView qq1text;

    @ViewInject(id = R.id.qq2_txt, click = "btnClick")
    TextView qq2text;

    private Context mContext;
    private View view;
    private SharePerfenceUtil sp;
    /**
     * Read once in onCreate and reused by the join button, so a value stored later is not seen
     * until the screen is created again.
     */
    private String cjUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate = LayoutInflater.from(this);
        mContext = this;
        view = inflate.inflate(R.layout.my_ticket_accept_done, null);
        sp = SharePerfenceUtil.getInstance(mContext);
        cjUrl = sp.getStringValue("cjurl");
        setContentView(view);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Injection looks the views up in the content view, so it must run after setContentView;
        // otherwise the fields stay null and no branch in btnClick ever matches.
        FinalActivity.initInjectedView(this);
    }

    /**
     * Compares the tapped view by identity against the injected fields, so only those four views
     * do anything.
     */
    public void btnClick(View v) {
        if (v == mCloseBtn) {
            finish();
        } else if (v == mViewBtn) {
            StockUtils.btnClick(-2, mContext, cjUrl);
            finish();
        } else if (v == qq1text) {
            copy(qq1text.getText().toString());
        } else if (v == qq2text) {
            copy(qq2text.getText().toString());
        }
    }

    @SuppressWarnings("deprecation")
    private void copy(String cont) {
        // The test is strict, so API 12 and above use ClipData labelled "qq", and API 11 and below
        // use the older text clipboard.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager c = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("qq", cont));
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(cont);
        }
        // The toast is shown after either clipboard path has run.
        Toast.makeText(mContext, mContext.getString(R.string.copy_text), Toast.LENGTH_SHORT).show();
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
