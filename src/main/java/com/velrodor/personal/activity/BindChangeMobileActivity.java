/*
 * Screen for changing the user's bound mobile number. The user types a new number, requests an SMS
 * code, then submits the code with the old number and user id. Text watchers and focus listeners
 * run checkPhone and checkCode, which set phoneCheck, codeCheck and the error strings.
 * checkCanSubmit turns those flags into the submit button's look and clickability. Replies arrive
 * in sendCodeDone and bindPhoneChangeDone, which decrypt them with BlowFish and parse them with
 * Gson; a successful code request starts a one-second countdown that MyTimerTask feeds to
 * MyHandler.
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

public class BindChangeMobileActivity extends PersonalCenterBaseActivity {


    public static final String TAG = "BindChangeMobileActivity";

    private User user;

    private DES des = new DES("DES_KEY_PLACEHOLDER");

    /**
     * Fields annotated with ViewInject are bound to layout views by id; those with a click
     * attribute route taps to btnClick, which tells the views apart by reference.
     */
    @ViewInject(id = R.id.user_name)
    private ClearEditText2 mPhone;
    @ViewInject(id = R.id.code)
    private ClearEditText2 mCode;

    @ViewInject(click = "btnClick", id = R.id.to_pwd_validate)
    private TextView mPwdValidate;
    @ViewInject(click = "btnClick", id = R.id.send_code)
    private Button mSendBtn;

    @ViewInject(click = "btnClick", id = R.id.prompt2)
    private TextView mHelpPhone;

    @ViewInject(click = "btnClick", id = R.id.submit_btn)
    private Button mSubmitBtn;

    private Context mContext;
    @ViewInject(id = R.id.title)
    private TextView mTitle;
    @ViewInject(click = "btnClick", id = R.id.back_btn)
    private ImageButton mBackBtn;

    /**
     * Static, so the timer and its remaining seconds outlive a single instance of this activity;
     * initView restarts the timer when a new instance finds time still above zero.
     */
    private static Timer mTimer;

    /**
     * Seconds left in the send-code countdown, set to 60 after a successful request and
     * decremented once per tick by MyTimerTask.
     */
    private static int time;

    private String campaignId = "9501";

    private String phone;

    private Handler mHandler;

    private TimerTask task;
    /**
     * True while the countdown is showing; it blocks new send-code taps and stops checkPhone from
     * recoloring the send button.
     */
    private boolean isTimerCount;
    /**
     * Hold the message from the most recent failing check, shown later as a toast on blur or on
     * submit.
     */
    private String phoneError;
    private String codeError;
    private boolean phoneCheck;
    private boolean codeCheck;

    private String pwd;

    private String oldMobile;

    private String username;
    private boolean isBind;

    private Gson gson = new Gson();

    private Resources mResources;

    /**
     * Accepts exactly 11 digits whose first is 1 and second is 3 to 9, e.g. 13912345678 matches
     * while 12912345678 and the ten-digit 1391234567 do not.
     */
    private String regular = "^1[3-9]\\d{9}$"; // 验证手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_bind_phone);

        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "BUGLY_APP_ID_PLACEHOLDER", false);

        mContext = this;
        mResources = mContext.getResources();
        mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);

        user = PersonalCenterApp.getUSER();
        // The current number comes from the launching intent and is sent along with the new one on
        // submit.
        oldMobile = getIntent().getStringExtra("oldMobile");


        initView();

    }


    private void initView(){
        mTitle.setText(mResources.getString(R.string.personal_bind_change_title2));

        mPhone.setHint(mResources.getString(R.string.personal_bind_new_hint));
        mSubmitBtn.setText("确认");
        mPwdValidate.setVisibility(View.GONE);

        // Both flags start false, so this first call shows the submit button disabled.
        checkCanSubmit();

        initFocusListener();

        // A countdown left over from an earlier instance resumes here instead of the send button
        // becoming usable early.
        if (time > 0) {
            startTimer();
        }
    }

    /**
     * 校验手机号
     */
    private void checkPhone(){
        String phoneText = mPhone.getText().toString();
        // Empty input resets the send button to its idle text and color; an invalid number only
        // changes the color, leaving any countdown text as it is.
        if (StringUtils.isEmpty(phoneText)) {
            phoneError = mContext.getResources().getText(R.string.person_re_phone_error1).toString();
            phoneCheck = false;
            mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
            mSendBtn.setText(mContext.getResources().getText(R.string.personal_re_send));
        } else if(!Pattern.matches(regular, phoneText)) {
            phoneError = mContext.getResources().getText(R.string.person_re_phone_error).toString();
            phoneCheck = false;
            mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
        } else {
            // During a countdown the button keeps its countdown color; MyHandler restores the
            // active color when the count ends.
            if (!isTimerCount){
                mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
            }
            phoneCheck = true;
        }
    }

    /**
     * 校验验证码
     */
    private void checkCode(){
        String codeText = mCode.getText().toString();
        if (StringUtils.isEmpty(codeText)) {
            codeError = mContext.getResources().getText(R.string.person_re_code_error1).toString();
            codeCheck = false;
        } else {
            codeCheck = true;
        }
    }


    /**
     * 计时
     */
    private void startTimer(){

        // Any running timer is cancelled and replaced, so only one task at a time decrements time.
        if(mTimer== null){
            mTimer = new Timer(true);
        }else{
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
            mTimer = new Timer(true);
        }
        // A new handler is made on each start; MyTimerTask reads mHandler on every tick.
        mHandler = new MyHandler();

        task = new MyTimerTask();
        // The first tick runs at once, then one every 1000 ms; starting from 60 the button shows
        // 60 down to 0, about 61 ticks, before the task cancels itself.
        mTimer.schedule(task,0,1000);

    }

    /**
     * 输入框监听
     */
    private void initFocusListener(){
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rechecks on every edit so the submit button enables as soon as both fields pass.
                checkPhone();
                checkCanSubmit();
            }
        });
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                checkCode();
                checkCanSubmit();

            }
        });

        mPhone.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
            @Override
            public void focusChangeEvent(boolean focus) {
                // Toasts only when the field loses focus holding non-empty invalid text, so
                // leaving a blank field is silent.
                if (!focus) {
                    checkPhone();
                    if (!phoneCheck) {
                        String phoneText = mPhone.getText().toString();
                        if(!StringUtils.isEmpty(phoneText)){
                            showToast(phoneError);
                        }
                    }
                }
            }
        });

        mCode.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
            @Override
            public void focusChangeEvent(boolean focus) {
                if(!focus){
                    checkCode();
                    if(!codeCheck){
                        String codeText = mCode.getText().toString();
                        if(!StringUtils.isEmpty(codeText)){
                            showToast(codeError);
                        }
                    }
                }
            }
        });

    }

    /**
     * 检验按钮是否可被点击
     */
    private void checkCanSubmit(){
        // Clickability changes with the background, so taps on a disabled button do not reach
        // btnClick.
        if(phoneCheck && codeCheck){
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
            mSubmitBtn.setClickable(true);
        }else{
            mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
            mSubmitBtn.setClickable(false);
        }

    }


    @Override
    public void sendCodeDone(String result) {
        try {
            // The progress dialog opened in btnClick is closed before parsing, whatever the
            // outcome.
            dismissDialog();
            if(StringUtils.isNotEmpty(result)){
                String desResponse = BlowFish.decrypt(result);
                PersonalResponse response = gson.fromJson(desResponse,PersonalResponse.class);
                if(response != null){
                    String codeResult = response.getResult();
                    String errorCode = response.getRetcode();
                    if("true".equals(codeResult)){
                        showToast("已发送验证码到该手机号,请注意查收");
                        // Starts the 60-second lock on the send button; the returns in this method
                        // skip the generic failure toast below.
                        time = 60;
                        startTimer();
                        return;
                    }else{
                        String errorMsg = null;
                        // An error code with no mapped message falls through to the generic
                        // failure toast, as do empty replies and any exception from decryption or
                        // parsing.
                        if(StringUtils.isNotEmpty(errorMsg = ErrorCodeUtil.getErrorMsg(mContext,errorCode))){
                            showToast(errorMsg);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        showToast("发送失败");
    }

    public void btnClick(View view) {
        if(view == mSubmitBtn){
            // Both checks are rerun at submit time, and a phone error is reported before a code
            // error.
            checkPhone();
            if(!phoneCheck){
                showToast(phoneError);
                return;
            }else {
                checkCode();
                if(!codeCheck){
                    showToast(codeError);
                    return;
                }else{
                    showDialog();
                    String mobile = mPhone.getText().toString();
                    String code = mCode.getText().toString();
                    // Sends the user id, the number from the intent, the new number and the code;
                    // the reply arrives in bindPhoneChangeDone.
                    PersonalCenterRequest.bindPhoneChange(this, user.getUid(), oldMobile, mobile, code);
                }
            }
        }else if(view == mBackBtn){
            finish();
        }else  if(view == mSendBtn){
            // Taps are ignored while the number is invalid, a countdown is running or no user is
            // loaded; the reply arrives in sendCodeDone.
            if(phoneCheck && !isTimerCount && user != null){
                showDialog();
                String cid = user.getCid();
                String phone = mPhone.getText().toString();
                PersonalCenterRequest.sendCode(this,cid,phone,"r");
            }
        }else if (view == mHelpPhone) {
            String mobile = mHelpPhone.getText().toString();
            // Opens the dialer prefilled with the number taken from this view's own text, without
            // placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            startActivity(intent);
        }else if (view == mPwdValidate){
            Intent i = new Intent(this,BindMobileValidateActivity.class);
            i.putExtra("isBindPhone",isBind);
            startActivity(i);
        }
    }

    @Override
    public void bindPhoneChangeDone(String data) {
        dismissDialog();
        if (StringUtils.isNotEmpty(data)) {
            try {
                String responseStr = BlowFish.decrypt(data);
                PersonalResponse response = gson.fromJson(responseStr, PersonalResponse.class);
                if (response != null) {
                    String result = response.getResult();
                    String errorCode = response.getRetcode();
                    if ("true".equals(result)) {
                        showToast("更改绑定成功");
                        // Reports result code 3000 to the caller before closing.
                        setResult(3000);
                        finish();
                        return;
                    } else {
                        String errorMsg;
                        // Same fallback as in sendCodeDone: an unmapped error code ends in the
                        // generic failure toast.
                        if (StringUtils.isNotEmpty(errorMsg = ErrorCodeUtil.getErrorMsg(mContext, errorCode))) {
                            showToast(errorMsg);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showToast("绑定失败");
    }

    class MyHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if(msg !=null){
                // A value below 1 marks the end of the countdown. The send button text is restored
                // and phoneCheck is derived again from the current text, since the field may have
                // been edited while the count was shown.
                if(msg.arg1<1){
                    String phone = mPhone.getText().toString();
                    if(StringUtils.isNotEmpty(phone)){
                        if(!Pattern.matches(regular,phone)){
                            mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
                            mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
                            phoneCheck = false;
                        }else{
                            mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
                            mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
                            phoneCheck = true;
                        }
                    }else{
                        mSendBtn.setText(mResources.getText(R.string.personal_re_send));
                        mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
                        phoneCheck = false;
                    }
                    isTimerCount = false;
                }else{
                    // Shows the remaining seconds followed by the prompt string, e.g. 42 and then
                    // the prompt.
                    mSendBtn.setText(msg.arg1+mContext.getResources().getString(R.string.person_re_code_prompt));
                    mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
                    isTimerCount = true;
                }
            }
        }
    }


    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            // time goes negative only after the tick that posted 0, so the next tick resets it to
            // 0 and stops the task; this runs on the timer thread and hands all view updates to
            // mHandler.
            if(time<0){
                time = 0;
                cancel();
            }else{
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                // arg1 carries the seconds to display; the value 0 tells MyHandler the countdown
                // is over.
                msg.arg1 = time;
                mHandler.sendMessage(msg);
                time--;
            }

        }
    }
}
