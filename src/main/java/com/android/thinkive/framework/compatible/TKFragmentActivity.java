package com.android.thinkive.framework.compatible;

import androidx.fragment.app.FragmentActivity;

/**
 * Base screen of the framework: a subclass sets its layout in onCreate and then looks up its views
 * (findViews), sets them up (initViews), wires its listeners (setListeners) and fills them (initData).
 */
public abstract class TKFragmentActivity extends FragmentActivity {

    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected abstract void initData();
}
