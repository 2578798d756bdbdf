/*
 * Stores a user's trading preferences and turns their packed encodings into indexes and display
 * labels. buyType and sellType pack three choices into decimal digits: the hundreds digit for
 * limit versus market, the tens digit for the Shanghai order type and the ones digit for the
 * Shenzhen order type. buyCount and sellCount are strings whose first character is the entrust
 * mode, second the position index, and the rest a fixed share count. Label getters index the
 * arrays with these codes, and an out-of-range or malformed value is caught, logged, and yields an
 * empty string.
 */
package lthj.exchangestock.trade.db.entity;

import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.trade.utils.StringUtils;

/**
 * 交易设置
 */
public class UserSetting {
    /**
     * In each array, the index equals the stored code: safeTime for STR_SAFE_TIME, the tens digit
     * for STR_HU_TYPE, the ones digit for STR_SHEN_TYPE, the second count character for
     * STR_POSITION, and 0 for limit or 1 for market in STR_LIMIT_PRICE.
     */
    public final static String[] STR_SAFE_TIME = {"30分钟", "60分钟", "120分钟", "不自动锁定（不推荐）"};
    public final static String[] STR_HU_TYPE = {"五档即成剩余撤销", "五档即成剩余限价"};
    public final static String[] STR_SHEN_TYPE = {"本方最优价格", "对方最优价格", "五档即成剩余撤销", "即时成交剩余撤销", "全额成交或撤销"};
    public final static String[] STR_POSITION = {"不默认", "全仓", "1/2仓", "1/3仓", "1/4仓"};
    public final static String[] STR_LIMIT_PRICE = {"限价", "市价"};
    public int id;
    public String userId;
    /**
     * 安全性设置:锁定配置(0:30分,1:60分,2:120分,3:不自动锁定)
     */
    public int safeTime = 0;

    /**
     * 快捷交易:是否展示五档行情(true:展示,false:不展示)
     */
    public boolean showFiveQuot = true;
    /**
     * 快捷交易:是否跟踪委托结果(true:跟踪委托结果,false:不跟踪委托结果)
     */
    public boolean trackEntrustResult = true;
    /**
     * 快捷交易:买入委托数量(第1位:委托方式,第2位:仓位 0-不默认,1-全仓,2-1/2仓,3-1/3仓,4-1/4仓,5-固定股数,其后:固定股数值)
     */
    public String buyCount = "000";
    /**
     * 快捷交易:卖出委托数量
     */
    public String sellCount = "000";

    /**
     * 快捷交易：买入委托价格类型
     * 百位 0:限价,非0:市价;十位:沪市类型;个位:深市类型
     */
    public int buyType;

    /**
     * 快捷交易：卖出委托价格类型
     * 百位 0:限价,非0:市价;十位:沪市类型;个位:深市类型
     */
    public int sellType;

    /**
     * 指纹登录开关
     */
    public boolean enableFinger = false;

