package com.velrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Horizontal flow of views, one shown at a time; a FlowIndicator listens to it as its
 * ViewSwitchListener.
 */
public class ViewFlow extends ViewFlipper {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
