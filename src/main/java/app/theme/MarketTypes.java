/*
 * Maps 1 to 2 and every other value, such as 2 or 0, to 1.
 */
package app.theme;

public class MarketTypes {
    public static int swapMarket(int type) {
        return type == 1 ? 2 : 1;
    }
}
