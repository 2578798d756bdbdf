/*
 * Renders a quote header (name, code, current price, change) and six title/value cells whose
 * meaning depends on the instrument's set code and category. It also renders a row of badge
 * labels, a "more" dialog and a full-screen popup of eight entry links plus up to four stock label
 * links. onCreate fixes the orientation, initView binds views, and initWithData does a full render
 * and starts the asynchronous stock label request. setData compares the incoming quote with the
 * previous one and redraws only the parts whose deciding fields changed, while always refreshing
 * the values. initBaseTitles writes a handicap id into each value view's tag, and updateBaseValues
 * reads it back. The label response cached in mStockLabelList is read again each time the popup
 * opens.
 */
package com.velrodor.market.stock.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.base.ui.widget.UPStateImageView;
import com.velrodor.base.ui.widget.UPStateTextView;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketColorIds;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleIds;

import app.analytics.Analytics;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.quote.model.ApiResponse;
import app.quote.util.PriceColors;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import app.util.QuoteColors;

import format.MathUtil;
import format.NumberFormat2;

import java.util.List;

public class MarketStockHandicapFragment extends MarketBaseFragment implements View.OnClickListener {
    /**
     * Maps each handicap id that initBaseTitles can place in a cell to the string resource used as
     * that cell's title. It is filled once in the static block; an id missing here would yield 0
     * from SparseIntArray.get.
     */
    private static final SparseIntArray sTitleMap = new SparseIntArray();

    private TextView mNameView;
    private TextView mCodeView;
    private View mNowPriceLayout;
    private TextView mNowPriceView;
    private TextView mChangeValueView;
    private TextView mChangeRatioView;
    private View mZDFLabelView;

    private View mMoreIconView;
    /**
     * Six title views and six value views in parallel: index i of each array forms one cell, and
     * initBaseTitles and updateBaseValues both rely on that pairing.
     */
    private TextView[] mBaseTitleViews;
    private TextView[] mBaseValueViews;
    /**
     * Four badge views on the main row, bound only in portrait; in landscape this stays null, and
     * the label methods return early on that null.
     */
    private View[] mStockLabelIvs;

    private boolean mIsLandscape;
    /**
     * Created lazily on the first tap of the "more" area and reused afterwards.
     */
    private MarketStockHandicapMoreFragment mMoreWindow;
    /**
     * Null until the popup is first shown, and set back to null on dismiss, so each later show
     * inflates a fresh popup view.
     */
    private SafePopupWindow mAIBarPopWindow;

    private UPStateImageView mAIBarView;

    /**
     * Views from the popup layout, rebound every time a new popup is inflated; they are null until
     * the popup has been shown once.
     */
    private View[] mStockLabelLine;
    private TextView[] mStockLabelTv;
    private RelativeLayout[] mStockLabelItem;
    /**
     * Last successful label response, kept across popup recreation so a newly inflated popup can
     * fill its label items without a new request.
     */
    private List<ApiResponse> mStockLabelList;

    private UPStateTextView mXsbZrLabelIv;
    private UPStateTextView mXsbFcLabelIv;

    static {
        // Keys are the handicap ids placed into titleArray by initBaseTitles; each id is also
        // stored as the value view's tag and matched in updateBaseValues.
        sTitleMap.put(MarketIdRes.handicap_open, MarketStringIds.title_open);
        sTitleMap.put(MarketIdRes.handicap_pre_close, MarketStringIds.title_pre_close);
        sTitleMap.put(MarketIdRes.handicap_ref_price, MarketStringIds.title_ref_price);
        sTitleMap.put(MarketIdRes.handicap_high, MarketStringIds.title_high);
        sTitleMap.put(MarketIdRes.handicap_low, MarketStringIds.title_low);
        sTitleMap.put(MarketIdRes.handicap_amount, MarketStringIds.title_amount);
        sTitleMap.put(MarketIdRes.handicap_volume, MarketStringIds.title_volume);
        sTitleMap.put(MarketIdRes.handicap_deal_volume, MarketStringIds.title_deal_volume);
        sTitleMap.put(MarketIdRes.handicap_turnover_rate, MarketStringIds.title_turnover_rate);
        sTitleMap.put(MarketIdRes.handicap_rise_count, MarketStringIds.title_rise_count);
        sTitleMap.put(MarketIdRes.handicap_flat_count, MarketStringIds.title_flat_count);
        sTitleMap.put(MarketIdRes.handicap_fall_count, MarketStringIds.title_fall_count);
        sTitleMap.put(MarketIdRes.handicap_buy_price, MarketStringIds.title_buy_price);
        sTitleMap.put(MarketIdRes.handicap_sell_price, MarketStringIds.title_sell_price);
        sTitleMap.put(MarketIdRes.handicap_bid_price, MarketStringIds.title_bid_price);
        sTitleMap.put(MarketIdRes.handicap_ask_price, MarketStringIds.title_ask_price);
        sTitleMap.put(MarketIdRes.handicap_stats_value, MarketStringIds.title_stats_value);
        sTitleMap.put(MarketIdRes.handicap_stats_total, MarketStringIds.title_stats_total);
        sTitleMap.put(MarketIdRes.handicap_rate, MarketStringIds.title_rate);
    }

