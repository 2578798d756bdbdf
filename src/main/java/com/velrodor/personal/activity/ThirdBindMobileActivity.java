/*
 * Runs the screen where a signed-in user binds a mobile number by requesting an SMS code and then
 * submitting it. Text watchers and focus listeners re-run checkPhone and checkCode and then
 * checkCanSubmit, so the submit button's look and clickability follow the two validity flags.
 * Tapping send starts getAuthCode with the user's cid and number; a successful getCode response
 * sets the shared time to 60 and starts the countdown. MyTimerTask posts the remaining seconds
 * each second to MyHandler, which relabels the send button. A successful toAuthTheCode response
 * returns RESULT_OK with a "bindState" extra and closes the screen.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.personal.module.BindMobileCodeBean;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

public class ThirdBindMobileActivity extends PersonalCenterBaseActivity {
  public static final String TAG = "ThirdBindMobileActivity";

  @ViewInject(click = "btnClick", id = R.id.back_btn)
  private ImageButton mBackBtn;

  @ViewInject(id = R.id.title)
  private TextView mTitle;

  @ViewInject(id = R.id.user_name)
  private ClearEditText2 mPhone;

  @ViewInject(id = R.id.code)
  private ClearEditText2 mCode;

  @ViewInject(click = "btnClick", id = R.id.submit_btn)
  private Button mSubmitBtn;

  @ViewInject(click = "btnClick", id = R.id.prompt2)
  private TextView mHelpPhone;

  @ViewInject(click = "btnClick", id = R.id.send_code)
  private Button mSendBtn;

  @ViewInject(click = "btnClick", id = R.id.to_pwd_validate)
  private TextView mPwdValidate;

  /**
   * Static, so the countdown state outlives a single activity instance; initView resumes the
   * countdown whenever time is still above zero.
   */
  private static Timer mTimer;
  private TimerTask task;
  private static int time;
  private Handler mHandler;
  private Context mContext;
  private Resources mResources;
  private String phone;
  private String pwd;
  private String username;
  /**
   * Validity flags written only by checkPhone, checkCode and MyHandler; checkCanSubmit enables
   * submit only when both are true.
   */
  private boolean phoneCheck;
  private boolean codeCheck;
  /**
   * True while the handler is showing a countdown; it blocks new code requests and stops
   * checkPhone from recoloring the send button as active.
   */
  private boolean isTimerCount;
  /**
   * Message set by the latest failed checkPhone or checkCode call and shown later in a toast, so
   * it is only meaningful after a failed check.
   */
  private String phoneError;
  private String codeError;
  private User user;
  private Gson gson = new Gson();
  private DES des = new DES("changeme");
  private boolean isBind;

  private String campaignId = "9501";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.personal_bind_phone);
    //BUGLY
    Fabric.with(this, new Crashlytics());
    CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

    mContext = this;
    mResources = mContext.getResources();
    mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
    user = PersonalCenterApp.getUSER();
    isBind = getIntent().getBooleanExtra("isBindPhone", false);
    initView();
  }

  /**
   * 初始化控件
   */
  private void initView() {
    mTitle.setText(mResources.getString(R.string.personal_info_phone_bind));
    mPhone.setHint(mResources.getString(R.string.personal_bind_hint2));
    mSubmitBtn.setText("确认");
    mPwdValidate.setVisibility(View.GONE);
    checkCanSubmit();
    initFocusListener();
    // A countdown left over from an earlier instance, with time still positive, carries on here
    // instead of letting the user request a new code early.
    if (time > 0) {
      startTimer();
    }
  }

  /**
   * Eleven digits with a leading 1 and a second digit of 3 to 9: "13912345678" passes, while
   * "12912345678" fails on its second digit.
   */
  private String regular = "^1[3-9]\\d{9}$";

  /**
   * 校验手机号状态
   * 正确  验证码按钮可用
   * 错误  验证码按钮不可用
   */
  private void checkPhone() {
    // An empty field also resets the send button label; an invalid but non-empty number only greys
    // the button and keeps its current label.
    String phoneText = mPhone.getText().toString();
    if (StringUtils.isEmpty(phoneText)) {
      phoneError = mContext.getResources().getText(R.string.person_re_phone_error1).toString();
      phoneCheck = false;
      mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
      mSendBtn.setText(mContext.getResources().getText(R.string.personal_re_send));
      return;
    }
    if (!Pattern.matches(regular, phoneText)) {
      phoneError = mContext.getResources().getText(R.string.person_re_phone_error).toString();
      phoneCheck = false;
      mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
    } else {
      // During a countdown the grey color set by MyHandler is kept, even though the number itself
      // is now valid.
      if (!isTimerCount) {
        mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
      }
      phoneCheck = true;
    }
  }

  /**
   * 验证码输入框校验
   */
  private void checkCode() {
    String codeText = mCode.getText().toString();
    // Any non-empty text counts as a valid code; length and format are not checked here.
    if (StringUtils.isEmpty(codeText)) {
      codeError = mContext.getResources().getText(R.string.person_re_code_error1).toString();
      codeCheck = false;
    } else {
      codeCheck = true;
    }
  }

  /**
   * 开启倒计时
   */
  private void startTimer() {
    // The old Timer is cancelled before a new one is made, so no two tasks can decrement the
    // shared time at once and count down twice as fast.
    if (mTimer == null) {
      mTimer = new Timer(true);
    } else {
      mTimer.cancel();
      mTimer.purge();
      mTimer = null;
      mTimer = new Timer(true);
    }
    // A Handler built with no arguments binds to the calling thread's Looper, so startTimer must
    // run on the UI thread for the button updates to be legal.
    mHandler = new MyHandler();
    task = new MyTimerTask();
    // No initial delay and a period of 1000 ms, so the first message arrives at once with the full
    // remaining seconds.
    mTimer.schedule(task, 0, 1000);
  }

  /**
   * 监听焦点
   */
  private void initFocusListener() {
    mPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Validation must run before checkCanSubmit, which reads the flags that checkPhone has
        // just written.
        checkPhone();
        checkCanSubmit();
      }
    });


    mCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        checkCode();
        checkCanSubmit();
      }
    });

    mPhone.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
      @Override
      public void focusChangeEvent(boolean hasFocus) {
        // Runs only when focus is lost, and shows no toast for an empty field, so leaving an
        // untouched field produces no warning.
        if (!hasFocus) {
          checkPhone();
          if (!phoneCheck) {
            String phoneText = mPhone.getText().toString();
            if (!StringUtils.isEmpty(phoneText)) {
              showToast(phoneError);
            }
          }
        }
      }
    });

    mCode.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
      @Override
      public void focusChangeEvent(boolean hasFocus) {
        if (!hasFocus) {
          checkCode();
          if (!codeCheck) {
            String codeText = mCode.getText().toString();
            if (!StringUtils.isEmpty(codeText)) {
              showToast(codeError);
            }
          }
        }
      }
    });
  }


  /**
   * 校验注册按钮是否可用
   */
  private void checkCanSubmit() {
    // Clickability is switched along with the background, so taps on a greyed button never reach
    // btnClick.
    if (phoneCheck && codeCheck) {
      mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
      mSubmitBtn.setClickable(true);
    } else {
      mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
      mSubmitBtn.setClickable(false);
    }
  }

  /**
   * click listener
   */
  public void btnClick(View v) {
    if (v == mSubmitBtn) {
      // Both fields are validated again on submit so that a stale flag cannot send a request, and
      // the first failure stops the flow with its message.
      checkPhone();
      if (!phoneCheck) {
        showToast(phoneError);
        return;
      }
      checkCode();
      if (!codeCheck) {
        showToast(codeError);
        return;
      }
      showDialog();
      String phoneText = mPhone.getText().toString();
      String code = mCode.getText().toString();
      PersonalCenterRequest.AuthTheCode(this, user.getCid(), code);
    } else if (v == mBackBtn) {
      finish();
    } else if (v == mSendBtn) {
      // Returns silently for an invalid number, a running countdown or a missing user, so a new
      // code cannot be requested before the 60 seconds are over.
      if (!phoneCheck || isTimerCount || user == null) {
        return;
      }
      showDialog();
      String cid = user.getCid();
      String mobile = mPhone.getText().toString();
      PersonalCenterRequest.getAuthCode(this, cid, mobile);

    } else if (v == mHelpPhone) {
      // Dials whatever text the help label shows, opening the dialer without placing the call.
      String number = mHelpPhone.getText().toString();
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
      startActivity(intent);
    }else if (v == mPwdValidate) {
      Intent intent = new Intent(this, BindMobileValidateActivity.class);
      intent.putExtra("isBindPhone",isBind);
      startActivity(intent);
    }
  }

  public void toAuthTheCode(String url, String content, String clientid, String sign) {
    HttpUtils http = HttpUtil.getDefaultHttpUtils();
    // The key, clientid and sign values are appended to the query string as given, with no URL
    // encoding.
    http.send(HttpRequest.HttpMethod.GET, url + "?key=" + content + "&clientid=" + clientid + "&sign=" + sign, new RequestCallBack<String>() {

      @Override
      public void onFailure(HttpException arg0, String arg1) {
        dismissDialog();
        if (!StockUtils.isNetWorkConnected(getApplicationContext())) {
          showToast(R.string.network_error);
        } else {
          showToast(R.string.server_network_error);
        }
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissDialog();
        String content = responseInfo.result;
        if (StringUtils.isNotEmpty(content)) {
          // The response body is DES-encrypted JSON; it is decrypted with the shared des instance,
          // then mapped to BindMobileCodeBean; an empty body only dismisses the dialog.
          String decryptMsg = des.decryptStr(content);
          BindMobileCodeBean app = gson.fromJson(decryptMsg, BindMobileCodeBean.class);
          if (app.isResult()) {
            showToast("绑定手机号成功！");
            Intent intent = new Intent();
            // The caller receives the new bind state through the result intent before this screen
            // closes.
            intent.putExtra("bindState", "已绑定");
            setResult(RESULT_OK,intent);
            finish();
          } else {
            showToast(errorMsg(app.getRetcode()));
          }
        }
      }
    });
  }

  private String errorMsg(String code) {
    // Integer.parseInt throws NumberFormatException when the retcode is not numeric, so callers
    // rely on a numeric string.
    int mCode = Integer.parseInt(code);
    String msg = "";
    switch (mCode) {
      case 10003:
        msg = "参数错误";
        break;
      case 10010:
        msg = "该手机号已绑定账号";
        break;
      // Codes other than 10003 and 10010 are looked up in ErrorCodeUtil.
      default:
        msg = ErrorCodeUtil.getErrorMsg(mContext, code);
        break;
    }
    return msg;
  }

  public void getCode(String url, String content, String clientid, String sign) {
    HttpUtils http = HttpUtil.getDefaultHttpUtils();
    http.send(HttpRequest.HttpMethod.GET, url + "?key=" + content + "&clientid=" + clientid + "&sign=" + sign, new RequestCallBack<String>() {
      @Override
      public void onFailure(HttpException arg0, String arg1) {
        dismissDialog();
        if (!StockUtils.isNetWorkConnected(getApplicationContext())) {
          showToast(R.string.network_error);
        } else {
          showToast(R.string.server_network_error);
        }
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        dismissDialog();
        String content = responseInfo.result;
        if (StringUtils.isNotEmpty(content)) {
          String decryptMsg = des.decryptStr(content);
          BindMobileCodeBean app = gson.fromJson(decryptMsg, BindMobileCodeBean.class);
          if (app.isResult()) {
            showToast("已发送验证码到该手机号,请注意查收");
            // Setting time before startTimer makes the first tick show 60.
            time = 60;
            startTimer();
          } else {
            String msg = ErrorCodeUtil.getErrorMsg(mContext, app.getRetcode());
            if (StringUtils.isNotEmpty(msg)) {
              showToast(msg);
            }
          }
        }
      }
    });
  }


  /**
   * 显示button按时间计数
   */
  class MyHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        // arg1 reaches 0 on the last tick: the button gets its idle label back and phoneCheck is
        // set again from the current text, since it may have changed during the countdown.
        if (msg.arg1 < 1) {
          String phoneText = mPhone.getText().toString();
          if (StringUtils.isNotEmpty(phoneText)) {
            if (!Pattern.matches(regular, phoneText)) {
              mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
              mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
              phoneCheck = false;
            } else {
              mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
              mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
              phoneCheck = true;
            }
          } else {
            mSendBtn.setText(mResources.getText(R.string.personal_re_send));
            mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
            phoneCheck = false;
          }
          isTimerCount = false;
        } else {
          // Each tick shows the seconds left followed by the prompt suffix, and keeps the button
          // grey.
          mSendBtn.setText(msg.arg1 + mContext.getResources().getString(R.string.person_re_code_prompt));
          mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
          isTimerCount = true;
        }
      }
    }
  }

  /**
   * 每秒把剩余秒数发给 handler，计时结束后取消
   */
  class MyTimerTask extends TimerTask {
    @Override
    public void run() {
      // With time = 60 the task sends 60, 59 and so on down to 0, which is 61 messages; the next
      // run sees -1, resets time to 0 and cancels itself.
      if (time < 0) {
        time = 0;
        this.cancel();
      } else {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.arg1 = time;
        mHandler.sendMessage(message);
        time--;

      }
    }
  }

  @Override
  protected void onDestroy() {
    // Cancelling the static Timer stops further ticks, and clearing the handler drops queued
    // messages, so nothing touches this instance's views after it is destroyed.
    if (mTimer != null) {
      mTimer.cancel();
      mTimer.purge();
      mTimer = null;
    }
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result delivered to this activity closes it, whatever the request or result code.
    finish();
  }
}
