/*
 * Describes one home-screen icon and supplies built-in icon lists for when no stored list is
 * available. getIcons prefers the icons stored in HomeIconDao and otherwise returns a fixed list
 * of 20 built-in entries. getDefaultIcons and getMoreIcon provide a separate ten-entry list and a
 * single extra entry. Each is built lazily on first call and kept in a static field, so every
 * caller shares the same objects.
 */
package app.home;

import android.content.Context;

import com.velrodor.R;
import com.velrodor.common.ServerUrls;

import homeicons.HomeIconDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的图标
 *
 */
public class HomeIcon {
    public String imageUrl;
    public String linkUrl;
    /**
     * Set only by the three-argument constructor used for built-in icons. Icons built from a
     * server response leave it 0 and carry imageUrl instead.
     */
    public int iconRes;
    public String name;
    /**
     * Filled from server data only; no built-in entry sets it, so it is null for them, as imageUrl
     * is.
     */
    public String markUrl;

    /**
     * Lazily built list that getIcons returns when the store has nothing; it is independent of
     * defaultIcons.
     */
    private static List<HomeIcon> iconCache;
    private static HomeIcon moreIcon;

    private static List<HomeIcon> defaultIcons;

    public HomeIcon() {
    }

    public HomeIcon(int iconRes, String name, String linkUrl) {
        this.iconRes = iconRes;
        this.name = name;
        this.linkUrl = linkUrl;
    }

    /**
     * Creates the ten entries on the first call and returns the same list afterwards, so a change
     * one caller makes to it is seen by every later caller.
     */
    public static List<HomeIcon> getDefaultIcons() {
        if (defaultIcons == null) {
            defaultIcons = new ArrayList<>();
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_rfdx, "若风短线", "https://ptgapp.example/tgzone/textlive?tgId=advisor01"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_cjdd, "超级短打", "https://ptgapp.example/tgzone/textlive?tgId=advisor02"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_ybsfc, "研报私房菜", "https://ptgapp.example/tgzone/textlive?tgId=advisor03"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_rdtj, "热点突击", "https://ptgapp.example/tgzone/videolive?tgId=advisor04"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_jdlhb, "解读龙虎榜", "https://ptgapp.example/tgzone/detail?tgId=advisor05"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_xlzs, "降龙宗师", "https://ptgapp.example/tgzone/textlive?tgId=advisor06"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_zjql, "资金强龙", "https://ptgapp.example/tgzone/textlive?tgId=advisor07"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_yptg, "精选投顾", "https://ptgapp.example/tgzone/detail?tgId=advisor08"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_gybw, "股赢板王", "https://ptgapp.example/tgzone/textlive?tgId=advisor09"));
            defaultIcons.add(new HomeIcon(R.drawable.home_icon_kpgzs, "鲲鹏工作室", "https://ptgapp.example/tgzone/textlive?tgId=advisor10"));
        }

        return defaultIcons;
    }

    /**
     * A non-empty stored list wins and is returned as is. A null or empty one falls through to the
     * built-in list, which is never written to the store.
     */
    public static List<HomeIcon> getIcons(Context context) {
        List<HomeIcon> icons = HomeIconDao.getInstance(context).getIcons();
        if (icons != null && !icons.isEmpty()) return icons;

        if (iconCache == null) {
            // Initial capacity 20 matches the 20 entries added below.
            iconCache = new ArrayList<>(20);

            iconCache.add(new HomeIcon(R.drawable.home_icon_smart_robot, "大师兄", "velrodor://smartrobot/main"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_gpc, "股票池", "https://stockpool.example"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_price_forecast, "股价预测", "https://prognosis.example"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_smart_stock, "智能诊股", "https://diagnosis.example/v2"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_super_l2, "主力擒龙", "https://l2stock.example/index.html#/home"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_hs_market, "沪深行情", "velrodor://market/main?type=hs"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_lhdj, "龙虎点金", "https://lhdj.example/lhb/index.html?channel=app"));
            // ServerUrls values, here and below, are read once when this list is first built;
            // later changes to those fields do not reach the cached icons.
            iconCache.add(new HomeIcon(R.drawable.home_icon_zndt, "智能监控", ServerUrls.stockH5Url));
            iconCache.add(new HomeIcon(R.drawable.home_icon_same_kline, "智能K线", "https://predict.example/mobile"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_smart_chip, "智能筹码", "https://chip.example/home.html"));

            iconCache.add(new HomeIcon(R.drawable.home_icon_mljy, "模拟交易", "https://simulatetrade.example/index.html"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_xgzx, "新股中心", ServerUrls.newIpoUrl));
            iconCache.add(new HomeIcon(R.drawable.home_icon_zjd, "砸金蛋", "https://lottery.example/goldenegg/index.html"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_money_inflow, "资金流向", "velrodor://market/fundflow?type=hushen"));

            iconCache.add(new HomeIcon(R.drawable.home_icon_rzrq, "融资融券", "https://i.example/rzrq"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_dzjy, "大宗交易", "https://i.example/dzjy"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_gzld, "估值雷达", "https://i.example/gzld"));
            iconCache.add(new HomeIcon(R.drawable.home_icon_hsgt, "沪深港通", "https://i.example/hsgt"));

            iconCache.add(new HomeIcon(R.drawable.home_icon_vip, "会员", ServerUrls.vipCenterUrl));
            iconCache.add(new HomeIcon(R.drawable.home_icon_all, "全部", "https://terminal.example/allapp"));
        }
        return iconCache;
    }

    /**
     * Reuses the home_icon_all drawable, but links to ServerUrls.tgListUrl instead.
     */
    public static HomeIcon getMoreIcon() {
        // Created on first call; the same instance is returned afterwards.
        if (moreIcon == null) {
            moreIcon = new HomeIcon(R.drawable.home_icon_all, "查看更多", ServerUrls.tgListUrl);
        }
        return moreIcon;
    }
}
