package com.velrodor.sdk.hybrid.widget.pickview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one item of a list of texts.
 */
public class UPPickView extends NumberPicker {
    private final List<String> items = new ArrayList<>();

    public UPPickView(Context context) {
        super(context);
    }

    public UPPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The displayed values must be reset before the range shrinks below their count.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        setValue(0);
    }

    /**
     * The shown item, or null when the list is empty.
     */
    public String getSelectedItem() {
        int index = getValue();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
