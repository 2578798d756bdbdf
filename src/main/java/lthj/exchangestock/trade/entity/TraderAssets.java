/*
 * Plain holder of account asset figures kept as strings, plus currency type codes "0", "1" and "2"
 * named for CNY, USD and HKD.
 */
package lthj.exchangestock.trade.entity;

public class TraderAssets {
    public static final String CURRENCY_TYPE_CNY = "0";
    public static final String CURRENCY_TYPE_USD = "1";
    public static final String CURRENCY_TYPE_HKD = "2";
    public String totalMktCap; //总市值
    public String restCap; //今日待交收金额
    public String totalFloatCap; //总可取
    public String todayProfit; //盈亏
    public String moneyType; //币种
    public String moneyName;
    public String totalCap; //总资产
    public String avalibleCap; //可用资金
    public String drawCap; //提现资金
}
