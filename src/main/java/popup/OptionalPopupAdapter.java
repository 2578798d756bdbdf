/*
 * Shows Report2 rows in a popup list, each with a name, one of two label texts and a coloured
 * change percentage. setItems replaces the rows, while setQuotes merges PayOrder quotes into a
 * sparse array keyed through UPMarketDataCache.buildCacheKey. Each row looks up its quote with the
 * same key builder, so the keys from marketType and code must line up with those from kind and
 * title. Both setters call notifyChanged so rows rebind, and tapping a row opens the single-stock
 * page for its Report2.
 */
package popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.R;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import app.market.PayOrder;
import app.market.route.MarketDisplayUtils;
import app.model.Report2;
import app.model.StockBase;
import app.quote.util.PriceColors;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股列表适配器
 *
 */
public class OptionalPopupAdapter extends UPAdapterListView.ListAdapter2 {
    /**
     * The adapter's own copy of the rows; setItems clears and refills it rather than keeping the
     * caller's list.
     */
    private List<Report2> items = new ArrayList<>();
    /**
     * Quotes are never cleared here: a later setQuotes adds or replaces entries, and keys it does
     * not mention stay.
     */
    private SparseArray<PayOrder> quotes = new SparseArray<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
        ((StockViewHolder) holder).bind(items.get(position), quotes);
    }

    @NonNull
    @Override
    public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.popup_optional_item_view, parent, false);
        return new StockViewHolder(view);
    }

    public void setItems(List<Report2> stocks) {
        items.clear();
        // A null or empty list leaves no rows, so the popup shows an empty list.
        if (stocks != null && !stocks.isEmpty()) {
            items.addAll(stocks);
        }
        notifyChanged();
    }

    public void setQuotes(List<PayOrder> quotes2) {
        // A null or empty list changes nothing but still triggers a rebind.
        if (quotes2 != null && !quotes2.isEmpty()) {
            for (PayOrder quote : quotes2) {
                quotes.put(UPMarketDataCache.buildCacheKey(quote.marketType, quote.code), quote);
            }
        }
        notifyChanged();
    }

    /**
     * Holds the bound Report2 so the click handler can route to it after binding.
     */
    private static class StockViewHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private TextView nameView;
        private TextView labelView;
        private TextView ratioView;
        private Report2 stock;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.popup_optional_stock_name);
            labelView = (TextView) itemView.findViewById(R.id.popup_optional_stock_label);
            ratioView = (TextView) itemView.findViewById(R.id.popup_optional_stock_ratio);
        }

        void bind(Report2 stock, SparseArray<PayOrder> quotes) {
            this.stock = stock;
            Context context = itemView.getContext();
            String name = stock == null ? null : stock.source;
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);

            // The second label text is also used when the stock itself is null.
            if ((stock == null ? null : stock.options) != null) {
                labelView.setText(R.string.popup_optional_label_text1);
            } else {
                labelView.setText(R.string.popup_optional_label_text2);
            }

            String ratio = null;
            // Without a matching quote, the row shows "--" in the neutral colour.
            int color = PriceColors.getNeutralColor(context);
            StockBase quote = stock == null ? null : quotes.get(UPMarketDataCache.buildCacheKey(stock.kind, stock.title));
            if (quote != null) {
                // Formats the change text from the quote's open and low fields and picks the
                // colour from low through QuoteColors.
                ratio = MarketDisplayUtils.formatChangePercent(quote.open, quote.low);
                color = QuoteColors.getChangeColor(context, quote.low);
            }
            ratioView.setText(TextUtils.isEmpty(ratio) ? "--" : ratio);
            ratioView.setTextColor(color);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }

            // Rows bound with a null stock ignore taps.
            if (stock != null) {
                RouteLauncher.openSingleStock(context, stock.kind, stock.title);
            }
        }
    }
}
