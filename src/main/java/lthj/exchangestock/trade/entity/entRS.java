package lthj.exchangestock.trade.entity;

/**
 * One order of the cancellable-orders answer, with the answer's field names.
 */
public class entRS {
    public String EntNo;     // 委托编号
    public String StkCode;
    public String StkName;
    public String StkAcnt;   // 股东账户
    public String MktType;   // 市场类别
    public String EntDir;    // 委托方向 (text)
    public String DirType;   // "B" buy, else sell
    public String EntPrice;
    public String EntAmt;
    public String EntTime;
    public String WDStat;    // 委托状态
}
