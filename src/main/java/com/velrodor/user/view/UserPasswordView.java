/*
 * Password field built from a UserAnimEditText, a clear button and a show-password check box,
 * inflated from its own layout. The wrapper listens to text, focus and check changes. Text changes
 * update hasInput and the clear button and are forwarded to an optional external watcher, focus
 * changes show or hide the clear button, and the check box switches between masked and plain
 * display while keeping the selection. Check box changes are not passed on to callers; the input
 * state is read through getHasInput.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import resources2.LayoutIds;
import resources2.ViewIds;

/**
 * 密码输入框
 */
public class UserPasswordView extends LinearLayout implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private TextWatcher textWatcher;

    private UserAnimEditText editText;
    private CheckBox showPasswordCheckBox;
    private ImageView clearButton;

    // 是否有输入，获得焦点时如果有内容，就显示删除按钮
    private boolean hasInput;

    public UserPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 设置文字修改监听器
     *
     * @param watcher   文字修改监听器
     */
    public void setTextWatcher(TextWatcher watcher) {
        this.textWatcher = watcher;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Updated before forwarding, so getHasInput already reflects the new text when the
        // external watcher runs.
        hasInput = !TextUtils.isEmpty(s);
        clearButton.setVisibility(hasInput ? VISIBLE : GONE);
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * Reflects the last afterTextChanged call and stays false until a first text change is
     * reported.
     */
    public boolean getHasInput() {
        return hasInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * Empty or null text gives "".
     */
    public String getText() {
        Editable editable = editText.getText();
        return TextUtils.isEmpty(editable) ? "" : editable.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserAnimEditText editText = this.editText;
        // Read before the transformation method changes and re-applied afterwards, so the cursor
        // keeps its place when the password is shown or hidden.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        if (isChecked) {
            // Checked shows the characters as typed; unchecked masks them.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Skipped for empty text, where only position 0 exists.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(selectionStart, selectionEnd);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting null text runs afterTextChanged, which clears hasInput and hides the button.
        editText.setText(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The button stays hidden while unfocused even if text remains.
        clearButton.setVisibility(hasFocus && hasInput ? VISIBLE : GONE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    public void setPadding(int padding) {
        // E.g. padding 20 with an existing right padding of 48 gives left 20 and right 68; calling
        // it again adds another 20 on the right.
        editText.setPadding(padding, 0, padding + editText.getPaddingRight(), 0);
        MarginLayoutParams params = (MarginLayoutParams) showPasswordCheckBox.getLayoutParams();
        // Margin is the padding minus the check box's own right padding, e.g. 20 minus 6 gives 14.
        params.rightMargin = padding - showPasswordCheckBox.getPaddingRight();
        showPasswordCheckBox.setLayoutParams(params);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.layoutUserPassword, this);
        // These ids must exist in layoutUserPassword, or findViewById returns null and the
        // listener calls below throw.
        editText = findViewById(ViewIds.passwordEditText);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clearButton = findViewById(ViewIds.passwordClearButton);
        clearButton.setOnClickListener(this);
        showPasswordCheckBox = findViewById(ViewIds.passwordShowCheckBox);
        showPasswordCheckBox.setOnCheckedChangeListener(this);
    }
}
