/*
 * Sent as command 11; both dates go under their field names.
 */
package lthj.exchangestock.trade.request.model;

/**
 * 历史委托查询 (dates "yyyyMMdd")
 */
public class HistoryEntrustResult extends QueryResult {
    public String startDate;
    public String endDate;
}
