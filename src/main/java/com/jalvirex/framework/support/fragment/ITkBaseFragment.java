/*
 * Declares the contract a fragment follows to take part in this lifecycle scheme. Setup hooks run
 * when the view is created, and state queries report visibility, selection and the resume, pause
 * and reset flags. The fragmentOn* callbacks are pushed down from a parent or a pager rather than
 * coming straight from the platform. getProxy exposes the object that holds that state, and the
 * child relation string decides whether sibling children all follow their parent or only the
 * selected one does.
 */
package com.jalvirex.framework.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 描   述：统一Activity调用生命周期规范标记接口
 */
public interface ITkBaseFragment {

    /** 独立的Fragment */
    String CHILD_FRAGMENT_RELATION_INDEPENDENT = "independent";
    /** 互斥的Fragment(同级别只有一个Fragment显示) */
    String CHILD_FRAGMENT_RELATION_MUTEX = "mutex";

    /** 打造IK实例 */
    LayoutInflater buildLayoutInflater();

    /**
     * onCreateView时机给到IK实例
     */
    View createCacheView(@NonNull LayoutInflater layoutInflater, ViewGroup container);

    /**
     * 属性初始化(HOOK类方法)
     */
    void initObject();

    /** findViewById方法调用 */
    <T extends View> T findViewById(@IdRes int id);

    /** 查找view并绑定 */
    void findViews();

    /** setListener方法调用 */
    void setListeners();

    /** initViews方法调用 */
    void initViews();

    /** initData方法调用 */
    void initData();

    /** 设置页面 */
    int obtainLayoutId();

    /*时机方法*/

    /** 自定义view(适用于装修型View) */
    boolean onMyCreateView(@NonNull LayoutInflater layoutInflater, View view, Bundle savedInstanceState);

    /** 配置入口 */
    View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState);

    /** 配置入口 */
    boolean onAfterCreateView(@NonNull LayoutInflater layoutInflater, View view,
                              Bundle savedInstanceState);

    /** 重置Fragment、返回到第一步(prefetch数据加载机制) */
    void fragmentOnReset();

    void onRefresh();

    /** 生命周期对应方法 */

    void onPause();

    void onResume();

    /** 自身实例是否展示(绑定了parent Activity是否展示) */
    boolean isVisibleToUser();

    /**
     * 是否走过onResume方法(不分HostActivity父类协同生命周期方法)
     */
    boolean isFragmentOnResume();

    /**
     * 是否走过onPause方法(不分HostActivity父类协同生命周期方法)
     */
    boolean isFragmentOnPause();

    /** 当前页面或其它neighbor页面解绑，如：逻辑资源使用RxSubscription */
    void fragmentOnRelease();

    /** 用于子Fragment在父Fragment展示时(setUser...|onResume逻辑)，需要调用的方法 */
    void fragmentOnResume();

    /** 用于子Fragment在父Fragment暂停时(setUser...|onPause逻辑)，需要调用的方法 */
    void fragmentOnPause();

    /** onSettingConfigChanaged 参数是否变化出发该方法 */
    void onSettingConfigChanaged(JSONObject config);

    /**
     * TkLifeCycleFragment forwards this to its proxy, which pauses or resumes the fragment and its
     * children, but only after the view has been created.
     */
    void onHiddenChanged(boolean hidden);

    /**
     * Parents read this to decide which of their children follow a show or hide, so it should
     * reflect whether this fragment is the one currently shown.
     */
    boolean isSelected();

    /**
     * In the proxy this stays true from a reset until the next fragmentOnResume clears it.
     */
    boolean isFragmentOnReset();

    boolean isOnCreateView();

    /**
     * The pager adapter and parent proxies use the result without a null check and write its flags
     * directly.
     */
    TkLifeCycleFragmentProxy getProxy();

    /** 拿到真正得LayoutInflater */
    LayoutInflater getMyLayoutInflater();

    /** 拿到真正的Root */
    View getRoot();

    void fragmentOnRefresh();


    /**  定义子 Fragment 和 父 Fragment 之间的关系 */
    String getChildFragmentRelation();
    /**
     * Expected values are the two relation constants above; any other string, or null, is handled
     * like the independent relation when children are notified.
     */
    void setChildFragmentRelation(String relation);

    /** 某一项被选中（滚入屏幕） */
    void fragmentOnScrollIn();

    void setSelected(boolean selected);

    /**
     * The pager adapter drives visibility through this method; it updates visibility and selection
     * together.
     */
    void setUserVisibleHint(boolean isVisibleToUser);
}
