/*
 * Vertical login field built from an animated-underline EditText, a clear button and a
 * show-password check box, all inflated from one layout. The wrapper acts as the edit text's text
 * watcher and focus listener and as the check box's listener. It tracks whether there is text,
 * forwards text callbacks to an optional external watcher, and switches masking while keeping the
 * selection. The caller's check box listener is called after the internal switch, so setting it
 * does not replace the masking behaviour.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import resources2.LayoutIds;
import resources2.ViewIds;

/**
 * 登录中的输入框
 */
public class UserLoginEditTest extends LinearLayout implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private TextWatcher textWatcher;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    private UserAnimEditText editText;
    private CheckBox showPasswordCheckBox;
    private ImageView clearButton;

    // 是否有输入，获得焦点时如果有内容，就显示删除按钮
    private boolean hasInput;

    public UserLoginEditTest(Context context, AttributeSet attrs) {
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
        hasInput = !TextUtils.isEmpty(s);
        // This shows the button whenever text exists, whatever the focus; onFocusChange applies
        // the focus condition when focus moves.
        clearButton.setVisibility(hasInput ? VISIBLE : GONE);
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

    /**
     * Returns "" rather than null for an empty field, so callers such as setSelection can use
     * length() directly.
     */
    public String getText() {
        Editable editable = editText.getText();
        return TextUtils.isEmpty(editable) ? "" : editable.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserAnimEditText editText = this.editText;
        // The selection is read before the transformation method changes and re-applied after it,
        // so the cursor keeps its place across the switch.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        if (isChecked) {
            // Checked shows the text as typed, since HideReturnsTransformationMethod only hides
            // carriage returns; unchecked masks every character.
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Skipped for empty text, where only position 0 exists.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(selectionStart, selectionEnd);
        }
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing runs afterTextChanged, which sets hasInput to false and hides the clear button.
        editText.setText(null);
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

    public void setChecked(boolean isChecked) {
        showPasswordCheckBox.setChecked(isChecked);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int hint) {
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setMaxLength(int length) {
        // Replaces any filters set from XML or by earlier calls with a single length limit.
        editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length)});
    }

    public void setPadding(int padding) {
        // Left padding is set to the given value, while the right adds it to the current right
        // padding; e.g. padding 16 with an existing right padding of 40 gives 56, and a second
        // call adds 16 again.
        editText.setPadding(padding, 0, padding + editText.getPaddingRight(), 0);
        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) showPasswordCheckBox.getLayoutParams();
        // Margin is the padding minus the check box's own right padding; e.g. 16 minus 4 gives a
        // right margin of 12.
        params.rightMargin = padding - showPasswordCheckBox.getPaddingRight();
        showPasswordCheckBox.setLayoutParams(params);
    }

    public void setSelection(int index) {
        // Clamps to 0..length, e.g. index 10 on "abc" becomes 3 and -2 becomes 0, because
        // EditText.setSelection throws for a position outside the text.
        int length = getText().length();
        if (index < 0) {
            index = 0;
        } else if (index > length) {
            index = length;
        }
        editText.setSelection(index);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Goes through the clamping setSelection; a null text places the cursor at 0.
        setSelection(text != null ? text.length() : 0);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutIds.layoutUserLogin, this);
        editText = findViewById(ViewIds.loginEditText);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        setFocusable(false);
        setFocusableInTouchMode(true);
        clearButton = findViewById(ViewIds.loginClearButton);
        clearButton.setOnClickListener(this);
        showPasswordCheckBox = findViewById(ViewIds.loginShowPasswordCheckBox);
        showPasswordCheckBox.setOnCheckedChangeListener(this);
    }
}
