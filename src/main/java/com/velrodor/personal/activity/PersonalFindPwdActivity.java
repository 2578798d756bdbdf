/*
 * Android screen for the first step of password recovery: the user types a mobile number, asks for
 * an SMS code, types the code, and once the server accepts it moves on to the reset screen. Text
 * watchers and focus listeners call checkPhone and checkCode, which set the phoneCheck and
 * codeCheck flags. checkCanSubmit turns those flags into the submit button's look and
 * clickability. Server replies reach sendCodeDone and validateCodeDone as encrypted strings that
 * are decrypted with BlowFish and parsed with Gson. A static countdown ticks once a second from
 * MyTimerTask to MyHandler, which updates the send button and isTimerCount; onCreate resumes it
 * when time is still positive.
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
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.module.PersonalResponse;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录第一步（找回密码）
 *
 */
public class PersonalFindPwdActivity extends PersonalCenterBaseActivity{

    public final static String TAG = "PersonalFindPwdActivity";
    private Context mContext;

    private Gson gson = new Gson();
    private DES des = new DES("YOUR_DES_KEY");

    @ViewInject(id = R.id.user_name, click = "")
    private ClearEditText2 mPhone;
    @ViewInject(id = R.id.code, click = "")
    private ClearEditText2 mCode;
    @ViewInject(id = R.id.submit_btn, click = "btnClick")
    private Button mSubmitBtn;
    @ViewInject(id = R.id.send_code, click = "btnClick")
    private Button mSendBtn;
    @ViewInject(id = R.id.prompt2, click = "btnClick")
    private TextView mHelpPhone;
    @ViewInject(id = R.id.back_btn,click = "btnClick")
    private ImageButton mBackBtn;

    private String campaignId = "9501";

    private Resources mResources;

    /**
     * Accepts exactly 11 digits where the first is 1 and the second is 3 to 9, so "13812345678"
     * matches while "12812345678" or a 10-digit number does not.
     */
    private String regular = "^1[3-9]\\d{9}$";
    private boolean phoneCheck;
    private boolean codeCheck;
    /**
     * True while the resend countdown is showing; checkPhone and the send button both consult it
     * so a valid number cannot restart the countdown early.
     */
    private boolean isTimerCount ;
    private Handler mHandler;
    private String codeError;
    private String phoneError;
    /**
     * Static, like time, so a running countdown outlives this activity instance and onCreate can
     * pick it up again.
     */
    private static Timer mTimer;
    private TimerTask task;
    /**
     * Seconds left before another code may be requested; written from the timer thread and read in
     * onCreate.
     */
    private static int time = 0;

