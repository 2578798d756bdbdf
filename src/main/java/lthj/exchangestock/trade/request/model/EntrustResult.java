package lthj.exchangestock.trade.request.model;

/**
 * 今日委托查询
 */
public class EntrustResult extends QueryResult {
}
