/*
 * A fixed-height row with a header, a numeric input, a trailing unit label and a switch, used to
 * edit the AlarmSettings value selected by type. setData records the stored value as a baseline
 * (checked state and two-decimal text), and hasChanges compares the current switch and text
 * against it. Focus, text and switch events keep these in step. Gaining focus checks the switch,
 * and leaving focus with no parsable number clears the text and unchecks it. Switch changes show
 * or hide the keyboard and notify the listener. A filter caps input at maxValue and two decimals.
 */
package app.ui.input;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.alarm.AlarmSettings;
import app.util.UiUtil;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;

import format.NumberFormat2;

public class NumberInputView extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    private TextView header;
    private View bottomView;
    private EditText input;
    private TextView unitLabel;
    private CompoundButton checkBox;
    private PopupWindow tipsPopup;
    private TextView tipsView;
    private OnEditChangeListener callback;

    /**
     * Gap in pixels between the right edge of the typed digits and the unit label.
     */
    private int unitMargin;
    /**
     * Reused to measure the typed text without allocating on each edit.
     */
    private Rect textBounds = new Rect();

    private int type;
    private AlarmSettings data;
    /**
     * Stored value formatted to two decimals, or null when there is none; isTextChanged compares
     * the input against it.
     */
    private String originalText;
    /**
     * Upper bound applied by DecimalInputFilter; effectively unbounded until setMaxValue is
     * called.
     */
    private double maxValue = Double.MAX_VALUE;
    /**
     * Checked state derived in setData, compared with the switch in isCheckStateChanged.
     */
    private boolean checked;

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.number_input_view, this);
        header = (TextView) findViewById(MarketIdRes.input_header);
        bottomView = findViewById(MarketIdRes.input_bottom);
        input = (EditText) findViewById(MarketIdRes.input_edit);
        unitLabel = (TextView) findViewById(MarketIdRes.input_unit);
        checkBox = (CompoundButton) findViewById(MarketIdRes.switch_button);
        // The tips view lives in a PopupWindow rather than this layout, so it can drop down below
        // the input.
        tipsView = (TextView) LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.number_input_tips, null);
        tipsPopup = new PopupWindow(tipsView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        input.setOnFocusChangeListener(this);
        input.addTextChangedListener(this);
        // The decimal filter runs before the 8-character length cap.
        input.setFilters(new InputFilter[]{new DecimalInputFilter(), new InputFilter.LengthFilter(8)});
        checkBox.setOnCheckedChangeListener(this);
        unitMargin = context.getResources().getDimensionPixelSize(MarketResourceIds.unit_margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the row_height dimension whatever the parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(MarketResourceIds.row_height), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Uses the silent setChecked, so focus alone neither toggles the keyboard nor notifies
            // the listener.
            setChecked(true);
            input.setSelection(input.getText().length());
        } else {
            // Text that does not parse as a number is cleared and the switch is turned off.
            if (getValue() == null) {
                input.setText("");
                setChecked(false);
            }
            setTipsText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        // Hidden while the input is empty.
        unitLabel.setVisibility(isEmpty ? GONE : VISIBLE);
        if (isEmpty) {
            setTipsText("");
        } else if (!TextUtils.isEmpty(unitLabel.getText())) {
            // 设置单位紧跟在输入框中数字之后
            input.getPaint().getTextBounds(s.toString(), 0, s.length(), textBounds);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) unitLabel.getLayoutParams();
            lp.leftMargin = textBounds.right + unitMargin;
            unitLabel.setLayoutParams(lp);
        }
        // The listener receives null when the text is empty or cannot be parsed.
        if (callback != null) {
            callback.onEditValueChanged(this, getValue());
        }
    }

    @Override
    public boolean hasFocus() {
        // Reports the input's focus rather than this layout's.
        return input.hasFocus();
    }

    public double getInitialValue() {

        // Returns 0 when no settings are attached or no value is set for this type.
        Double value = data == null ? null : data.getValue(type);
        return value == null ? 0 : value;
    }

    public boolean isCheckStateChanged() {

        return checked != checkBox.isChecked();
    }

    public boolean isTextChanged() {

        return !TextUtils.equals(originalText, input.getText());
    }

    public int getType() {

        return type;
    }

    public boolean hasValue() {
        return getValue() != null;
    }

    public Double getValue() {

        // Returns null for empty text or when parseDouble throws.
        if (!TextUtils.isEmpty(input.getText())) {
            try {
                return Double.parseDouble(input.getText().toString());
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public boolean isCheckBoxChecked() {

        return checkBox.isChecked();
    }

    public boolean isChecked() {

        return checked;
    }

    public boolean hasChanges() {

        // Example: if the baseline is unchecked and the switch is now on with empty text, the
        // result is false. If the switch state differs otherwise, the result is true whatever the
        // text. With no switch change, it is true only when the switch is on and the text differs
        // from originalText and parses.
        if (isCheckStateChanged()) {
            if (isCheckBoxChecked() && !hasValue()) {
                // 则不能选中，因为没有输入任何值
                return false;
            }
            return true;
        } else if (isCheckBoxChecked() && isTextChanged() && hasValue()) {
            return true;
        } else {
            return false;
        }
    }

    public int getCanScrollOffset() {

        // Pixels between the bottom of bottomView and the bottom of this view.
        return getHeight() - bottomView.getBottom();
    }

    /**
     * Like getValue but yields 0 instead of null; the filter uses it on the candidate text.
     */
    private double parseValue(CharSequence value) {

        if (!TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value.toString());
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public void setCallback(OnEditChangeListener callback) {
        this.callback = callback;
    }

    private void setChecked(boolean checked) {
        // The listener is removed around the change, so updates from code neither move the
        // keyboard nor reach the callback.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(NumberInputView.this);
    }

    /**
     * setType must run before this, since the stored value is read with the current type.
     */
    public void setData(AlarmSettings data) {
        this.data = data;
        if (data == null) {
            checked = false;
            originalText = null;
        } else {
            Double value = data.getValue(type);
            checked = value != null;
            if (value == null) {

                originalText = null;
            } else {

                originalText = NumberFormat2.format(value, 2);
            }
        }
        setChecked(checked);
        // 仅在输入框为空时用初始值填充
        if (TextUtils.isEmpty(input.getText())) {
            input.setText(originalText);
        }
    }

    public void setHeaderText(int resId) {
        header.setText(resId);
    }

    public void setHintText(int hintTextResId) {
        input.setHint(hintTextResId);
    }

    public void setMaxValue(double value) {

        this.maxValue = value;
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
        unitLabel.setTextColor(color);
    }

    public void setTipsText(String text) {

        // Tips show only while the input has text, has focus and the view is attached to a window.
        // Empty tip text or an empty input dismisses the popup.
        if (!TextUtils.isEmpty(input.getText())) {
            tipsView.setText(text);
            if (TextUtils.isEmpty(text)) {

                tipsPopup.dismiss();
            } else {

                if (input.hasFocus() && getWindowToken() != null) {

                    tipsPopup.showAsDropDown(input);
                }
            }
        } else {
            tipsPopup.dismiss();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitText(String unitText) {
        unitLabel.setText(unitText);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before detaching so the popup does not outlive its anchor.
        tipsPopup.dismiss();
        super.onDetachedFromWindow();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        // Reached only from user or direct switch changes, since setChecked detaches this
        // listener.
        if (isChecked) {
            UiUtil.showSoftInput(context, input);
        } else {
            UiUtil.hideSoftInput(context, input);
        }
        if (callback != null) {
            callback.onEditCheckedChanged(this, isChecked);
        }
    }

    public interface OnEditChangeListener {
        void onEditValueChanged(NumberInputView view, Double value);

        void onEditCheckedChanged(NumberInputView view, boolean checked);
    }

    /**
     * Builds the prospective text by inserting the source characters one by one in place of the
     * replaced range. At the first character that pushes the value past maxValue, the edit is cut
     * off there. Returning null accepts the edit unchanged.
     */
    private class DecimalInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence result = null;
            // A lone "." typed into an empty field is replaced by "0.", and the decimal check
            // below is then skipped.
            if (TextUtils.equals(".", source) && TextUtils.isEmpty(dest)) {
                result = "0.";
            }
            StringBuilder sb = new StringBuilder(dest);
            sb.delete(dstart, dend);
            int index = start;
            while (index < end) {
                sb.insert(dstart++, source.charAt(index));
                double value = parseValue(sb);
                // Example: with maxValue 100, dest "9" and "99" typed at the end, "99" passes but
                // "999" exceeds the bound. Only the first "9" is kept, giving "99".
                if (value > maxValue) {
                    result = source.subSequence(start, index);
                    break;
                }
                ++index;
            }
            if (result == null) {
                // When nothing was cut, the whole edit is rejected if more than two digits would
                // follow the point, as in "1.234".
                int idxDot = sb.indexOf(".");
                if (idxDot >= 0) {
                    int decimalLen = sb.length() - (idxDot + 1);
                    if (decimalLen > 2) {
                        result = "";
                    }
                }
            }
            return result;
        }
    }
}
