/*
 * Holds the keys of one keyboard page as children at a fixed height, optionally shuffling the
 * digit keys. Each key is positioned from its KeyLayoutParams rather than by any flow. addKeys
 * replaces all children and wires each key's click to the OnClickKeyListener. onMeasure sizes the
 * keys exactly to their layout params, and onLayout places them at the cell origin plus padding.
 */
package com.android.thinkive.framework.keyboard2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The key area of the framework keyboard: lays each key out at the cell KeyboardService computed
 * (KeyLayoutParams) and reports clicked keys to the OnClickKeyListener.
 */
public class KeyContentView extends ViewGroup {

    private int spaceHeight;
    private OnClickKeyListener onKeyClickListener;

    public KeyContentView(Context context) {
        super(context);
    }

    public void setOnKeyClickListener(OnClickKeyListener listener) {
        this.onKeyClickListener = listener;
    }

    /** Height of the key area in pixels (the keyboard's tk_keyboardHeight). */
    public void setSpaceHeight(int spaceHeight) {
        this.spaceHeight = spaceHeight;
        requestLayout();
    }

    /**
     * Replaces the keys. With random set, the digit keys (codes '0'..'9') trade their digits in a
     * shuffled order, so a watcher cannot learn a PIN from the finger positions.
     */
    public void addKeys(List<Key> keys, boolean random) {
        // Earlier keys are removed first, so repeated calls replace the page; null leaves it
        // empty.
        removeAllViews();
        if (keys == null) {
            return;
        }
        if (random) {
            List<Key> digitKeys = new ArrayList<>();
            for (Key key : keys) {
                if (key.codes >= '0' && key.codes <= '9') {
                    digitKeys.add(key);
                }
            }
            // The digits are collected in list order, shuffled, then handed back to the same keys.
            // With keys 1, 2, 3 and a shuffle of 3, 1, 2, the first key becomes code '3' with
            // label "3". Keys outside '0'..'9' keep their codes.
            List<Integer> digits = new ArrayList<>();
            for (Key key : digitKeys) {
                digits.add(key.codes);
            }
            Collections.shuffle(digits);
            for (int i = 0; i < digitKeys.size(); i++) {
                int code = digits.get(i);
                digitKeys.get(i).codes = code;
                digitKeys.get(i).keyLabel = String.valueOf((char) code);
            }
        }
        for (final Key key : keys) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // codes is read at click time, so the shuffled code is reported.
                    if (onKeyClickListener != null) {
                        onKeyClickListener.onKeyEvent(key, key.keyCurrentXmlId, key.codes);
                    }
                }
            });
            addView(key);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Negative sizes such as MATCH_PARENT or WRAP_CONTENT become 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        // The height is spaceHeight whatever the parent allows; the width is taken from the spec.
        setMeasuredDimension(width, spaceHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Keys without KeyLayoutParams keep their measured size but are not placed.
            if (!(child.getLayoutParams() instanceof KeyLayoutParams)) {
                continue;
            }
            KeyLayoutParams lp = (KeyLayoutParams) child.getLayoutParams();
            // Cell origin plus padding: x 100 with paddingLeft 4 and a width of 92 spans 104 to
            // 196.
            int left = lp.x + lp.paddingLeft;
            int top = lp.y + lp.paddingTop;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
