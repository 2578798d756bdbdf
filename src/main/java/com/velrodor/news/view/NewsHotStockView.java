/*
 * Shows one stock as a clickable text label: its name and, when the snapshot map has an entry for
 * it, the formatted percent from that snapshot's open field in the color returned by QuoteColors.
 * setData stores the stock, builds the text and sets visibility, and a click opens the stock page
 * for the last stored stock. Null data hides the label.
 */
package com.velrodor.news.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.UPStateTextView;

import format.NumberFormat2;

import app.util.QuoteColors;
import app.util.RouteLauncher;

import app.model.StockBase;

import java.util.Map;

/**
 * 热门股小组件
 *
 */
public class NewsHotStockView extends UPStateTextView implements View.OnClickListener {
    /**
     * Last stock passed to setData; while null, clicks do nothing.
     */
    private StockBase mData;

    public NewsHotStockView(@NonNull Context context) {
        this(context, null);
    }

    public NewsHotStockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsHotStockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view handles its own clicks.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (null == context) {
            return;
        }
        if (null != mData) {
            RouteLauncher.openSingleStock(context, mData.marketType, mData.code);
        }
    }

    public void setData(Context context, StockBase data, Map<String, ? extends StockBase> snapshotMap) {
        mData = data;
        if (mData == null) {
            setVisibility(GONE);
        } else {
            // The lookup key is the market type and code joined by an underscore, and snapshotMap
            // must be non-null whenever data is non-null.
            StockBase temp = snapshotMap.get(data.marketType + "_" + data.code);
            String stockName = data.name;
            // The name falls back from the stock's own name to the snapshot's name, and then to
            // "--".
            if (TextUtils.isEmpty(stockName) && null != temp) {
                stockName = temp.name;
            }
            if (TextUtils.isEmpty(stockName)) {
                stockName = "--";
            }
            // Without a snapshot only the name is shown, with no value after it.
            if (null == temp) {
                setText(stockName);
            } else {
                String open = NumberFormat2.formatPercent(temp.open, true);
                int color = QuoteColors.getChangeColor(context, temp.open);
                SpannableString spannableString = new SpannableString(stockName + " " + open);
                // Colors only the value after the name and space. Example: "ABC +1.23%" colors
                // indexes 4 to 10.
                spannableString.setSpan(new ForegroundColorSpan(color), stockName.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
            }
            setVisibility(VISIBLE);
        }
    }
}
