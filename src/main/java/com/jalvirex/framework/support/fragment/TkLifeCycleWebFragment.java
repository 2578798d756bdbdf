/*
 * A web fragment that hands its lifecycle, visibility and view handling to a
 * TkLifeCycleFragmentProxy built lazily from this fragment. onCreateView lets the proxy supply the
 * root view first and falls back to BaseWebFragment's own view only when the proxy returns null.
 * setUserVisibleHint, onHiddenChanged, onResume and onPause run the base class handling first and
 * then forward the same event to the proxy. State queries such as isFragmentOnPause,
 * isVisibleToUser and isSelected read from the proxy, so the proxy holds the shared state. The
 * child fragment relation is the only state kept in the fragment itself.
 */
package com.jalvirex.framework.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.android.thinkive.framework.fragment.BaseWebFragment;

import org.json.JSONObject;

public abstract class TkLifeCycleWebFragment extends BaseWebFragment implements ITkBaseFragment {

    /**
     * Reached only through getProxy, which creates it on first use and returns the same instance
     * afterwards, so callers never see a null proxy.
     */
    private TkLifeCycleFragmentProxy mFragmentProxy;

    @Override
    public LayoutInflater buildLayoutInflater() {
        return null;
    }

    @Override
    public int obtainLayoutId() {
        return 0;
    }

    /**
     * Defaults to "independent" until setChildFragmentRelation is called; any string passed in is
     * stored as given, without checks.
     */
    private String childFragmentRelation = "independent";

    @Override
    public void setChildFragmentRelation(String relation) {
        this.childFragmentRelation = relation;
    }

    @Override
    public String getChildFragmentRelation() {
        return this.childFragmentRelation;
    }


    @Override
    public TkLifeCycleFragmentProxy getProxy() {
        // Lazy creation means whichever callback runs first, lifecycle or query, builds the proxy,
        // and every later call shares it.
        if (this.mFragmentProxy == null) {
            this.mFragmentProxy = new TkLifeCycleFragmentProxy(this);
        }
        return this.mFragmentProxy;
    }

    @Override
    public View createCacheView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return this.getProxy().createCacheView(inflater);
    }

    @Override
    public boolean onAfterCreateView(@NonNull LayoutInflater inflater, View rootView,
                                     Bundle savedInstanceState) {
        return false;
    }

    @Override
    public boolean onMyCreateView(@NonNull LayoutInflater inflater, View rootView, Bundle savedInstanceState) {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root from the proxy is the signal to use the base class view instead, so
        // subclasses can rely on either path producing the view.
        View rootView = this.getProxy().onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            return rootView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public View getRoot() {
        return this.getProxy().getRoot();
    }

    @Override
    public boolean isOnCreateView() {
        return this.getProxy().isOnCreateView();
    }

    /**
     * Marked final so subclasses cannot get around the proxy's view lookup.
     */
    @Override
    public final <T extends View> T findViewById(@IdRes int id) {
        return this.getProxy().findViewById(id);
    }

    /**
     * 获得统一格式的LayoutInflater
     *
     * @return LayoutInflater
     */
    @Override
    public LayoutInflater getMyLayoutInflater() {
        return this.getProxy().getMyLayoutInflater();
    }

    @Override
    public boolean isFragmentOnPause() {
        return this.getProxy().isFragmentOnPause();
    }

    @Override
    public boolean isFragmentOnResume() {
        return this.getProxy().isFragmentOnResume();
    }

    @Override
    public boolean isFragmentOnReset() {
        return this.getProxy().isFragmentOnReset();
    }

    /**
     * Empty by default; subclasses may override.
     */
    @Override
    public void fragmentOnPause() {
    }

    /**
     * Empty by default; subclasses may override.
     */
    @Override
    public void fragmentOnResume() {
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class handles the hint first, then the proxy gets the same value.
        super.setUserVisibleHint(isVisibleToUser);
        this.getProxy().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.getProxy().onHiddenChanged(hidden);
    }

    @Override
    public boolean isVisibleToUser() {
        return this.getProxy().isVisibleToUser();
    }

    @Override
    public void fragmentOnScrollIn() {
        this.getProxy().fragmentOnScrollIn();
    }

    @Override
    public void fragmentOnRelease() {
        this.getProxy().fragmentOnRelease();
    }

    @Override
    public void onResume() {
        // Same order as the visibility callbacks: the base class resumes first, then the proxy is
        // told.
        super.onResume();
        this.getProxy().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getProxy().onPause();
    }

    @Override
    public void fragmentOnRefresh() {
        this.getProxy().fragmentOnRefresh();
    }

    @Override
    public void fragmentOnReset() {
        this.getProxy().fragmentOnReset();
    }

    @Override
    public boolean isSelected() {
        return this.getProxy().isSelected();
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.getProxy().setSelected(isSelected);
    }

    @Override
    public void onSettingConfigChanaged(JSONObject jsonObject) {
        this.getProxy().onSettingConfigChanaged(jsonObject);
    }
}
