package lthj.exchangestock.trade.request.model;

import java.util.HashMap;
import java.util.List;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * A record query answer: body is the answer as received; records are its rows by column name,
 * list the rows shown; keys name the columns of the detail view, hideKeys the columns bound to a
 * list row.
 */
public abstract class QueryResult extends TradeResponse {
    public String body;
    public List<HashMap<String, String>> records;
    public List<HashMap<String, String>> list;
    public String[] keys;
    public String[] hideKeys;
}
