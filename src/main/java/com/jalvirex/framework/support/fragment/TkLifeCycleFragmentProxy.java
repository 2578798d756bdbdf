/*
 * Keeps the lifecycle state of one fragment and turns platform events and parent-driven visibility
 * changes into fragmentOnResume and fragmentOnPause calls on it. onCreateView inflates a root view
 * once and then runs the fragment's setup hooks; until that has happened, visibility changes only
 * update flags. Each show or hide walks the child fragment tree recursively, setting children's
 * flags directly. For each child it decides whether that child follows, using the parent's
 * relation and the child's selection. Refresh, release, reset and scroll-in pass to attached
 * children in a similar way, except that refresh skips unselected children under the mutex
 * relation.
 */
package com.jalvirex.framework.support.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.json.JSONObject;

public class TkLifeCycleFragmentProxy{

    /** 是否onCreateView方法 */
    private boolean isOnCreateView = false;
    /** 是否被选中 */
    private boolean isSelected;
    /** 是否是可见 */
    private boolean isVisibleToUser;
    /** 是否走过当前Fragment的resume方法（Fragment的生命周期逻辑）*/
    private boolean isFragmentOnResume;
    /** 是否走过当前Fragment的pause方法（Fragment的生命周期逻辑）*/
    private boolean isFragmentOnPause;
    /** 是否走过当前Fragment的reset方法（prefetch逻辑）*/
    private boolean isFragmentOnReset;
    /** 缓存的根View */
    private View root = null;
    /** 自己的LayoutInflater */
    private LayoutInflater myLayoutInflater;

    /**
     * Chooses the child-sync rule used by setFragmentResumePause; it defaults to the
     * hidden-changed rule.
     */
    private int mSwitchType = TkLifeCycleFragment.TYPE_ON_HIDDEN_CHANGED;

    /**
     * This is null when the wrapped fragment doesn't implement ITkBaseFragment, and each method
     * that delegates to it then throws NullPointerException, so the fragment must implement it.
     */
    private ITkBaseFragment mTkBaseFragment;
    /**
     * The fragment this proxy wraps; its child fragment manager is where child fragments are
     * looked up.
     */
    private Fragment mParentFragment;

    public TkLifeCycleFragmentProxy(Fragment baseFragment) {
        // Starts visible but paused and not resumed, so the first accepted onResume produces a
        // resume callback and an onPause before it produces none.
        isOnCreateView = false;
        isVisibleToUser = true;
        isFragmentOnResume = false;
        isFragmentOnPause = true;

        this.mParentFragment = baseFragment;
        if(baseFragment instanceof ITkBaseFragment){
            mTkBaseFragment = (ITkBaseFragment) baseFragment;
        }
    }

    private void setFragmentResumePause(int type, Fragment baseFragment, boolean isVisibleToUser) {

        // Flags are set before the callback so the hook already sees its new state, and children
        // are updated only after this fragment.
        if (!isVisibleToUser) {
            isFragmentOnPause = true;
            isFragmentOnResume = false;
            fragmentOnPause();
        } else {
            isFragmentOnResume = true;
            isFragmentOnPause = false;
            fragmentOnResume();
        }

        notifyChildFragmentResumePause(type, baseFragment, isVisibleToUser);
    }

