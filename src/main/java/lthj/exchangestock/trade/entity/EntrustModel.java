/*
 * Holds the view references and working state of an order-entry screen: input fields, price and
 * rise labels for both orientations, five-level quote and position-choice layouts, and the stock
 * data they show. Fixed label arrays supply the Shanghai and Shenzhen order-type choices and the
 * field names of the confirmation summaries for limit and market buy and sell orders. The class
 * only stores values; callers write fields and flags directly or through plain accessors and read
 * them back, with no checks or derived state.
 */
package lthj.exchangestock.trade.entity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.trade.dialog.WarnDialog;

public class EntrustModel {
    public LinearLayout etLayout;
    public EditText buyStockCodeEt;
    public TextView LineView;
    public LinearLayout horLayout;
    public LinearLayout verLayout;

    // 1~5档盘口行情
    public LinearLayout buy5QuotLayout;


    // 交易类型
    public String stkType;
    public String stockCode = "";   // 证券代码
    public String stockType = "";
    public String stockName = ""; // 证券名称
    public String stkName;
  public String unit; // 交易单位
    public int decimal; // 证券价格精度
    public String mostBuyAmount;
    public String stkAcnt; // 股东账户
    public int typeIndex; // 记录输入的顺序
    public WarnDialog dWarn;
    public int queryIndex = 0;

    public int choicePosition = 0; // 选中的仓位

    public String inputPrice = "";// 用户输入的价格

    public List<Map<String, String>> quotList;

    public TextView stockPriceTv; // 最新价格
    public TextView stockRiseTv; // 涨幅
    public TextView stockUpPriceTv; // 涨停价格
    public TextView stockDownPriceTv; // 跌停

    public LinearLayout buy5QuotRoot;
    public TextView riseHorTv; // 横屏状态的涨幅
    public TextView curChangeValueTv; // 当前价格变化
    public TextView curRiseTv; // 当前涨幅变化
    public TextView changValueHorTv; // 横屏涨跌值


    public EditText stockBuyPriceEt;    // 价格输入框
    public EditText stockBuyNumEt;      // 数量输入框
    public String rise = ""; // 涨幅
    public String changeValue = ""; // 涨跌值
    public TextView riseVerTv; // 竖屏时的涨幅值
    public TextView changValueVerTv; // 竖屏时的涨跌值


    public TextView buyTypeChangeBt;

    /**
     * Same labels in the same order as UserSetting.STR_SHEN_TYPE, so an index means the same order
     * type in both arrays.
     */
    private String[] buyShen = {"本方最优价格", "对方最优价格",
            "五档即成剩余撤销", "即时成交剩余撤销", "全额成交或撤销"};
    /**
     * Same labels in the same order as UserSetting.STR_HU_TYPE.
     */
    private String[] buyHu = {"五档即成剩余撤销", "五档即成剩余限价"};


    public LinearLayout buyMostRb;
    public LinearLayout percent2Rb;
    public LinearLayout percent3Rb;
    public LinearLayout percent4Rb;

    /**
     * Returns the array itself, not a copy, so a caller that changes an element changes the labels
     * for every later reader of this model.
     */
    public String[] getBuyShen() {
        return buyShen;
    }

    public String[] getBuyHu() {
        return buyHu;
    }

    // 记录委托的方式
    private boolean buyEntrustWay = true;

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    /**
     * lastX starts at 0 and is only stored and returned through getLastX and setLastX.
     */
    private float lastX;


    public boolean isBuyUserChangeData() {
        return buyUserChangeData;
    }

    public void setBuyUserChangeData(boolean buyUserChangeData) {
        this.buyUserChangeData = buyUserChangeData;
    }

    /**
     * Starts false and changes only through setBuyUserChangeData.
     */
    private boolean buyUserChangeData = false; // 判断用户是否修改过价格

    public String getBuyYesPriceData() {
        return buyYesPriceData;
    }

    public void setBuyYesPriceData(String buyYesPriceData) {
        this.buyYesPriceData = buyYesPriceData;
    }

    // 委托中的昨价
    private String buyYesPriceData;

    public Button submitBt;

    public LinearLayout queryStateLayout;

    public ScrollView scrollView;

    /**
     * Starts false and changes only through setBuySH.
     */
    private boolean isBuySH;

    public boolean isBuySH() {
        return isBuySH;
    }

    public void setBuySH(boolean buySH) {
        isBuySH = buySH;
    }

    public boolean isBuyEntrustWay() {
        return buyEntrustWay;
    }

    public void setBuyEntrustWay(boolean buyEntrustWay) {
        this.buyEntrustWay = buyEntrustWay;
    }


    public String getStrEntCostPrice() {
        return strEntCostPrice;
    }

    public void setStrEntCostPrice(String strEntCostPrice) {
        this.strEntCostPrice = strEntCostPrice;
    }

    /**
     * Null until setStrEntCostPrice is called.
     */
    private String strEntCostPrice;

    public String[] getNorShowSellMarket() {
        return norShowSellMarket;
    }

    public void setNorShowSellMarket(String[] norShowSellMarket) {
        this.norShowSellMarket = norShowSellMarket;
    }

    public String[] getNorShowBuyKey() {
        return norShowBuyKey;
    }

    public String[] getNorShowBuyMarket() {
        return norShowBuyMarket;
    }

    public String[] getNorShowSellKey() {
        return norShowSellKey;
    }

    /**
     * The limit-order summaries list price, amount and cost fields, while the two market-order
     * arrays keep only account, quantity and type. Only norShowSellMarket has a setter; the other
     * three arrays are read-only through their getters.
     */
    private String[] norShowBuyKey = {"股东账号", "买入价格", "买入数量","委托金额(不含手续费)", "委托类型"};
    private String[] norShowBuyMarket = {"股东账号", "买入数量","委托类型"};
    private String[] norShowSellKey = {"股东账号", "卖出价格", "卖出数量","持仓成本","交易盈亏(不含手续费)", "委托类型"};
    private String[] norShowSellMarket = {"股东账号", "卖出数量","委托类型"};


    /**
     * Starts false and changes only through setStop.
     */
    private boolean isStop = false;

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }


}