    public String getSafeTimeStr() {
        try {
            // A safeTime outside 0 to 3 throws ArrayIndexOutOfBoundsException, which is caught
            // below and turned into "".
            return STR_SAFE_TIME[safeTime];
        } catch (Exception e) {
            LogUtils.printException(e);
            return "";
        }
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：是否限价(true:限价,false:市价)
     */
    public boolean isBuyLimitPrice() {
        // Any nonzero hundreds digit means market. For example, 235 / 100 = 2 gives false, while
        // 35 / 100 = 0 gives true.
        return buyType / 100 == 0;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：是否限价(true:限价,false:市价)
     */
    public String getBuyLimitPriceStr() {
        return STR_LIMIT_PRICE[isBuyLimitPrice() ? 0 : 1];
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：是否限价(true:限价,false:市价)
     */
    public void setBuyLimitPrice(boolean limitPrice) {
        // Keeps the lower two digits and sets the hundreds to 0 or 100. For example, 235 with
        // false becomes 100 + 35 = 135.
        this.buyType = (limitPrice ? 0 : 100) + buyType % 100;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：“五档即成剩余撤销”和“五档即成剩余限价”
     *
     * @descr (0: 五档即成剩余撤销;1: 五档即成剩余限价)
     */
    public int getBuyHuType() {
        // Tens digit: 135 % 100 = 35, and 35 / 10 = 3.
        return buyType % 100 / 10;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：设置买入股票委托委托当天自动使用“五档即成剩余撤销”和“五档即成剩余限价”
     *
     * @descr (0: 五档即成剩余撤销;1: 五档即成剩余限价)
     */
    public void setBuyHuType(int huType) {
        int lastHu = getBuyHuType() * 10;
        // Removes the old tens digit and adds the new one, so 135 with huType 1 becomes 135 - 30 +
        // 10 = 115. huType must be 0 to 9, or it carries into the hundreds digit.
        this.buyType = buyType - lastHu + huType * 10;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：“五档即成剩余撤销”和“五档即成剩余限价”
     *
     * @descr (0: 五档即成剩余撤销;1: 五档即成剩余限价)
     */
    public String getBuyHuTypeStr() {
        try {
            // Only tens digits 0 and 1 have labels; any other digit ends in the catch and gives
            // "".
            return STR_HU_TYPE[getBuyHuType()];
        } catch (Exception e) {
            LogUtils.printException(e);
            return "";
        }
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用
     *
     * @descr "本方最优价格"、"对方最优价格"、"五档即成剩余撤销"、"即时成交剩余撤销"和"全额成交或撤销"
     */
    public int getBuyShenType() {
        // Ones digit: 112 % 10 = 2, which selects the third of the five labels, indexed 0 to 4.
        return buyType % 10;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用：设置买入股票委托委托当天自动使用
     *
     * @descr "本方最优价格"、"对方最优价格"、"五档即成剩余撤销"、"即时成交剩余撤销"和"全额成交或撤销"
     */
    public void setBuyShenType(int shenType) {
        int lastShen = getBuyShenType();
        // Replaces only the ones digit, so 112 with shenType 4 becomes 112 - 2 + 4 = 114. shenType
        // must stay within 0 to 9.
        this.buyType = buyType - lastShen + shenType;
    }

    /**
     * 快捷交易->买入股票委托委托当天自动使用
     *
     * @descr "本方最优价格"、"对方最优价格"、"五档即成剩余撤销"、"即时成交剩余撤销"和"全额成交或撤销"
     */
    public String getBuyShenTypeStr() {
        try {
            return STR_SHEN_TYPE[getBuyShenType()];
        } catch (Exception e) {
            LogUtils.printException(e);
            return "";
        }
    }

    /**
     * 快捷交易->卖出股票委托当天自动使用：是否限价(true:限价,false:市价)
     */
    public boolean isSellLimitPrice() {
        // The sell side decodes sellType exactly as the buy side decodes buyType. This class has
        // no sell setters, so sellType is changed by assigning the field directly.
        return sellType / 100 == 0;
    }

    /**
     * 快捷交易->卖出股票委托当天自动使用
     *
     * @descr (0: 五档即成剩余撤销;1: 五档即成剩余限价)
     */
    public int getSellHuType() {
        return sellType % 100 / 10;
    }

    /**
     * 快捷交易->卖出股票委托当天自动使用
     *
     * @descr (0: 五档即成剩余撤销;1: 五档即成剩余限价)
     */
    public String getSellHuTypeStr() {
        try {
            return STR_HU_TYPE[getSellHuType()];
        } catch (Exception e) {
            LogUtils.printException(e);
            return "";
        }
    }

    /**
     * 快捷交易->卖出股票委托当天自动使用：“本方最优价格”等
     */
    public int getSellShenType() {
        return sellType % 10;
    }

    /**
     * 快捷交易->卖出股票委托当天自动使用：“本方最优价格”等
     */
    public String getSellShenTypeStr() {
        try {
            return STR_SHEN_TYPE[getSellShenType()];
        } catch (Exception e) {
            LogUtils.printException(e);
            return "";
        }
    }

    /**
     * 快捷交易->买入股票委托当天自动使用：委托数量第1位是否不为"1"
     */
    public boolean isBuyEntrustCount() {
        try {
            // Returns true unless the first character is "1". A null or empty buyCount throws
            // inside the try and also yields true.
            return !"1".equals(buyCount.substring(0, 1));
        } catch (Exception e) {
            LogUtils.printException(e);
            return true;
        }
    }

    /**
     * 快捷交易->买入股票委托当天自动使用：委托仓位 (0:不默认,1:全仓,2-1/2仓,3-1/3仓,4-1/4仓,5:固定股数)
     */
    public int getBuyEntrustPosition() {
        try {
            // Reads the second character as the position, so "05500" gives 5. A buyCount shorter
            // than two characters throws, is logged, and yields 0.
            return StringUtils.toInt(buyCount.substring(1, 2));
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return 0;
    }

    /**
     * 快捷交易->买入股票委托当天自动使用：委托仓位 (0:不默认,1:全仓,2-1/2仓,3-1/3仓,4-1/4仓,5:固定股数)
     */
    public void setBuyEntrustPosition(int position) {
        try {
            // Splices the position into the second character and keeps the rest, so "000" with 5
            // becomes "050". position must be a single digit, or the fixed count that follows
            // moves.
            buyCount = buyCount.substring(0, 1) + position + buyCount.substring(2);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * 快捷交易->买入股票委托当天自动使用：委托仓位 (0:不默认,1:全仓,2-1/2仓,3-1/3仓,4-1/4仓)
     */
    public String getBuyEntrustPositionStr() {
        try {
            // Position 5 (fixed shares) has no entry in STR_POSITION, so it ends in the catch and
            // gives "".
            return STR_POSITION[getBuyEntrustPosition()];
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return "";
    }

    /**
     * 快捷交易->买入股票委托当天自动使用：获取委托固定值
     */
    public String getBuyEntrustFix() {
        try {
            // Only position 5 carries a fixed share count, taken from the third character on; for
            // example, "05500" gives "500". Every other position returns "".
            if (5 == getBuyEntrustPosition()) {
                return buyCount.substring(2);
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return "";
    }
}
