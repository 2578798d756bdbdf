/*
 * Binds held stock positions (PositionStock) into list rows showing name, market value, profit,
 * rate, amounts and prices, and lets one row at a time expand a quick-action bar. Every row and
 * button click goes through setSelectedPosition, which updates the single shared selectedPosition
 * and asks the adapter to rebind. bindholder then shows the bar only on the row whose adapter
 * position matches. The quote button opens the quote screen through QuoteNavigator, while buy and
 * sell build an EntrustStock from the row's stock and hand it to the EntrustCallback given at
 * construction.
 */
package lthj.exchangestock.trade.binders;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.EntrustCallback;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.PositionStock;
import lthj.exchangestock.trade.navigation.QuoteNavigator;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MyAssetsBinder extends ItemViewBinder {
    /**
     * Receives the entrust built by buy and sell; when it is null those buttons only change the
     * selection.
     */
    private EntrustCallback listener;

    /**
     * Adapter position of the expanded row, or -1 when no row is expanded; only one row can expand
     * because bindholder compares this one value against each row.
     */
    private int selectedPosition = -1;

    public MyAssetsBinder(EntrustCallback listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView mktCapView;
        private final TextView profitView;
        private final TextView riseView;
        private final TextView allView;
        private final TextView availView;
        private final TextView costPriceView;
        private final TextView curPriceView;

        private final View quickOptLayout;
        private final View separateLine;

        /**
         * Set on every bind so the click listeners, created once per holder, act on the stock this
         * recycled row currently shows.
         */
        public PositionStock stock;

        public ViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_name);
            mktCapView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_mkt);
            profitView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_profit);
            riseView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_rise);
            allView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_all);
            availView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_avail);
            costPriceView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_price_cost);
            curPriceView = (TextView) view.findViewById(R.id.tv_lthj_my_assets_price_cur);

            separateLine = view.findViewById(R.id.v_separate_line);
            quickOptLayout = view.findViewById(R.id.ly_lthj_my_assets_quick_opt);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is
                    // detached or pending, and setSelectedPosition treats that as a request to
                    // collapse the current selection.
                    setSelectedPosition(getAdapterPosition());
                }
            });

            quickOptLayout.findViewById(R.id.tv_lthj_my_assets_quot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bar is only visible on the selected row, so this call takes the toggle
                    // branch and collapses the row before the quote opens; buy and sell behave the
                    // same way.
                    setSelectedPosition(getAdapterPosition());
                    openQuote(stock);
                }
            });

            quickOptLayout.findViewById(R.id.tv_lthj_my_assets_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(getAdapterPosition());
                    buy(stock);
                }
            });

            quickOptLayout.findViewById(R.id.tv_lthj_my_assets_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(getAdapterPosition());
                    sell(stock);
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindholder((ViewHolder) holder, (PositionStock) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createholder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createholder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_lthj_my_assets, parent, false);
        return new ViewHolder(view);
    }

    protected void bindholder(@NonNull ViewHolder holder, @NonNull PositionStock stock) {
        holder.stock = stock;

        holder.nameView.setText(StringUtils.toDisplay(stock.stockName));
        holder.mktCapView.setText(StringUtils.toDisplay(stock.mktCap));

        holder.profitView.setText(StringUtils.formatNumber(stock.profit, false, true));
        StringUtils.applySignColor(holder.profitView, stock.profit);

        holder.riseView.setText(StringUtils.formatNumber(stock.profRate, true, true));
        StringUtils.applySignColor(holder.riseView, stock.profit);

        holder.allView.setText(StringUtils.toDisplay(stock.curAmt));
        holder.availView.setText(StringUtils.toDisplay(stock.enAmt));

        holder.costPriceView.setText(StringUtils.toDisplay(stock.costPrice));
        holder.curPriceView.setText(StringUtils.toDisplay(stock.lastPrice));

        // A row is expanded only when its position equals selectedPosition, and the separator is
        // hidden on that row so it does not show under the action bar.
        final int position = holder.getAdapterPosition();
        boolean show = selectedPosition == position;
        ViewUtils.setVisibility(holder.quickOptLayout, show ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(holder.separateLine, show ? View.GONE : View.VISIBLE);
    }

    public void clearSelection() {
        // Does nothing when no row is selected; otherwise the old row is rebound with the reset
        // value and collapses.
        if (selectedPosition != -1) {
            getAdapter().notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    private void setSelectedPosition(int position) {
        // Three cases, e.g. with row 3 selected: position -1 collapses row 3, position 3 again
        // toggles it off, and position 5 selects row 5. A -1 with nothing selected changes
        // nothing.
        if (position == -1 && selectedPosition != -1) {
            // The old index is saved because the field is reset before the adapter is notified.
            int p = selectedPosition;
            selectedPosition = -1;
            getAdapter().notifyItemChanged(p);

        } else if (selectedPosition == position && position != -1) {
            selectedPosition = -1;
            getAdapter().notifyItemChanged(position);

        } else if (position != -1) {
            selectedPosition = position;
            // The whole list is rebound because the previously selected row, wherever it is, must
            // collapse as well.
            getAdapter().notifyDataSetChanged();
        }
    }

    private void openQuote(PositionStock stock) {
        // Any exception from navigation is caught and replaced by a toast, so a failed open does
        // not escape the click handler.
        try {
            QuoteNavigator.open(stock.stockCode, stock.stockName, stock.stkType);
        } catch (Exception e) {
            ToastUtils.show(AppExecutors.getAppContext(), "暂时无法打开行情");
        }
    }

    private void buy(PositionStock stock) {
        openEntrust(true, stock);
    }

    private void sell(PositionStock stock) {
        openEntrust(false, stock);
    }

    private void openEntrust(boolean buy, PositionStock stock) {
        EntrustStock entrust = new EntrustStock();

        entrust.stockCode = stock.stockCode;
        entrust.stockName = stock.stockName;
        entrust.stkAcnt = stock.stkAcnt;
        entrust.stkType = stock.stkType;
        entrust.stkName = stock.stkName;
        // The order price is prefilled with the position's cost price, not its last price.
        entrust.entPrice = stock.costPrice;

        entrust.buy = buy;

        if (null != listener) {
            // Buy and sell both pass the fixed first argument 1; the entrust's buy field carries
            // the direction.
            listener.onEntrust(1, entrust);
        }
    }
}