    @Override
    public int getFragmentLayoutId() {
        // Reads mIsLandscape, which onCreate sets, so the layout choice depends on onCreate having
        // run before the view is built.
        return mIsLandscape ? MarketLayoutIds.handicap_fragment_landscape : MarketLayoutIds.handicap_fragment;
    }

    @Override
    public void initView(View view) {
        mNameView = view.findViewById(MarketIdRes.stock_name);
        mCodeView = view.findViewById(MarketIdRes.stock_code);
        mNowPriceLayout = view.findViewById(MarketIdRes.now_price_layout);
        mNowPriceView = view.findViewById(MarketIdRes.now_price);
        mChangeValueView = view.findViewById(MarketIdRes.change_value);
        mChangeRatioView = view.findViewById(MarketIdRes.change_ratio);
        mZDFLabelView = view.findViewById(MarketIdRes.label_zdf);
        mAIBarView = view.findViewById(MarketIdRes.ai_bar);
        mMoreIconView = view.findViewById(MarketIdRes.more_icon);
        // Both arrays must hold exactly six views, because initBaseTitles writes one title array
        // entry per index and every title array it builds has length 6.
        mBaseTitleViews = new TextView[]{view.findViewById(MarketIdRes.base_title_1), view.findViewById(MarketIdRes.base_title_2), view.findViewById(MarketIdRes.base_title_3), view.findViewById(MarketIdRes.base_title_4), view.findViewById(MarketIdRes.base_title_5), view.findViewById(MarketIdRes.base_title_6)};
        mBaseValueViews = new TextView[]{view.findViewById(MarketIdRes.base_value_1), view.findViewById(MarketIdRes.base_value_2), view.findViewById(MarketIdRes.base_value_3), view.findViewById(MarketIdRes.base_value_4), view.findViewById(MarketIdRes.base_value_5), view.findViewById(MarketIdRes.base_value_6)};
        // The stock_label views are bound only in portrait; in landscape mStockLabelIvs stays
        // null.
        if (!mIsLandscape) {
            mStockLabelIvs = new View[]{view.findViewById(MarketIdRes.stock_label_1), view.findViewById(MarketIdRes.stock_label_2),
                    view.findViewById(MarketIdRes.stock_label_3), view.findViewById(MarketIdRes.stock_label_4)};
        }
        mXsbZrLabelIv = view.findViewById(MarketIdRes.label_xsb_zr);
        mXsbFcLabelIv = view.findViewById(MarketIdRes.label_xsb_fc);
    }

    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        // initBaseTitles must run before updateBaseValues, because it stores the Integer tags that
        // updateBaseValues unboxes; an untagged value view would throw on that cast.
        initBaseTitles(view, data);
        setAIBarViewVisibility(data);
        updateBaseValues(data);
        updatePopupValues(data);

        // Each label setter returns at once in landscape and only ever sets its label visible;
        // none of the first four hides a label when its condition is false.
        setKCBLabelVisibility(data);
        setCYBLabelVisibility(data);
        setCDRLabelVisibility(data);
        setGDRLabelVisibility(data);
        setXSBLabelVisibility(data);
        setZDFLabelVisibility(data);

