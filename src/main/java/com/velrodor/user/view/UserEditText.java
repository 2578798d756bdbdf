/*
 * Wraps an inflated EditText and a clear button in a RelativeLayout, showing the button only while
 * the field has focus and holds text. Text and focus callbacks both update the button.
 * afterTextChanged records hasInput and checks the current focus, and onFocusChange combines the
 * new focus with the stored hasInput. All three TextWatcher callbacks are forwarded to an optional
 * external watcher.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import resources2.LayoutIds;
import resources2.ViewIds;

/**
 * 自定义输入框
 */
public class UserEditText extends RelativeLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    private TextWatcher textWatcher;
    private View clearButton;
    private EditText editText;

    // 是否有输入
    private boolean hasInput;

    public UserEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cached so onFocusChange can decide visibility without reading the text again.
        hasInput = !TextUtils.isEmpty(s);
        clearButton.setVisibility(hasInput && editText.hasFocus() ? VISIBLE : GONE);
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public CharSequence getText() {
        return editText.getText();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.clearButton) {
            // Setting null text triggers afterTextChanged, which sets hasInput to false and hides
            // the button.
            editText.setText(null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        clearButton.setVisibility(hasFocus && hasInput ? VISIBLE : GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int hintId) {
        editText.setHint(hintId);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Puts the cursor after the last character; null text puts it at 0.
        editText.setSelection(text != null ? text.length() : 0);
    }

    private void init(Context context) {
        // Inflates with this view as root; the ids looked up below must exist in that layout, or
        // findViewById returns null and the listener calls throw.
        LayoutInflater.from(context).inflate(LayoutIds.layoutUserEdit, this);
        editText = findViewById(ViewIds.editText);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        clearButton = findViewById(ViewIds.clearButton);
        clearButton.setOnClickListener(this);
    }
}
