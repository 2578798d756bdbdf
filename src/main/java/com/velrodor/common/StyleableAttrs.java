/*
 * Names the declare-styleable data of the common custom views, taken from the generated R class.
 * Each int[] field is the attribute set passed to obtainStyledAttributes, and each int field is an
 * index into the TypedArray that call returns, valid only with its own view's array; using it with
 * another view's array reads another attribute or fails. The TypedArray should be recycled after
 * reading.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Attribute sets (declare-styleable) of the common custom views.
 */
public final class StyleableAttrs {
    /**
     * UPAdapterFlowView is the attribute array, and the three ints after it index into its
     * TypedArray, for example obtainStyledAttributes(attrs, UPAdapterFlowView) then
     * getDimension(UPAdapterFlowView_lineSpace, 0).
     */
    public static final int[] UPAdapterFlowView = R.styleable.UPAdapterFlowView;
    public static final int UPAdapterFlowView_columnSpace = R.styleable.UPAdapterFlowView_columnSpace;
    public static final int UPAdapterFlowView_lineHeight = R.styleable.UPAdapterFlowView_lineHeight;
    public static final int UPAdapterFlowView_lineSpace = R.styleable.UPAdapterFlowView_lineSpace;
    public static final int[] UPAdapterGridView = R.styleable.UPAdapterGridView;
    /**
     * UPAdapterGridView_Layout is a separate array; its one index, UPAdapterGridView_Layout_span,
     * is read from a TypedArray built with that array, not with UPAdapterGridView.
     */
    public static final int[] UPAdapterGridView_Layout = R.styleable.UPAdapterGridView_Layout;
    public static final int UPAdapterGridView_Layout_span = R.styleable.UPAdapterGridView_Layout_span;
    public static final int UPAdapterGridView_columnSpace = R.styleable.UPAdapterGridView_columnSpace;
    public static final int UPAdapterGridView_columns = R.styleable.UPAdapterGridView_columns;
    public static final int UPAdapterGridView_lineHeight = R.styleable.UPAdapterGridView_lineHeight;
    public static final int UPAdapterGridView_lineSpace = R.styleable.UPAdapterGridView_lineSpace;
    public static final int[] UPAutoSizeTextView = R.styleable.UPAutoSizeTextView;
    public static final int UPAutoSizeTextView_autoSizeMinSize = R.styleable.UPAutoSizeTextView_autoSizeMinSize;
    public static final int UPAutoSizeTextView_autoSizeStep = R.styleable.UPAutoSizeTextView_autoSizeStep;
    /**
     * These four fields drop the android prefix of their R names, so UPAutoSizeTextView_gravity is
     * the index of android:gravity within the UPAutoSizeTextView set.
     */
    public static final int UPAutoSizeTextView_gravity = R.styleable.UPAutoSizeTextView_android_gravity;
    public static final int UPAutoSizeTextView_text = R.styleable.UPAutoSizeTextView_android_text;
    public static final int UPAutoSizeTextView_textColor = R.styleable.UPAutoSizeTextView_android_textColor;
    public static final int UPAutoSizeTextView_textSize = R.styleable.UPAutoSizeTextView_android_textSize;
    public static final int[] UPDotBadgeView = R.styleable.UPDotBadgeView;
    public static final int UPDotBadgeView_nodeId = R.styleable.UPDotBadgeView_nodeId;
    public static final int[] UPDrawableLayout = R.styleable.UPDrawableLayout;
    public static final int UPDrawableLayout_dividerSize = R.styleable.UPDrawableLayout_dividerSize;
    public static final int[] UPEmptyView = R.styleable.UPEmptyView;
    public static final int UPEmptyView_buttonText = R.styleable.UPEmptyView_buttonText;
    public static final int UPEmptyView_image = R.styleable.UPEmptyView_image;
    public static final int UPEmptyView_imageHeight = R.styleable.UPEmptyView_imageHeight;
    public static final int UPEmptyView_imageWidth = R.styleable.UPEmptyView_imageWidth;
    public static final int UPEmptyView_title = R.styleable.UPEmptyView_title;
    public static final int UPEmptyView_titleArrow = R.styleable.UPEmptyView_titleArrow;
    public static final int[] UPHMoreScrollView = R.styleable.UPHMoreScrollView;
    public static final int UPHMoreScrollView_cornerRadius = R.styleable.UPHMoreScrollView_cornerRadius;
    public static final int UPHMoreScrollView_markerHeight = R.styleable.UPHMoreScrollView_markerHeight;
    public static final int[] UPMaxHeightRecycleView = R.styleable.UPMaxHeightRecycleView;
    public static final int UPMaxHeightRecycleView_maxHeight = R.styleable.UPMaxHeightRecycleView_maxHeight;
    /**
     * The rangeSeekBar indexes drop the rangeSeekBar_ prefix of their R names, so rangeSeekBarMax
     * is R.styleable.rangeSeekBar_rangeSeekBarMax and is read with the rangeSeekBar array.
     */
    public static final int[] rangeSeekBar = R.styleable.rangeSeekBar;
    public static final int rangeSeekBarBackgroundColor = R.styleable.rangeSeekBar_rangeSeekBarBackgroundColor;
    public static final int rangeSeekBarMax = R.styleable.rangeSeekBar_rangeSeekBarMax;
    public static final int rangeSeekBarMin = R.styleable.rangeSeekBar_rangeSeekBarMin;
    public static final int rangeSeekBarSelectedColor = R.styleable.rangeSeekBar_rangeSeekBarSelectedColor;
    public static final int rangeSeekBarSnapDistance = R.styleable.rangeSeekBar_rangeSeekBarSnapDistance;
    public static final int rangeSeekBarStep = R.styleable.rangeSeekBar_rangeSeekBarStep;
    public static final int rangeSeekBarUnselectedColor = R.styleable.rangeSeekBar_rangeSeekBarUnselectedColor;

    private StyleableAttrs() {
    }
}
