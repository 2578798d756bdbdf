/*
 * Rectangle node for the market tree chart that also carries trade figures for one entry. Each
 * time the bounds are set, the shape ratio is recomputed. Nodes sort by sortValue from largest to
 * smallest.
 */
package com.velrodor.market.stock.entity;

import android.graphics.RectF;
import androidx.annotation.NonNull;

/**
 * 行情树形图节点
 *
 */
public class MarketTreeNode extends RectF implements Comparable<MarketTreeNode> {
    /** 级别 */
    public int level = 0;
    /** 名称 */
    public String name;
    /** 代码 */
    public String code = "";
    /** 成交额 */
    public double amount;
    /** 成交量 */
    public double volume;
    public double highValue;
    public double lowValue;
    /** 换手率 */
    public double turnover;

    /** 长边除以短边值 */
    public float aspectRatio;
    /** 用于排序的值 */
    public float sortValue;

    public MarketTreeNode() {
        super();
    }

    /**
     * The RectF constructor does not go through the overridden set, so set is called again here to
     * fill in aspectRatio.
     */
    public MarketTreeNode(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
        set(left, top, right, bottom);
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        super.set(left, top, right, bottom);

        float width = width();
        float height = height();
        // Always at least 1; for example a 30 by 10 rect gives 3.0, and so does 10 by 30. A
        // zero-width or zero-height rect gives float Infinity, and 0 by 0 gives NaN.
        this.aspectRatio = width < height ? (height / width) : (width / height);
    }

    @Override
    public int compareTo(@NonNull MarketTreeNode another) {
        // The operands are swapped, so the order is descending: a node with sortValue 5 sorts
        // before one with 3, and equal values compare as 0.
        return Double.compare(another.sortValue, sortValue);
    }
}
