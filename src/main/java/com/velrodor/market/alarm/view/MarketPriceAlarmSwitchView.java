/*
 * Provides one switch row of the alarm settings screen, with an optional title, icon and subtitle
 * and a top divider. The owner sets a baseline with initChecked and later asks isCheckChanged
 * whether the user moved away from it. Toggles reach OnAlarmSwitchListener only after
 * setOnCheckedChangeListener has attached this view to the switch. The byUser flag separates
 * presses from programmatic changes.
 */
package com.velrodor.market.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * 行情模块：价格预警开关视图。
 *
 */
public class MarketPriceAlarmSwitchView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView titleView;
    private TextView subTitleView;
    private CompoundButton switchButton;
    private ImageView iconView;
    private OnAlarmSwitchListener callback;

    private Paint dividerPaint;

    private boolean paddingDisabled = false;

    private int itemPadding;

    /**
     * Baseline recorded by initChecked and compared in isCheckChanged.
     */
    private boolean initialChecked = false;

    public MarketPriceAlarmSwitchView(Context context) {
        this(context, null);
    }

    public MarketPriceAlarmSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketPriceAlarmSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.up_market_price_alarm_switch_view, this);
        titleView = (TextView) findViewById(R.id.market_price_alarm_title);
        iconView = (ImageView) findViewById(R.id.market_price_alarm_icon);
        subTitleView = (TextView) findViewById(R.id.market_price_alarm_subtitle);
        switchButton = (CompoundButton) findViewById(R.id.market_price_alarm_switch);
        itemPadding = getResources().getDimensionPixelSize(R.dimen.up_market_price_alarm_settings_item_padding);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.up_common_divider_color));
        dividerPaint.setStrokeWidth(1);
    }

    /**
     * Same divider as the edit row: a 1-pixel line on the top edge, inset by itemPadding unless
     * disablePadding was called.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.drawLine(paddingDisabled ? 0 : itemPadding, 0, paddingDisabled ? getWidth() : getWidth() - itemPadding, 0, dividerPaint);
    }

    /**
     * The switch gets no listener until this is called, so toggles made before it are not
     * reported.
     */
    public void setOnCheckedChangeListener(OnAlarmSwitchListener listener) {
        this.callback = listener;
        switchButton.setOnCheckedChangeListener(this);
    }

    /**
     * Records the baseline first; if a listener is already attached, this toggle is reported with
     * byUser false because the button is not pressed.
     */
    public void initChecked(boolean checked) {
        initialChecked = checked;
        switchButton.setChecked(checked);
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    /**
     * True when the current switch state differs from the baseline set by initChecked; with no
     * initChecked call the baseline is off.
     */
    public boolean isCheckChanged() {
        return initialChecked != switchButton.isChecked();
    }

    public CompoundButton getSwitch() {
        return switchButton;
    }

    /**
     * A resource id of 0 hides the title instead of setting text; the icon and subtitle setters
     * follow the same rule.
     */
    public void setTitle(@StringRes int resId) {
        if (resId != 0) {
            titleView.setText(resId);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void disablePadding() {
        paddingDisabled = true;
        invalidate();
    }

    public void setIcon(@DrawableRes int resId) {
        if (resId != 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setSubTitle(@StringRes int resId) {
        if (resId != 0) {
            subTitleView.setText(resId);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    /**
     * isPressed tells a finger toggle from setChecked or initChecked, so listeners can react to
     * user changes alone.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            callback.onCheckedChanged(buttonView.isPressed(), this, isChecked);
        }
    }

    public interface OnAlarmSwitchListener {

        void onCheckedChanged(boolean byUser, MarketPriceAlarmSwitchView v, boolean checked);

    }
}
