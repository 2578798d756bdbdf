/*
 * Lays out up to three item views side by side in a horizontal row, each inflated from one item
 * layout with four text columns. Call addItems or addItemsWithOptions first. The setters then
 * address items by child index and columns 0 to 3, and do nothing when the index or column finds
 * no view. Backgrounds and text colors can follow the sign of a value.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;

import app.quote.util.PriceColors;

import format.MathUtil;

public class MarketHThreeChildView extends LinearLayout {
    public MarketHThreeChildView(Context context) {
        this(context, null);
    }

    public MarketHThreeChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Returns null for a missing child or for a column outside 0..3, which the public setters
     * treat as nothing to update.
     */
    private TextView findTextView(int index, int column) {
        TextView textView = null;
        View view = getChildAt(index);
        if (view != null) {
            if (column == 0) {
                textView = view.findViewById(MarketIdRes.market_three_child_column_0);
            } else if (column == 1) {
                textView = view.findViewById(MarketIdRes.market_three_child_column_1);
            } else if (column == 2) {
                textView = view.findViewById(MarketIdRes.market_three_child_column_2);
            } else if (column == 3) {
                textView = view.findViewById(MarketIdRes.market_three_child_column_3);
            }
        }
        return textView;
    }

    /**
     * 添加布局的item
     *
     * @param count   最多只能添加3个
     * @param drawPad 如果为true，item之间带边距，否则使用无边距的背景
     */
    public void addItems(int count, boolean drawPad) {
        addItemsWithOptions(count, drawPad, false, false);
    }

    /**
     * 添加布局的item
     *
     * @param count   最多只能添加3个
     * @param drawPad 如果为true，item之间带边距，否则使用无边距的背景
     * @param add1    为true时第三列使用较大字号
     * @param add2    为true时第四列使用较大字号
     */
    public void addItemsWithOptions(int count, boolean drawPad, boolean add1, boolean add2) {
        // Counts above three are cut to three, and the weight sum is set to the item count. Items
        // are appended, so a second call adds to the existing items while the weight sum is
        // replaced.
        count = Math.min(count, 3);
        setWeightSum(count);
        int padding = getContext().getResources().getDimensionPixelSize(MarketResourceIds.market_three_child_item_margin);
        int add18TextSize = getContext().getResources().getDimensionPixelSize(MarketResourceIds.market_three_child_large_text_size);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int index = 0; index < count; ++index) {
            // Inflating against this row without attaching gives the item
            // LinearLayout.LayoutParams, which the margin code below casts to.
            View view = inflater.inflate(MarketResourceIdsGroupI.market_three_child_item, this, false);
            if (drawPad) {
                view.setBackgroundResource(MarketResourceIdsGroupG.market_three_child_item_bg);
                LayoutParams p = (LayoutParams) view.getLayoutParams();
                // Every item gets a left margin and the last also gets a right one, so three items
                // read gap, item, gap, item, gap, item, gap.
                p.leftMargin = padding;
                if (index == count - 1) {
                    p.rightMargin = padding;
                }
            } else {
                // Without padding, items get the flat background and no margins, so they sit edge
                // to edge.
                view.setBackgroundResource(MarketResourceIdsGroupG.market_three_child_item_flat_bg);
            }
            if (add1) {
                TextView child = view.findViewById(MarketIdRes.market_three_child_column_2);
                // The size is applied in raw pixels because the dimension was already resolved to
                // pixels.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, add18TextSize);
            }
            if (add2) {
                TextView child = view.findViewById(MarketIdRes.market_three_child_column_3);
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, add18TextSize);
            }
            addView(view);
        }
    }

    /**
     * 根据某个值的正负来调整item背景色
     *
     * @param index item的index
     * @param value 值
     */
    public void setBackgroundByValue(int index, double value) {
        View childView = getChildAt(index);
        if (childView != null) {
            // The sign comes from MathUtil.compare against 0. For example, 1.2 gives the positive
            // background, -0.5 the negative one, and 0 the plain item background.
            int v = MathUtil.compare(value, 0d);
            if (v > 0) {
                childView.setBackgroundResource(MarketResourceIdsGroupG.market_three_child_item_positive_bg);
            } else if (v < 0) {
                childView.setBackgroundResource(MarketResourceIdsGroupG.market_three_child_item_negative_bg);
            } else {
                childView.setBackgroundResource(MarketResourceIdsGroupG.market_three_child_item_bg);
            }
        }
    }

    /**
     * 给某个item设置tag和监听事件
     *
     * @param index 要设置Tag和监听事件的item
     * @param tag   要设置的tag
     * @param l     监听事件
     */
    public void setItemTagAndListener(int index, Object tag, OnClickListener l) {
        View view = getChildAt(index);
        if (view != null) {
            // Tag and listener sit on the whole item view, so a click anywhere in the item reaches
            // l with this tag.
            view.setTag(tag);
            view.setOnClickListener(l);
        }
    }

    /**
     * 设置三个字段的数据
     *
     * @param index    item的index
     * @param colIndex 在index的item中的第几列
     * @param text     要显示的text
     */
    public void setItemText(int index, int colIndex, String text) {
        TextView textView = findTextView(index, colIndex);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置三个字段的文字颜色
     *
     * @param index    item的index
     * @param colIndex 在index的item中的第几列
     * @param value    根据此值，设置文字颜色
     */
    public void setItemTextColorByValue(int index, int colIndex, double value) {
        TextView textView = findTextView(index, colIndex);
        if (textView != null) {
            // PriceColors.getValueColor picks the color from value, with the same context this
            // view draws in.
            textView.setTextColor(PriceColors.getValueColor(getContext(), value));
        }
    }

    /**
     * 设置三个字段的文字颜色
     *
     * @param index    item的index
     * @param colIndex 在index的item中的第几列
     * @param color    要设置的文字颜色
     */
    public void setItemTextColor(int index, int colIndex, int color) {
        TextView textView = findTextView(index, colIndex);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