    public boolean onAfterCreateView(@NonNull LayoutInflater layoutInflater, View view, Bundle savedInstanceState) {
        return mTkBaseFragment.onAfterCreateView(layoutInflater, view, savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        //执行 onCreateView 事件
        createCacheView(layoutInflater);
        // If onMyCreateView returns true, the standard setup is skipped. Otherwise findViews runs
        // first so the later hooks can use the bound views.
        if (!onMyCreateView(myLayoutInflater, root, savedInstanceState)) {
            findViews();
            initObject();
            initViews();
            initData();
            setListeners();
        }
        // Runs whatever onMyCreateView returned. The created flag is set only after it, so
        // visibility changes made during creation update flags without firing callbacks.
        onAfterCreateView(myLayoutInflater, root, savedInstanceState);
        isOnCreateView = true;
        return root;
    }

    /**
     * 是否变化触发该方法
     *
     * @param config config
     */
    public void onSettingConfigChanaged(JSONObject config) {
        // A null config or a missing key leads to reinitialisation, while
        // {"isFragmentReset":false} skips it.
        boolean isInit = true; // 默认变化后需要重新初始化
        if (null != config && config.has("isFragmentReset")) {
            isInit = config.optBoolean("isFragmentReset");
        }
        if (isInit) {
            initViews();
            initData();
        }
    }

    /**
     * 当前Fragment中的子Fragment列表(同级) 刷新
     */
    public void fragmentOnRefresh() {
        notifyChildFragmentOnRefresh(mParentFragment);
    }

    public void onPause() {
        Fragment parent = mParentFragment.getParentFragment();
        // A parent that is absent, or that doesn't implement ITkBaseFragment, counts as selected.
        boolean parentSelected = true;
        if (null != parent && parent instanceof ITkBaseFragment) {
            parentSelected = ((ITkBaseFragment) parent).isSelected();
        }

        // Guards against a second pause: a fragment that is already paused, hidden, or under an
        // unselected parent fires nothing.
        if (!isFragmentOnPause && isVisibleToUser && parentSelected) {
            isFragmentOnPause = true;
            isFragmentOnResume = false;
            fragmentOnPause();
        }
    }

    public void onResume() {
        Fragment parent = mParentFragment.getParentFragment();
        boolean parentSelected = true;
        boolean isParentOnResume = true;
        if (null != parent && parent instanceof ITkBaseFragment) {
            parentSelected = ((ITkBaseFragment) parent).isSelected();
            isParentOnResume = ((ITkBaseFragment) parent).isFragmentOnResume();
        }

        // The current resume flag isn't checked, so every platform resume that passes these gates
        // fires the callback again; a paused or unselected parent keeps the child quiet.
        if (isParentOnResume && isVisibleToUser && parentSelected) {
            isFragmentOnResume = true;
            isFragmentOnPause = false;
            isSelected = true;
            fragmentOnResume();
        }
    }

    public final void onHiddenChanged(boolean hidden) {
        // Visibility and selection move together. For example, hiding sets both to false, then
        // pauses this fragment and walks its children.
        isVisibleToUser = !hidden;
        isSelected = !hidden;
        if (isOnCreateView) {
            setFragmentResumePause(mSwitchType, mParentFragment, !hidden);
        }
    }

    /**
     * 当前Fragment中的子Fragment列表(同级) 关闭
     */
    public void fragmentOnRelease() {
        notifyChildFragmentOnRelease(mParentFragment);
    }

    private void notifyChildFragmentOnRefresh(Fragment baseFragment) {
        // A fragment without a context isn't attached, and its child fragment manager can't be
        // read.
        if (baseFragment.getContext() == null) {
            return;
        }

        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();

        ITkBaseFragment parent = null;
        if (baseFragment instanceof ITkBaseFragment) {
            parent = (ITkBaseFragment) baseFragment;
        }

        for (Fragment baseChildFragment : fragments) {
            if (baseChildFragment instanceof ITkBaseFragment) {
                ITkBaseFragment childFragment = (ITkBaseFragment) baseChildFragment;
                boolean needExecute = true;
                // 互斥关系且包含多个子Fragment时，仅刷新当前选中的子Fragment
                if (null != parent && fragments.size() > 1) {
                    String parentRelation = parent.getChildFragmentRelation();
                    if (!TextUtils.isEmpty(parentRelation)
                            && TkLifeCycleFragment.CHILD_FRAGMENT_RELATION_MUTEX.equals(parentRelation)
                            && !childFragment.isSelected()) {
                        needExecute = false;
                    }
                }
                if (needExecute) {
                    childFragment.fragmentOnRefresh();
                }
            }
        }
    }

    private void notifyChildFragmentResumePause(int type, Fragment baseFragment, boolean isVisibleToUser) {

        if (baseFragment.getContext() == null) {
            return;
        }

        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();

        ITkBaseFragment parent = null;
        if (baseFragment instanceof ITkBaseFragment) {
            parent = (ITkBaseFragment) baseFragment;
        }

        for (Fragment childFragment : fragments) {
            // Children are handled only when the fragment being walked itself implements
            // ITkBaseFragment.
            if (childFragment instanceof ITkBaseFragment && null != parent) {
                ITkBaseFragment baseChildFragment = (ITkBaseFragment) childFragment;
                boolean needExecute = true;
                // Under the hidden-changed rule with more than one child, a mutex parent lets only
                // selected children follow, and when showing it also requires that the parent
                // itself not be paused. An independent child, or a sole child, instead copies the
                // parent's selection and always follows.
                if (type == TkLifeCycleFragment.TYPE_ON_HIDDEN_CHANGED) {

                    String parentRelation = parent.getChildFragmentRelation();

                    // 如果该Fragment中包含多个子Fragment
                    if (fragments.size() > 1) {
                        // 如果 位置间的关系是 "互斥的Fragment(同级别只有一个Fragment显示)" 的时候 仅执行当前显示的子Fragment
                        if (!TextUtils.isEmpty(parentRelation) &&
                                TkLifeCycleFragment.CHILD_FRAGMENT_RELATION_MUTEX.equals(parentRelation)) {
                            // In mutex mode, only the selected child follows; when showing, only
                            // while the parent is not paused.
                            needExecute = baseChildFragment.isSelected()
                                    && (!isVisibleToUser || !parent.isFragmentOnPause());
                        } else { // 如果 位置间的关系是 "独立的Fragment"
                            // 独立的Fragment时，同步父Fragment的选中状态
                            baseChildFragment.getProxy().setSelected(parent.isSelected());
                        }
                    } else { // 单Fragment 同步位置状态
                        baseChildFragment.getProxy().setSelected(parent.isSelected());
                    }
                } else if (type == TkLifeCycleFragment.TYPE_SET_USER_VISIBLE_HINT) {
                    // Under the visible-hint rule, every child copies the parent's selection and
                    // follows; any other type value leaves selection alone and still lets the
                    // child follow.
                    baseChildFragment.getProxy().setSelected(parent.isSelected());
                }

                if (needExecute) {
                    // Flags are set directly and only the hook is called, not
                    // setFragmentResumePause, so the child's subtree is walked once, by the
                    // recursion below.
                    if (!isVisibleToUser) {
                        baseChildFragment.getProxy().setVisibleToUser(false);
                        baseChildFragment.getProxy().setFragmentOnResume(false);
                        baseChildFragment.getProxy().setFragmentOnPause(true);
                        baseChildFragment.getProxy().fragmentOnPause();
                    } else {
                        baseChildFragment.getProxy().setVisibleToUser(true);
                        baseChildFragment.getProxy().setFragmentOnResume(true);
                        baseChildFragment.getProxy().setFragmentOnPause(false);
                        baseChildFragment.getProxy().fragmentOnResume();
                    }
                }
                // The recursion runs even when this child was skipped, so the grandchildren of an
                // unselected mutex child are still checked against that child's own relation.
                notifyChildFragmentResumePause(type, childFragment, isVisibleToUser);
            }
        }
    }

    private void notifyChildFragmentOnRelease(Fragment baseFragment) {
        if (baseFragment.getContext() == null) {
            return;
        }

        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();
        // For a TkLifeCycleFragment, each child's fragmentOnRelease forwards to its own proxy, so
        // the release reaches the whole tree.
        for (Fragment baseChildFragment : fragments) {
            if (baseChildFragment instanceof ITkBaseFragment) {
                ITkBaseFragment childFragment = (ITkBaseFragment) baseChildFragment;
                childFragment.fragmentOnRelease();
            }
        }
    }

    private void notifyChildFragmentOnReset(Fragment baseFragment) {
        if (baseFragment.getContext() == null) {
            return;
        }

        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();
        for (Fragment baseChildFragment : fragments) {
            if (baseChildFragment instanceof ITkBaseFragment) {
                ITkBaseFragment childFragment = (ITkBaseFragment) baseChildFragment;
                childFragment.fragmentOnReset();
            }
        }
    }

    private void notifyChildFragmentOnScrollIn(Fragment baseFragment) {
        if (baseFragment.getContext() == null) {
            return;
        }

        List<Fragment> fragments = baseFragment.getChildFragmentManager().getFragments();
        ITkBaseFragment parent = null;
        if (baseFragment instanceof ITkBaseFragment) {
            parent = (ITkBaseFragment) baseFragment;
        }

        for (Fragment baseChildFragment : fragments) {
            if (baseChildFragment instanceof ITkBaseFragment) {
                ITkBaseFragment childFragment = (ITkBaseFragment) baseChildFragment;
                childFragment.fragmentOnScrollIn();
            }
        }
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        if (null != root) {
            return root.findViewById(id);
        }
        return null;
    }

    /**
     * 当前Fragment中的子Fragment列表(同级) 重置
     */
    public void fragmentOnReset() {
        // Children are reset before this fragment's hooks run again. findViews and setListeners
        // are not repeated, so the views and listeners bound at creation stay in place.
        isFragmentOnReset = true;
        //重置子Fragment
        notifyChildFragmentOnReset(mParentFragment);

        initObject();
        initViews();
        initData();
    }

    public void fragmentOnScrollIn() {
        notifyChildFragmentOnScrollIn(mParentFragment);
    }

    /**
     * onCreateView时机给到IK实列
     *
     * @param layoutInflater
     */
    public final View createCacheView(@NonNull LayoutInflater layoutInflater) {

        // The inflater is chosen once: the fragment's own if it provides one, else the one passed
        // in. The root is inflated once, with no parent, and only when the layout id is non-zero;
        // later calls return the same view, or null.
        if (null == myLayoutInflater) {
            myLayoutInflater = buildLayoutInflater();
        }
        if (null == myLayoutInflater) {
            myLayoutInflater = layoutInflater;
        }
        if(null == root && obtainLayoutId() != 0){
            root = myLayoutInflater.inflate(obtainLayoutId(), null);
        }
        return root;
    }

    public LayoutInflater getMyLayoutInflater() {
        return myLayoutInflater;
    }

    public void initData() {
        mTkBaseFragment.initData();
    }

    public void initViews() {
        mTkBaseFragment.initViews();
    }

    public void setListeners() {
        mTkBaseFragment.setListeners();
    }

    public boolean onMyCreateView(@NonNull LayoutInflater layoutInflater, View view, Bundle savedInstanceState) {
        return mTkBaseFragment.onMyCreateView(layoutInflater, view, savedInstanceState);
    }


    /**
     * findViewById方法调用
     */
    public void findViews() {
        mTkBaseFragment.findViews();
    }

    public void initObject() {
        mTkBaseFragment.initObject();
    }

    public int obtainLayoutId() {
        return mTkBaseFragment.obtainLayoutId();
    }

    public LayoutInflater buildLayoutInflater() {
        return mTkBaseFragment.buildLayoutInflater();
    }

    public View getRoot() {
        return root;
    }

    public boolean isOnCreateView() {
        return isOnCreateView;
    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    public boolean isFragmentOnResume() {
        return isFragmentOnResume;
    }

    public boolean isFragmentOnPause() {
        return isFragmentOnPause;
    }

    public boolean isFragmentOnReset() {
        return isFragmentOnReset;
    }

    /**
     * These are plain flag setters used by the pager adapter and by parent walks; they fire no
     * callbacks.
     */
    public void setFragmentOnResume(boolean fragmentOnResume) {
        isFragmentOnResume = fragmentOnResume;
    }

    public void setFragmentOnPause(boolean fragmentOnPause) {
        isFragmentOnPause = fragmentOnPause;
    }

    public void setFragmentOnReset(boolean fragmentOnReset) {
        this.isFragmentOnReset = fragmentOnReset;
    }

    public void fragmentOnResume() {
        // Marks the fragment selected before the hook and clears the reset flag after it, so the
        // hook can still tell that a reset came first.
        isSelected = true;
        mTkBaseFragment.fragmentOnResume();
        isFragmentOnReset = false;
    }

    public void fragmentOnPause() {
        mTkBaseFragment.fragmentOnPause();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Works like onHiddenChanged with visibility in place of hidden: the flags always change,
        // but callbacks fire only once the view exists.
        this.isVisibleToUser = isVisibleToUser;
        isSelected = isVisibleToUser;
        if (isOnCreateView) {
            setFragmentResumePause(mSwitchType, mParentFragment, isVisibleToUser);
        }
    }

    /**
     * Sets only the flag, with no callback and no walk of the children; parents use it when
     * pushing state down.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }

    public void setSwitchType(int switchType) {
        mSwitchType = switchType;
    }

    /**
     * Plain setter that fires nothing; parent walks use it to copy their own selection onto a
     * child.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
