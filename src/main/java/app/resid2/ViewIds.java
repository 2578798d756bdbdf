/*
 * Holds view ids from the generated R for item rows, buy and sell rows, ten views and a tick list
 * with its time, price, volume and flag cells and its empty, error, loading and more views; a
 * caller passes each to findViewById on the layout that declares it.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ViewIds {
    /**
     * These snake_case item ids are apart from tenItemTitle, tenItemPrice and tenItemVol below, so
     * a lookup with one set does not find views tagged with the other.
     */
    public static final int item_title = R.id.view_ids_item_title;
    public static final int item_price = R.id.view_ids_item_price;
    public static final int item_volume = R.id.view_ids_item_volume;
    public static final int ten_entrance = R.id.view_ids_ten_entrance;
    /**
     * sell_content and buy_content read different ids from sellContent and buyContent further
     * down, which map to _p02 names; the two spellings are not aliases.
     */
    public static final int sell_content = R.id.view_ids_sell_content;
    public static final int buy_content = R.id.view_ids_buy_content;
    public static final int buy_sell_vol = R.id.view_ids_buy_sell_vol;
    public static final int y = R.id.view_ids_y;
    public static final int d = R.id.view_ids_d;
    public static final int e = R.id.view_ids_e;
    public static final int f = R.id.view_ids_f;
    public static final int z = R.id.view_ids_z;
    public static final int B = R.id.view_ids_b;
    public static final int A = R.id.view_ids_a;
    public static final int C = R.id.view_ids_c;
    public static final int x = R.id.view_ids_x;
    public static final int tenItemTitle = R.id.view_ids_ten_item_title;
    public static final int tenItemPrice = R.id.view_ids_ten_item_price;
    public static final int tenItemVol = R.id.view_ids_ten_item_vol;
    public static final int buyNum = R.id.view_ids_buy_num;
    public static final int sellNum = R.id.view_ids_sell_num;
    public static final int buyPrice = R.id.view_ids_buy_price;
    public static final int sellPrice = R.id.view_ids_sell_price;
    public static final int buyVol = R.id.view_ids_buy_vol;
    public static final int sellVol = R.id.view_ids_sell_vol;
    public static final int sellContent = R.id.view_ids_sell_content_p02;
    public static final int buyContent = R.id.view_ids_buy_content_p02;
    /**
     * buySellVolView reads its own id, not the one behind buy_sell_vol above.
     */
    public static final int buySellVolView = R.id.view_ids_buy_sell_vol_view;
    public static final int tenDetail = R.id.view_ids_ten_detail;
    public static final int tenScrollView = R.id.view_ids_ten_scroll_view;
    public static final int tenCenterView = R.id.view_ids_ten_center_view;
    public static final int tenDetailExtra = R.id.view_ids_ten_detail_extra;
    /**
     * The tick list has separate empty, error, loading and more views, each with an id of its own.
     */
    public static final int tickList = R.id.view_ids_tick_list;
    public static final int tickEmpty = R.id.view_ids_tick_empty;
    public static final int tickError = R.id.view_ids_tick_error;
    public static final int tickLoading = R.id.view_ids_tick_loading;
    public static final int tickMore = R.id.view_ids_tick_more;
    public static final int tickTime = R.id.view_ids_tick_time;
    public static final int tickPrice = R.id.view_ids_tick_price;
    public static final int tickVol = R.id.view_ids_tick_vol;
    public static final int tickFlag = R.id.view_ids_tick_flag;
}
