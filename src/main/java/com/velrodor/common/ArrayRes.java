/*
 * Names the array resource ids of the common widgets, taken from the generated R class; each value
 * is an id, so the arrays themselves are read through Resources, for example getStringArray or
 * obtainTypedArray.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Arrays of the common widgets.
 */
public final class ArrayRes {
    public static final int noticeTagColors = R.array.noticeTagColors;
    public static final int noticeTagLabels = R.array.noticeTagLabels;
    public static final int reportTagColors = R.array.reportTagColors;
    public static final int reportTagLabels = R.array.reportTagLabels;
    public static final int reportTypeColors = R.array.reportTypeColors;
    public static final int reportTypeLabels = R.array.reportTypeLabels;

    private ArrayRes() {
    }
}
