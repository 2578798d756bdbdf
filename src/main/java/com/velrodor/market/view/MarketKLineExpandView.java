/*
 * A horizontal strip of square icon buttons for a K-line chart. In the collapsed state only the
 * first button (the toggle) and the switch button show; expanding also shows the zoom and move
 * buttons. initViews builds each button as a RepeatClickView and stores it in childViews. onClick
 * sends the toggle to setIsExpand and every other press to the registered OnItemClickListener by
 * view id. Only the two move buttons are long-clickable, so holding one of them fires clicks again
 * and again, faster each time, until the finger lifts.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.analytics.Analytics;

import app.market.route.MarketDisplayUtils;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;

public class MarketKLineExpandView extends LinearLayout implements View.OnClickListener {

    // Keeps clicking while long-pressed, with a shrinking delay between clicks.
    private static class RepeatClickView extends View implements View.OnLongClickListener {

        /**
         * True from a long press until ACTION_UP or ACTION_CANCEL. The runnable checks it, so a
         * run already queued when the press ends does nothing.
         */
        private boolean pressing;

        /**
         * Milliseconds until the next repeated click. It is reset to 200 on each long press and
         * shrunk after every repeat.
         */
        private int repeatDelay;

        private Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (!pressing) {
                    return;
                }
                performClick();
                // The compound division truncates to int, so the delay runs 200, 153, 117, 90, 69
                // and on down to 1, where the guard stops further shrinking.
                if (repeatDelay > 1) repeatDelay /= 1.3f;
                postDelayed(this, repeatDelay);
            }
        };

        public RepeatClickView(Context context) {
            super(context);
            setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            pressing = true;
            repeatDelay = 200;
            // The first repeat fires 200 ms after the long press is recognized. Returning true
            // consumes the long click.
            postDelayed(repeatRunnable, 200);
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Lifting or cancelling ends the repeat, and removing the callback drops the pending
            // run. Calling super keeps normal click and long-press detection working.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pressing = false;
                removeCallbacks(repeatRunnable);
            }
            return super.onTouchEvent(event);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(long id);
    }

    /**
     * Position 0 must stay the toggle, because onClick, setIsExpand and initViews all treat index
     * 0 as the expand button. The switch button is found by id, not by position.
     */
    private static int[] childIds = new int[] {MarketIdRes.kline_expand_toggle, MarketIdRes.kline_expand_zoom_in, MarketIdRes.kline_expand_zoom_out, MarketIdRes.kline_expand_move_left, MarketIdRes.kline_expand_move_right, MarketIdRes.kline_expand_switch};
    /**
     * Parallel to childIds by index. initViews overwrites the entries for index 0 and for the
     * switch button with drawables that depend on state.
     */
    private static int[] childBackgrounds = new int[] {
            MarketResourceIdsGroupG.kline_expand_collapsed, MarketResourceIdsGroupG.kline_expand_zoom_in, MarketResourceIdsGroupG.kline_expand_zoom_out, MarketResourceIdsGroupG.kline_expand_move_left, MarketResourceIdsGroupG.kline_expand_move_right,
            MarketResourceIdsGroupG.kline_expand_switch
    };


    private boolean expanded;
    /**
     * Set once in initViews from the landscape check and used to pick the switch icon.
     */
    private boolean useAltIcon;
    private View[] childViews;

    private OnItemClickListener itemClickListener;

    public MarketKLineExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketKLineExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        childViews = new View[childIds.length];
        initViews(context);
    }

    public boolean isExpand() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        int index = indexOfItem(v);
        // indexOfItem returns -1 for a view it does not hold, which also falls through to the
        // listener branch.
        if (index == 0) {
            boolean expanded = !this.expanded;
            setIsExpand(expanded);
            // Analytics page start is reported only when opening, not when collapsing.
            if (expanded) Analytics.onPageStart("1016061");
        } else {
            // The listener gets the view id from childIds, widened to long.
            if (itemClickListener != null) itemClickListener.onItemClick(v.getId());
        }
    }

    public void setIsExpand(boolean expand) {
        // A call with the current state returns early, so icons and visibility change only on a
        // real state change.
        if (expanded == expand) return;

        expanded = expand;
        for (int i = 0; i < childViews.length; i++) {
            View child = childViews[i];
            if (i == 0) {
                child.setBackgroundResource(expand ? MarketResourceIdsGroupG.kline_expand_expanded : MarketResourceIdsGroupG.kline_expand_collapsed);
            } else if (child.getId() == MarketIdRes.kline_expand_switch) {
                child.setBackgroundResource(useAltIcon ? MarketResourceIdsGroupG.kline_expand_switch_alt : MarketResourceIdsGroupG.kline_expand_switch);
            } else {
                // Zoom and move buttons show only while expanded.
                child.setVisibility(expand ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private int indexOfItem(View v) {
        for (int i = 0; i < childViews.length; i++) {
            if (v == childViews[i]) {
                return i;
            }
        }
        return -1;
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);

        useAltIcon = MarketDisplayUtils.isLandscapeStockPage(context);
        int iconSize = getResources().getDimensionPixelOffset(MarketResourceIds.kline_expand_icon_size);
        int iconGap = getResources().getDimensionPixelOffset(MarketResourceIds.kline_expand_icon_gap);
        for (int i = 0; i < childIds.length; i++) {
            View childView = new RepeatClickView(context);
            childView.setId(childIds[i]);
            childView.setBackgroundResource(childBackgrounds[i]);
            childView.setOnClickListener(this);

            // Every button is an iconSize square. All but the first get iconGap as a left margin,
            // so the gaps fall between icons.
            LayoutParams lp = new LayoutParams(iconSize, iconSize);
            if (i == 0) {
                // expanded is still false during construction, so this picks the collapsed icon.
                childView.setBackgroundResource(expanded ? MarketResourceIdsGroupG.kline_expand_expanded : MarketResourceIdsGroupG.kline_expand_collapsed);
            } else {
                lp.leftMargin = iconGap;
                if (childIds[i] == MarketIdRes.kline_expand_switch) {
                    childView.setBackgroundResource(useAltIcon ? MarketResourceIdsGroupG.kline_expand_switch_alt : MarketResourceIdsGroupG.kline_expand_switch);
                } else {
                    // Stays hidden until setIsExpand(true).
                    childView.setVisibility(View.GONE);
                }
            }
            // This must run after construction: setOnLongClickListener in the RepeatClickView
            // constructor makes every view long-clickable, and this turns that off again for all
            // but the move buttons.
            if (childIds[i] == MarketIdRes.kline_expand_move_left || childIds[i] == MarketIdRes.kline_expand_move_right) {
                childView.setLongClickable(true);
            } else {
                childView.setLongClickable(false);
            }
            addView(childView, lp);
            childViews[i] = childView;
        }
    }
}
