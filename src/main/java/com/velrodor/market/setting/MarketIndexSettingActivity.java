/*
 * Edits the period parameters of one chart indicator, which arrives as the "index" extra. onCreate
 * reads the extras and sets orientation and window flags before super.onCreate. initView then
 * builds the title and calls initSettingItem, which inflates a layout chosen by indexId, loads the
 * stored settings object from IndicatorSettings and binds one MarketIndexSettingItemView per
 * period, keeping them in mItemViews in a fixed order. The reset button is enabled while any item
 * reports a changed value, and it restores every item. Leaving through back or the title back
 * button writes each positive value into the settings object by position, saves it, and returns
 * RESULT_OK with an "index_changed" flag.
 */
package com.velrodor.market.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.chart.IndicatorSettings;
import app.market.route.MarketItemFactory;
import app.quote.util.ChartFormat;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketIndexSettingItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标参数设置页面
 *
 */
public class MarketIndexSettingActivity extends UPBaseFragmentActivity implements View.OnClickListener, MarketIndexSettingItemView.TextChangeListener {
    private LayoutInflater mInflater;
    /**
     * Title bar reset button. initView hides it, and initSettingItem shows it only for the
     * indicator ids it handles.
     */
    private TextView mRightBtn;
    private MarketIndexItem mIndex;
    private boolean mIsKline;
    private FrameLayout mSettingContainer;
    /**
     * Position in this list is meaningful: setIndexParams maps index 0, 1, 2, 3 to the first,
     * second, third and fourth period field of the current settings object.
     */
    private List<MarketIndexSettingItemView> mItemViews = new ArrayList<>();

    /**
     * Only the field matching mIndex.indexId is loaded in initSettingItem, and the rest stay null
     * for this page's lifetime.
     */
    private IndicatorSettings.BiasSettings biasPeriod;
    private IndicatorSettings.MaSettings maPeriod;
    private IndicatorSettings.MacdSettings macdPeriod;
    private IndicatorSettings.KdjSettings kdjPeriod;
    private IndicatorSettings.RsiSettings rsiPeriod;
    private IndicatorSettings.BollSettings bollPeriod;

    private String getTitleText() {
        // The bracketed part is either the fixed label or a position string given sortOrder + 1,
        // so sortOrder 0 is shown as position 1.
        String title = ChartFormat.getTypeName(this, mIndex.indexId) + " (" + (mIndex.isFixed ? getString(MarketStringIds.index_setting_fixed) : getString(MarketStringIds.index_setting_position, mIndex.sortOrder + 1)) + ")";
        // Restricted indicators, as judged by MarketItemFactory.isParamType, get the restricted
        // label and a "-" in front of the title.
        if(MarketItemFactory.isParamType(mIndex.indexId, mIndex.isVisible))
            title = getString(MarketStringIds.index_setting_restricted) + "-" + title;
        return title;
    }

