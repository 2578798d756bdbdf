/*
 * Shows a bottom-anchored filter sheet with a type selector and two range seek bars, and reports
 * the chosen values when it closes. The type view callback and the two range listeners write the
 * current values into fields, then call updateFilterState. That method recounts the set criteria
 * and updates the count text and the cancel, reset and confirm buttons only when the count or the
 * active flag changes. Every dismiss, whether from close, cancel, confirm or an outside touch,
 * passes the current values to OnFilterListener. getFilterValues and isFilterActive expose the
 * same state on demand.
 */
package com.velrodor.market.optional.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPRangeSeekBar;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleRes;
import com.velrodor.market.view.MarketOptionalTypeView;

/**
 * 自选股: 筛选弹窗
 *
 */
public class OptionalFilterPopup extends SafePopupWindow implements View.OnClickListener, MarketOptionalTypeView.OnTypeSelectListener {
    /**
     * Kept for the string lookups in updateRangeText and updateFilterState.
     */
    private Context mContext;

    /**
     * Type reported by the type view; 0 counts as no type filter.
     */
    private int selectType;
    /**
     * Last count written to selectedCountText. It starts at 0, so the no-selection text is set by
     * code only when a count above zero drops back to zero.
     */
    private int selectedCount;
    /**
     * Starts false, so the button states from the layout stay until the first change makes a
     * filter active.
     */
    private boolean filterActive;
    /**
     * Values last reported by each seek bar. A range counts as set when its max is above 0,
     * whatever its min.
     */
    private int firstRangeMin;
    private int firstRangeMax;
    private int secondRangeMin;
    private int secondRangeMax;

    private MarketOptionalTypeView typeView;

    private TextView firstRangeLabel;
    private TextView secondRangeLabel;

    private UPRangeSeekBar firstRangeBar;
    private UPRangeSeekBar secondRangeBar;

    private TextView cancelButton;
    private TextView resetButton;
    private TextView confirmButton;

    private TextView selectedCountText;

    private OnFilterListener mListener;

    public interface OnFilterListener {
        void onFilter(boolean active, int selectType, int firstRangeMin, int firstRangeMax, int secondRangeMin, int secondRangeMax);
    }

    public OptionalFilterPopup(Context context, OnFilterListener listener) {
        mContext = context;
        mListener = listener;

        View view = LayoutInflater.from(context).inflate(MarketLayoutRes.umarket_optional_filter_popup, null);

        typeView = view.findViewById(MarketIdRes.umarket_filter_type_view);

        firstRangeLabel = view.findViewById(MarketIdRes.umarket_filter_range_first_desc_text);
        secondRangeLabel = view.findViewById(MarketIdRes.umarket_filter_range_second_desc_text);

        firstRangeBar = view.findViewById(MarketIdRes.umarket_first_range_seek_bar);
        secondRangeBar = view.findViewById(MarketIdRes.umarket_second_range_seek_bar);

        cancelButton = view.findViewById(MarketIdRes.umarket_cancel_text);
        resetButton = view.findViewById(MarketIdRes.umarket_reset_text);
        confirmButton = view.findViewById(MarketIdRes.umarket_confirm_text);

        selectedCountText = view.findViewById(MarketIdRes.umarket_filter_selected_count_text);

        // The starting type is read before the callback is registered. The count and buttons are
        // not recomputed until the first change arrives.
        selectType = typeView.getSelectType();

        typeView.setCallback(this);

        // The listener fields are initialized before this constructor body runs, so they are
        // non-null here.
        firstRangeBar.setListener(firstRangeListener);
        secondRangeBar.setListener(secondRangeListener);

        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        view.findViewById(MarketIdRes.umarket_close_view).setOnClickListener(this);
        view.findViewById(MarketIdRes.umarket_margin_help_icon_view).setOnClickListener(this);
        view.findViewById(MarketIdRes.umarket_margin_help_item_view).setOnClickListener(this);
        view.findViewById(MarketIdRes.umarket_short_selling_help_item_view).setOnClickListener(this);

        // Both labels start with the description formatted for 0 until a bar reports a range.
        firstRangeLabel.setText(context.getString(MarketStringIds.umarket_filter_range_desc_text, "0"));
        secondRangeLabel.setText(context.getString(MarketStringIds.umarket_filter_range_desc_text, "0"));

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(MarketStyleRes.umarket_popup_animation);
    }

