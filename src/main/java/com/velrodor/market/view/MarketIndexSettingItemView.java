/*
 * Edits one integer indicator parameter through a text field and a SeekBar kept in step: typing
 * moves the bar, and dragging rewrites the text. The flags progressChanging and textUpdating stop
 * each side's update from echoing back into the other. setData loads the name, range and values.
 * After every text change the TextChangeListener learns whether the text differs from the current
 * value, and getValidValue reads back the clamped entry.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import java.util.regex.Pattern;

/**
 * 指标设置item view
 */
public class MarketIndexSettingItemView extends LinearLayout implements TextWatcher, SeekBar.OnSeekBarChangeListener {

    private TextView nameView; //指标名称
    private EditText valueEdit; // 参数值
    private TextView titleView; //类型
    private TextView minView; // 最小值
    private TextView maxView; // 最大值
    private SeekBar seekBar;
    private TextChangeListener listener;

    private int defaultValue; //默认值
    private int minValue; // min
    private int maxValue; // max
    private int currentValue; // 当前值
    /**
     * Set to true by getValidValue when it returns an entry; nothing here sets it back to false.
     */
    private boolean changed = false;
    //是否正在处理SeekBar进度变化
    private boolean progressChanging;
    //是否正在更新Text
    private boolean textUpdating;

    public MarketIndexSettingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_index_setting_item, this, true);
        nameView = view.findViewById(MarketIdRes.market_index_setting_name);
        valueEdit = view.findViewById(MarketIdRes.market_index_setting_value);
        titleView = view.findViewById(MarketIdRes.market_index_setting_type);
        minView = view.findViewById(MarketIdRes.market_index_setting_min);
        maxView = view.findViewById(MarketIdRes.market_index_setting_max);
        seekBar = view.findViewById(MarketIdRes.market_index_setting_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        valueEdit.addTextChangedListener(this);
    }

    private boolean isNumeric(String str) {
        // Accepts digits only, so a minus sign or decimal point fails. The empty string matches,
        // which is why callers check for empty first.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches()) {
            return true;
        }
        return false;
    }

    public void refreshValue() {
        valueEdit.setText(String.valueOf(currentValue));
        seekBar.setProgress(currentValue);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Typing 12 sets textUpdating, then setProgress(12) calls onProgressChanged, which sees
        // the flag and leaves the text alone.
        textUpdating = true;
        String value = editable.toString();
        if (!progressChanging) {
            // 如果Progress没有拖动更改text，则设置Progress的位置
            if (!TextUtils.isEmpty(value) && isNumeric(value)) {
                seekBar.setProgress(Integer.valueOf(value));
            } else {
                // Empty or non-digit text puts the bar at 0.
                seekBar.setProgress(0);
            }
        }

        textUpdating = false;

        if (listener != null) {
            listener.OnTextChange(isValueChanged());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 设置item指标的值
     *
     * @param name         名称
     * @param defaultValue 默认值
     * @param currentValue 当前值
     * @param indexType    类型
     * @param min          最小值
     * @param max          最大值
     */
    public void setData(String name, int defaultValue, int currentValue, String indexType, int min, int max) {
        this.defaultValue = defaultValue;
        this.minValue = min;
        this.maxValue = max;
        this.currentValue = currentValue;

        nameView.setText(name);
        // The field shows defaultValue, not currentValue; refreshValue switches both the field and
        // the bar to currentValue.
        valueEdit.setText(String.valueOf(defaultValue));
        titleView.setText(indexType);
        minView.setText(String.valueOf(min));
        maxView.setText(String.valueOf(max));
        seekBar.setMax(max);
        // The setText above already pushed defaultValue into the bar through afterTextChanged,
        // under the bar's previous max. Setting progress again after setMax stops a default above
        // the old max from staying clamped.
        seekBar.setProgress(defaultValue);
    }

    /**
     * 此item当前值是否改变
     */
    public boolean isValueChanged() {
        // Empty text never counts as changed. Otherwise the text is compared as a string with
        // currentValue.
        return !TextUtils.isEmpty(valueEdit.getText()) && !TextUtils.equals(valueEdit.getText(), String.valueOf(currentValue));
    }

    public void removeValueWatcher() {
        // After this, edits no longer move the bar, move the caret or notify the listener.
        valueEdit.removeTextChangedListener(this);
    }

    /**
     * 用户是否更改了某个指标的默认值
     */
    public boolean getChange() {
        return changed;
    }

    /**
     * 获取有效的值，无效或与默认值相同则返回0
     *
     * @return 有效值时，小于min返回min，大于max返回max
     */
    public int getValidValue() {
        String value = valueEdit.getText().toString();
        // With min 5, max 250 and default 20: 300 returns 250, 2 returns 5, and 20, empty or
        // non-digit text returns 0.
        if (!TextUtils.isEmpty(value) && isNumeric(value) && !TextUtils.equals(String.valueOf(defaultValue), value)) {
            changed = true;
            int result = Integer.valueOf(value);
            // 最小值最大值限制
            if (result < minValue) {
                return minValue;
            } else if (result > maxValue) {
                return maxValue;
            } else {
                return result;
            }
        }
        return 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        progressChanging = true;

        if (!textUpdating) {
            // 如果text没有更新，则设置Text的值
            valueEdit.setText(i >= minValue ? i + "" : minValue + "");
        }

        progressChanging = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public interface TextChangeListener {
        void OnTextChange(boolean changed);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so the caret ends up after the last character even when the text is
        // set from the seek bar.
        valueEdit.setSelection(valueEdit.getText().length());
    }
}
