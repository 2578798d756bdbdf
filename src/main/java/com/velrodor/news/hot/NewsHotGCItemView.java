/*
 * One stock slot inside the opportunity row. It shows a stock's name, its change ratio, two text
 * lines, a kind label and an add button, and it handles taps. bindData keeps the attachment's tag
 * stock in the stock field, and both click paths read that field. A tap on the container opens the
 * stock page, and a tap on the add button reports the stock through AccountApi. The result
 * callback dereferences master, so setMaster must run before any add tap, as the holder's
 * constructor ensures.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.news.R;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.market.PayOrder;
import app.model.StockBase;
import app.model.feed.FeedData;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import format.NumberFormat2;

import java.util.Map;

public class NewsHotGCItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Owning holder; it is null until setMaster runs, and addStock's callback calls it without a
     * check.
     */
    private NewsHotGCHolder master;
    /**
     * Stock of the currently bound attachment, or null. It is reassigned on every bind, so a
     * recycled slot never keeps a previous stock for its clicks.
     */
    private PayOrder stock;
    private TextView nameView;
    private TextView priceView;
    private TextView descView;
    private TextView extraView;
    private TextView labelView;
    private ImageView addButton;

    public NewsHotGCItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHotGCItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the item layout into this FrameLayout itself, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.news_item_gc_use, this);

        nameView = findViewById(R.id.news_gc_item_name);
        priceView = findViewById(R.id.news_gc_item_price);
        descView = findViewById(R.id.news_gc_item_desc);
        extraView = findViewById(R.id.news_gc_item_extra);
        addButton = findViewById(R.id.news_gc_item_add);
        labelView = findViewById(R.id.news_gc_item_label);

        findViewById(R.id.news_gc_item_container).setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    public void setMaster(NewsHotGCHolder master) {
        this.master = master;
    }

    public void bindData(FeedData.Attachment data, Map<String, PayOrder> map) {
        stock = data == null ? null : data.tag;
        Context context = getContext();
        if (data == null) {
            // INVISIBLE rather than GONE keeps an empty slot taking up its space in the layout.
            setVisibility(INVISIBLE);
        } else {
            StockBase base = null;
            if (stock != null) {
                // The quote key is marketType, an underscore, then code; for example, market type
                // 1 and code "600000" give "1_600000". A missing key leaves base null.
                base = map.get(stock.marketType + "_" + stock.code);
            }
            // The name comes from the attachment's stock first, then from the quote, and finally
            // "--".
            String name = stock == null ? null : stock.name;
            if (TextUtils.isEmpty(name) && base != null) {
                name = base.name;
            }
            nameView.setText(TextUtils.isEmpty(name) ? "--" : name);
            if (base == null) {
                priceView.setText("--");
                // With no quote, the price shows "--" and is colored as for a zero change.
                priceView.setTextColor(QuoteColors.getChangeColor(context, 0.0));
            } else {
                // the quote's change ratio (open) is a fraction: shown as a percentage
                priceView.setText(NumberFormat2.formatPercent(base.open, true));
                priceView.setTextColor(QuoteColors.getChangeColor(context, base.open));
            }
            // Empty text fields are hidden with GONE, so the item closes up around them.
            if (TextUtils.isEmpty(data.url)) {
                descView.setVisibility(GONE);
            } else {
                descView.setText(data.url);
                descView.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(data.name)) {
                extraView.setVisibility(GONE);
            } else {
                extraView.setText(data.name);
                extraView.setVisibility(VISIBLE);
            }
            if (stock == null) {
                addButton.setVisibility(GONE);
            } else {
                // When AccountApi.isEnabled is true for this market and code, the button is
                // disabled and shows the disabled image, so it cannot be tapped again. The state
                // is recomputed on every bind, which is how a successful add followed by the
                // adapter refresh updates the button.
                if (AccountApi.isEnabled(context, stock.marketType, stock.code)) {
                    addButton.setEnabled(false);
                    addButton.setImageResource(R.drawable.news_btn_item_gc_add_disable);
                } else {
                    addButton.setEnabled(true);
                    addButton.setImageResource(R.drawable.news_btn_item_gc_add);
                }
                addButton.setVisibility(VISIBLE);
            }

            // Kinds 1, 2 and 3 each pick a label string with a red, green or blue background; any
            // other kind hides the label.
            if (data.kind == 1) {
                labelView.setText(R.string.news_item_gc_use_label_suggested_buy);
                labelView.setBackgroundResource(R.drawable.news_item_gc_use_label_bg_red);
                labelView.setVisibility(VISIBLE);
            } else if (data.kind == 2) {
                labelView.setText(R.string.news_item_gc_use_label_suggested_sell);
                labelView.setBackgroundResource(R.drawable.news_item_gc_use_label_bg_green);
                labelView.setVisibility(VISIBLE);
            } else if (data.kind == 3) {
                labelView.setText(R.string.news_item_gc_use_label_opportunity_focus);
                labelView.setBackgroundResource(R.drawable.news_item_gc_use_label_bg_blue);
                labelView.setVisibility(VISIBLE);
            } else {
                labelView.setVisibility(GONE);
            }
            // Made visible last, after every child is set, which undoes an INVISIBLE left by an
            // earlier empty bind.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Reports the stock and reacts to the integer result. 0 shows a success toast and refreshes
     * every row through the master's adapter; -1 and -2 show their own failure toasts; any other
     * value gives no feedback. The stock is passed in rather than read from the field, so a rebind
     * before the callback does not change which stock is reported.
     */
    private void addStock(final Context context, PayOrder stock) {
        AccountApi.reportEvent(context, stock.marketType, stock.code, stock.name, new MergeResultCallback() {
            @Override
            public void onResult(int result) {
                // Once the owning row is detached from the window, the result gives no toast and
                // no refresh.
                if (!master.isAttached()) {
                    return;
                }
                if (result == 0) {
                    ToastUtils.makeText(context, R.string.news_item_gc_use_report_success, Toast.LENGTH_SHORT).show();
                    master.notifyDataSetChanged();
                } else if (result == -1) {
                    ToastUtils.makeText(context, R.string.news_item_gc_use_report_failed, Toast.LENGTH_SHORT).show();
                } else if (result == -2) {
                    ToastUtils.makeText(context, R.string.news_item_gc_use_report_limit_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Both click paths also need a bound stock, so taps on a slot without a tag stock do
        // nothing.
        int id = v.getId();
        if (id == R.id.news_gc_item_container) {
            if (stock != null) {
                RouteLauncher.openSingleStock(context, stock.marketType, stock.code);
            }
        } else if (id == R.id.news_gc_item_add) {
            if (stock != null) {
                addStock(context, stock);
            }
        }
    }
}
