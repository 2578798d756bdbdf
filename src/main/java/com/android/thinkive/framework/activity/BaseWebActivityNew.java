package com.android.thinkive.framework.activity;

import android.os.Bundle;

import com.android.thinkive.framework.module.IModule;

/**
 * The framework's newer H5 screen base: BaseWebActivity with the init steps of the SDK screens
 * (findViews, initData, initViews, setListeners, in this order once the page view is built) and
 * the colour resource of the title bar (initStatusBarColor, -1 for none). Its screens are modules
 * that take the messages of their module name.
 */
public abstract class BaseWebActivityNew extends BaseWebActivity implements IModule {

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void setListeners();

    protected int initStatusBarColor() {
        return -1;
    }

    @Override
    public String returnWebViewName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initData();
        initViews();
        setListeners();
    }
}
