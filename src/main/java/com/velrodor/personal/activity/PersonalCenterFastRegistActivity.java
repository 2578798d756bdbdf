/*
 * Completes sign-up for a user arriving from a third-party login. onCreate copies profile fields
 * from the launching Intent and shows the nickname and avatar. On submit, crmRegist packs them
 * with the typed phone and a fixed password into a BlowFish-encrypted, HMAC-signed request.
 * httpReqDone waits two seconds on a worker thread, then on the UI thread closes the dialog opened
 * at submit and returns the raw reply and password to the caller in the result Intent.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalCenterFastRegistActivity extends FinalActivity {

    public static final String TAG = "PersonalCenterFastRegistActivity";
    @ViewInject(id = R.id.head)
    private CircleImageView mHead;
    @ViewInject(id = R.id.nick_name)
    private TextView mNickname;
    @ViewInject(id = R.id.pwd)
    private TextView mPwd;
    @ViewInject(id = R.id.phone)
    private TextView mPhone;
    @ViewInject(click = "btnClick", id = R.id.complete_btn)
    private Button mSubmitBtn;
    @ViewInject(click = "btnClick", id = R.id.back_btn)
    private ImageButton mBackBtn;
    private Context mContext;
    private UPProgressDialog mProgressDialog;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Gson gson = new Gson();
    private DES des = new DES("changeme");

    //传递参数
    private String openID = "";
    private String openApplay = "";
    private String clientid = "up_client";
    /**
     * onCreate overwrites these defaults with getStringExtra, which gives null for any missing
     * extra; clientid, phone and pwd are not taken from the Intent.
     */
    private String campaignId = "9501";
    private String platform = "A";
    private String thirdplatfrom = "";
    private String nickName = "";
    private String picLink = "";
    private String sex = "1";
    private String country = "";
    private String province = "";
    private String city = "";
    private String phone = "";
    private String email = "";
    private String unionid = "";
    /**
     * Fixed password sent as userpass and handed back to the caller as CRM_Regist_pwd.
     */
    private String pwd = "888888";

    private String regular = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5])|(14[7]))\\d{8}$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_fast_regist);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = this;
        // Sets up the image loader with default settings before the avatar is shown below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(0))
                .build();
        // Created here so the showDialog and dismissDialog guards find a non-null dialog.
        mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);

        // The extra key "openid" is lower case while the field is openID; each key must match what
        // the launching screen puts.
        nickName = getIntent().getStringExtra("nickName");
        campaignId = getIntent().getStringExtra("campaignId");
        platform = getIntent().getStringExtra("platform");
        thirdplatfrom = getIntent().getStringExtra("thirdplatfrom");
        picLink = getIntent().getStringExtra("picLink");
        sex = getIntent().getStringExtra("sex");
        country = getIntent().getStringExtra("country");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        email = getIntent().getStringExtra("email");
        openID = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        mNickname.setText(nickName);
        imageLoader.displayImage(picLink, mHead, options);

        //统计 进入页面
        UMengUtil.onEvent(mContext, "050307");
    }


    public void btnClick(View v) {
        if (v == mSubmitBtn) {
            // The phone is read from the field when the button is tapped and sent exactly as
            // typed.
            phone = mPhone.getText().toString();
            showDialog();
            // The dialog opened just before stays up until httpReqDone runs.
            crmRegist(phone, pwd);
        } else if (v == mBackBtn) {
            // Back also reports RESULT_OK, but with no extras, which tells it apart from a
            // completed sign-up.
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * CRM注册，不需要短信验证码
     *
     * @param phone
     * @param pwd
     */
    private void crmRegist(String phone, String pwd) {
        // Builds the payload as JSON, encrypts it with BlowFish, strips line breaks, computes an
        // HMAC-MD5 over that ciphertext, and then URL-encodes both values.
        String devicesId = DeviceUuidFactory.getDeviceUUID();
        // A HashMap, so the key order in the JSON follows hash iteration, not the order of the put
        // calls.
        Map<String, String> map = new HashMap<String, String>();
        map.put("campaignId", campaignId);
        map.put("platform", platform);
        map.put("thirdplatfrom", thirdplatfrom);
        map.put("openid", openID);
        map.put("nickName", nickName);
        map.put("picLink", picLink);
        map.put("sex", sex);
        map.put("province", province);
        map.put("city", city);
        map.put("country", country);
        map.put("phone", phone);
        map.put("email", email);
        map.put("userpass", pwd);
        map.put("unionid", unionid);
        map.put("deviceId", devicesId);
        String reqUrl = "https://r2.vendor.example/SoftUserService.svc/thirdReg";
        String url = gson.toJson(map);
        String sign = BlowFish.encrypt(url);
        // The MAC at the next step is computed over this trimmed, newline-free ciphertext, not
        // over its URL-encoded form.
        sign = sign.trim().replaceAll("\r|\n", "");
        String mac = HMacMD5.encryptHMAC(sign.getBytes(), "changeme");
        mac = mac.replaceAll("\r|\n", "");
        try {
            // If encoding throws, the stack trace is printed and any value not yet encoded is sent
            // as it is.
            sign = URLEncoder.encode(sign, "UTF8");
            mac = URLEncoder.encode(mac, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // clientid travels as its own request parameter, outside the encrypted payload.
        HttpTransportClient.thirdPersonalBind(this, reqUrl, sign, clientid, mac);
    }

    public void httpReqDone(final String response) {
        // The two-second pause runs on a new thread so the UI thread is not blocked; the dialog,
        // toast and finish calls are then posted back to the UI thread.
        new Thread(new Runnable() {

            @Override

            public void run() {

                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // Any non-empty reply counts as success; it is not parsed here but
                            // passed on unchanged as CRM_Regist.
                            if (StringUtils.isNotEmpty(response)) {
                                //统计 注册成功
                                UMengUtil.onEvent(mContext, "050308");
                                EventUtil.onEvent("04030600");
                                EventUtil.onEvent("reg");

                                Intent intent = new Intent(PersonalCenterFastRegistActivity.this, PersonalCenterLoginActivity.class);
                                intent.putExtra("CRM_Regist", response);
                                intent.putExtra("CRM_Regist_pwd", pwd);
                                setResult(RESULT_OK, intent);
                                PersonalCenterFastRegistActivity.this.finish();
                            } else {
                                Toast.makeText(mContext, "fail", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, the UI block never runs, so the dialog stays
                    // open.
                    e.printStackTrace();
                }

            }

        }).start();

    }

    /*
     * 关闭DIALOG
     */
    private void dismissDialog() {
        // Exceptions from dismiss are printed and ignored.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 显示DIALOG
     */
    private void showDialog() {
        try {
            // Skips show when the dialog is already visible, so repeated taps do not stack show
            // calls.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can track time spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    
}
