/*
 * Mutable holder for a header quote, a footer quote and item quotes.
 */
package app.market.data;

import java.util.List;

public final class QuoteGroup {
    public Quote header = null;
    public Quote footer = null;
    public List<Quote> items = null;
}
