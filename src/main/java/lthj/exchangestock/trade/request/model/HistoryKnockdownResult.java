/*
 * Sent as command 12; both dates go under their field names.
 */
package lthj.exchangestock.trade.request.model;

/**
 * 历史成交查询 (dates "yyyyMMdd")
 */
public class HistoryKnockdownResult extends QueryResult {
    public String startDate;
    public String endDate;
}
