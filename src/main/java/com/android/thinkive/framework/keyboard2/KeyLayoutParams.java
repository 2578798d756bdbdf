package com.android.thinkive.framework.keyboard2;

import android.view.ViewGroup;

/**
 * Place of a key in the keyboard content: its cell (x, y, cellWidth, cellHeight) and, inside the
 * cell, the key's own size (width, height) after the paddings.
 */
public class KeyLayoutParams extends ViewGroup.LayoutParams {
    public int x;
    public int y;
    public int cellWidth;
    public int cellHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public KeyLayoutParams(int width, int height) {
        super(width, height);
    }
}
