/*
 * Last registration step: the user picks a username, and on success the app logs in with the
 * mobile number and password collected earlier. On opening, a progress dialog covers a GET request
 * that fetches a suggested username into the field. Setting that text runs the text watcher, which
 * validates it and updates the submit button. Submitting encrypts and signs the registration
 * parameters and sends them. The reply is handled in userRegistDone, which calls userValidateLogin
 * on success. loginDone then stores the user and preferences, sends account-change broadcasts, and
 * finishes with result code 1.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.personal.fragment.PersonalCenterMainFragment;
import com.velrodor.UpApplication;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.find.fragment.FindMainFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalSetUsernameActivity extends PersonalCenterBaseActivity {
    @ViewInject(id = R.id.user_name)
    private ClearEditText2 mUsername;
    @ViewInject(click = "btnClick", id = R.id.submit_btn)
    private Button mSubmitBtn;
    @ViewInject(click = "btnClick", id = R.id.back_btn)
    private ImageButton mBackBtn;
    private String usernameError;
    private String mobile;
    private String pwd;
    private String code;
    private Context mContext;
    private Resources mResources;
    private boolean usernameCheck;
    private Gson gson = new Gson();
    private DES des = new DES("changeme");
    /**
     * The default is replaced in onCreate by the configured channel number and sent as campaignId
     * in the registration request.
     */
    private String campaignId = "9501";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_set_username);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = this;
        mResources = mContext.getResources();
        mProgressDialog = new UPProgressDialog(mContext,
                R.style.ProgressDialogStyle);
        campaignId = AppConfigRequest.getChannelNo(mContext);
        // Both callbacks of createDefaultUsername dismiss this dialog, whether the request
        // succeeds or fails.
        showDialog();
        createDefaultUsername();
        // mobile, pwd and code come from earlier screens. pwd is reused both for registration and
        // for the automatic login afterwards.
        mobile = getIntent().getStringExtra("mobile");
        pwd = getIntent().getStringExtra("pwd");
        code = getIntent().getStringExtra("code");
        initFocusListener();

        UMengUtil.onEvent(mContext, "2602");
    }

    /**
     * 验证监听
     */
    private void initFocusListener() {
        mUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the password screen, checkUsername updates the submit button itself, so
                // no separate submit check follows.
                checkUsername();
            }
        });


        mUsername.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
            @Override
            public void focusChangeEvent(boolean hasFocus) {
                if (!hasFocus) {
                    checkUsername();
                    if (!usernameCheck) {
                        String txt = mUsername.getText().toString();
                        if (!StringUtils.isEmpty(txt)) {
                            PersonalSetUsernameActivity.this.showToast(usernameError);
                        }
                    }
                }
            }
        });


    }

    /**
     * 昵称检查
     */

    private void checkUsername() {

        String usernameStr = mUsername.getText().toString();
        if (!StringUtils.isEmpty(usernameStr)) {
            try {
                // Length is counted in GB18030 bytes, where ASCII characters take one byte and
                // common Chinese characters take two. The range 6 to 18 is inclusive. For example,
                // "abcde" is 5 bytes and fails, three Chinese characters make 6 bytes and pass,
                // and ten Chinese characters make 20 bytes and fail. If encoding throws, the flag
                // and button keep their previous state.
                if (usernameStr.getBytes("GB18030").length < 6 || usernameStr.getBytes("GB18030").length > 18) {
                    usernameError = mContext.getResources()
                            .getText(R.string.person_re_setname_toast).toString();
                    usernameCheck = false;
                    mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
                    mSubmitBtn.setClickable(false);
                } else {
                    mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
                    usernameCheck = true;
                    mSubmitBtn.setClickable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            usernameError = mContext.getResources()
                    .getText(R.string.person_re_setname_toast).toString();
            usernameCheck = false;
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
            mSubmitBtn.setClickable(false);
        }
    }

    public void btnClick(View v) {
        if (v == mSubmitBtn) {
            // The check runs again so that usernameError is set before it is shown.
            checkUsername();
            if (!usernameCheck) {
                showToast(usernameError);
            } else {
                showDialog();
                userRegist();
            }

        } else if (v == mBackBtn) {
            finish();
        }
    }

    private void userRegist() {
        String devicesId = DeviceUuidFactory.getDeviceUUID();
        Map<String, String> params = new HashMap<String, String>();
        String username = mUsername.getText().toString();
        params.put("username", username);
        params.put("password", pwd);
        params.put("mobile", mobile);
        params.put("campaignId", campaignId);
        params.put("acceptSMS", "Y");
        params.put("platform", "A");
        params.put("code", code);
        params.put("deviceId", devicesId);
        String requestUrl = "https://api.vendor.example/SoftUserService.svc/MobileRegUser";
        String appid = CLIENT_ID;
        // The parameters become one JSON object. It is encrypted, and the ciphertext is trimmed
        // and stripped of CR/LF, so the signature is computed over exactly the string that is
        // sent.
        String param = gson.toJson(params);//封装成json

        String strEnCode = BlowFish.encrypt(param);
        String strN = strEnCode.trim().replaceAll("\r|\n", "");
        // The HMAC-MD5 value is sent alongside the payload so the server can check it. Line breaks
        // are stripped from the signature too before URL encoding.
        String strHmacMd51 = HMacMD5.encryptHMAC(strN.getBytes(), "changeme");
        strHmacMd51 = strHmacMd51.replaceAll("\r|\n", "");
        String pm = strN;
        String md5 = strHmacMd51;
        try {
            // Both values are URL-encoded because the ciphertext and signature may contain
            // characters such as '+', '/' or '='. If encoding throws, the unencoded strings are
            // sent instead.
            pm = URLEncoder.encode(pm, "UTF8");
            md5 = URLEncoder.encode(md5, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // CLIENT_ID is inherited from the base activity. The response comes back through
        // userRegistDone.
        PersonalCenterRequest.userRegist(this, requestUrl, pm, appid, md5);

    }


    /**
     * 获取默认的username
     */
    private void createDefaultUsername() {
        String url = "https://api.vendor.example/SoftUserService.svc/CreateUserName";
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps the request from reusing an earlier cached name, so each visit
        // fetches a fresh suggestion.
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        PersonalSetUsernameActivity.this.dismissDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        dismissDialog();
                        if (arg0 != null
                                && arg0.result != null) {
                            try {
                                String result = arg0.result;
                                // Setting the text fires the text watcher, so the suggested name
                                // is validated and the button is enabled when its length is within
                                // range. The cursor is then placed after the suggestion so the
                                // user can edit it.
                                if (StringUtils.isNotEmpty(result)) {
                                    mUsername.setText(result);
                                    mUsername.setSelection(result.length());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    @Override
    public void userRegistDone(final String response) {
        super.userRegistDone(response);
        // Handling waits 2000 ms on a background thread and then runs on the UI thread, because
        // the views, toasts and dialog must be touched there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    PersonalSetUsernameActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PersonalSetUsernameActivity.this.dismissDialog();
                            // If the response is empty, the dialog is only dismissed and no
                            // message is shown.
                            boolean strNotNull = StringUtils.isNotEmpty(response);
                            try {
                                if (strNotNull) {
                                    String strDecode = BlowFish
                                            .decrypt(response);
                                    User user = gson.fromJson(strDecode,
                                            User.class);
                                    // If the JSON decodes to null, this call throws, and the catch
                                    // below shows the registration-exception toast, as it does for
                                    // decrypt or parse failures.
                                    if (user.isResult()) {
                                        EventUtil.onEvent("reg");
                                        UMengUtil.onEvent(mContext, "2603");

                                        // StockHelper.LV3 is set to "01" here and "02" on failure
                                        // before StockUtils.record is called with 3.
                                        StockHelper.LV3 = "01";
                                        StockUtils.record(mContext, 3);

                                        // Success continues with an automatic login using the same
                                        // mobile number and password. Its result arrives in
                                        // loginDone.
                                        PersonalCenterRequest.userValidateLogin(PersonalSetUsernameActivity.this, mobile, pwd);
                                    } else {
                                        Toast.makeText(
                                                mContext,
                                                ErrorCodeUtil.getErrorMsg(
                                                        mContext,
                                                        user.getRetcode()),
                                                Toast.LENGTH_SHORT).show();

                                        StockHelper.LV3 = "02";
                                        StockUtils.record(mContext, 3);
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, mContext.getResources().getText(R.string.person_regist_exception),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

    @Override
    public void loginDone(User user) {
        dismissDialog();
        if (user.isResult()) {
            Toast.makeText(mContext,
                    mContext.getResources().getText(R.string.person_regist_succ),
                    Toast.LENGTH_SHORT).show();
            // The logged-in user is stored app-wide through setUser, and the uid is saved to
            // preferences. Nickname, third-platform and openid values are cleared, so this is
            // treated as a plain mobile-registered account.
            setUser(user);
            SharePerfenceUtil.getInstance(mContext).setStringValue("user_uid", user.getUid());
            SharePerfenceUtil.getInstance(mContext).setStringValue("user_nickname", "");

            SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom", "");
            SharePerfenceUtil.getInstance(mContext).setStringValue("openid", "");

            // The device registration call is made only for non-visitor accounts.
            if (user.getIs_visitor() != 1) {
                PersonalCenterMainFragment.addRemoveDevice(mContext, "0", user.getUid());
            }
            Intent m_Intent = new Intent("com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS");
            mContext.sendBroadcast(m_Intent);
            FindMainFragment.isReLogin = true;

            sendBroadcast(new Intent("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));

            // Result code 1 tells the calling screen that registration and login both finished.
            setResult(1);
            StockUtils.initMessageData(mContext);
            UpApplication.getRootContext().sendBroadcast(new Intent("com.velrodor.message.refreash"));
            finish();
        } else {
            Toast.makeText(mContext, user.getErr_msg(), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    public void setUser(User user) {
        PersonalCenterApp.setUSER(mContext, user);

    }

}