    private void initSettingItem() {
        String k_title = getString(MarketStringIds.index_setting_ma_label);
        String param = getString(MarketStringIds.index_setting_ma_unit);
        String param2 = getString(MarketStringIds.index_setting_period_unit);
        mInflater = LayoutInflater.from(this);
        mSettingContainer = findViewById(MarketIdRes.setting_container);
        // Clearing both the container and mItemViews first means a repeated call does not stack
        // layouts or leave stale items in the list.
        mSettingContainer.removeAllViews();
        mItemViews.clear();
        // Each case loads the stored settings for this indicator, identified by fixed flag,
        // sortOrder, indexId and visibility, then binds each item with a label, the stored value,
        // a per-item number and a unit string, followed by two bounds.
        switch (mIndex.indexId) {
            case 3: // MA
                maPeriod = IndicatorSettings.getMaSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View maView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_ma, null);
                MarketIndexSettingItemView ma1 = maView.findViewById(MarketIdRes.setting_item1);
                ma1.setData(k_title + "1", maPeriod.maPeriod1, 5,param, 1, 250);
                MarketIndexSettingItemView ma2 = maView.findViewById(MarketIdRes.setting_item2);
                ma2.setData(k_title + "2", maPeriod.maPeriod2, 10,param, 1, 250);
                MarketIndexSettingItemView ma3 = maView.findViewById(MarketIdRes.setting_item3);
                ma3.setData(k_title + "3", maPeriod.maPeriod3, 20,param, 1, 250);
                MarketIndexSettingItemView ma4 = maView.findViewById(MarketIdRes.setting_item4);
                ma4.setData(k_title + "4", maPeriod.maPeriod4, 60,param, 1, 250);

                mItemViews.add(ma1);
                mItemViews.add(ma2);
                mItemViews.add(ma3);
                mItemViews.add(ma4);
                mSettingContainer.addView(maView);
                // The reset button becomes visible only in cases that built items, so an unknown
                // id leaves the page with no items and no reset button.
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 101: // MA trend
                // A non-visible MA trend builds nothing: maPeriod is not loaded, mItemViews stays
                // empty and the reset button stays hidden.
                if (!mIndex.isVisible) {
                    break;
                }
                maPeriod = IndicatorSettings.getMaSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View maTrendView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_ma_trend, null);
                MarketIndexSettingItemView matl1 = maTrendView.findViewById(MarketIdRes.setting_item1);
                matl1.setData(k_title + "1", maPeriod.maPeriod1, 5,param, 1, 200);
                MarketIndexSettingItemView matl2 = maTrendView.findViewById(MarketIdRes.setting_item2);
                matl2.setData(k_title + "2", maPeriod.maPeriod2, 10,param, 1, 200);
                mItemViews.add(matl1);
                mItemViews.add(matl2);
                mSettingContainer.addView(maTrendView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 9: // BOLL
                bollPeriod = IndicatorSettings.getBollSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View bollView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_boll, null);
                MarketIndexSettingItemView bt1 = bollView.findViewById(MarketIdRes.setting_item1);
                bt1.setData(getString(MarketStringIds.index_setting_boll_label), bollPeriod.bollPeriod, 20, param2, 5, 100);
                mItemViews.add(bt1);
                mSettingContainer.addView(bollView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 102: // MACD
                String unitFmt2 = getString(MarketStringIds.index_setting_macd_unit);
                // The unit text depends on whether the page was opened from a K-line chart
                // ("is_kline" extra): K-line uses the period unit, and other charts use the
                // MACD-specific unit.
                String unitFmt = mIsKline ? param2 : unitFmt2;
                macdPeriod = IndicatorSettings.getMacdSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View macdView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_macd, null);
                MarketIndexSettingItemView m1 = macdView.findViewById(MarketIdRes.setting_item1);
                m1.setData(getString(MarketStringIds.index_setting_macd_short), macdPeriod.fastPeriod, 12, unitFmt, 5, 40);
                MarketIndexSettingItemView m2 = macdView.findViewById(MarketIdRes.setting_item2);
                m2.setData(getString(MarketStringIds.index_setting_macd_long), macdPeriod.slowPeriod, 26, unitFmt, 10, 100);
                MarketIndexSettingItemView m3 = macdView.findViewById(MarketIdRes.setting_item3);
                m3.setData("M", macdPeriod.signalPeriod, 9, unitFmt, 2, 40);
                mItemViews.add(m1);
                mItemViews.add(m2);
                mItemViews.add(m3);
                mSettingContainer.addView(macdView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 103: // KDJ
                kdjPeriod = IndicatorSettings.getKdjSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                // KDJ and RSI reuse the same three-parameter layout and differ only in the values
                // and bounds they bind.
                View kdjView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_three_params, null);
                MarketIndexSettingItemView k1 = kdjView.findViewById(MarketIdRes.setting_item1);
                k1.setData("", kdjPeriod.kPeriod, 9,  param2, 1, 100);
                MarketIndexSettingItemView k2 = kdjView.findViewById(MarketIdRes.setting_item2);
                k2.setData("", kdjPeriod.dPeriod, 3,  param2,2, 40);
                MarketIndexSettingItemView k3 = kdjView.findViewById(MarketIdRes.setting_item3);
                k3.setData("", kdjPeriod.jPeriod, 3,  param2, 2, 40);
                mItemViews.add(k1);
                mItemViews.add(k2);
                mItemViews.add(k3);
                mSettingContainer.addView(kdjView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 104: // RSI
                rsiPeriod = IndicatorSettings.getRsiSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View rsiView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_three_params, null);
                MarketIndexSettingItemView r1 = rsiView.findViewById(MarketIdRes.setting_item1);
                r1.setData("", rsiPeriod.rsiPeriod1, 6,  param2, 2, 100);
                MarketIndexSettingItemView r2 = rsiView.findViewById(MarketIdRes.setting_item2);
                r2.setData("", rsiPeriod.rsiPeriod2, 12,  param2, 2, 100);
                MarketIndexSettingItemView r3 = rsiView.findViewById(MarketIdRes.setting_item3);
                r3.setData("", rsiPeriod.rsiPeriod3, 24,  param2, 2, 100);
                mItemViews.add(r1);
                mItemViews.add(r2);
                mItemViews.add(r3);
                mSettingContainer.addView(rsiView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            case 114: // BIAS
                biasPeriod = IndicatorSettings.getBiasSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible);
                View biasView = mInflater.inflate(MarketResourceIdsGroupI.market_index_setting_bias, null);
                MarketIndexSettingItemView b1 = biasView.findViewById(MarketIdRes.setting_item1);
                b1.setData("", biasPeriod.period1, 6,  param2, 1, 100);
                MarketIndexSettingItemView b2 = biasView.findViewById(MarketIdRes.setting_item2);
                b2.setData("", biasPeriod.period2, 12,  param2, 1, 100);
                MarketIndexSettingItemView b3 = biasView.findViewById(MarketIdRes.setting_item3);
                b3.setData("", biasPeriod.period3, 24,  param2, 1, 100);
                mItemViews.add(b1);
                mItemViews.add(b2);
                mItemViews.add(b3);
                mSettingContainer.addView(biasView);
                mRightBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Listeners are attached after all items are collected, so edits in any item reach
        // OnTextChange and can update the reset button.
        for (int i = 0; i < mItemViews.size(); i++) {
            MarketIndexSettingItemView itemView = mItemViews.get(i);
            itemView.setTextChangeListener(this);
        }
    }

    private void initView() {
        if (mIndex == null) {
            return;
        }
        TextView title = findViewById(MarketIdRes.title_text);
        title.setText(getTitleText());

        findViewById(MarketIdRes.title_back).setOnClickListener(this);

        mRightBtn = findViewById(MarketIdRes.title_right_btn);
        mRightBtn.setText(getString(MarketStringIds.index_setting_reset));
        mRightBtn.setTextColor(getResources().getColor(ColorRes.title_right_text_color));
        mRightBtn.setOnClickListener(this);
        // Starts hidden so that only the cases in initSettingItem can show it.
        mRightBtn.setVisibility(View.GONE);

        // Must run after mRightBtn is assigned, because each case in initSettingItem calls
        // setVisibility on it.
        initSettingItem();

        TextView indexTitle =  findViewById(MarketIdRes.index_title);
        indexTitle.setText(ChartFormat.getTypeName(this, mIndex.indexId));
        TextView indexDesgin =  findViewById(MarketIdRes.index_desc);
        indexDesgin.setText(mIndex.name);
        // Sets the starting enabled state of reset from the bound values, so it is disabled when
        // every item reports no change.
        if(isDiffByOriginal()) {
            mRightBtn.setEnabled(true);
        } else {
            mRightBtn.setEnabled(false);
        }
    }

    /**
     * Returns true as soon as one item reports a change, and false for an empty item list.
     */
    private boolean isDiffByOriginal() {
        for (int i = 0; i < mItemViews.size(); i++) {
            MarketIndexSettingItemView itemView = mItemViews.get(i);
            if (itemView.isValueChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls refreshValue on every item, so reset acts on all parameters at once rather than only
     * the one being edited.
     */
    private void setDefaultParms() {
        for (int i = 0; i < mItemViews.size(); i++) {
            MarketIndexSettingItemView itemView = mItemViews.get(i);
            itemView.refreshValue();
        }
    }

    /**
     * Values are copied by list position into the loaded settings object, and a value of 0 or less
     * leaves that field as it was. For example, MA items giving 5, 0, 20, 60 update periods 1, 3
     * and 4 and keep the stored period 2. The object is saved even when nothing was edited.
     */
    private MarketIndexItem setIndexParams() {
        if (mIndex == null) {
            return null;
        }
        switch (mIndex.indexId) {
            case 3: // MA
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            maPeriod.maPeriod1 = value;
                        } else if (i == 1) {
                            maPeriod.maPeriod2 = value;
                        } else if (i == 2) {
                            maPeriod.maPeriod3 = value;
                        } else if (i == 3) {
                            maPeriod.maPeriod4 = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, maPeriod);
                break;
            case 101: // MA trend
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            maPeriod.maPeriod1 = value;
                        } else if (i == 1) {
                            maPeriod.maPeriod2 = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, maPeriod);
                break;
            case 102: // MACD
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            macdPeriod.fastPeriod = value;
                        } else if (i == 1) {
                            macdPeriod.slowPeriod = value;
                        } else if (i == 2) {
                            macdPeriod.signalPeriod = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, macdPeriod);
                break;
            case 103: // KDJ
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            kdjPeriod.kPeriod = value;
                        } else if (i == 1) {
                            kdjPeriod.dPeriod = value;
                        } else if (i == 2) {
                            kdjPeriod.jPeriod = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, kdjPeriod);
                break;
            case 104: // RSI
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            rsiPeriod.rsiPeriod1 = value;
                        } else if (i == 1) {
                            rsiPeriod.rsiPeriod2 = value;
                        } else if (i == 2) {
                            rsiPeriod.rsiPeriod3 = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, rsiPeriod);
                break;
            case 9: // BOLL
                // BOLL has a single item, so only position 0 is read. The size check lets an empty
                // list fall through to the save.
                if(mItemViews.size() > 0) {
                    MarketIndexSettingItemView itemView = mItemViews.get(0);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        bollPeriod.bollPeriod = value;
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, bollPeriod);
                break;
            case 114: // BIAS
                for (int i = 0; i < mItemViews.size(); i++) {
                    MarketIndexSettingItemView itemView = mItemViews.get(i);
                    int value = itemView.getValidValue();
                    if (value > 0) {
                        if (i == 0) {
                            biasPeriod.period1 = value;
                        } else if (i == 1) {
                            biasPeriod.period2 = value;
                        }
                        else if (i == 2) {
                            biasPeriod.period3 = value;
                        }
                    }
                }
                IndicatorSettings.saveSettings(this, mIndex.isFixed, mIndex.sortOrder, mIndex.indexId, mIndex.isVisible, biasPeriod);
                break;
            default:
                break;
        }
        return mIndex;
    }

    private void setResultAndFinish() {
        Intent intent = new Intent();

        // Settings are saved before the change flag is computed, so the caller sees the stored
        // values whatever the flag says.
        setIndexParams();
        boolean indexChanged = false;

        // The flag is true if any single item reports getChange, and false when no item was built.
        for (int i = 0; i < mItemViews.size(); i++) {
            MarketIndexSettingItemView itemView = mItemViews.get(i);
            if (itemView.getChange()) {
                indexChanged = true;
                break;
            }
        }

        Bundle extras = new Bundle();
        // The caller reads "index_changed" from the result to decide whether the indicator needs
        // to be redrawn.
        extras.putBoolean("index_changed" , indexChanged);
        intent.putExtras(extras);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void OnTextChange(boolean isChange) {
        if(isChange) {
            mRightBtn.setEnabled(true);
        } else {
            mRightBtn.setEnabled(isDiffByOriginal());
        }
    }

    @Override
    public void onBackPressed() {
        setResultAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.title_back) {
            setResultAndFinish();
        } else{
            // Reset runs only from the right button and only while some item differs. It then
            // disables the button, since after refreshValue nothing differs.
            if(isDiffByOriginal() && v.getId() == MarketIdRes.title_right_btn) {
                setDefaultParms();
                mRightBtn.setEnabled(false);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            mIndex = getIntent().getParcelableExtra("index");
            mIsKline = getIntent().getBooleanExtra("is_kline", false);
            // Landscape mode drops the title and goes fullscreen. requestWindowFeature has to run
            // before setContentView, which is why this block comes before the layout is set.
            if(getIntent().getBooleanExtra("is_landscape", false)) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the page opens, even though the items hold editable
        // values.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(MarketResourceIdsGroupI.market_index_setting_activity);
        // If the "index" extra is missing, initView returns early, so no items are built and the
        // back handlers save nothing.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Each item removes its value watcher when the page is destroyed.
        for (int i = 0; i < mItemViews.size(); i++) {
            MarketIndexSettingItemView itemView = mItemViews.get(i);
            itemView.removeValueWatcher();
        }
        super.onDestroy();
    }
}
