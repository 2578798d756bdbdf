/*
 * Hosts a two-page ViewPager with a jewel box fragment at index 0 and a subscribe fragment at
 * index 1. Pages switch either by swiping or by tapping the two tab TextViews, whose tags hold the
 * page index. Each page change recolors the tabs, shows the divider under the selected tab and
 * records currentItem; returning to page 0 also reloads the jewel box and hides the edit button. A
 * broadcast receiver registered while the fragment is attached asks the jewel box to reload its
 * config when the account changes. viewPagerPerformClick checks stored subscriptions and jumps to
 * the subscribe tab on first entry.
 */
package com.velrodor.find.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class FindMainFragment2 extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FindMainFragment";

    private Resources mResources;
    private View mRootView;
    private Context mContext;

    // 订阅和宝盒两个Tab显示内容
    private List<BaseFragment> mFragmentList;
    public FindJewelBoxFragment findJewelBoxFragment;
    public FindSubscribeFragment findSubscribeFragment;

    private PageItemAdapter adapter;
    private ViewPager mViewPager;
    private Button mEditBtn;
    // 修改订阅内容监听器
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    // 切换TAB控件
    private TextView tv_jewelBox;
    private TextView tv_subscribe;

    private ArrayList<TextView> rbList;
    private ArrayList<View> deviderList;
    private View devider_jewelBox;
    private View devider_subscribe;
    /**
     * The page shown when the pager is first set up. onPageSelected keeps it in step with the
     * selected page.
     */
    public int currentItem = 0;
    private ReceiveBroadCast receiveBroadCast;// 广播接收

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UMengUtil.onEvent(mContext, "04");
        EventUtil.onEvent("00120000");

        // The root view is inflated once and kept. On later calls it is only removed from its old
        // parent, since a View can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.find_main2, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    private void initView(View view) {
        LoadingUtil.init(mContext, view);

        // The tabs must be found before changeCheckStatus runs at the end, and the fragments must
        // be built before the adapter is created.
        initTextView();

        initFragment();

        mViewPager = (ViewPager) mRootView.findViewById(R.id.main_viewPager);
        // The child fragment manager is used, so the pages are owned by this fragment rather than
        // by the activity.
        adapter = new PageItemAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
        mViewPager.setCurrentItem(currentItem); // 初始化显示第一个界面
        changeCheckStatus(currentItem);
    }

    private void initTextView() {
        rbList = new ArrayList<TextView>(2);
        tv_jewelBox = (TextView) mRootView.findViewById(R.id.tv_jewel_box);
        // Each tag equals the view's index in rbList and deviderList as well as its ViewPager
        // page, which onClick and changeCheckStatus rely on.
        tv_jewelBox.setTag(0);

        tv_subscribe = (TextView) mRootView.findViewById(R.id.tv_subscribe);
        tv_subscribe.setTag(1);
        tv_jewelBox.setOnClickListener(this);
        tv_subscribe.setOnClickListener(this);

        rbList.add(tv_jewelBox);
        rbList.add(tv_subscribe);

        devider_jewelBox = mRootView.findViewById(R.id.devider_jewel_box);
        devider_subscribe = mRootView.findViewById(R.id.devider_subscribe);
        deviderList = new ArrayList<View>(2);
        deviderList.add(devider_jewelBox);
        deviderList.add(devider_subscribe);
        mEditBtn = (Button) mRootView.findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(btnClickListener);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<BaseFragment>();

        findJewelBoxFragment = new FindJewelBoxFragment();
        // List order fixes the page indices, so jewel box is page 0 and subscribe is page 1. Only
        // the jewel box is given this fragment as its father.
        mFragmentList.add(findJewelBoxFragment);
        findJewelBoxFragment.setFatherFragment(this);

        findSubscribeFragment = new FindSubscribeFragment();
        mFragmentList.add(findSubscribeFragment);
    }

    public void viewPagerPerformClick() {
        // 判断订阅里面有没有数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 转义双引号，防止 uid 破坏查询条件
                String uid = String.valueOf(PersonalCenterApp.getUSER().getUid()).replace("\"", "\"\"");
                // The query runs on a worker thread. getActivity is checked after the query
                // because the fragment may have been detached in the meantime.
                final List<ConfigData> DBConfigData = DBHelper.getInstance(mContext).queryWhere(ConfigData.class,
                        " subscribe = 1 and uid = \"" + uid + "\"");
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if ((DBConfigData == null) || DBConfigData.isEmpty()) {
                            mEditBtn.setVisibility(View.GONE);
                        } else {
                            // 有订阅数据，而且是首次登陆
                            if (findSubscribeFragment != null && FindSubscribeFragment.isFirstEnter) {
                                mEditBtn.setVisibility(View.VISIBLE);
                                if (tv_subscribe != null) {
                                    tv_subscribe.performClick();
                                }
                                FindSubscribeFragment.isFirstEnter = false;
                            }
                        }
                    }
                });

            }
        }).start();

    }

    public void recordNewTime(String tag) {
    }

    @Override
    public void onClick(View v) {
        // The tag set in initTextView is the page index. A view without an Integer tag would throw
        // here.
        mViewPager.setCurrentItem((Integer) v.getTag());
    }

    public void changeCheckStatus(int checkedId) {
        // For example, checkedId 1 colors tv_subscribe as checked and shows devider_subscribe,
        // while tv_jewelBox is colored as unchecked and its divider is hidden.
        int length = rbList.size();
        for (int i = 0; i < length; i++) {
            if (i == checkedId) {
                rbList.get(i).setTextColor(getResources().getColor(R.color.stock_font_check_color));
                deviderList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbList.get(i).setTextColor(getResources().getColor(R.color.stock_font_uncheck_color));
                deviderList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A new receiver is registered on each attach and unregistered in onDetach, so the
        // registrations stay paired.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.upapp.UP_CHANGE_ACCOUNT");
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiveBroadCast);
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (StockMainActivity.tabChange) {
        }
    }

    /**
     * 广播接收
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the account-change action triggers a reload, and only once the jewel box
            // fragment exists.
            if ("com.velrodor.upapp.UP_CHANGE_ACCOUNT".equals(action) && findJewelBoxFragment != null) {
                findJewelBoxFragment.reqConfigData();
            }
        }
    }

    // 页卡切换监听
    private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // On page 1 the edit button keeps its current state. On page 0 the jewel box reloads
            // its data and the button is hidden.
            changeCheckStatus(position);
            currentItem = position;
            if (currentItem == 1) {
                if (findSubscribeFragment != null) {
                }
            } else {
                if (findJewelBoxFragment != null) {
                    findJewelBoxFragment.initData();
                }
                if (findSubscribeFragment != null) {
                }
                mEditBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Null until onCreateView has built the view.
     */
    public ViewPager getmViewPager() {
        return mViewPager;
    }
}