    private User user;
    private String mobile;
    private String code;
    private String phone;
    private String pwd;
    private String username;
    /**
     * Request code for the reset screen; onActivityResult finishes this screen only when that
     * screen returns Result_Code.
     */
    private static final int Request_Code=1000;
    private static final int Result_Code=100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_find_pwd);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = this;
        mResources=mContext.getResources();
        mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
        user = PersonalCenterApp.getUSER();
        // Both flags are still false here, so the submit button starts disabled until the watchers
        // validate both fields.
        checkCanSubmit();
        //初始化输入框监听事件
        initFocusListener();
        // Resumes a countdown left running by an earlier instance, since time is static and keeps
        // its value.
        if(time > 0){
            startTimer();
        }

        // 栏目编码
        StockHelper.LV1 = "25";
        StockHelper.LV2 = "05";
        // 数据统计
        StockUtils.record(this, 2);
    }


    /**
     * 矫正手机号
     */
    private void checkPhone(){
        // Records the reason in phoneError for later toasts and recolours the send button; the
        // active colour is set only when no countdown runs, so the countdown look wins.
        String phone = mPhone.getText().toString();
        if(!StringUtils.isEmpty(phone)){
            if(!Pattern.matches(regular, phone)){
                phoneError = mContext.getResources().getText(R.string.person_re_phone_error).toString();
                phoneCheck = false;
                mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
            }else {
                if(!isTimerCount){
                    mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.stock_menubar));
                }
                phoneCheck = true;
            }
        }else{
            // An empty field also restores the send button's default label, clearing any countdown
            // text left on it.
            phoneError = mContext.getResources().getText(R.string.person_re_phone_error1).toString();
            phoneCheck = false;
            mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
            mSendBtn.setText(mContext.getResources().getText(R.string.personal_re_send));
        }
    }
    /**
     * 矫正验证码
     */
    private void checkCode() {
        // Any non-empty code passes; length and format are left to the server.
        String code = mCode.getText().toString();
        if(!StringUtils.isEmpty(code)){
            codeCheck = true;
        }else{
            codeError = mContext.getResources().getText(R.string.person_re_code_error1).toString();
            codeCheck = false;
        }
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // A cancelled Timer cannot be reused, so any existing one is cancelled and replaced before
        // scheduling a fresh task.
        if(mTimer == null){
            mTimer = new Timer(true);
        }else {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimer = new Timer(true);
        }
        // The handler binds to the looper of the thread calling startTimer, which is where
        // handleMessage will update the button.
        mHandler = new MyHandler();
        task = new MyTimerTask();
        // Fires at once and then every 1000 ms; with time at 60 it posts 60, 59 … 0, so 61
        // messages in all.
        mTimer.schedule(task, 0, 1000);
    }


    /**
     * 初始化输入框监听事件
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
                // Re-validating after every edit keeps the flags and the submit button in step
                // with the text.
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
                // Errors are shown only on losing focus and only for a non-empty field, so an
                // untouched field stays silent.
                if (!hasFocus) {
                    checkPhone();
                    if(!phoneCheck){
                        String phone = mPhone.getText().toString();
                        if(!StringUtils.isEmpty(phone)){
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
                    if(!codeCheck){
                        String code = mCode.getText().toString();
                        if(!StringUtils.isEmpty(code)){
                            showToast(codeError);
                        }
                    }
                }
            }
        });
    }

    /**
     *验证数据正确与否
     */
    private void checkCanSubmit() {
        // Turning off clickability also keeps btnClick from being reached from the submit button.
        if(phoneCheck && codeCheck){
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
            mSubmitBtn.setClickable(true);
        }else{
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
            mSubmitBtn.setClickable(false);
        }
    }


    @Override
    public void sendCodeDone(String content) {
        try {
            // The progress dialog is dismissed before parsing, so it closes whatever the outcome.
            dismissDialog();
            if(StringUtils.isNotEmpty(content)){
                String result = BlowFish.decrypt(content);
                PersonalResponse response = gson.fromJson(result, PersonalResponse.class);
                if(response != null){
                    String resultCode = response.getResult();
                    String reCode = response.getRetcode();
                    // Success starts a fresh 60-second countdown and returns, skipping the generic
                    // failure toast at the end.
                    if("true".equals(resultCode)){
                        showToast("已发送验证码到该手机号,请注意查收");
                        time = 60;
                        startTimer();
                        return;
                    }else{
                        String errorMsg ;
                        // Return code 10009 gets its own message; other codes are looked up
                        // through ErrorCodeUtil.
                        if("10009".equals(reCode)){
                            errorMsg = "该号码未注册或绑定账号，请重新输入";
                        }else{
                            errorMsg = ErrorCodeUtil.getErrorMsg(mContext,reCode);
                        }
                        if(StringUtils.isNotEmpty(errorMsg)){
                            showToast(errorMsg);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on empty content, a null parse, an exception, or an error code with no message.
        showToast("发送失败");
    }

    @Override
    public void validateCodeDone(String content) {
        dismissDialog();
        if(StringUtils.isNotEmpty(content)){
            try {
                String result = BlowFish.decrypt(content);
                PersonalResponse response = gson.fromJson(result, PersonalResponse.class);
                if(response != null){
                    String resultCode = response.getResult();
                    String reCode = response.getRetcode();
                    if("true".equals(resultCode)){
                        // Passes the mobile and code saved in btnClick when the check was sent,
                        // not the fields' current text.
                        Intent in=new Intent(mContext,PersonalResetPwdActivity.class);
                        in.putExtra("mobile",mobile);
                        in.putExtra("code",code);
                        startActivityForResult(in, Request_Code);
                        return;
                    }else{
                        String errorMsg = ErrorCodeUtil.getErrorMsg(mContext,reCode);
                        if(StringUtils.isNotEmpty(errorMsg)){
                            showToast(errorMsg);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any reply that is not a success with a known error message ends up with this generic
        // wrong-code toast.
        showToast("验证码错误");
    }
    /**
     * Bound to four views through the click attribute of their ViewInject annotations; the view is
     * matched by reference.
     */
    public void btnClick(View view){
        if(view ==mSubmitBtn){//校验验证码
            // Both fields are checked again here, and the first failure shows its stored error and
            // stops the request.
            checkPhone();
            if(!phoneCheck){
                showToast(phoneError);
                return;
            }
            checkCode();
            if(!codeCheck){
                showToast(codeError);
                return;
            }
            showDialog();
            // Saved in fields so validateCodeDone can forward them to the reset screen.
            mobile=mPhone.getText().toString();
            code=mCode.getText().toString();
            PersonalCenterRequest.validateCommonCode(this,mobile,code,"sms_cjxmh_getcode");
        }else if(view==mBackBtn){
            finish();
        }else if(view==mSendBtn){
            // Ignored while the number is invalid or a countdown is running, so repeated taps send
            // no extra requests.
            if(phoneCheck && !isTimerCount){
                // 操作编号
                StockHelper.LV3 = "01";
                // 数据统计
                StockUtils.record(this, 3);
                showDialog();
                String mobile=mPhone.getText().toString();
                PersonalCenterRequest.sendCode(this,"",mobile,"f");
            }
        }else if(view==mHelpPhone){//帮助及客服电话
            String toPhone = mHelpPhone.getText().toString();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+toPhone));
            startActivity(intent);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this step when the reset screen reports Result_Code, so the user does not land
        // back here.
        if(Request_Code == requestCode && Result_Code == resultCode){
            finish();
        }
    }

    /**
     * 计时器实现
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's background thread; after the tick for 0 has been posted, time is
            // -1, so this branch resets it to 0 and cancels only this task.
            if(time < 0){
                time = 0;
                cancel();
            }else {
                // UI changes go through the handler because this method is not on the thread that
                // owns the views.
                Message msg = mHandler.obtainMessage();
                msg.what  = 1;
                msg.arg1 = time;
                mHandler.sendMessage(msg);
                time--;
            }

        }
    }

    class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg == null) return;
            // An arg1 below 1 marks the end of the countdown: the number is checked again so the
            // label, colour and phoneCheck match the current text, and isTimerCount is cleared.
            if(msg.arg1 < 1){//当前按钮可点击
                String phone = mPhone.getText().toString();
                if(StringUtils.isNotEmpty(phone)) {
                    if(!Pattern.matches(regular, phone)){
                        mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
                        mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
                        phoneCheck = false;
                    }else {
                        mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
                        mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.stock_menubar));
                        phoneCheck = true;
                    }
                }else {
                    mSendBtn.setText(mResources.getText(R.string.personal_re_send));
                    mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
                    phoneCheck = false;
                }
                isTimerCount = false;
            }else {
                // Shows the remaining seconds ahead of the prompt string, so 42 becomes "42"
                // followed by that text, in the inactive colour.
                mSendBtn.setText(msg.arg1 + mContext.getResources().getString(R.string.person_re_code_prompt));
                mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
                isTimerCount = true;
            }
        }
    }

}
