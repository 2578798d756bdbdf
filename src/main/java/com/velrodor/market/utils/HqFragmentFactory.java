/*
 * Maps an integer market category code to the fragment that displays it. Callers take the shared
 * factory from getInstance and pass one of the code constants to createFragment. Ten codes get
 * their own fragment class built with no arguments. Every other code, including values outside the
 * declared constants, falls to a generic list fragment that is given the code and the entity.
 */
package com.velrodor.market.utils;

import com.velrodor.market.HqEntity;
import com.velrodor.market.fragment.HqAHFragment;
import com.velrodor.market.fragment.HqBaseFragment;
import com.velrodor.market.fragment.HqFutureFragment;
import com.velrodor.market.fragment.HqGgFragment;
import com.velrodor.market.fragment.HqHgtFragment;
import com.velrodor.market.fragment.HqHsFragment;
import com.velrodor.market.fragment.HqIndexFragment;
import com.velrodor.market.fragment.HqListFragment;
import com.velrodor.market.fragment.HqMetalFragment;
import com.velrodor.market.fragment.HqMgFragment;
import com.velrodor.market.fragment.HqPlateFragment;
import com.velrodor.market.fragment.HqQqFragment;

public class HqFragmentFactory {
    /**
     * 沪深
     */
    public static final int HS = 0;
    /**
     * 港股
     */
    public static final int GG = 1;
    /**
     * 沪港通
     */
    public static final int HGT = 2;
    /**
     * 美股
     */
    public static final int MG = 3;
    /**
     * 全球
     */
    public static final int QQ = 4;
    /**
     * 指数
     */
    public static final int HSZS = 5;
    /**
     * 板块
     */
    public static final int BK = 6;
    public static final int HSA = 7;
    public static final int HSB = 8;
    /**
     * 深市A股
     */
    public static final int SA = 9;
    public static final int HA = 10;
    /**
     * 中小板
     */
    public static final int ZXB = 11;
    /**
     * 创业板
     */
    public static final int CYB = 12;
    public static final int AH = 13;
    public static final int GGZS = 14;
    /**
     * 港股创业板
     */
    public static final int GGCYB = 15;
    public static final int HCG = 16;
    public static final int GQG = 17;
    public static final int GGZB = 18;
    public static final int ZGG = 19;
    public static final int BP500 = 20;
    public static final int NSDK = 21;
    public static final int MJS = 22;
    public static final int DQS = 23;
    public static final int NJS = 24;
    public static final int QQZS = 25;
    public static final int ZJS = 26;
    public static final int SQS = 27;
    public static final int ZSS = 28;
    public static final int DSS = 29;
    public static final int CBOT = 30;
    public static final int NYMEX = 31;
    public static final int COMEX = 32;
    public static final int LME = 33;
    public static final int LPE = 34;
    public static final int GJS = 35;
    public static final int BHSP = 36;

    /**
     * These per-exchange metal codes (37 to 41) have no case of their own, so each becomes a
     * generic list fragment, unlike GJS (35), which gets the dedicated metal fragment.
     */
    public static final int TJ_METAL = 37;
    public static final int GD_METAL = 38;
    public static final int DY_METAL = 39;
    public static final int SH_METAL = 40;
    public static final int GJ_METAL = 41;
    /**
     * 沪深基金
     */
    public static final int HSJJ = 42;
    /**
     * 上海基金
     */
    public static final int SHJJ = 43;
    /**
     * 深圳基金
     */
    public static final int SZJJ = 44;
    /**
     * ETF基金
     */
    public static final int ETF = 45;
    /**
     * LOF基金
     */
    public static final int LOF = 46;
    /**
     * 分级基金
     */
    public static final int FJJJ = 47;
    /**
     * 封闭基金
     */
    public static final int FBJJ = 48;
    /**
     * 货币基金
     */
    public static final int HBJJ = 49;
    /**
     * 分级基金A
     */
    public static final int FJA = 50;
    /**
     * 分级基金B
     */
    public static final int FJB = 51;
    /**
     * INDEX (52) is a separate code from HSZS (5): only INDEX reaches the index fragment, while
     * HSZS goes to the generic list.
     */
    public static final int INDEX = 52;
    /**
     * 期货
     */
    public static final int FUTURE = 53;

    /**
     * Created on the first getInstance call and then reused; the factory holds no other state, so
     * each createFragment call stands alone.
     */
    private static HqFragmentFactory fragmentFactory;


    public static HqFragmentFactory getInstance() {
        // 线程不安全（适用于单线程）
        if (fragmentFactory == null) {
            fragmentFactory = new HqFragmentFactory();
        }
        return fragmentFactory;
    }


    /**
     * hqEntity is used only in the default branch; the ten dedicated fragments are built without
     * it.
     */
    public HqBaseFragment createFragment(int requestType, HqEntity hqEntity) {
        // Every branch, including default, replaces this null, so the method returns a new
        // fragment on each call rather than null.
        HqBaseFragment requestListFragment = null;
        switch (requestType) {
            case HS:
                requestListFragment = new HqHsFragment();
                break;
            case GG:
                requestListFragment = new HqGgFragment();
                break;
            case HGT:
                requestListFragment = new HqHgtFragment();
                break;
            case MG:
                requestListFragment = new HqMgFragment();
                break;
            case QQ:
                requestListFragment = new HqQqFragment();
                break;
            case BK:
                requestListFragment = new HqPlateFragment();

                break;
            case AH:
                requestListFragment = new HqAHFragment();
                break;
            // GJS (35) is the only code here that maps to the metal fragment.
            case GJS:
                requestListFragment = new HqMetalFragment();
                break;
            case INDEX:
                requestListFragment = new HqIndexFragment();
                break;
            case FUTURE:
                requestListFragment = new HqFutureFragment();
                break;
            default:
                // The raw code is passed through unchanged, for example ETF (45) yields new
                // HqListFragment(45, hqEntity) and SA (9) yields new HqListFragment(9, hqEntity);
                // there is no range check, so negative or unknown numbers also reach this line.
                requestListFragment = new HqListFragment(requestType, hqEntity);
                break;
        }
        return requestListFragment;
    }
}
