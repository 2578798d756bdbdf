/*
 * Builds the menu of preset indicator combinations for a stock's minute or K-line chart and pushes
 * the chosen main-chart and sub-chart indicators into whichever chart fragment the host supplies.
 * A preset tapped in the horizontal list goes to selectIndex, which expands it into main and
 * sub-chart ids and writes them to MarketPrefs. applyAllIndices then reads every slot back through
 * resolveIndex and calls setMainIndex or setViceIndex on the fragment. The per-category candidate
 * id lists decide which stored ids are accepted, so a stock must be set before updateState can
 * rebuild them. The chosen preset for each stock and chart key is kept in a static map shared by
 * all instances, where 0 means the per-slot preferences apply.
 */
package app.market.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketItemFactory;
import app.market.route.MarketNavigator;
import app.market.route.MarketTagHelper;
import app.util.QuoteColors;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPHScrollView;
import com.velrodor.market.ColorRes;
import com.velrodor.market.LayoutRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 负责管理分时/日K页面的副图与主图指标菜单的UI和逻辑，负责：
 * <ol>
 *     <li>根据股票类型和K线类型 {@link #isMinuteChart}，动态生成并展示指标列表。</li>
 *     <li>处理指标的选择、切换、保存，并将结果同步到图表Fragment。</li>
 *     <li>通过 {@link IndexMenuHost} 接口与持有本控制器的宿主通信。</li>
 * </ol>
 *
 * <p>
 * {@link #selectIndex(int selectedIndex)} 方法会根据 {@link MarketIdRes} 定义的常量调用到 {@link #applyIndexSettings(boolean isMinute, int mainIndex, int... viceIndexArr)}.
 * <p>
 * {@link #buildMainIndexList(boolean isMinute, PayOrder order)} 方法会根据股票类型 {@link PayOrder#category} 和K线类型 {@link IndexMenuController#isMinuteChart} 构建主图指标列表 {@link #mainIndexResArr}。
 * {@link #buildViceIndexList(boolean isMinute, PayOrder order)} 方法会根据股票类型 {@link PayOrder#category} 和K线类型 {@link IndexMenuController#isMinuteChart} 构建副图指标列表 {@link #viceIndexResArr}。
 * <p>
 * {@link #changeIndex(boolean isMain, int viceIndex)} 方法会
 * <ol>
 *     <li>调用{@link #resolveIndex(boolean isMinute, boolean isMainIndex, int viceIndex)} 解析当前的idx，
 *     <li>调用{@link #adjustIndex(int idx, Integer[] indexResArr)} 调整恰当的index，
 * </ol>
 */
final class IndexMenuController {
    // 按股票与图表类型缓存用户选中的指标组合
    private static final HashMap<String, Integer> indexMap = new HashMap<>();
    //<editor-fold desc="依赖宿主与上下文引用">
    /** 使用本控制器的宿主 */
    private final IndexMenuHost host;
    /** 上下文对象 */
    private final Context context;
    //</editor-fold>

    //<editor-fold desc="当前图表状态">
    private boolean isMinuteChart;
    /**
     * Only carried through to MarketNavigator.openIndexList; no chart logic here reads it.
     */
    private boolean isAdjusted;
    /**
     * Null until bindView or setStock; while null, updateState returns early and neither candidate
     * list is built.
     */
    private PayOrder stockInfo;
    /** 当前选中的索引 */
    private int selectedIndex = -1;
    //</editor-fold>

    //<editor-fold desc="指标列表数据">
    private MenuAdapter adapter;
    /**
     * Candidate main-chart ids for the current stock and chart type, in the order they were added.
     * Null until buildMainIndexList runs. Once built, it holds at least two entries, so
     * resolveIndex can always fall back to element 0.
     */
    private Integer[] mainIndexResArr;
    /**
     * Candidate sub-chart ids. Once built, it always starts with 101, so it is never empty.
     */
    private Integer[] viceIndexResArr;
    //</editor-fold>

    private UPHScrollView horizontalScrollView;

    // region constructor
    IndexMenuController(Context context, IndexMenuHost host) {
        // Storing references has no side effects; the list view and state are set up later by
        // bindView and setSelectedIndex.
        this.context = context;
        this.host = host;
    }

    // endregion

    // region interface
    interface IndexMenuHost {
        /**
         * May return a fragment of neither chart type; applyMainIndex and applyViceIndex then do
         * nothing.
         */
        Fragment getChartFragment();

        boolean isKLineEnhanced();

        /**
         * Gates preset_minute_15_101: without it, a cached preset of that id is ignored, and id 15
         * is left out of the minute main list.
         */
        boolean hasIndexRight();

        boolean isMinuteEnhanced();

        /**
         * Called when preset_minute_15_101 is tapped without the right; the preset is still
         * applied afterwards.
         */
        void requestIndexRight();

        /**
         * Fired after every applyIndexSettings, once the fragment has received all slots.
         */
        void onIndexChanged();
    }

    // endregion

    // region private
    private void applyViceIndex(int viceIndex, int idx) {
        // The sub-chart slot number and the indicator id are forwarded unchanged; the slot tells
        // the fragment which sub-chart pane to replace.
        Fragment fragment = this.host.getChartFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) fragment).setViceIndex(viceIndex, idx);
        } else if (fragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) fragment).setViceIndex(viceIndex, idx);
        }
    }

    /**
     * Re-applies every slot from MarketPrefs. The main chart has exactly one slot, and the
     * sub-chart slot count comes from the stored vice number. For example, a stored count of 3 in
     * minute mode applies main slot 0, then sub slots 0, 1 and 2 in that order.
     */
    private void applyAllIndices(boolean isMinute) {
        // 顺序完全依赖该 indexRequests
        boolean[] indexRequests = new boolean[]{
                true, false};
        // Each entry of indexRequests is paired with its slot count at the same position, so both
        // arrays must be kept in the same order.
        int[] indexCounts = new int[indexRequests.length];
        // 其下标检索得到各自的总指标数。
        indexCounts[0] = 1;
        // This count is the one written by applyIndexSettings from the preset's sub-chart id
        // count.
        indexCounts[1] = MarketPrefs.getViceIndexNumber(this.context, isMinute);// 副图指标总数

        // idx为某具体指标的下标
        for (int ii = 0; ii < indexRequests.length; ii++) {
            for (int idx = 0; idx < indexCounts[ii]; idx++) {
                // resolveIndex also validates the stored id against the candidate list, so a slot
                // never receives an id outside that list.
                int index = resolveIndex(isMinute, indexRequests[ii], idx);
                this.applyIndex(indexRequests[ii], idx, index);
            }
        }
    }

    /**
     * Routes a single slot: for the main chart the slot number is ignored, because there is only
     * slot 0.
     */
    private void applyIndex(boolean isMainIndex, int viceIndex, int idx) {
        if (isMainIndex) {
            this.applyMainIndex(idx);
        } else {
            this.applyViceIndex(viceIndex, idx);
        }
    }

    /**
     * Returns the id to show in one slot. It reads the stored preference, using a per-slot
     * default. If the stored id is not in the candidate list or is unavailable, it tries the
     * default, and then the first candidate. Trace for K-line sub slot 1: default 115, stored 999
     * not found, 115 present and available, so 115 is returned.
     */
    private int resolveIndex(boolean isMinute, boolean isMainIndex, int viceIndex) {
        int defaultIdx;
        Integer[] indexResArr;
        if (isMainIndex) {
            indexResArr = this.mainIndexResArr;
            if (isMinute) {
                // The minute main default depends on the stock category, and falls back to 3 when
                // no stock is set.
                defaultIdx = this.stockInfo != null && QuoteColors.isIndexOrFund(this.stockInfo.category) ? 18 : 3;
            } else {
                defaultIdx = 1;
            }
        } else {
            indexResArr = this.viceIndexResArr;
            if (viceIndex == 1) {
                defaultIdx = isMinute ? 102 : 115;
            } else if (viceIndex == 2) {
                defaultIdx = isMinute ? 103 : 102;
            } else if (viceIndex == 3 && isMinute) {
                defaultIdx = 104;
            } else {
                defaultIdx = 101;
            }
        }
        // The default is passed into the preference read as well, so a slot that was never stored
        // yields the default directly.
        int idx = MarketPrefs.getIndexCurrentId(this.context, isMainIndex, viceIndex, isMinute, defaultIdx);
        if (containsIndex(idx, indexResArr)) {
            return idx;
        }
        if (containsIndex(defaultIdx, indexResArr)) {
            return defaultIdx;
        }
        // Safe because each built list has at least one element. It is not checked for
        // availability, so it is the last resort.
        return indexResArr[0];
    }

    /**
     * Returns the cached preset id for this stock and the current enhancement flags, or 0 when
     * none is cached. Minute and K-line, and enhanced and plain modes, use separate keys.
     */
    private int loadSavedIndex(boolean isMinute, @NonNull PayOrder stockInfo) {
        String key = MarketTagHelper.buildCodeKey(stockInfo, this.host.isKLineEnhanced(), isMinute, this.host.isMinuteEnhanced());
        Integer saved = indexMap.get(key);
        if (saved == null) return 0;
        // A cached preset that needs the index right is dropped when the right is missing, so
        // updateState falls back to the per-slot preferences instead of selecting it again.
        if (saved == MarketIdRes.preset_minute_15_101 && !this.host.hasIndexRight()) return 0;
        return saved;
    }

    /**
     * Both lists must be rebuilt together, because resolveIndex and adjustIndex read whichever
     * list matches the slot type.
     */
    private void buildIndexLists(boolean isMinute, @NonNull PayOrder stockInfo) {
        this.buildMainIndexList(isMinute, stockInfo);
        this.buildViceIndexList(isMinute, stockInfo);
    }

    /**
     * The menu shows preset ids from MarketTagHelper, not the candidate lists. Without an adapter,
     * that is before bindView found the list view, nothing is shown.
     */
    private void updateMenuItems(boolean isMinute, @NonNull PayOrder stockInfo, int selectedIndex) {
        if (this.adapter == null) return;
        this.adapter.setItems(MarketTagHelper.buildTagIds(stockInfo, this.host.isKLineEnhanced(), isMinute, this.host.isMinuteEnhanced()));
        this.adapter.setSelected(selectedIndex);
    }

    /**
     * Insertion order is kept in mainIndexResArr, so it sets the order offered in the index dialog
     * and the order in which adjustIndex moves through candidates.
     */
    private void buildMainIndexList(boolean isMinute, @NonNull PayOrder stockInfo) {
        List<Integer> ids = new ArrayList<>();
        boolean isUSHK, isHT;

        if (isMinute) {
            ids.add(3);
            {
                // The flags are computed only inside this branch; in K-line mode isHT stays
                // unassigned and unused.
                isUSHK = this.host.isMinuteEnhanced() && QuoteColors.isHkMarket(stockInfo.category);
                isHT = this.host.isMinuteEnhanced() && PayStatusUtils.isConfirmedWithType(stockInfo.market, stockInfo.category);

                if (isUSHK) {
                    if (this.host.hasIndexRight()) {
                        ids.add(15);
                    }
                    ids.add(18);
                    ids.add(8);
                    if (MarketManager.isOrderFlowEnabled()) {
                        ids.add(10);
                    }
                } else if (isHT && MarketDisplayUtils.isIndexCode(stockInfo.code)) {
                    ids.add(8);
                }
            }
            // Id 9 is added for every minute stock, after any market-specific ids, so minute lists
            // always hold at least 3 and 9.
            ids.add(9);

            // The extra minute ids below depend on both the market check and the MarketManager
            // feature switches; each switch is read at build time, so toggling one takes effect
            // only on the next rebuild.
            if (isUSHK) {
                if (MarketManager.isFundFlowEnabled()) {
                    ids.add(5);
                }
                if (MarketManager.isRetailIndexEnabled()) {
                    ids.add(6);
                }
                if (MarketManager.isAdvancedIndexEnabled()) {
                    ids.add(12);
                    ids.add(13);
                    ids.add(11);
                }
            }
        } else {
            // K-line lists always start with 1 and 2, which also makes main slot default 1
            // resolvable.
            ids.add(1);
            ids.add(2);
            {
                isUSHK = this.host.isKLineEnhanced() && QuoteColors.isHkMarket(stockInfo.category);
                if (isUSHK) {
                    if (MarketManager.isBoxIndexEnabled()) {
                        ids.add(7);
                    }
                }
            }
        }

        this.mainIndexResArr = ids.toArray(new Integer[0]);
    }

    private void buildViceIndexList(boolean isMinute, @NonNull PayOrder stockInfo) {
        List<Integer> ids = new ArrayList<>();
        boolean isUSHK;

        // Minute sub-chart lists always contain 101 to 104 and 114; category checks then append
        // more. The first matching branch wins, so a stock that is both index-or-fund and special
        // type gets only the first set.
        if (isMinute) {
            ids.add(101);
            ids.add(102);
            ids.add(103);
            ids.add(104);
            ids.add(114);
            {
                if (QuoteColors.isIndexOrFund(stockInfo.category)) {
                    ids.add(111);
                    ids.add(123);
                    {
                        if (this.host.isMinuteEnhanced()) {
                            ids.add(117);
                        }
                        ids.add(112);
                    }

                    isUSHK = this.host.isMinuteEnhanced() && QuoteColors.isHkMarket(stockInfo.category);
                    {
                        // Ids 125 and 126 match preset_minute_10_125_126, so that preset's slots
                        // resolve only when this condition holds.
                        if (isUSHK && MarketManager.isOrderFlowEnabled()) {
                            ids.add(125);
                            ids.add(126);
                        }

                        if (MarketManager.isAdvancedIndexEnabled()) {
                            ids.add(106);
                            ids.add(107);
                            ids.add(108);
                            ids.add(109);
                            ids.add(110);
                            ids.add(118);
                            ids.add(130);
                            ids.add(131);
                        }
                        if (isUSHK) {
                            if (MarketManager.isAdvancedIndexEnabled()) {
                                ids.add(127);
                                ids.add(128);
                            }
                            if (MarketManager.isFundFlowEnabled()) {
                                ids.add(113);
                                ids.add(124);
                            }
                        }
                    }
                } else if (QuoteColors.isSpecialType(stockInfo.market, stockInfo.category)) {
                    ids.add(111);
                    ids.add(123);
                    {
                        if (this.host.isMinuteEnhanced()) {
                            ids.add(117);
                        }
                        ids.add(112);
                        if (this.host.isMinuteEnhanced() && PayStatusUtils.isConfirmedWithType(stockInfo.market, stockInfo.category)) {
                            ids.add(122);
                        }

                        if (MarketManager.isAdvancedIndexEnabled()) {
                            ids.add(108);
                            ids.add(118);
                        }
                    }
                }
            }
        } else if (stockInfo.category == 18 && !this.host.isKLineEnhanced()) {
            ids.add(101);
        } else {
            {
                ids.add(101);
                {
                    ids.add(115);
                    ids.add(102);
                    if (this.host.isKLineEnhanced()) {
                        if (QuoteColors.isIndexOrFund(stockInfo.category)) {
                            ids.add(111);
                            ids.add(123);
                            ids.add(120);
                            ids.add(121);
                            if (MarketManager.isAdvancedIndexEnabled()) {
                                ids.add(106);
                                ids.add(107);
                                ids.add(108);
                                ids.add(109);
                                ids.add(110);
                                ids.add(119);
                            }
                        } else if (QuoteColors.isSpecialType(stockInfo.market, stockInfo.category)) {
                            ids.add(120);
                            ids.add(111);
                            ids.add(123);
                        }
                    }
                }
            }
        }
        // The id lists are fully replaced, never merged, so ids from the previous stock do not
        // carry over.
        this.viceIndexResArr = ids.toArray(new Integer[0]);
    }

    /**
     * A match alone is not enough: the id must also be reported available by MarketItemFactory.
     * Only the first equal entry is checked.
     */
    private boolean containsIndex(int idx, Integer[] indexResArr) {
        boolean found = false;
        for (int b : indexResArr) {
            if (idx == b) {
                found = MarketItemFactory.isAvailable(this.context, b);
                break;
            }
        }
        return found;
    }

    /**
     * Finds the position of idx and lets MarketItemFactory pick an available id from that
     * position. If idx is not in the list, it comes back unchanged, which changeIndex treats as
     * "nothing to do".
     */
    private int adjustIndex(int idx, Integer[] indexResArr) {
        int i, len = indexResArr.length, n;
        for (i = 0; i < len; i++) {
            if (idx == indexResArr[i]) {
                n = MarketItemFactory.findAvailable(this.context, indexResArr, i);
                return n;
            }
        }
        return idx;
    }

    /**
     * Central refresh. It records the chart type, then either rebuilds the lists and menu items
     * (isLoadSaved) or only moves the highlight. It then applies the cached preset, or, when none
     * is cached, the per-slot preferences.
     */
    private void updateState(boolean isMinute, boolean isAdjusted, boolean isLoadSaved) {
        this.isMinuteChart = isMinute;
        this.isAdjusted = isAdjusted;
        if (this.stockInfo == null) {
            return;
        }
        // Read before the lists are rebuilt, so the highlight and the applied preset come from the
        // same key.
        int idx = this.loadSavedIndex(isMinute, this.stockInfo);
        if (isLoadSaved) {
            this.buildIndexLists(isMinute, this.stockInfo);
            this.updateMenuItems(isMinute, this.stockInfo, idx);
        } else {
            this.setAdapterSelection(idx);
        }
        // 0 means no preset is cached. A non-zero preset is expanded by selectIndex, which itself
        // ends in applyAllIndices.
        if (idx != 0) {
            this.selectIndex(idx);
        } else {
            this.applyAllIndices(isMinute);
        }
    }

    /**
     * Writes one slot only; the sub-chart count is left as it was, unlike applyIndexSettings.
     */
    private void persistIndex(boolean isMinute, boolean isMainIndex, int indexPos, int index) {
        MarketPrefs.setIndexCurrentId(this.context, isMainIndex, indexPos, isMinute, index);
    }

    /**
     * Caches the preset under the same key that loadSavedIndex reads, then highlights it. Passing
     * 0 clears the preset for that key.
     */
    private void saveIndex(boolean isMinute, @NonNull PayOrder stockInfo, int idx) {
        String key = MarketTagHelper.buildCodeKey(stockInfo, this.host.isKLineEnhanced(), isMinute, this.host.isMinuteEnhanced());
        indexMap.put(key, idx);
        this.setAdapterSelection(idx);
    }

    /**
     * Returns false only when MarketTagHelper refuses to show the id, and the click handler then
     * opens a web page instead. Any other id returns true, even one that matches no branch, in
     * which case no settings change.
     */
    private boolean selectIndex(int selectedIndex) {
        if (!MarketTagHelper.canShow(this.context, selectedIndex)) return false;

        if (selectedIndex == MarketIdRes.preset_kline_1_101_111) {
            this.applyIndexSettings(false, 1, 101, 111);
        } else if (selectedIndex == MarketIdRes.preset_kline_1_101_121) {
            this.applyIndexSettings(false, 1, 101, 121);
        } else if (selectedIndex == MarketIdRes.preset_kline_2_101_111) {
            this.applyIndexSettings(false, 2, 101, 111);
        } else if (selectedIndex == MarketIdRes.preset_kline_1_101_109) {
            this.applyIndexSettings(false, 1, 101, 109);
        } else if (selectedIndex == MarketIdRes.preset_kline_1_101_119) {
            this.applyIndexSettings(false, 1, 101, 119);
        } else if (selectedIndex == MarketIdRes.preset_kline_1_101_120) {
            this.applyIndexSettings(false, 1, 101, 120);
        } else if (selectedIndex == MarketIdRes.preset_kline_1_120_115) {
            this.applyIndexSettings(false, 1, 120, 115);
        } else if (selectedIndex == MarketIdRes.preset_1_111_123) {
            // The shared preset goes to the minute chart if minute enhancement is on, otherwise to
            // the K-line chart if that is on; with neither, nothing is written.
            if (this.host.isMinuteEnhanced()) {
                this.applyIndexSettings(true, 1, 111, 123);
            } else if (this.host.isKLineEnhanced()) {
                this.applyIndexSettings(false, 1, 111, 123);
            }
        } else if (selectedIndex == MarketIdRes.preset_minute_3_101_102) {
            this.applyIndexSettings(true, 3, 101, 102);
        } else if (selectedIndex == MarketIdRes.preset_minute_3_111_117_112) {
            this.applyIndexSettings(true, 3, 111, 117, 112);
        } else if (selectedIndex == MarketIdRes.preset_minute_4_101) {
            this.applyIndexSettings(true, 4, 101);
        } else if (selectedIndex == MarketIdRes.preset_minute_5_101) {
            this.applyIndexSettings(true, 5, 101);
        } else if (selectedIndex == MarketIdRes.preset_minute_11_111) {
            this.applyIndexSettings(true, 11, 111);
        } else if (selectedIndex == MarketIdRes.preset_minute_3_118) {
            this.applyIndexSettings(true, 3, 118);
        } else if (selectedIndex == MarketIdRes.preset_minute_3_106_107_108) {
            this.applyIndexSettings(true, 3, 106, 107, 108);
        } else if (selectedIndex == MarketIdRes.preset_minute_3_101_122) {
            this.applyIndexSettings(true, 3, 101, 122);
        } else if (selectedIndex == MarketIdRes.preset_minute_8_102) {
            this.applyIndexSettings(true, 8, 102);
        } else if (selectedIndex == MarketIdRes.preset_minute_10_125_126) {
            this.applyIndexSettings(true, 10, 125, 126);
        } else if (selectedIndex == MarketIdRes.preset_minute_12_111) {
            this.applyIndexSettings(true, 12, 111);
        } else if (selectedIndex == MarketIdRes.preset_minute_13_111) {
            this.applyIndexSettings(true, 13, 111);
        } else if (selectedIndex == MarketIdRes.preset_minute_15_101) {
            if (!this.host.hasIndexRight()) {
                this.host.requestIndexRight();
            }
            // Applied even while the right is being requested, so the chart switches at once.
            this.applyIndexSettings(true, 15, 101);
        } else if (selectedIndex == MarketIdRes.preset_minute_3_130_131) {
            this.applyIndexSettings(true, 3, 130, 131);
        } else if (selectedIndex == MarketIdRes.preset_minute_18_101) {
            this.applyIndexSettings(true, 18, 101);
        }
        return true;
    }

    /**
     * Writes the main id to slot 0 when it is positive. A non-empty sub-chart list replaces the
     * slot count and slots 0 to n-1. Example: (true, 3, 111, 117, 112) stores main 3, count 3,
     * then slots 111, 117 and 112. Afterwards the current chart is refreshed and the host is
     * notified.
     */
    private void applyIndexSettings(boolean isMinute, int mainIndex, int... viceIndexArr) {
        if (mainIndex > 0) {
            MarketPrefs.setIndexCurrentId(this.context, true, 0, isMinute, mainIndex);
        }
        if (viceIndexArr != null && viceIndexArr.length > 0) {
            MarketPrefs.setViceIndexNumber(this.context, isMinute, viceIndexArr.length);
            for (int i = 0; i < viceIndexArr.length; i++) {
                MarketPrefs.setIndexCurrentId(this.context, false, i, isMinute, viceIndexArr[i]);
            }
        }
        // The refresh uses isMinuteChart, not isMinute, and reads back through resolveIndex; ids
        // missing from the current candidate lists fall back to defaults.
        this.applyAllIndices(this.isMinuteChart);
        this.host.onIndexChanged();
    }

    /**
     * No-op until bindView has created the adapter.
     */
    private void setAdapterSelection(int selectedIndex) {
        if (this.adapter == null) return;
        this.adapter.setSelected(selectedIndex);
    }

    /**
     * Main-chart counterpart of applyViceIndex, with the same fragment type dispatch.
     */
    private void applyMainIndex(int idx) {
        Fragment fragment = this.host.getChartFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) fragment).setMainIndex(idx);
        } else if (fragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) fragment).setMainIndex(idx);
        }
    }
    // endregion

    // region view and adapter
    void bindView(View view, PayOrder StockInfo) {
        // Stores the stock without calling updateState; the first setSelectedIndex call builds the
        // lists.
        this.stockInfo = StockInfo;
        this.horizontalScrollView = view.findViewById(MarketIdRes.index_menu_scroll_view);
        UPAdapterListView listView = view.findViewById(MarketIdRes.index_menu_list);
        if (listView != null) {
            listView.setAdapter(this.adapter = new MenuAdapter());
        }
    }

    /**
     * Holds preset ids from MarketTagHelper and the single highlighted id; every change redraws
     * the whole list through notifyChanged.
     */
    private class MenuAdapter extends UPAdapterListView.ListAdapter2 {
        private List<Integer> items = new ArrayList<>();
        private int selectedId;

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int pos) {
            ((MenuViewHolder) holder).bind(this.items.get(pos));
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.index_menu_item, parent, false));
        }

        public void setItems(List<Integer> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.notifyChanged();
        }

        public void setSelected(int selectedId) {
            this.selectedId = selectedId;
            this.notifyChanged();
        }

        /**
         * Each row remembers the preset it shows, handles taps, and scrolls itself into view once
         * after layout when it is the highlighted row.
         */
        private class MenuViewHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener, View.OnLayoutChangeListener {
            private int boundIndex;
            private TextView nameView;
            private ImageView iconView;

            MenuViewHolder(@NonNull View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(MarketIdRes.index_menu_item_name);
                this.iconView = itemView.findViewById(MarketIdRes.index_menu_item_icon);
                itemView.setOnClickListener(this);
            }

            /**
             * Two presets log an analytics page start before the selection. A preset that can be
             * shown is applied and then cached for the current stock and chart key. Otherwise a
             * market web page opens and nothing is cached.
             */
            @Override
            public void onClick(View v) {
                int selectedIndex;
                if ((selectedIndex = this.boundIndex) == MarketIdRes.preset_minute_8_102) {
                    Analytics.onPageStart("1016208");
                } else if (selectedIndex == MarketIdRes.preset_minute_10_125_126) {
                    Analytics.onPageStart("1016301");
                }
                if (selectIndex(selectedIndex)) {
                    saveIndex(isMinuteChart, stockInfo, selectedIndex);
                } else {
                    UrlRouter.openUrl(context, "https://market.example/index.html#/home");
                }
            }

            /**
             * The view id is set to the preset id, and the label falls back to "--" when empty. A
             * group flag of 0 hides the icon.
             */
            public void bind(int itemId) {
                this.boundIndex = itemId;
                Context ctx = this.itemView.getContext();
                this.itemView.setId(itemId);

                String description = MarketTagHelper.getLabel(ctx, itemId);
                this.nameView.setText(TextUtils.isEmpty(description) ? "--" : description);

                int imgId = MarketTagHelper.getGroupFlag(itemId);
                if (imgId == 0) {
                    this.iconView.setVisibility(View.GONE);
                } else {
                    this.iconView.setImageResource(imgId);
                    this.iconView.setVisibility(View.VISIBLE);
                }
                if (itemId == MenuAdapter.this.selectedId) {
                    // 选中项在布局完成后滚动到可见位置
                    this.itemView.removeOnLayoutChangeListener(this);
                    this.itemView.addOnLayoutChangeListener(this);
                    this.nameView.setTextColor(ContextCompat.getColor(ctx, ColorRes.index_menu_text_selected));
                } else {
                    this.nameView.setTextColor(ContextCompat.getColor(ctx, ColorRes.index_menu_text_normal));
                }
            }

            /**
             * One-shot: the listener removes itself, so later layouts of the row do not scroll
             * again.
             */
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                this.itemView.removeOnLayoutChangeListener(this);
                horizontalScrollView.scrollToCenter(this.itemView, true);
            }
        }
    }

    // endregion

    // region callable
    void setStock(PayOrder StockInfo) {
        // A previous null stock counts as category 0. Rebuilding happens only when the category
        // changes, for example from null to a stock of category 5, not when the code changes
        // within the same category.
        int oldValue = this.stockInfo != null ? this.stockInfo.category : 0;
        this.stockInfo = StockInfo;
        if (StockInfo != null && this.stockInfo.category != oldValue) {
            this.updateState(this.isMinuteChart, this.isAdjusted, true);
        }
    }

    /**
     * The dialog receives a copy of the matching candidate list and the id that resolveIndex
     * currently reports for slot round. Both lists must already be built.
     */
    void showIndexDialog(boolean isMainIndex, int round, boolean raw) {
        Integer[] resourceIdArr = isMainIndex ? this.mainIndexResArr : this.viceIndexResArr;
        ArrayList<Integer> indexList = new ArrayList<>(Arrays.asList(resourceIdArr));
        int selectedIndex = this.resolveIndex(this.isMinuteChart, isMainIndex, round);
        MarketNavigator.openIndexList(this.context, this.stockInfo, isMainIndex, this.isMinuteChart, this.isAdjusted, round, indexList, selectedIndex, raw);
    }

    /**
     * Steps slot round to an available candidate through adjustIndex. If the result equals the
     * current id, nothing happens. Otherwise the slot is applied, stored, and the cached preset
     * for this stock is cleared, so the menu no longer highlights a preset that no longer matches.
     */
    void changeIndex(boolean isMainIndex, int round) {
        int selectedIndex = this.resolveIndex(this.isMinuteChart, isMainIndex, round);
        int adjustedIndex = this.adjustIndex(selectedIndex, isMainIndex ? this.mainIndexResArr : this.viceIndexResArr);
        if (selectedIndex == adjustedIndex) {
            return;
        }
        this.applyIndex(isMainIndex, round, adjustedIndex);
        this.persistIndex(this.isMinuteChart, isMainIndex, round, adjustedIndex);
        this.saveIndex(this.isMinuteChart, this.stockInfo, 0);
    }

    /**
     * selectedIndex starts at -1, so the first call with any other value rebuilds the lists;
     * repeated calls with the same value only refresh selection and indicators.
     */
    void setSelectedIndex(boolean isMinute, boolean isAdjusted, int selectedIndex) {
        boolean forceRefresh = this.selectedIndex != selectedIndex;
        this.selectedIndex = selectedIndex;
        this.updateState(isMinute, isAdjusted, forceRefresh);
    }

    /**
     * Clears the cached preset for the incoming chart type before updating, so updateState finds 0
     * and applies the stored per-slot preferences.
     */
    void onSelectionChanged(boolean isMinute, boolean isAdjusted, int selectedIndex) {
        if (this.stockInfo != null) {
            this.saveIndex(isMinute, this.stockInfo, 0);
        }
        this.setSelectedIndex(isMinute, isAdjusted, selectedIndex);
    }
    // endregion

}
