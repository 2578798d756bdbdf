package lthj.exchangestock.trade.navigation;

/**
 * Opens a stock's quote page in the host app. The module has no quote pages of its own: the host
 * sets the opener; without one, open throws and the caller tells the user.
 */
public class QuoteNavigator {
    public interface Opener {
        void open(String stockCode, String stockName, String stockType);
    }

    private static Opener opener;

    public static void setOpener(Opener quoteOpener) {
        opener = quoteOpener;
    }

    public static void open(String stockCode, String stockName, String stockType) {
        if (opener == null) {
            throw new IllegalStateException("no quote pages");
        }
        opener.open(stockCode, stockName, stockType);
    }
}
