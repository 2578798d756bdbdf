/*
 * Shows a wrapped row of small tags for a stock and hides itself when there are none. setStatus
 * and setDiagnosis each rebuild only their own list. refresh merges the two lists, status tags
 * first, into the adapter and sets the view's visibility. Type 1 tags are plain labels; type 2
 * tags get a holder that opens the tag's URL on click, and only setDiagnosis creates them.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.AdapterViewGroup;
import com.velrodor.common.widget.UPAdapterFlowView;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.optional.OptionalDiagnosisLoader;

import java.util.ArrayList;
import java.util.List;

import app.model.Report2;

/**
 * 股票选项
 *
 */
public class StockTagView extends FrameLayout {
    private UPAdapterFlowView mFlowView;

    private TagAdapter mAdapter;

    /**
     * The two kinds are kept apart so an update of one leaves the other's tags in place.
     */
    private List<TagItem> mStatusTags = new ArrayList<>();
    private List<TagItem> mDiagnosis = new ArrayList<>();

    public StockTagView(Context context) {
        this(context, null);
    }

    public StockTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(MarketLayoutRes.umarket_view_stock_tag_layout, this);

        mFlowView = findViewById(MarketIdRes.umarket_tag_flow_view);

        mAdapter = new TagAdapter();
        mFlowView.setAdapter(mAdapter);
    }

    /**
     * Clears the status tags first, so isStock false or a null report leaves none. At most two are
     * added: one from options, where grid wins over legend, and one from config, where locked wins
     * over dirty. Each is a plain type 1 tag with no URL.
     */
    public void setStatus(Context context, Report2 report, boolean isStock) {
        mStatusTags.clear();

        if (isStock) {
            if (report != null && report.options != null) {
                Report2.Options options = report.options;
                if (options.showGrid) {
                    mStatusTags.add(new TagItem(1, context.getString(MarketStringIds.umarket_order_option_grid_text, options.mode), ColorRes.umarket_tag_primary_text_color, MarketDrawableRes.umarket_tag_primary_bg, null));
                } else if (options.showLegend) {
                    mStatusTags.add(new TagItem(1, context.getString(MarketStringIds.umarket_order_option_legend_text, options.mode), ColorRes.umarket_tag_secondary_text_color, MarketDrawableRes.umarket_tag_secondary_bg, null));
                }
            }
            if (report != null && report.config != null) {
                Report2.Config config = report.config;
                if (config.locked) {
                    mStatusTags.add(new TagItem(1, context.getString(MarketStringIds.umarket_order_status_locked_text, config.repeat), ColorRes.umarket_tag_primary_text_color, MarketDrawableRes.umarket_tag_primary_bg, null));
                } else if (config.dirty) {
                    mStatusTags.add(new TagItem(1, context.getString(MarketStringIds.umarket_order_status_dirty_text, config.repeat), ColorRes.umarket_tag_secondary_text_color, MarketDrawableRes.umarket_tag_secondary_bg, null));
                }
            }
        }

        refresh();
    }

    /**
     * A non-null item with isStock true yields exactly one clickable tag; anything else leaves the
     * diagnosis list empty.
     */
    public void setDiagnosis(Context context, OptionalDiagnosisLoader.GeneralCoreItem item, boolean isStock) {
        mDiagnosis.clear();

        if (isStock && item != null) {
            // The market and stock code are added as query parameters, which the builder encodes.
            String url = Uri.parse("https://diagnosis.app.example/v2/detail").buildUpon()
                    .appendQueryParameter("market", String.valueOf(item.market))
                    .appendQueryParameter("stockCode", item.stockCode)
                    .toString();
            mDiagnosis.add(new TagItem(2, context.getString(MarketStringIds.umarket_optional_stock_diagnosis_text, item.generalCore), ColorRes.umarket_tag_primary_text_color, MarketDrawableRes.umarket_tag_primary_bg, url));
        }

        refresh();
    }

    /**
     * Builds a new merged list on each call, so a change to either source list shows only after
     * the next refresh.
     */
    private void refresh() {
        List<TagItem> items = new ArrayList<>();
        items.clear();
        items.addAll(mStatusTags);
        items.addAll(mDiagnosis);

        mAdapter.setItems(items);
        // Set to GONE when both lists are empty, so the view takes no space.
        if (mAdapter.getItemCount() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * textColor and backgroundRes are resource ids, and 0 means the holder leaves that property of
     * the view unchanged.
     */
    private static class TagItem {
        public int type;
        public String text;
        public int textColor;
        public int backgroundRes;
        public String url;

        public TagItem(int type, String text, int textColor, int backgroundRes, String url) {
            this.type = type;
            this.text = text;
            this.textColor = textColor;
            this.backgroundRes = backgroundRes;
            this.url = url;
        }
    }

    /**
     * The view type is the tag's type, which selects the holder class in createViewHolder.
     */
    private static class TagAdapter extends AdapterViewGroup.ItemAdapter {
        private List<TagItem> mItems = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void bindViewHolder(@NonNull AdapterViewGroup.ItemViewHolder holder, int position) {
            // Dispatches on the holder class, because the two holder kinds declare their own bind
            // methods.
            if (holder instanceof TagHolder) {
                ((TagHolder) holder).bind(mItems.get(position));
            } else if (holder instanceof ClickableTagHolder) {
                ((ClickableTagHolder) holder).bind(mItems.get(position));
            }
        }

        @NonNull
        @Override
        public AdapterViewGroup.ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Only type 2 gets a holder with a click listener. Both kinds inflate the same item
            // layout.
            if (viewType == 2) {
                return new ClickableTagHolder(LayoutInflater.from(context).inflate(MarketLayoutRes.umarket_stock_tag_item, parent, false));
            } else {
                return new TagHolder(LayoutInflater.from(context).inflate(MarketLayoutRes.umarket_stock_tag_item, parent, false));
            }
        }

        public void setItems(List<TagItem> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyChanged();
        }
    }

    private static class TagHolder extends AdapterViewGroup.ItemViewHolder {
        private TextView mTextView;

        private TagItem mItem;

        TagHolder(@NonNull View itemView) {
            super(itemView);

            mTextView = (TextView) itemView;
        }

        public void bind(TagItem item) {
            mItem = item;

            Context context = itemView.getContext();

            // Null or empty text shows a placeholder. Color and background are applied only when
            // non-zero, so a tag without them keeps whatever the view already shows.
            mTextView.setText(TextUtils.isEmpty(item == null ? null : item.text) ? "--" : item.text);
            if ((item == null ? 0 : item.textColor) != 0) {
                mTextView.setTextColor(ContextCompat.getColor(context, item.textColor));
            }
            if ((item == null ? 0 : item.backgroundRes) != 0) {
                mTextView.setBackgroundResource(item.backgroundRes);
            }
        }
    }

    private static class ClickableTagHolder extends AdapterViewGroup.ItemViewHolder implements View.OnClickListener {
        private TextView mTextView;

        private TagItem mItem;

        /**
         * Binds the same way as TagHolder, but also listens for clicks on the whole tag view.
         */
        ClickableTagHolder(@NonNull View itemView) {
            super(itemView);

            mTextView = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(TagItem item) {
            mItem = item;

            Context context = itemView.getContext();

            mTextView.setText(TextUtils.isEmpty(item == null ? null : item.text) ? "--" : item.text);
            if ((item == null ? 0 : item.textColor) != 0) {
                mTextView.setTextColor(ContextCompat.getColor(context, item.textColor));
            }
            if ((item == null ? 0 : item.backgroundRes) != 0) {
                mTextView.setBackgroundResource(item.backgroundRes);
            }
        }

        @Override
        public void onClick(View v) {
            // Opens the URL stored with the bound tag; for tags built by setDiagnosis this is the
            // detail URL.
            if (mItem != null) {
                UrlRouter.openUrl(v.getContext(), mItem.url);
            }
        }
    }
}
