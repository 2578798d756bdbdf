package com.velrodor.base.ui.pulltorefresh.constant;

/**
 * How a header moves while it is pulled: with the content (Translate), behind it (FixedBehind),
 * or stretched (Scale).
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind,
    Scale
}
