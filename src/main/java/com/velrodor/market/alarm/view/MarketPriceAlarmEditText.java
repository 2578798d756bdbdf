/*
 * Provides one editable price-alarm row: a number field, a unit label that follows the typed text,
 * an on/off switch and a drop-down tip popup. Input is limited by AlarmInputFilter to maxValue and
 * decimalDigits, and by a length cap of eight characters. The switch and focus are linked:
 * focusing the field turns the alarm on, switching it off drops focus, and losing focus with no
 * parseable number clears the field and turns the alarm off. initValue records the starting text
 * and checked state, and getSubAlarmValue compares the current state against that to build the
 * change to send. Edits and toggles are reported through OnAlarmEditListener.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.market.R;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

/**
 * 行情模块：价格预警编辑框视图。
 *
 */
public class MarketPriceAlarmEditText extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    private TextView tipsView;
    private TextView unitView;
    private TextView headerView;
    private EditText editText;
    private View contentView;
    private Rect textBounds;
    private int textSpacing;
    private CompoundButton switchButton;

    /**
     * Upper bound that AlarmInputFilter enforces keystroke by keystroke; by default no realistic
     * input exceeds it.
     */
    private double maxValue = Double.MAX_VALUE;

    /**
     * Maximum number of fraction digits, used both for formatting the initial value and for
     * rejecting longer fractions while typing.
     */
    private int decimalDigits = 2;

    private OnAlarmEditListener callback;

    private PopupWindow tipsPopup;

    private Paint dividerPaint;

    private boolean paddingDisabled = false;

    private int itemPadding;

    /**
     * Checked state captured by initValue; isCheckChanged compares against it.
     */
    private boolean initialChecked;

    /**
     * Text shown by initValue; it stays null when no initial value was given, and TextUtils.equals
     * never matches null against the field's text, so isValueChanged then reports true even for an
     * empty field.
     */
    private String originalText;

    public MarketPriceAlarmEditText(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_edit, this);
        unitView = (TextView) findViewById(R.id.market_price_alarm_edit_unit);
        contentView = findViewById(R.id.market_price_alarm_edit_content);
        editText = (EditText) findViewById(R.id.market_price_alarm_edit);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        // AlarmInputFilter runs first and the eight-character length cap then applies to whatever
        // it lets through.
        editText.setFilters(new InputFilter[]{new AlarmInputFilter(), new InputFilter.LengthFilter(8)});
        switchButton = (CompoundButton) findViewById(R.id.market_price_alarm_switch);
        switchButton.setOnCheckedChangeListener(this);
        headerView = (TextView) findViewById(R.id.market_price_alarm_header_text);
        // The tip popup wraps its own inflated TextView and is shown or dismissed only by
        // setTipsText.
        tipsView = (TextView) LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_popup_view, null);
        tipsPopup = new PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textBounds = new Rect();
        textSpacing = context.getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_edit_text_spacing);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_settings_item_padding);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
        dividerPaint.setStrokeWidth(1);
    }

    /**
     * Draws a 1-pixel divider along the top edge after the children, inset by itemPadding on both
     * sides unless disablePadding was called.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(paddingDisabled ? 0 : itemPadding, 0, paddingDisabled ? getWidth() : getWidth() - itemPadding, 0, dividerPaint);
    }

    public void disablePadding() {
        paddingDisabled = true;
        invalidate();
    }

    public void setHeaderText(@StringRes int resId) {
        headerView.setText(resId);
    }

    public void setTextColor(@ColorInt int textColor) {
        editText.setTextColor(textColor);
        unitView.setTextColor(textColor);
    }

    public void setUnitText(String text) {
        unitView.setText(text);
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Applies only while the field is empty, so it never overwrites what the user typed; a null
     * value leaves the switch off and originalText unset.
     */
    public void initValue(Double value) {
        if (!TextUtils.isEmpty(editText.getText())) {
            return;
        }
        if (value != null) {
            initialChecked = true;
            // Uses the private setChecked so the switch listener does not fire and request focus
            // during setup.
            setChecked(true);
            originalText = PriceFormatter.toString(value, decimalDigits);
            editText.setText(originalText);
        }
    }

    public boolean isValueValid() {
        return getValue() != null;
    }

    public boolean isValueChanged() {
        return !TextUtils.equals(originalText, editText.getText());
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    /**
     * True when the switch now differs from the state captured at initValue.
     */
    public boolean isCheckChanged() {
        return initialChecked != switchButton.isChecked();
    }

    /**
     * Returns null when nothing needs saving. For example, an alarm initialised at 10.00 and
     * switched off gives eSub 2; one that stays on with the text edited to 12.5 gives dValue 12.5;
     * one switched on with an empty field gives null.
     */
    public HSubAlarmValue getSubAlarmValue() {
        HSubAlarmValue value = null;
        if (isCheckChanged()) {
            if (!isChecked()) {
                value = new HSubAlarmValue();
                value.eSub = 2;
            } else if (isValueValid()) {
                value = new HSubAlarmValue();
                value.dValue = getDoubleValue();
            }
        } else if (isChecked() && isValueChanged() && isValueValid()) {
            value = new HSubAlarmValue();
            value.dValue = getDoubleValue();
        }
        return value;
    }

    /**
     * 获取价格预警值，如果输入空则返回null。
     *
     * @return 价格预警值
     */
    public Double getValue() {
        // Returns null both for an empty field and for text that does not parse, such as a lone
        // minus sign.
        Double result = null;
        if (!TextUtils.isEmpty(editText.getText())) {
            try {
                result = Double.parseDouble(editText.getText().toString());
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public double getDoubleValue() {
        Double value = getValue();
        return value == null ? 0 : value;
    }

    /**
     * 获得编辑框视图底部到自身视图底部的偏移量。
     *
     * @return 编辑框视图底部到自身视图底部的偏移量
     */
    public int getCanScrollOffset() {
        return getHeight() - contentView.getBottom();
    }

    /**
     * Detaches the listener around the change so programmatic toggles trigger neither the focus
     * handling nor the callback.
     */
    private void setChecked(boolean checked) {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(this);
    }

    /**
     * 设置提示信息。
     *
     * @param text 提示文字
     */
    public void setTipsText(String text) {
        // An empty field always hides the tip, whatever text is passed.
        if (TextUtils.isEmpty(editText.getText())) {
            tipsPopup.dismiss();
            return;
        }
        tipsView.setText(text);
        if (TextUtils.isEmpty(text)) {
            tipsPopup.dismiss();
        } else if (editText.hasFocus() && getWindowToken() != null) {
            tipsPopup.showAsDropDown(editText);
        }
    }

    public void setHintText(@StringRes int resId) {
        editText.setHint(resId);
    }

    public boolean isValid() {
        return switchButton.isChecked() && getValue() != null;
    }

    /**
     * Focus is reported for the inner field, not for this container.
     */
    @Override
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    /**
     * Used only by the filter; unlike getValue it yields 0 for empty or unparseable text, so
     * partial input such as a lone minus sign never exceeds maxValue.
     */
    private double parseInputValue(CharSequence sb) {
        double result = 0;
        if (!TextUtils.isEmpty(sb)) {
            try {
                result = Double.parseDouble(sb.toString());
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public void setCallback(OnAlarmEditListener callback) {
        this.callback = callback;
    }

    /**
     * Gaining focus turns the alarm on and moves the cursor to the end of the text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setChecked(true);
            editText.setSelection(editText.getText().length());
        } else {
            // Leaving the field with nothing parseable clears it and switches the alarm off
            // silently, and the tip is always hidden.
            if (getValue() == null) {
                editText.setText("");
                setChecked(false);
            }
            setTipsText("");
        }
    }

    /**
     * Runs only for toggles made through the switch, because setChecked detaches this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            editText.requestFocus();
        } else {
            // Hides the keyboard and clears focus; losing focus then runs onFocusChange, which
            // wipes an unparseable entry.
            if (editText.hasFocus()) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                editText.clearFocus();
            }
        }
        if (callback != null) {
            callback.onAlarmCheckedChanged(this, isChecked);
        }
    }

    /**
     * Every text change hides or shows the unit, repositions it and reports the parsed value,
     * which may be null, to the callback.
     */
    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = TextUtils.isEmpty(s);
        unitView.setVisibility(empty ? GONE : VISIBLE);
        if (empty) {
            setTipsText("");
        } else {
            // Places the unit just right of the typed text: if the measured text ends at 60 px and
            // textSpacing is 4 px, leftMargin becomes 64 px. The cast requires the unit label to
            // sit in a RelativeLayout.
            if (!TextUtils.isEmpty(unitView.getText())) {
                editText.getPaint().getTextBounds(s.toString(), 0, s.length(), textBounds);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) unitView.getLayoutParams();
                params.leftMargin = textBounds.right + textSpacing;
                unitView.setLayoutParams(params);
            }
        }
        if (callback != null) {
            callback.onAlarmValueChanged(this, getValue());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Returns null to accept the edit, "" to reject it, or a shorter replacement for the inserted
     * text.
     */
    private class AlarmInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = null;
            // A dot typed into an empty field becomes "0."; the trial text "." parses to 0, which
            // never exceeds maxValue, so "0." is returned.
            if (TextUtils.equals(".", source) && TextUtils.isEmpty(dest)) {
                result = "0.";
            }
            StringBuilder sb = new StringBuilder(dest);
            sb.delete(dstart, dend);
            // Inserts the new characters one at a time into a copy of the resulting text; at the
            // first one that pushes the value above maxValue, only the characters before it are
            // kept.
            for (int i = start; i < end; i++) {
                sb.insert(dstart++, source.charAt(i));
                if (parseInputValue(sb) > maxValue) {
                    result = source.subSequence(start, i);
                    break;
                }
            }
            // Fraction check, applied only when nothing else has been decided: with decimalDigits
            // 2, typing "1" after "3.14" gives "3.141", which has three digits after the dot, so
            // it is rejected.
            if (result == null) {
                int index = sb.indexOf(".");
                if (index >= 0 && sb.length() - (index + 1) > decimalDigits) {
                    result = "";
                }
            }
            return result;
        }
    }

    public interface OnAlarmEditListener {

        void onAlarmCheckedChanged(MarketPriceAlarmEditText v, boolean checked);

        void onAlarmValueChanged(MarketPriceAlarmEditText v, Double value);
    }
}
