package com.jalvirex.fxc.open.base;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

/**
 * Base of the opening SDK's native screens: the init steps (findViews, initData, initViews,
 * setListeners) that subclasses call in this order, an optional status bar in the theme's dark
 * primary colour, and the result back to a caller that started the screen for a result.
 */
public abstract class CallbackActivity extends FragmentActivity {

    /** Extra of the result intent: the result JSON as text. */
    public static final String EXTRA_RESULT = "result";

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected boolean enableStatusBarColor() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableStatusBarColor()) {
            TypedArray ta = obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
            if (ta.hasValue(0)) {
                getWindow().setStatusBarColor(ta.getColor(0, 0));
            }
            ta.recycle();
        }
    }

    /**
     * Hands the result to the screen that started this one for a result; false when nobody waits
     * for it (the caller then sends it to the page as a message).
     */
    protected boolean setCallbackResult(JSONObject result) {
        if (getCallingActivity() == null) {
            return false;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result.toString()));
        return true;
    }
}
