/*
 * Shows the About screen, whose four tappable rows copy an account string to the clipboard, offer
 * to call customer service, offer to open the home page, and open the user agreement screen. The
 * call and website rows first show a dialog, and the chosen action runs from the listener handed
 * to that dialog. A call needs the CALL_PHONE runtime permission: if it is missing it is requested
 * with code 100 and the call is placed from onRequestPermissionsResult once granted, otherwise it
 * dials at once. ToastUtils.markLeavingApp is called right before each start of an outside app.
 */
package lthj.exchangestock.trade.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.utils.PermissionUtils;
import lthj.exchangestock.trade.utils.ToastUtils;

public class AboutActivity extends MainActivity implements View.OnClickListener {

    /**
     * Row views kept as fields so onClick can tell which one was tapped by comparing references.
     */
    private RelativeLayout weixinLayout;
    private RelativeLayout telLayout;
    private RelativeLayout websiteLayout;
    private TextView agreementView;

    //拨打客服电话
    private View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!PermissionUtils.hasPermission(AboutActivity.this, Manifest.permission.CALL_PHONE)){
                // The request code 100 must match the check in onRequestPermissionsResult, or the
                // granted permission will not lead to a call.
                ActivityCompat.requestPermissions(AboutActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 100);
            } else {
                callCustomerService();
            }
        }
    };
    //前往官方网站
    private View.OnClickListener websiteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.markLeavingApp();
            Uri uri = Uri.parse("https://" + AboutActivity.this.getResources().getString(R.string.url_home_page));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_newquot_ui_layout_more_option);
        initView();
    }

    private void initView() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("关于");
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });

        weixinLayout = (RelativeLayout) findViewById(R.id.xct_lthj_newqout_id_more_weixin);
        telLayout = (RelativeLayout) findViewById(R.id.xct_lthj_quot_exch_more_tel);
        websiteLayout = (RelativeLayout) findViewById(R.id.xct_lthj_newqout_id_more_guanwang);
        agreementView= (TextView) findViewById(R.id.xct_lthj_quot_exch_useragreement);

        weixinLayout.setOnClickListener(this);
        telLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can come back empty when the request is cancelled, hence the length check;
        // only index 0 is read because a single permission is requested.
        if(100 == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            callCustomerService();
        }
    }

    /**
     * Lint cannot see the permission checks, but both callers only get here once CALL_PHONE has
     * been confirmed granted.
     */
    @SuppressLint("MissingPermission")
    private void callCustomerService() {
        String num = getResources().getString(R.string.customer_service_tel);
        ToastUtils.markLeavingApp();
        // ACTION_CALL dials at once without showing the dialer, which is why CALL_PHONE is
        // required.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num)));
    }

    @Override
    public void onClick(View v) {
        // Works by reference against the fields set in initView, so initView must have run before
        // any click arrives.
        if(v == weixinLayout){
            String code = getResources().getString(R.string.wechat_public_account);
            ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService may return null; then nothing is copied and no toast is shown.
            if(copy!=null){
                copy.setPrimaryClip(ClipData.newPlainText("text",code));
                ToastUtils.showToast(this, "微信号已复制");
            }
        } else if(v == telLayout){
            ToastUtils.showDialog(this, "提示", "是否拨打客服电话", "取消", "确定", null, callListener, null);
        } else if(v == websiteLayout){
            ToastUtils.showDialog(this, "提示", "是否进入官方网站", "取消", "确认", null, websiteListener, null);
        } else if(v == agreementView){
            Intent intent = new Intent(this,AboutReliefActivity.class);
            //跳到指定的二级页面
            intent.putExtra("key","Relief");
            startActivity(intent);
        }
    }

}