    /**
     * Changes only the widgets. selectType and the range fields change only through onTypeSelected
     * and the range listeners.
     */
    private void resetFilters() {
        typeView.setSelectType(0);
        firstRangeBar.reset();
        secondRangeBar.reset();
    }

    /**
     * Records the first bar's range, then refreshes its label and the filter state.
     */
    private UPRangeSeekBar.RangeListener firstRangeListener = new UPRangeSeekBar.RangeListener() {
        @Override
        public void onRangeChanged(int min, int max) {
            firstRangeMin = min;
            firstRangeMax = max;

            updateRangeText(firstRangeLabel, min, max);
        }
    };

    private UPRangeSeekBar.RangeListener secondRangeListener = new UPRangeSeekBar.RangeListener() {
        @Override
        public void onRangeChanged(int min, int max) {
            secondRangeMin = min;
            secondRangeMax = max;

            updateRangeText(secondRangeLabel, min, max);
        }
    };

    /**
     * For example, 5 and 20 give "5 - 20", while 5 and 5 give "5". The result fills the range
     * description string.
     */
    private void updateRangeText(TextView textView, int min, int max) {
        String range = min + " - " + max;
        if (min == max) {
            range = "" + min;
        }
        textView.setText(mContext.getString(MarketStringIds.umarket_filter_range_desc_text, range));
        updateFilterState();
    }

    private void updateFilterState() {
        // Counts one per set criterion. For example, type 2, first max 50 and second max 0 give 2.
        int count = selectType != 0 ? 1 : 0;

        if (firstRangeMax > 0) {
            count++;
        }
        if (secondRangeMax > 0) {
            count++;
        }

        // Skips the text update when the count is unchanged.
        if (selectedCount != count) {
            String text = count > 0 ? mContext.getString(MarketStringIds.umarket_filter_desc_text, count) : mContext.getString(MarketStringIds.umarket_filter_no_selected_text);
            selectedCountText.setText(text);

            selectedCount = count;
        }

        // Active exactly when the count is above zero. While active, reset replaces cancel and
        // confirm is marked selected, and onClick uses that flag to decide whether confirm closes.
        boolean active = selectType != 0 || firstRangeMax > 0 || secondRangeMax > 0;
        if (filterActive != active) {
            cancelButton.setVisibility(active ? View.GONE : View.VISIBLE);
            resetButton.setVisibility(active ? View.VISIBLE : View.GONE);
            confirmButton.setSelected(active);

            filterActive = active;
        }
    }

    @Override
    public void onTypeSelected(int type) {
        selectType = type;

        updateFilterState();
    }

    @Override
    public void showAtActivity(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        if (mListener != null) {
            mListener.onFilter(filterActive, selectType, firstRangeMin, firstRangeMax, secondRangeMin, secondRangeMax);
        }
        super.dismiss();
    }

    /**
     * Order: type, first min, first max, second min, second max.
     */
    public int[] getFilterValues() {
        return new int[]{selectType, firstRangeMin, firstRangeMax, secondRangeMin, secondRangeMax};
    }

    public boolean isFilterActive() {
        return filterActive;
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        if (v.getId() == MarketIdRes.umarket_close_view) {
            dismiss();
        } else if (v.getId() == MarketIdRes.umarket_margin_help_icon_view) {
            UrlRouter.openUrl(context, "https://cdn.app.example/project/gpthelpcenter20210115/cnt_md/zxmdxhzmk.html?search=1");
        } else if (v.getId() == MarketIdRes.umarket_margin_help_item_view) {
            UrlRouter.openUrl(context, "https://course.app.example/course/detail/video?id=847");
        } else if (v.getId() == MarketIdRes.umarket_short_selling_help_item_view) {
            UrlRouter.openUrl(context, "https://course.app.example/course/detail/video?id=848");
        } else if (v.getId() == MarketIdRes.umarket_cancel_text) {
            dismiss();
        } else if (v.getId() == MarketIdRes.umarket_reset_text) {
            resetFilters();
        } else if (v.getId() == MarketIdRes.umarket_confirm_text) {
            // Confirm closes only while a filter is active; otherwise the click is ignored.
            if (!confirmButton.isSelected()) {
                return;
            }
            dismiss();
        }
    }
}