        // Starts an asynchronous fetch whose response fills mStockLabelList and shows the badges
        // on the main row.
        requestStockLabel(data);
    }

    @Override
    public void setData(PayOrder data) {

        // Snapshots the deciding fields from mData as it stands before super.setData, so the
        // checks below compare the new quote with the previous one. With no previous data the
        // defaults are 0, false, null and 0.
        PayOrder oldData = mData;
        int oldGroupIdx = oldData != null ? oldData.category : 0;
        int oldStatus = oldData != null ? oldData.subType : 0;
        boolean oldIsCdr = oldData != null && oldData.isCDR;
        boolean oldIsGdr = oldData != null && oldData.isGDR;
        PayOrder.Flags oldFlags = oldData != null ? oldData.xsbFlags : null;
        double oldUpper = oldData != null ? oldData.limitRatio : 0;

        // The base call runs before the started and null checks, so the new data is handed on even
        // when nothing is redrawn here.
        super.setData(data);

        // No redraw happens until the fragment is started; once started, redraws rely on mRootView
        // and the bound views.
        if (data == null || !mIsStarted) {
            return;
        }
        // A category change can alter the title layout and AI bar state, so titles (and the value
        // tags they drive) are rebuilt only then.
        if (data.category != oldGroupIdx) {
            initBaseTitles(mRootView, data);
            setAIBarViewVisibility(data);
        }

        // The subType-based labels are re-evaluated only when subType changes.
        if (data.subType != oldStatus) {
            setKCBLabelVisibility(data);
            setCYBLabelVisibility(data);
        }
        if (data.isCDR != oldIsCdr) {
            setCDRLabelVisibility(data);
        }
        if (data.isGDR != oldIsGdr) {
            setGDRLabelVisibility(data);
        }
        // XSB labels are refreshed only when flags go from null to present; a later change between
        // two non-null flag objects does not redraw them.
        if (data.xsbFlags != null && oldFlags == null) {
            setXSBLabelVisibility(data);
        }
        // The ZDF label depends on subType, category, setCode and limitRatio. The double is
        // compared through MathUtil.isEqual rather than !=, so a limitRatio read back with a tiny
        // rounding difference does not count as a change.
        if (data.category != oldGroupIdx || data.subType != oldStatus || !MathUtil.isEqual(data.limitRatio, oldUpper)) {
            setZDFLabelVisibility(data);
        }
        // Values are refreshed on every call regardless of which fields changed.
        updateBaseValues(data);
        updatePopupValues(data);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. The AI entry and label item views live in the popup and get this
        // listener only in showAIBarPopWindow; the more layout and the price layout get it
        // conditionally in initBaseTitles and setAIBarViewVisibility.
        if (view.getId() == MarketIdRes.handicap_more_layout) {
            showMoreWindow(mData);
        } else if (view.getId() == MarketIdRes.now_price_layout) {
            showAIBarPopWindow();
            Analytics.onPageStart("1016062");
        } else if (view.getId() == MarketIdRes.ai_close) {
            dismissAIBarPopWindow();
        } else if (view.getId() == MarketIdRes.ai_entry_1) {
            // Each AI entry opens its page for the current quote, then closes the popup; closing
            // also clears the popup reference.
            MarketNavigator.openTradeDetailPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016066");
        } else if (view.getId() == MarketIdRes.ai_entry_2) {
            MarketNavigator.openPrognosisPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016063");
        } else if (view.getId() == MarketIdRes.ai_entry_3) {
            MarketNavigator.openRiskPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016065");
        } else if (view.getId() == MarketIdRes.ai_entry_4) {
            MarketNavigator.openWatchlistDetail(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016064");
        } else if (view.getId() == MarketIdRes.ai_entry_5) {
            MarketNavigator.openXsjjDetail(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016213");
        } else if (view.getId() == MarketIdRes.ai_entry_6) {
            MarketNavigator.openChipPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016214");
        } else if (view.getId() == MarketIdRes.ai_entry_7) {
            MarketNavigator.openPredictPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016216");
        } else if (view.getId() == MarketIdRes.ai_entry_8) {
            MarketNavigator.openDiagnosisPage(getContext(), mData);
            dismissAIBarPopWindow();
            Analytics.onPageStart("1016215");
        } else if (view.getId() == MarketIdRes.stock_label_item_1) {
            // The tag was set to the label's link in setStockLabelItem. String concatenation turns
            // a null tag into the text "null" rather than throwing.
            UrlRouter.openUrl(getContext(), "" + view.getTag());
            Analytics.onPageStart("1016087");
        } else if (view.getId() == MarketIdRes.stock_label_item_2) {
            UrlRouter.openUrl(getContext(), "" + view.getTag());
            Analytics.onPageStart("1016088");
        } else if (view.getId() == MarketIdRes.stock_label_item_3) {
            UrlRouter.openUrl(getContext(), "" + view.getTag());
            Analytics.onPageStart("1016089");
        } else if (view.getId() == MarketIdRes.stock_label_item_4) {
            UrlRouter.openUrl(getContext(), "" + view.getTag());
            Analytics.onPageStart("1016090");
        }
    }

    @Override
    public void startRefreshData(int serial) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id and the landscape-only branches read this flag, so it has to be set here
        // before the view is created.
        mIsLandscape = MarketDisplayUtils.isLandscapeStockPage(getContext());
    }

    private void initBaseTitles(View view, @NonNull PayOrder data) {
        int[] titleArray;
        boolean showMore = true;
        // Branch order matters: setCode 8 is checked before any category test, so it wins even
        // when the category would match a later branch. For example, setCode 8 with category 5
        // gets the six-cell layout of this branch, not the category 5 one.
        if (data.setCode == 8) {
            titleArray = new int[]{MarketIdRes.handicap_high, MarketIdRes.handicap_low, MarketIdRes.handicap_ref_price, MarketIdRes.handicap_pre_close, MarketIdRes.handicap_open, MarketIdRes.handicap_deal_volume};
            showMore = false;
        } else if (data.category == 13) {
            titleArray = new int[]{MarketIdRes.handicap_stats_value, MarketIdRes.handicap_stats_total, MarketIdRes.handicap_open, MarketIdRes.handicap_ref_price, MarketIdRes.handicap_high, MarketIdRes.handicap_low};
        } else if (data.category == 14) {
            titleArray = new int[]{MarketIdRes.handicap_stats_value, MarketIdRes.handicap_stats_total, MarketIdRes.handicap_open, MarketIdRes.handicap_pre_close, MarketIdRes.handicap_high, MarketIdRes.handicap_low};
        } else if (QuoteColors.isIndex(data.setCode, data.category)) {
            titleArray = new int[]{MarketIdRes.handicap_high, MarketIdRes.handicap_rise_count, MarketIdRes.handicap_low, MarketIdRes.handicap_flat_count, MarketIdRes.handicap_open, MarketIdRes.handicap_fall_count};
        } else if (data.category == 5) {
            titleArray = new int[]{MarketIdRes.handicap_high, MarketIdRes.handicap_low, MarketIdRes.handicap_open, MarketIdRes.handicap_pre_close, MarketIdRes.handicap_amount, MarketIdRes.handicap_rate};
            showMore = false;
        } else if (data.category == 15) {
            titleArray = new int[]{MarketIdRes.handicap_high, MarketIdRes.handicap_low, MarketIdRes.handicap_open, MarketIdRes.handicap_pre_close, MarketIdRes.handicap_buy_price, MarketIdRes.handicap_sell_price};
            showMore = false;
        } else if (data.category == 18) {
            titleArray = new int[]{MarketIdRes.handicap_bid_price, MarketIdRes.handicap_ask_price, MarketIdRes.handicap_high, MarketIdRes.handicap_low, MarketIdRes.handicap_volume, MarketIdRes.handicap_amount};
            showMore = false;
        } else {
            // In the fallback branch the "more" entry appears only when QuoteColors.isStock
            // accepts the category; other categories share these titles but get no "more" action.
            showMore = QuoteColors.isStock(data.category);
            titleArray = new int[]{MarketIdRes.handicap_high, MarketIdRes.handicap_low, MarketIdRes.handicap_open, MarketIdRes.handicap_pre_close, MarketIdRes.handicap_amount, MarketIdRes.handicap_turnover_rate};
        }
        // The more icon exists only in some layouts; when it is absent the listener on the more
        // layout is left as it was.
        if (mMoreIconView != null) {
            if (showMore) {
                mMoreIconView.setVisibility(View.VISIBLE);
                view.findViewById(MarketIdRes.handicap_more_layout).setOnClickListener(this);
            } else {
                mMoreIconView.setVisibility(View.GONE);
                view.findViewById(MarketIdRes.handicap_more_layout).setOnClickListener(null);
            }
        }
        // For each cell the title text comes from sTitleMap, and the id itself is stored as the
        // value view's tag for updateBaseValues to switch on.
        for (int i = 0; i < mBaseTitleViews.length; i++) {
            mBaseTitleViews[i].setText(getString(sTitleMap.get(titleArray[i])));
            mBaseValueViews[i].setTag(titleArray[i]);
        }
    }

    private void setAIBarViewVisibility(PayOrder data) {
        // Returns early when either view is absent from the inflated layout.
        if (mNowPriceLayout == null || mAIBarView == null) {
            return;
        }
        // Only stock categories make the price area clickable to open the AI popup.
        if (QuoteColors.isStock(data.category)) {
            mNowPriceLayout.setOnClickListener(this);
            mAIBarView.setVisibility(View.VISIBLE);
        } else {
            mNowPriceLayout.setOnClickListener(null);
            // INVISIBLE keeps the bar's space in the layout, so the header does not shift when the
            // category changes.
            mAIBarView.setVisibility(View.INVISIBLE);
        }
    }

    private void setKCBLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }
        // The result of PayStatusUtils.isTimeoutError on subType decides this label; the same
        // subType drives the CYB and ZDF checks through isCancelled.
        boolean isKCB = PayStatusUtils.isTimeoutError(data.subType);
        if (isKCB) {
            mRootView.findViewById(MarketIdRes.label_kcb).setVisibility(View.VISIBLE);
        }
    }

    private void setCYBLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }
        boolean isCYB = PayStatusUtils.isCancelled(data.subType);
        if (isCYB) {
            mRootView.findViewById(MarketIdRes.label_cyb).setVisibility(View.VISIBLE);
        }
    }

    private void setCDRLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }
        if (data.isCDR) {
            mRootView.findViewById(MarketIdRes.label_cdr).setVisibility(View.VISIBLE);
        }
    }

    private void setGDRLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }
        if (data.isGDR) {
            mRootView.findViewById(MarketIdRes.label_gdr).setVisibility(View.VISIBLE);
        }
    }

    private void setZDFLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }
        // Both thresholds are strict: a limitRatio of 0.2 with isCancelled true shows the label,
        // while exactly 0.1 does not.
        boolean isCYB20_ZDF = PayStatusUtils.isCancelled(data.subType) && data.limitRatio > 0.1;
        boolean isShangZheng_18ZDF = data.setCode == 0 && data.category == 9 && data.limitRatio > 0.1;
        // Unlike the other label setters, this one also hides the label. It calls mZDFLabelView
        // without a null check, so the portrait layout must contain label_zdf.
        mZDFLabelView.setVisibility(isCYB20_ZDF || isShangZheng_18ZDF ? View.VISIBLE : View.GONE);
    }

    private void setXSBLabelVisibility(PayOrder data) {
        if (mIsLandscape) {
            return;
        }

        PayOrder.Flags flags = data.xsbFlags;
        // Missing flags count as 0, which falls into the GONE branches below for both labels.
        int zrValue = flags == null ? 0 : flags.zrType;
        int fcValue = flags == null ? 0 : flags.fcType;
        // zrType 4, 3 and 2 each set their own text, text color and background together; any other
        // value hides the label.
        if (zrValue == 4) {
            mXsbZrLabelIv.setVisibility(View.VISIBLE);
            mXsbZrLabelIv.setText(MarketStringIds.xsb_zr_4);
            mXsbZrLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_zr_4_text));
            mXsbZrLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_zr_4_bg));
        } else if (zrValue == 3) {
            mXsbZrLabelIv.setVisibility(View.VISIBLE);
            mXsbZrLabelIv.setText(MarketStringIds.xsb_zr_3);
            mXsbZrLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_zr_3_text));
            mXsbZrLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_zr_3_bg));
        } else if (zrValue == 2) {
            mXsbZrLabelIv.setVisibility(View.VISIBLE);
            mXsbZrLabelIv.setText(MarketStringIds.xsb_zr_2);
            mXsbZrLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_zr_2_text));
            mXsbZrLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_zr_2_bg));
        } else {
            mXsbZrLabelIv.setVisibility(View.GONE);
        }

        // fcType 1, 2 and 3 each set their own text, color and background; any other value hides
        // this label.
        if (fcValue == 1) {
            mXsbFcLabelIv.setVisibility(View.VISIBLE);
            mXsbFcLabelIv.setText(MarketStringIds.xsb_fc_1);
            mXsbFcLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_fc_1_text));
            mXsbFcLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_fc_1_bg));
        } else if (fcValue == 2) {
            mXsbFcLabelIv.setVisibility(View.VISIBLE);
            mXsbFcLabelIv.setText(MarketStringIds.xsb_fc_2);
            mXsbFcLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_fc_2_text));
            mXsbFcLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_fc_2_bg));
        } else if (fcValue == 3) {
            mXsbFcLabelIv.setVisibility(View.VISIBLE);
            mXsbFcLabelIv.setText(MarketStringIds.xsb_fc_3);
            mXsbFcLabelIv.setTextColor(getResources().getColor(MarketColorIds.xsb_fc_3_text));
            mXsbFcLabelIv.setBackgroundDrawable(getResources().getDrawable(MarketDrawableIds.xsb_fc_3_bg));
        } else {
            mXsbFcLabelIv.setVisibility(View.GONE);
        }
    }

    private void updateBaseValues(@NonNull PayOrder data) {
        // For the four stop status codes, the change line shows a status text and the amount and
        // turnover cells show "--".
        final boolean isStopStatus = isStopStatus(data.tradeStatus);
        // One color, derived from data.low, is shared by the current price, change value and
        // change ratio, so all three always show the same color.
        int colorValue = PriceColors.getValueColor(getContext(), data.low);
        // The name and code views are absent in some layouts; the name view's presence stands for
        // both.
        if (mNameView != null) {
            mNameView.setText(data.name);
            mCodeView.setText(data.code);
        }

        // The displayed current price is formatted from data.high using data.status.
        mNowPriceView.setText(PriceColors.formatValue(data.high, data.status));
        mNowPriceView.setTextColor(colorValue);
        // In a stop status the ratio view is removed with GONE, so the change value takes its
        // room; the else branch makes it visible again on the next update.
        if (isStopStatus) {
            mChangeValueView.setText(MarketDisplayUtils.getStatusText(getContext(), data.tradeStatus));
            mChangeValueView.setTextColor(PriceColors.getNeutralColor(getContext()));
            mChangeRatioView.setVisibility(View.GONE);
        } else {
            // The formatting helpers receive high, low and open as given and return a dash form
            // when they cannot produce a value.
            mChangeValueView.setText(MarketDisplayUtils.formatValueOrDash(data.low, data.status, data.high));
            mChangeValueView.setTextColor(colorValue);
            mChangeRatioView.setText(MarketDisplayUtils.formatChangeOrDash(data.open, data.low, data.high));
            mChangeRatioView.setTextColor(colorValue);
            mChangeRatioView.setVisibility(View.VISIBLE);
        }

        // Open, high and low are colored against this baseline: preClose normally, refPrice for
        // setCode 8 or category 13. For example, with refPrice 10.0 and openPrice 10.5, the open
        // cell is colored by getChangeColor(10.5, 10.0).
        double stdPrice = data.preClose;
        if (data.setCode == 8 || data.category == 13) {
            stdPrice = data.refPrice;
        }
        for (TextView view : mBaseValueViews) {
            // The tag was set in initBaseTitles; an untagged view would fail on this unboxing.
            int type = (Integer) view.getTag();
            if (type == MarketIdRes.handicap_open) {
                view.setText(PriceColors.formatValue(data.openPrice, data.status));
                // Only open, high and low take a change color here; pre close and ref price keep
                // the color they already have.
                view.setTextColor(PriceColors.getChangeColor(getContext(), data.openPrice, stdPrice));
            } else if (type == MarketIdRes.handicap_pre_close) {
                view.setText(PriceColors.formatValue(data.preClose, data.status));
            } else if (type == MarketIdRes.handicap_ref_price) {
                view.setText(PriceColors.formatValue(data.refPrice, data.status));
            } else if (type == MarketIdRes.handicap_high) {
                view.setText(PriceColors.formatValue(data.highPrice, data.status));
                view.setTextColor(PriceColors.getChangeColor(getContext(), data.highPrice, stdPrice));
            } else if (type == MarketIdRes.handicap_low) {
                view.setText(PriceColors.formatValue(data.lowPrice, data.status));
                view.setTextColor(PriceColors.getChangeColor(getContext(), data.lowPrice, stdPrice));
            } else if (type == MarketIdRes.handicap_amount) {
                // Amount and turnover show "--" in a stop status, while volume is always shown.
                view.setText(isStopStatus ? "--" : NumberFormat2.formatBigNumber(data.amount));
            } else if (type == MarketIdRes.handicap_volume || type == MarketIdRes.handicap_deal_volume) {
                view.setText(NumberFormat2.formatBigNumber(data.volume));
            } else if (type == MarketIdRes.handicap_turnover_rate) {
                view.setText(isStopStatus ? "--" : NumberFormat2.formatPercent(data.turnoverRate));
            } else if (type == MarketIdRes.handicap_rise_count) {
                view.setText(String.valueOf(data.blockUpCount));
                view.setTextColor(PriceColors.getRiseColor(getContext()));
            } else if (type == MarketIdRes.handicap_flat_count) {
                view.setText(String.valueOf(data.blockEqualCount));
                view.setTextColor(PriceColors.getNeutralColor(getContext()));
            } else if (type == MarketIdRes.handicap_fall_count) {
                view.setText(String.valueOf(data.blockDownCount));
                view.setTextColor(PriceColors.getFallColor(getContext()));
            } else if (type == MarketIdRes.handicap_buy_price || type == MarketIdRes.handicap_bid_price) {
                PayOrder.Stats stats = data.stats;
                // The first level of the book is used; a missing stats object, missing array or
                // empty array all fall back to 0.0.
                double price = stats != null && stats.buyPrices != null && stats.buyPrices.length > 0 ? stats.buyPrices[0] : 0.0;
                view.setText(NumberFormat2.formatPrice(price, data.status));
                // Buy and sell prices are compared with preClose, not with the stdPrice baseline
                // above.
                view.setTextColor(PriceColors.getComparedColor(getContext(), price, data.preClose));
            } else if (type == MarketIdRes.handicap_sell_price || type == MarketIdRes.handicap_ask_price) {
                PayOrder.Stats stats = data.stats;
                double price = stats != null && stats.sellPrices != null && stats.sellPrices.length > 0 ? stats.sellPrices[0] : 0.0;
                view.setText(NumberFormat2.formatPrice(price, data.status));
                view.setTextColor(PriceColors.getComparedColor(getContext(), price, data.preClose));
            } else if (type == MarketIdRes.handicap_stats_value) {
                PayOrder.Stats stats = data.stats;
                // The value shows "--" when stats is null or quantity is 0, yet the color is still
                // computed, with unitValue taken as 0.0 when stats is null.
                view.setText(stats != null && stats.quantity != 0 ? NumberFormat2.formatPercent(stats.unitValue) : "--");
                view.setTextColor(PriceColors.getValueColor(getContext(), stats == null ? 0.0 : stats.unitValue));
            } else if (type == MarketIdRes.handicap_stats_total) {
                PayOrder.Stats stats = data.stats;
                // The total is quantity times unitValue; for example, a quantity of 1000 and a
                // unitValue of 1.5 give 1500, then passed to formatBigNumber.
                view.setText(stats != null && stats.quantity != 0 ? NumberFormat2.formatBigNumber(stats.quantity * stats.unitValue) : "--");
                view.setTextColor(PriceColors.getValueColor(getContext(), stats == null ? 0.0 : stats.unitValue));
            } else if (type == MarketIdRes.handicap_rate) {
                view.setText(NumberFormat2.formatPercent(data.rate));
            }
        }
        // In landscape, category 18 shows bid, ask, high, low, volume and amount. If the bid or
        // high text (values 0 and 2) exceeds 8 characters, the volume and amount pair (4 and 5) is
        // hidden; otherwise the pair is shown.
        if (mIsLandscape) {
            boolean hidePair = data.category == 18 && (mBaseValueViews[0].getText().length() > 8 || mBaseValueViews[2].getText().length() > 8);
            int pairVisibility = hidePair ? View.GONE : View.VISIBLE;
            mBaseTitleViews[4].setVisibility(pairVisibility);
            mBaseTitleViews[5].setVisibility(pairVisibility);
            mBaseValueViews[4].setVisibility(pairVisibility);
            mBaseValueViews[5].setVisibility(pairVisibility);
        }
    }

    private void updatePopupValues(PayOrder data) {
        // The dialog is updated only while visible; a hidden dialog gets fresh data from
        // showMoreWindow when it is next opened.
        if (mMoreWindow != null && mMoreWindow.isVisible()) {
            mMoreWindow.setData(data);
        }
    }

    private void showMoreWindow(PayOrder data) {
        if (data == null) {
            return;
        }
        // One dialog instance is reused across taps.
        if (mMoreWindow == null) {
            mMoreWindow = new MarketStockHandicapMoreFragment();
        }
        // Data is set before showing so the dialog never opens with stale values.
        mMoreWindow.setData(data);
        // Checking isShowing avoids adding the same dialog fragment a second time when the area is
        // tapped repeatedly.
        if (!mMoreWindow.isShowing()) {
            mMoreWindow.show(getChildFragmentManager(), "");
        }
        Analytics.onPageStart("1016204");
    }

    private void showAIBarPopWindow() {
        // The popup and its views are built once per instance; because dismiss clears
        // mAIBarPopWindow, the next show re-inflates the layout and rebinds the label arrays.
        if (mAIBarPopWindow == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(MarketLayoutIds.ai_bar_popup, null);
            mStockLabelLine = new View[]{popupView.findViewById(MarketIdRes.stock_label_line_1), popupView.findViewById(MarketIdRes.stock_label_line_2),
                    popupView.findViewById(MarketIdRes.stock_label_line_3), popupView.findViewById(MarketIdRes.stock_label_line_4)};
            mStockLabelTv = new TextView[]{popupView.findViewById(MarketIdRes.stock_label_text_1), popupView.findViewById(MarketIdRes.stock_label_text_2),
                    popupView.findViewById(MarketIdRes.stock_label_text_3), popupView.findViewById(MarketIdRes.stock_label_text_4)};
            mStockLabelItem = new RelativeLayout[]{popupView.findViewById(MarketIdRes.stock_label_item_1), popupView.findViewById(MarketIdRes.stock_label_item_2),
                    popupView.findViewById(MarketIdRes.stock_label_item_3), popupView.findViewById(MarketIdRes.stock_label_item_4)};
            // Every label item gets this fragment as its click listener, so onClick handles label
            // taps by item id.
            for (RelativeLayout item : mStockLabelItem) {
                item.setOnClickListener(this);
            }
            popupView.findViewById(MarketIdRes.ai_entry_1).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_2).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_3).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_4).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_5).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_6).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_7).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_entry_8).setOnClickListener(this);
            popupView.findViewById(MarketIdRes.ai_close).setOnClickListener(this);
            // The popup fills the screen and is focusable, so it takes input while open.
            mAIBarPopWindow = new SafePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // content dismiss the popup.
            mAIBarPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mAIBarPopWindow.setOutsideTouchable(true);
            mAIBarPopWindow.setAnimationStyle(MarketStyleIds.popup_animation);
        }
        // Labels come from the cached response, so a popup opened before the request returns shows
        // no label items. The method returns at once when the list is null or empty.
        setStockLabelItem(mStockLabelList);
        mAIBarPopWindow.showAsDropDown(mNowPriceLayout);
    }

    private static boolean isStopStatus(int status) {
        // The four listed trade status values count as stopped; every other value is treated as
        // trading.
        return status == 3 || status == 100 || status == 101 || status == 102;
    }

    private void requestStockLabel(PayOrder data) {
        // No request is made in landscape, where the badge views are never bound.
        if (data != null && !mIsLandscape) {
            ThemeRequests.requestStockLabel(getContext(), data.setCode, data.code, new StockLabelListener() {
                @Override
                public void onResponse(DataCenterResult result) {
                    // The list is read before success is checked, and only a successful result
                    // with a non-null list replaces the cache and shows badges.
                    List<ApiResponse> list = result.getStockLabelList();
                    if (result.isSuccess() && list != null) {
                        mStockLabelList = list;
                        setStockLabelVisibility(list);
                    }
                }
            });
        }
    }

    private void setStockLabelItem(List<ApiResponse> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // 最多显示4个标签
        final int length = data.size() > 4 ? 4 : data.size();
        // All four view arrays must hold at least as many slots as labels to place. mStockLabelIvs
        // is null in landscape, so this method then does nothing.
        if (mStockLabelIvs == null || mStockLabelIvs.length < length) {
            return;
        }
        if (mStockLabelLine == null || mStockLabelLine.length < length) {
            return;
        }
        if (mStockLabelTv == null || mStockLabelTv.length < length) {
            return;
        }
        if (mStockLabelItem == null || mStockLabelItem.length < length) {
            return;
        }

        // Only the first four entries are examined; an entry with type 4 at the fifth position is
        // never shown.
        for (int i = 0; i < length; i++) {
            ApiResponse apiResponse = data.get(i);
            // The slot comes from the label's type, not its position: types 1 to 4 go to slots 0
            // to 3, other types are ignored, and two entries of the same type leave the later
            // title and link in place.
            if (apiResponse.type == 1) {
                mStockLabelIvs[0].setVisibility(View.VISIBLE);
                mStockLabelLine[0].setVisibility(View.VISIBLE);
                mStockLabelItem[0].setVisibility(View.VISIBLE);
                mStockLabelTv[0].setText(apiResponse.title);
                mStockLabelItem[0].setTag(apiResponse.link);
            }
            if (apiResponse.type == 2) {
                mStockLabelIvs[1].setVisibility(View.VISIBLE);
                mStockLabelLine[1].setVisibility(View.VISIBLE);
                mStockLabelItem[1].setVisibility(View.VISIBLE);
                mStockLabelTv[1].setText(apiResponse.title);
                mStockLabelItem[1].setTag(apiResponse.link);
            } else if (apiResponse.type == 3) {
                mStockLabelIvs[2].setVisibility(View.VISIBLE);
                mStockLabelLine[2].setVisibility(View.VISIBLE);
                mStockLabelItem[2].setVisibility(View.VISIBLE);
                mStockLabelTv[2].setText(apiResponse.title);
                mStockLabelItem[2].setTag(apiResponse.link);
            }
            if (apiResponse.type == 4) {
                mStockLabelIvs[3].setVisibility(View.VISIBLE);
                mStockLabelLine[3].setVisibility(View.VISIBLE);
                mStockLabelItem[3].setVisibility(View.VISIBLE);
                mStockLabelTv[3].setText(apiResponse.title);
                mStockLabelItem[3].setTag(apiResponse.link);
            }
        }
    }

    private void setStockLabelVisibility(List<ApiResponse> data) {
        // Badges appear only for stock categories and only once mData exists; an early response
        // before any data is set still stays cached in mStockLabelList.
        if (data == null || data.isEmpty() || mData == null || !QuoteColors.isStock(mData.category)) {
            return;
        }
        // The same limit of four labels and the same type-to-slot mapping as setStockLabelItem
        // apply, but only the main-row badge views are touched.
        final int length = data.size() > 4 ? 4 : data.size();
        if (mStockLabelIvs == null || mStockLabelIvs.length < length) {
            return;
        }

        // This method only sets badges visible; a badge shown for an earlier list stays visible
        // after a response that lacks that type.
        for (int i = 0; i < length; i++) {
            ApiResponse apiResponse = data.get(i);
            if (apiResponse.type == 1) {
                mStockLabelIvs[0].setVisibility(View.VISIBLE);
            }
            if (apiResponse.type == 2) {
                mStockLabelIvs[1].setVisibility(View.VISIBLE);
            } else if (apiResponse.type == 3) {
                mStockLabelIvs[2].setVisibility(View.VISIBLE);
            }
            if (apiResponse.type == 4) {
                mStockLabelIvs[3].setVisibility(View.VISIBLE);
            }
        }
    }

    private void dismissAIBarPopWindow() {
        // Does nothing if the popup was never shown or is already closed.
        if (mAIBarPopWindow != null && mAIBarPopWindow.isShowing()) {
            mAIBarPopWindow.dismiss();
            // Clearing the reference makes showAIBarPopWindow inflate a new popup next time, so
            // the label arrays are rebound to that new view.
            mAIBarPopWindow = null;
        }
    }
}
