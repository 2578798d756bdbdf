/*
 * Entry screen for stock trading. A RadioGroup switches between a real-trading child fragment and
 * a simulation child fragment. getFragment creates each child lazily and caches it by tab id, and
 * onCheckedChanged adds, hides, detaches or reattaches children so that only the checked one is
 * visible. The static sForeShowItem carries a tab request from onCheckTab: onCreate uses it as the
 * default, and onResume checks it and then clears it. The refresh button is shown only while the
 * simulation child is current, and a click on it reloads that child.
 */
package com.velrodor.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.widget.UPStateImageView;

import format.AppContextProvider;

/**
 * 股票交易业务的入口Fragment
 *
 */
public class TradeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Pending tab request shared across instances. Null means there is no request.
     */
    private static Integer sForeShowItem;

    private View mRootView;
    private RadioGroup mRadioGroup;
    private UPStateImageView mRefreshBtn;

    private int mDefaultItem = TradeViewIds.tabReal;
    /**
     * Cache of child fragments keyed by radio button id. getFragment fills it, and
     * onCheckedChanged iterates it to hide or detach the children that are not checked.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>(2);

    /**
     * 如有需要，强制显示指定的Tab
     */
    private void forceShowTabIfNecessary() {
        if (sForeShowItem == null) {
            return;
        }
        mRadioGroup.check(sForeShowItem);
        // Cleared after use, so a later resume does not switch the tab back against the user's
        // choice.
        sForeShowItem = null;
    }

    /**
     * 初始化页面UI
     *
     * @param rootView 父View
     */
    private void initView(View rootView) {
        mRadioGroup = (RadioGroup) rootView.findViewById(TradeViewIds.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        // The listener is set before check, so this call runs onCheckedChanged and adds the
        // default tab's fragment. mRefreshBtn is still unassigned at that point, which is why
        // onCheckedChanged tests it for null.
        mRadioGroup.check(mDefaultItem);

        mRefreshBtn = (UPStateImageView) rootView.findViewById(TradeViewIds.refreshBtn);
        mRefreshBtn.setOnClickListener(this);
    }

    /**
     * 设置下次需要强制显示的Tab
     *
     * @param tab "real" 或 "simulate"
     */
    public static void onCheckTab(String tab) {
        // Any string other than "real" or "simulate" leaves an earlier request in place.
        if (TextUtils.equals(tab, "real")) {
            sForeShowItem = TradeViewIds.tabReal;
        } else if (TextUtils.equals(tab, "simulate")) {
            sForeShowItem = TradeViewIds.tabSimulate;
        }
    }

    /**
     * 根据给定的checkId获取当前对应的Fragment
     *
     * @param checkId 给定的check ID
     * @return Fragment
     */
    private Fragment getFragment(int checkId) {
        // A cached fragment is returned as is, so switching tabs never makes a second instance for
        // the same id.
        Fragment fragment = mFragments.get(checkId);
        if (fragment == null) {
            if (checkId == TradeViewIds.tabReal) {
                fragment = new TradeActualFragment();
            } else if (checkId == TradeViewIds.tabSimulate) {
                fragment = new TradeSimulationFragment();
            }
            mFragments.put(checkId, fragment);
        }
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getChildFragmentManager();
        // The tag includes the radio id, for example "fragment:" followed by the tabReal id, so
        // the FragmentManager can find the child that was added earlier for this tab.
        String fragmentTag = "fragment:" + checkedId;
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment oldFragment = fm.findFragmentByTag(fragmentTag);
        Fragment newFragment = getFragment(checkedId);

        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.valueAt(i);
            if (fragment != newFragment) {
                // The simulation child is hidden instead of detached, so its view and web page
                // survive tab switches. Other children are detached, and their views are torn
                // down.
                if (fragment instanceof TradeSimulationFragment) {
                    transaction.hide(fragment);
                } else {
                    transaction.detach(fragment);
                }
            }
        }
        // Runs when no fragment has this tag yet, or when the tagged fragment is not the cached
        // instance. In the second case the stale one is removed before the cached instance is
        // added under the same tag.
        if (oldFragment == null || oldFragment != newFragment) {
            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            transaction.add(TradeViewIds.fragmentContainer, newFragment, fragmentTag);
            if (newFragment instanceof TradeSimulationFragment) {
                if (mRefreshBtn != null) {
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
            } else if (mRefreshBtn != null) {
                mRefreshBtn.setVisibility(View.GONE);
            }
        } else {
            // The same instance is already added, so it is only made visible again: shown if it is
            // the hidden simulation child, or reattached if it was detached.
            if (newFragment.isHidden() && newFragment instanceof TradeSimulationFragment) {
                transaction.show(newFragment);
                if (mRefreshBtn != null) {
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
            } else if (newFragment.isDetached()) {
                transaction.attach(newFragment);
                if (mRefreshBtn != null) {
                    mRefreshBtn.setVisibility(View.GONE);
                }
            }
        }
        // Executes the transaction now, so isHidden and isDetached are up to date on the next
        // switch. Allowing state loss lets a tab change after onSaveInstanceState go through.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == TradeViewIds.refreshBtn) {
            // getFragment creates and caches a simulation fragment if none exists yet, so the cast
            // is on the cached instance.
            Fragment fragment = getFragment(TradeViewIds.tabSimulate);
            if (fragment != null) {
                ((TradeSimulationFragment) fragment).reload();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取默认需要展示的Tab
        if (savedInstanceState != null) {
            // The saved checked tab takes priority over a pending onCheckTab request. The request
            // is not cleared here; onResume clears it.
            mDefaultItem = savedInstanceState.getInt("default_tab");
        } else if (sForeShowItem != null) {
            mDefaultItem = sForeShowItem;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root view is kept across view recreation, so the RadioGroup and the child
        // fragments keep their state. initView runs only on the first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(TradeLayoutIds.tradeFragment, container, false);
            // 初始化数据和页面
            initView(mRootView);
        } else {
            // 需要先删除父容器中的Root View，否则会出现Root View已经有Parent的错误
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        AppContextProvider.applyStatusBarColor(getActivity().getWindow(), getResources().getColor(TradeColorRes.statusBarColor));
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            AppContextProvider.applyStatusBarColor(getActivity().getWindow(), getResources().getColor(TradeColorRes.statusBarColor));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a tab requested through onCheckTab while the fragment was
        // already created still takes effect.
        forceShowTabIfNecessary();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mRadioGroup != null) {
            // Saves the checked button id. onCreate restores it into mDefaultItem.
            outState.putInt("default_tab", mRadioGroup.getCheckedRadioButtonId());
        }
    }
}
