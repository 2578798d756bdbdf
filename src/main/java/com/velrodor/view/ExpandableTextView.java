/*
 * TextView that shows three lines while collapsed and all lines when expanded, switching on each
 * tap. For list rows, setText reads and the click writes the state in the caller's
 * SparseBooleanArray under the row's position. A recycled view therefore shows the state of the
 * row it now displays.
 */
package com.velrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Text collapsed to a few lines that a tap expands or collapses again. The state of each list
 * position is kept in the caller's SparseBooleanArray, so recycled rows show it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * The number of lines shown while collapsed.
     */
    private static final int COLLAPSED_LINES = 3;
    private boolean collapsed = true;
    private SparseBooleanArray collapsedStatus;
    private int position;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        // A position with no entry yet counts as collapsed.
        collapsed = collapsedStatus.get(position, true);
        setText(text);
        apply();
    }

    private void apply() {
        // Integer.MAX_VALUE lifts the line limit, which shows the whole text.
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // The array is null until setText with an array has been called; tapping still toggles,
        // but the state is then not kept.
        if (collapsedStatus != null) {
            collapsedStatus.put(position, collapsed);
        }
        apply();
        if (listener != null) {
            // The listener gets the expanded state, the opposite of collapsed: true right after
            // expanding.
            listener.onExpandStateChanged(this, !collapsed);
        }
    }
}
