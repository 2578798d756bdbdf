package app.res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ArrayIds {
    public static final int sell_titles = R.array.array_ids_sell_titles;
    public static final int buy_titles = R.array.array_ids_buy_titles;
}
