/*
 * Full-screen overlay that cuts out two tracked views and places a tip view below each.
 * HighlightMaskLayout calls getViewLayoutId and onInit for setup and runs onBeforeHighlight and
 * onAfterHighlight for each tracked view; setTargets must be called first so those hooks can tell
 * which rectangle belongs to which tip. showIfNeeded shows the overlay only once per stored flag,
 * for a logged-in user, and any click hides it.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.UserApi;
import com.velrodor.common.widget.HighlightMaskLayout;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;

/**
 * 自选提示浮层
 *
 */
public class MarketOptionalMaskView extends HighlightMaskLayout implements View.OnClickListener {

    private View startMaskView;
    private View endMaskView;

    /**
     * Resource offsets subtracted from each target's centre x to get its tip's left margin.
     */
    private int startOffset;
    private int endOffset;

    private View startTarget;
    private View endTarget;

    public MarketOptionalMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getViewLayoutId() {
        return MarketResourceIdsGroupI.market_optional_mask_view;
    }

    @Override
    protected void onInit(Context context) {
        startMaskView = findViewById(MarketIdRes.optional_mask_start_tip);
        endMaskView = findViewById(MarketIdRes.optional_mask_end_tip);

        Resources res = getResources();
        startOffset = res.getDimensionPixelSize(MarketResourceIds.optional_mask_start_offset);
        endOffset = res.getDimensionPixelSize(MarketResourceIds.optional_mask_end_offset);

        setOnClickListener(this);
        findViewById(MarketIdRes.optional_mask_close).setOnClickListener(this);
    }

    /**
     * Grows only the start target's rectangle outward by the inset on every side; with inset 8 a
     * 100 px wide rectangle becomes 116 px wide.
     */
    @Override
    protected void onBeforeHighlight(View view, RectF rect) {
        if (view == startTarget) {
            float spec = -getInset();
            rect.inset(spec, spec);
        }
    }

    /**
     * Places each tip below its target: top margin is rect bottom plus twice the inset, left
     * margin is centre x minus the tip's offset. Bottom 300, inset 8, centre 200, offset 40 give
     * top 316 and left 160.
     */
    @Override
    protected void onAfterHighlight(View view, RectF rect) {
        int inset = getInset();
        if (view == startTarget) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) startMaskView.getLayoutParams();
            params.topMargin = (int) rect.bottom + inset * 2;
            params.leftMargin = (int) rect.centerX() - startOffset;
            startMaskView.setLayoutParams(params);
        } else if (view == endTarget) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) endMaskView.getLayoutParams();
            params.topMargin = (int) rect.bottom + inset * 2;
            params.leftMargin = (int) rect.centerX() - endOffset;
            endMaskView.setLayoutParams(params);
        }
    }

    /**
     * The hooks match views by identity against these fields, so the same instances must be
     * tracked.
     */
    public void setTargets(View startTarget, View endTarget) {
        this.startTarget = startTarget;
        this.endTarget = endTarget;

        super.setTrackedViews(new View[] {startTarget, endTarget});
    }

    /**
     * Both the overlay background and the close button land here and hide the overlay.
     */
    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    /**
     * Does nothing without a logged-in user or when the flag is already set; the flag is set at
     * the moment of showing, so the overlay appears at most once.
     */
    public void showIfNeeded(Context context) {
        if (UserApi.getCurrentUser(context) == null) {
            return;
        }
        boolean status = MarketPrefs.isStockOptionalTipShow(context);
        if (status) {
            return;
        }
        setVisibility(VISIBLE);
        MarketPrefs.setStockOptionalTipShow(context, true);
    }
}
