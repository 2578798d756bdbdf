package lthj.exchangestock.trade.request.model;

/**
 * 今日成交查询
 */
public class KnockdownResult extends QueryResult {
}
