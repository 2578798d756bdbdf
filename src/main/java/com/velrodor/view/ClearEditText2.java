package com.velrodor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input of the account screens that tells a listener when it gains or loses the focus (the
 * screens check the field when the user leaves it).
 */
public class ClearEditText2 extends EditText {

    public static abstract class OnFoucusEventListener {
        public abstract void focusChangeEvent(boolean hasFocus);
    }

    private OnFoucusEventListener focusEventListener;

    public ClearEditText2(Context context) {
        super(context);
    }

    public ClearEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusEventListener(OnFoucusEventListener listener) {
        this.focusEventListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focusEventListener != null) {
            focusEventListener.focusChangeEvent(focused);
        }
    }
}
