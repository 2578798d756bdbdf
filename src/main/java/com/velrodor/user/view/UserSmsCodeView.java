/*
 * Code entry field with a send button. After startCountdown the button stays disabled and counts
 * down once per second from 60, driven by a Handler that posts messages back to this view. Each
 * message carries the remaining seconds in arg1, updates the button label and posts the next
 * message with one second less. The last message, or stopCountdown, restores the resend text and
 * the enabled state chosen by setSendButtonEnable. Button clicks reach the caller's listener with
 * this view as the source, and text callbacks go to an optional watcher.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import resources2.LayoutIds;
import resources2.StringRes;
import resources2.ViewIds;

/**
 * 带有短信验证码的输入框
 */
public class UserSmsCodeView extends RelativeLayout implements TextWatcher, View.OnClickListener, Handler.Callback {

    /**
     * Six or more digits and nothing else: "123456" and "1234567" match, "12345" and "12a456" do
     * not.
     */
    private Pattern codePattern;
    private TextWatcher textWatcher;
    private View.OnClickListener clickListener;

    private UserAnimEditText editText;
    private TextView sendButton;
    /**
     * The enabled state the caller wants once no countdown runs, kept apart from counting so the
     * button stays disabled during a countdown.
     */
    private boolean sendEnabled;
    private boolean counting;
    private Handler countdownHandler;

    public UserSmsCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codePattern = Pattern.compile("^\\d{6,}$");
        counting = false;
        init(context);
    }

    /**
     * 设置文本修改的监听器
     *
     * @param watcher  监听器
     */
    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    public boolean isCodeValid() {
        return codePattern.matcher(getText()).matches();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public void startCountdown() {
        if (!counting) {
            int countdown = 60;
            counting = true;
            sendButton.setEnabled(false);
            // arg1 carries the seconds; this first message is handled right away and shows 60.
            countdownHandler.obtainMessage(0, countdown, 0).sendToTarget();
        }
    }

    public void stopCountdown() {
        // removeMessages drops the queued tick, and counting being false makes handleMessage
        // ignore any tick that still arrives.
        counting = false;
        sendButton.setEnabled(sendEnabled);
        sendButton.setText(StringRes.smsResendText);
        countdownHandler.removeMessages(0);
    }

    public CharSequence getText() {
        CharSequence text = editText.getText();
        // Gives "" for empty or null text, so isCodeValid always has a string to match.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Ticks that arrive after stopCountdown find counting false and are ignored.
        if (counting) {
            int countdown = msg.arg1;
            // E.g. arg1 60 shows 60 and posts 59 one second later; arg1 0 ends the run and
            // restores the button, 60 seconds after the start. A view with no parent also ends the
            // run, so it stops posting messages.
            if (countdown > 0 && getParent() != null) {
                sendButton.setText(getContext().getString(StringRes.smsCountdownText, countdown));
                Message message = countdownHandler.obtainMessage(0, countdown - 1, 0);
                countdownHandler.sendMessageDelayed(message, 1000);
            } else {
                counting = false;
                sendButton.setEnabled(sendEnabled);
                sendButton.setText(StringRes.smsResendText);
            }
        }
        // Returning true marks the message as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes this view rather than the inner button, so the caller sees the compound view
            // as the click source.
            clickListener.onClick(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void setButtonText(int resId) {
        sendButton.setText(resId);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    public void setMaxLength(int length) {
        editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length)});
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only stored, so the listener runs when the send button is clicked and not on clicks
        // elsewhere in the container.
        clickListener = l;
    }

    public void setPadding(int padding) {
        editText.setPadding(padding, 0, padding + editText.getPaddingRight(), 0);
        MarginLayoutParams params = (MarginLayoutParams) sendButton.getLayoutParams();
        params.rightMargin = padding - sendButton.getPaddingRight();
        sendButton.setLayoutParams(params);
    }

    public void setSendButtonEnable(boolean enable) {
        sendEnabled = enable;
        // While counting the button stays disabled; the stored value is applied when the countdown
        // ends or is stopped.
        sendButton.setEnabled(enable && !counting);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.layoutUserSmsCode, this);
        editText = findViewById(ViewIds.smsEditText);
        editText.setHint(StringRes.smsCodeHint);
        editText.addTextChangedListener(this);
        sendButton = findViewById(ViewIds.smsSendButton);
        sendButton.setOnClickListener(this);
        setFocusable(false);
        setFocusableInTouchMode(true);
        // Uses the looper of the thread that builds the view, with this view as the message
        // callback.
        countdownHandler = new Handler(this);
    }
}
