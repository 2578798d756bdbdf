package resid;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ArrayIds {
    public static final int tenSellTitles = R.array.array_ids_ten_sell_titles;
    public static final int tenBuyTitles = R.array.array_ids_ten_buy_titles;
}
