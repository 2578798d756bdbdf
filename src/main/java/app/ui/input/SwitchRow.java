/*
 * A fixed-height row with an optional title, subtitle and icon plus a switch that reflects whether
 * AlarmSettings holds a value for this row's type. setData stores that presence as the baseline
 * checked state and sets the switch to match. isCheckChanged compares the switch's current state
 * with that baseline. Every switch change is forwarded to the listener together with the button's
 * pressed state. This covers changes from the user, from setData and from setViewChecked.
 */
package app.ui.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.alarm.AlarmSettings;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;

public class SwitchRow extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private TextView title;
    private ImageView icon;
    private TextView subTitle;
    private CompoundButton switchView;
    private OnSwitchChangeListener callback;

    private int type;
    private AlarmSettings data;
    /**
     * Baseline from the last setData; user toggles and setViewChecked leave it unchanged.
     */
    private boolean checked = false;

    public SwitchRow(Context context) {
        this(context, null);
    }

    public SwitchRow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.switch_row_view, this);
        title = (TextView) findViewById(MarketIdRes.switch_title);
        icon = (ImageView) findViewById(MarketIdRes.switch_icon);
        subTitle = (TextView) findViewById(MarketIdRes.switch_sub_title);
        switchView = (CompoundButton) findViewById(MarketIdRes.switch_button);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the row_height dimension whatever the parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(MarketResourceIds.row_height), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isCheckChanged() {

        return checked != switchView.isChecked();
    }

    public boolean isChecked() {

        return checked;
    }

    public boolean isSwitchOn() {

        return switchView.isChecked();
    }

    public int getType() {

        return type;
    }

    public void setCallback(OnSwitchChangeListener callback) {
        this.callback = callback;
    }

    /**
     * setType must run first. The listener stays attached, so an actual state change here also
     * reaches the callback.
     */
    public void setData(AlarmSettings data) {
        this.data = data;
        checked = data != null && data.getValue(type) != null;
        switchView.setChecked(checked);
    }

    public void setIcon(int iconResId) {
        // A resource id of 0 hides the icon instead of loading it; the subtitle and title setters
        // follow the same rule.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
            icon.setVisibility(VISIBLE);
        } else {
            icon.setVisibility(GONE);
        }
    }

    public void setSubTitle(int subTitleResId) {
        if (subTitleResId != 0) {
            subTitle.setText(subTitleResId);
            subTitle.setVisibility(VISIBLE);
        } else {
            subTitle.setVisibility(GONE);
        }
    }

    public void setTitle(int titleResId) {
        if (titleResId != 0) {
            title.setText(titleResId);
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewChecked(boolean checked) {
        // Leaves the baseline alone, so isCheckChanged becomes true whenever this differs from it.
        switchView.setChecked(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (callback != null) {
            // The pressed state lets the listener tell a tap apart from a change made in code.
            callback.onSwitchCheckedChanged(this, buttonView.isPressed(), isChecked);
        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchCheckedChanged(SwitchRow view, boolean buttonPressed, boolean checked);
    }
}
