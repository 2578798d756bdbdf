/*
 * Builds the fixed display data for trading styles: each StrategyItem holds a short code, an icon
 * resource, a title, a description and a StrategyPool, and each pool holds a stock list plus an
 * Advisor with chat and question text. All fields are public and mutable. The nested constructors
 * are package-private, so outside this package pools, stocks and advisors come only from
 * buildItems, which wires shared arrays and advisors into four entries.
 */
package com.velrodor.style;

import com.velrodor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易风格及其对应股池、老师的展示数据
 */

public class StrategyItem {

    /**
     * One row of a pool's stock list; plain value holder with no checks on its fields.
     */
    public static class StockItem {
        public String name;
        public int count;
        public double score;

        StockItem(String name, int count, double score) {
            this.name = name;
            this.count = count;
            this.score = score;
        }
    }

    /**
     * Stocks and advisor are kept by reference, so pools built from the same array or Advisor
     * share them and a change through one shows in the other.
     */
    public static class StrategyPool {
        public int iconRes;
        public String name;
        public String performance;
        public String strategyDesc;
        public StockItem[] stocks;
        public String tip;
        public Advisor advisor;

        StrategyPool(int iconRes, String name, String performance, String strategyDesc, StockItem[] stocks, String tip, Advisor advisor) {
            this.iconRes = iconRes;
            this.name = name;
            this.performance = performance;
            this.strategyDesc = strategyDesc;
            this.stocks = stocks;
            this.tip = tip;
            this.advisor = advisor;
        }
    }

    /**
     * The message and question arrays are stored by reference; in buildItems both advisors receive
     * the very same two arrays.
     */
    public static class Advisor {
        public String name;
        public int iconRes;
        public String viewerText;
        public String tip;
        public String[] chatMessages;
        public String[] questions;

        Advisor(String name, int iconRes, String viewerText, String tip, String[] chatMessages, String[] questions) {
            this.name = name;
            this.iconRes = iconRes;
            this.viewerText = viewerText;
            this.tip = tip;
            this.chatMessages = chatMessages;
            this.questions = questions;
        }
    }

    /**
     * Short uppercase key for the style; buildItems uses "SHORT", "TREND", "VALUE" and "BALANCE".
     */
    public String code;
    public int iconRes;
    public String title;
    public String description;
    public StrategyPool pool;

    public StrategyItem(String code, int iconRes, String title, String description, StrategyPool pool) {
        this.code = code;
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
        this.pool = pool;
    }

    /**
     * Returns a new list on every call with four entries in fixed order SHORT, TREND, VALUE,
     * BALANCE. Arrays and advisors are created anew per call but shared between entries of the
     * same list.
     */
    public static List<StrategyItem> buildItems() {
        // hotStocks backs the SHORT and BALANCE pools; trendStocks backs TREND and VALUE.
        StockItem[] hotStocks = {
                new StockItem("光启技术", 20, 2.2302),
                new StockItem("乾照光电", 5, 0.9932),
                new StockItem("银邦股份", 12, 1.2567),
                new StockItem("星微精密", 11, 1.4586),
                new StockItem("君正集团", 12, 1.0250),
        };
        StockItem[] trendStocks = {
                new StockItem("天山生物", 28, 5.5644),
                new StockItem("坚瑞沃能", 24, 2.3114),
                new StockItem("天海防务", 14, 1.7922),
                new StockItem("乐惠国际", 52, 1.3013),
                new StockItem("巨星科技", 67, 1.3127),
        };
        // These two arrays go to both advisors below, so editing an element through one advisor
        // also changes what the other shows.
        String[] chatMessages = {"未来的***加入了直播室", "黄***加入了直播室", "韭菜***加入了直播室", "水上***加入了直播室", "jp123***加入了直播室"};
        String[] questions = {"老师帮我看看东方电缆", "海能达今天可以入手吗", "老师，周期图怎么看", "金达威怎么操作？"};

        Advisor hotAdvisor = new Advisor("若风短线猎手", R.drawable.style_tch_hhb_icon, "21670人正在围观", "老师为你精选了个股：***药、***元、***件\n点击可免费查看", chatMessages, questions);
        Advisor trendAdvisor = new Advisor("研报私房菜", R.drawable.style_tch_wx_icon, "89712人正在围观", "老师为你精选了个股：***药、***元、***件\n点击可免费查看", chatMessages, questions);

        List<StrategyItem> items = new ArrayList<>();
        // Each item gets its own StrategyPool object, yet BALANCE repeats SHORT's pool contents
        // and VALUE repeats TREND's, reusing the same stock array and Advisor instance.
        items.add(new StrategyItem("SHORT", R.drawable.style_list_icon_dxp, "短线派", "跟随市场情绪，快进快出", new StrategyPool(R.drawable.style_gc_hhb_icon, "红黄白股池", "半年抓了168只涨停股", "弱转强+趋势加速精髓，高效抓涨停", hotStocks, "最新发出信号个股：***药、***元、***件\n点击可免费解锁", hotAdvisor)));
        items.add(new StrategyItem("TREND", R.drawable.style_list_icon_qsp, "趋势派", "研究技术形态，策略选股", new StrategyPool(R.drawable.style_gc_wx_icon, "五星股票池", "成功率高达82.54%", "深度低吸+趋势追追涨，智能买卖点", trendStocks, "最新发出信号个股：***药、***元、***件\n点击可免费解锁", trendAdvisor)));
        items.add(new StrategyItem("VALUE", R.drawable.style_list_icon_jzp, "价值派", "在意公司本身和股池", new StrategyPool(R.drawable.style_gc_wx_icon, "五星股票池", "成功率高达82.54%", "深度低吸+趋势追追涨，智能买卖点", trendStocks, "最新发出信号个股：***药、***元、***件\n点击可免费解锁", trendAdvisor)));
        items.add(new StrategyItem("BALANCE", R.drawable.style_list_icon_php, "平衡型", "经验少，或无明确操作手法", new StrategyPool(R.drawable.style_gc_hhb_icon, "红黄白股池", "半年抓了168只涨停股", "弱转强+趋势加速精髓，高效抓涨停", hotStocks, "最新发出信号个股：***药、***元、***件\n点击可免费解锁", hotAdvisor)));
        return items;
    }


}
