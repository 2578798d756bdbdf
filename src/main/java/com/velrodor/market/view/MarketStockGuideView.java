/*
 * Shows a one-off guide banner whose message and click target depend on a mode value. setGuideType
 * picks the text for mode 1 or 2 and records in preferences that that guide has been shown; any
 * other mode leaves the text unchanged, and mode 0 hides the banner. Clicking either the message
 * or the close view hides the banner; a click on the message also opens the page for the current
 * mode.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

public class MarketStockGuideView extends LinearLayout implements View.OnClickListener {

    private TextView messageView;
    private int mode = 0;

    public MarketStockGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_stock_guide_view, this);
        messageView = findViewById(MarketIdRes.market_guide_text);
        messageView.setOnClickListener(this);
        View closeView = findViewById(MarketIdRes.market_guide_close);
        closeView.setOnClickListener(this);
    }

    public void setGuideType(Context context, int mode) {
        this.mode = mode;
        // The shown-flag is saved as soon as the mode is set, not when the user clicks.
        if (mode == 1) {
            messageView.setText(MarketStringIds.market_guide_tip_type1);
            MarketPrefs.setHasGuidedWxgpc(context, true);
        } else if (mode == 2) {
            messageView.setText(MarketStringIds.market_guide_tip_type2);
            MarketPrefs.setHasGuidedZtkx(context, true);
        }
        setVisibility(this.mode == 0 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        if (view == messageView) {
            // Mode 1 also reports a page start to analytics; mode 2 only opens its page.
            if (mode == 1) {
                UrlRouter.openUrl(context, "https://pickstock.example/fivestarpool");
                Analytics.onPageStart("1016048");
            } else if (mode == 2) {
                UrlRouter.openUrl(context, "https://cdn.example/project/gpthelpcenter20210115/cnt_md/tsgn-hhbgcssm.html");
            }
        }
        setVisibility(GONE);
    }
}
