/*
 * Base fragment that hands its view creation, view lookups and lifecycle bookkeeping to a
 * TkLifeCycleFragmentProxy created on first use. Platform callbacks such as onResume, onPause,
 * onHiddenChanged and setUserVisibleHint run the superclass first and then forward to the proxy.
 * The proxy decides whether to call this fragment's fragmentOnResume or fragmentOnPause and
 * whether to pass the change on to child fragments. Subclasses supply the layout id and the setup
 * hooks that the proxy calls from onCreateView.
 */
package com.jalvirex.framework.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * 描   述：统一Activity调用生命周期规范标记 {@link ITkBaseFragment} 实现类
 */
public abstract class TkLifeCycleFragment extends Fragment implements ITkBaseFragment {

    private TkLifeCycleFragmentProxy mFragmentProxy;

    /**
     * These values choose how the proxy syncs child selection: the visible-hint type copies the
     * parent's selection to every child, while the hidden-changed type honours the mutex relation.
     */
    public static int TYPE_SET_USER_VISIBLE_HINT = 1;
    public static int TYPE_ON_HIDDEN_CHANGED = 2;

    /**
     * Until this is set to the mutex relation, all children of this fragment follow it on show and
     * hide.
     */
    private String childFragmentRelation = CHILD_FRAGMENT_RELATION_INDEPENDENT;

    @Override
    public LayoutInflater buildLayoutInflater() {
        // Returning null makes the proxy fall back to the inflater passed to onCreateView.
        return null;
    }

    /**
     * onCreateView时机给到IK实列
     *
     * @param layoutInflater
     */
    @Override
    public View createCacheView(@NonNull LayoutInflater layoutInflater, ViewGroup container) {
        return getProxy().createCacheView(layoutInflater);
    }

    @Override
    public boolean onMyCreateView(@NonNull LayoutInflater layoutInflater, View view, Bundle savedInstanceState) {
        return false;
    }

    /**
     * 重写此方法即可
     * @param layoutInflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the proxy's cached root, which is inflated only once, so a recreated view reuses
        // the same root and the setup hooks run on it again.
        return getProxy().onCreateView(layoutInflater, container, savedInstanceState);
    }

    @Override
    public boolean onAfterCreateView(@NonNull LayoutInflater layoutInflater, View view, Bundle savedInstanceState) {
        return false;
    }

    /**
     * findViewById方法调用
     *
     * @param id
     */
    @Override
    public final <T extends View> T findViewById(@IdRes int id) {
        // Declared final so lookups always go to the cached root; it returns null before the root
        // exists.
        return getProxy().findViewById(id);
    }


    /**
     * 重置Fragment、返回到第一步(prefetch数据加载机制)
     */
    @Override
    public void fragmentOnReset() {
        getProxy().fragmentOnReset();
    }

    @Override
    public void fragmentOnScrollIn() {
        getProxy().fragmentOnScrollIn();
    }


    /**
     * Empty hook that the proxy calls when this fragment stops being counted as shown.
     */
    @Override
    public void fragmentOnPause() {

    }

    @Override
    public void onPause() {
        // The superclass runs first; the proxy then fires a pause only if the fragment is visible,
        // not already paused and under a selected parent.
        super.onPause();
        getProxy().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getProxy().onResume();
    }

    @Override
    public boolean isFragmentOnResume() {
        return getProxy().isFragmentOnResume();
    }

    @Override
    public boolean isFragmentOnPause() {
        return getProxy().isFragmentOnPause();
    }

    @Override
    public boolean isSelected() {
        return getProxy().isSelected();
    }

    @Override
    public boolean isFragmentOnReset() {
        return getProxy().isFragmentOnReset();
    }

    @Override
    public View getRoot() {
        return getProxy().getRoot();
    }

    @Override
    public String getChildFragmentRelation() {
        return childFragmentRelation;
    }

    @Override
    public void setChildFragmentRelation(String relation) {
        this.childFragmentRelation = relation;
    }

    @Override
    public boolean isOnCreateView() {
        return getProxy().isOnCreateView();
    }

    @Override
    public boolean isVisibleToUser() {
        return getProxy().isVisibleToUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses, and showing resumes, this fragment and its children, but only once its
        // view has been created.
        getProxy().onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getProxy().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSettingConfigChanaged(JSONObject config) {
        getProxy().onSettingConfigChanaged(config);
    }

    /**
     * Empty hook that the proxy calls each time this fragment is counted as shown, right after
     * marking it selected.
     */
    @Override
    public void fragmentOnResume() {

    }

    /** 当前Fragment中的子Fragment列表(同级) 刷新 */
    @Override
    public void fragmentOnRefresh() {
        getProxy().fragmentOnRefresh();
    }

    /** 当前Fragment中的子Fragment列表(同级) 关闭 */
    @Override
    public void fragmentOnRelease() {
        getProxy().fragmentOnRelease();
    }

    @Override
    public LayoutInflater getMyLayoutInflater() {
        return getProxy().getMyLayoutInflater();
    }

    /**
     * Takes one of the TYPE_ constants above, and only changes how children are notified.
     */
    public void setSwitchType(int switchType) {
        getProxy().setSwitchType(switchType);
    }

    @Override
    public TkLifeCycleFragmentProxy getProxy() {
        // Created lazily and kept for the fragment's lifetime, so its flags and cached root
        // survive view recreation.
        if (mFragmentProxy == null) {
            mFragmentProxy = new TkLifeCycleFragmentProxy(this);
        }
        return mFragmentProxy;
    }

    @Override
    public void setSelected(boolean isSelected) {
        getProxy().setSelected(isSelected);
    }
}
