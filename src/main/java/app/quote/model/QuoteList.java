/*
 * Holds a list of stock quotes plus first and last price levels.
 */
package app.quote.model;

import java.util.List;

public class QuoteList {

    public List<StockQuote> items;
    public PriceLevel first;
    public PriceLevel last;

}
