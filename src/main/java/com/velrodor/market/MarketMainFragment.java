/*
 * Shows a tab strip that switches between an optional-list child fragment and a market-quotes
 * child fragment, and a left corner button whose state comes from the optional list. Switching
 * tabs detaches every cached child except the selected one, then attaches it or adds it under a
 * "fragment:" + button-id tag. The static request set by goMarket becomes the default tab in
 * onCreate, and onResume applies and clears it. A local broadcast carries a sort status: 0 hides
 * the left button, 1 makes it open the edit screen, and 2 makes it send a cancel-sort broadcast.
 */
package com.velrodor.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrodor.base.util.StatusBarUtil;
import com.velrodor.common.AppTypeUtil;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.fragment.MarketHqMainFragment;
import com.velrodor.market.optional.MarketOptionalMainFragment;

public class MarketMainFragment extends MarketBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Child fragments keyed by radio button id. After recreation they are refilled from the
     * FragmentManager by tag in onCheckedChanged.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>(2);

    private TextView mLeftView;

    private RadioGroup mRadioGroup;

    /**
     * Tab checked in initView. onCreate replaces it with the saved tab or a pending goMarket
     * request.
     */
    private int mDefaultItem = R.id.up_market_main_segment_optional;
    /**
     * Sort status from the optional list: 0 hides the left view, 1 shows the edit text, and 2
     * shows the cancel-order text. onCreate resets it to 0, so the left view stays hidden until a
     * broadcast arrives.
     */
    private int mOptionalStatus;

    /**
     * Pending tab request shared by all instances. Because it is static, a request made before
     * this fragment exists still takes effect in the next onCreate or onResume.
     */
    private static Integer sForeShowItem;

    /**
     * "optional" selects the optional tab. Any other value, null included, goes to
     * MarketHqMainFragment.goMarket and selects the market tab. Nothing switches here; the tab
     * changes at the next onResume.
     */
    public static void goMarket(String subState) {

        if ("optional".equals(subState)) {
            sForeShowItem = R.id.up_market_main_segment_optional;
        } else {
            MarketHqMainFragment.goMarket(subState);
            sForeShowItem = R.id.up_market_main_segment_market;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over a pending request. The request is not cleared here, so onResume
        // still applies it.
        if (savedInstanceState != null) {
            mDefaultItem = savedInstanceState.getInt("default");
        } else if (sForeShowItem != null) {
            mDefaultItem = sForeShowItem;
        }
        mOptionalStatus = 0;

        // Stays registered until onDestroy, so broadcasts can arrive while no view exists.
        // onLocalReceive checks mLeftView for null for that reason.
        registerLocalReceiver(getContext(), "ACTION_OPTION_IS_SORTED");
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        StatusBarUtil.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void initView(View view) {
        mLeftView = (TextView) view.findViewById(R.id.up_market_left);
        mLeftView.setOnClickListener(this);

        mRadioGroup = (RadioGroup) view.findViewById(R.id.up_market_main_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);

        view.findViewById(R.id.up_market_search_btn).setOnClickListener(this);

        View smartRobotBtn = view.findViewById(R.id.up_market_smart_robot_btn);
        smartRobotBtn.setOnClickListener(this);
        if (AppTypeUtil.isUTGOrUTeachApp(getContext())) {
            smartRobotBtn.setVisibility(View.GONE);
        } else {
            smartRobotBtn.setVisibility(View.VISIBLE);
        }

        // mOptionalStatus is 0 right after onCreate, so this shows the view only when the view is
        // rebuilt after a broadcast has already set a nonzero status.
        if (mDefaultItem == R.id.up_market_main_segment_optional && (mOptionalStatus != 0)) {
            mLeftView.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.GONE);
        }

        // Checking an id other than the current one fires onCheckedChanged, which first attaches a
        // child fragment. The listener must therefore be set before this call.
        mRadioGroup.check(mDefaultItem);
    }


    @Override
    public void onResume() {
        super.onResume();
        forceShowTabIfNecessary();
    }

    private void forceShowTabIfNecessary() {
        if (sForeShowItem == null) {
            return;
        }

        // Cleared after use so later resumes don't force the tab again.
        mRadioGroup.check(sForeShowItem);
        sForeShowItem = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRadioGroup != null) {
            // Read back under the same key in onCreate.
            outState.putInt("default", mRadioGroup.getCheckedRadioButtonId());
        }
    }

    @Override
    public void startRefreshData(int delayMillis) {
        // Do nothing
    }

    @Override
    public void stopRefreshData() {
        // Do nothing
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.up_market_search_btn) {
            CommonRouter.gotoMarketSearch(getContext());
            ClickStatistics.uiClick("1001013");
        } else if (view.getId() == R.id.up_market_left) {
            // mOptionalStatus stays 2 until the next ACTION_OPTION_IS_SORTED broadcast; only the
            // text is reverted here.
            if (mOptionalStatus == 2) {
                mLeftView.setText(R.string.up_market_optional_edit);
                Intent intent = new Intent("ACTION_OPTION_CANCEL_SORTED");
                sendLocalBroadcast(getContext(), intent);
            } else if (mOptionalStatus == 1) {
                MarketJumpUtils.startOptionalEditActivity(getContext());
            }
        } else if (view.getId() == R.id.up_market_smart_robot_btn) {
            CommonRouter.gotoSmartRobotActivity(getContext(), "");
            ClickStatistics.uiClick("1001004");
        }
    }

    @Override
    public void onLocalReceive(Context context, Intent intent) {
        if ("ACTION_OPTION_IS_SORTED".equals(intent.getAction())) {
            // A missing extra counts as 0, which hides the left view.
            mOptionalStatus = intent.getIntExtra("status_key", 0);
            if (mLeftView != null) {
                // The corner button is shown only while the optional tab is checked and the status
                // is nonzero.
                boolean showCorner = mRadioGroup.getCheckedRadioButtonId() == R.id.up_market_main_segment_optional;
                mLeftView.setVisibility((!showCorner || mOptionalStatus == 0) ? View.GONE : View.VISIBLE);
                if (mOptionalStatus == 2) {
                    mLeftView.setText(R.string.up_market_optional_cancel_order);
                } else if (mOptionalStatus == 1) {
                    mLeftView.setText(R.string.up_market_optional_edit);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fragmentManager = getChildFragmentManager();

        // The tag lets findFragmentByTag recover children re-added by the system after recreation.
        // A found child replaces the cached one so the same instance is detached or attached.
        String fragmentTag = "fragment:" + checkedId;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (currentFragment != null) {
            mFragments.put(checkedId, currentFragment);
        }
        Fragment newFragment = getFragment(checkedId);
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.valueAt(i);
            if (fragment != newFragment) {
                transaction.detach(fragment);
            }
        }

        // commitAllowingStateLoss runs later, so a child added by a still-pending commit is not
        // returned by findFragmentByTag, yet it already carries the tag. It is then attached
        // instead of being added a second time.
        if (currentFragment != null || fragmentTag.equals(newFragment.getTag())) {
            transaction.attach(newFragment);
        } else {
            transaction.add(R.id.up_market_content_main, newFragment, fragmentTag);
        }
        // Allows the switch even after state has been saved, for example from onResume; such a
        // switch can be lost on recreation.
        transaction.commitAllowingStateLoss();

        boolean showCorner = (newFragment instanceof MarketOptionalMainFragment);
        mLeftView.setVisibility((!showCorner || mOptionalStatus == 0) ? View.GONE : View.VISIBLE);

    }

    /**
     * Creates the child for an id on first use and caches it, so later switches reuse the same
     * instance.
     */
    private Fragment getFragment(int checkedId) {
        Fragment baseFragment = mFragments.get(checkedId);
        if (baseFragment == null) {
            if (checkedId == R.id.up_market_main_segment_optional) {
                baseFragment = new MarketOptionalMainFragment();
            } else if (checkedId == R.id.up_market_main_segment_market) {
                baseFragment = new MarketHqMainFragment();
            }
            mFragments.put(checkedId, baseFragment);
        }
        return baseFragment;
    }
}
