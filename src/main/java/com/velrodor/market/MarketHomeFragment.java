/*
 * Shows five market pages in a ViewPager, with a row of five labels and five divider views acting
 * as their tab headers; all three lists share the same order, positions 0 to 4. Tapping a label or
 * swiping selects a page, and onPageSelected pauses the old child, repaints the headers through
 * changeCheckStatus and resumes the new child. A refresh button found in the parent fragment's
 * view asks the visible child to reload. On resume, the "stockindex" intent extra or the flag set
 * by setIndexInFutures can move the pager to a requested page.
 */
package com.velrodor.market;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.market.fragment.BaseRefreshFragment;
import com.velrodor.market.fragment.ChildFuturesFragment;
import com.velrodor.market.fragment.ChildHkStockFragment;
import com.velrodor.market.fragment.ChildIndexFragment;
import com.velrodor.market.fragment.ChildStockFragment;
import com.velrodor.market.fragment.ChildUsStockFragment;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketHomeFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<TextView> rbList;
    private ViewPager mViewPager;
    private PageItemAdapter adapter;
    /**
     * Position of the visible page, used to index mFragmentList, rbList and deviderList, so it
     * must stay within 0 to 4.
     */
    public int currentItem = 0;
    private TextView tv_hushen_stock;
    private TextView tv_hk_stock;
    private TextView tv_us_stock;
    private TextView tv_index;
    private TextView tv_futures;
    private View devider_hushen_stock;
    private View devider_hk_stock;
    private View devider_us_stock;
    private View devider_index;
    private View devider_futures;
    private ArrayList<View> deviderList;
    private List<BaseFragment> mFragmentList;
    public BaseRefreshFragment hushenFragment;
    public BaseRefreshFragment hkFragment;
    public BaseRefreshFragment usFragment;
    public BaseRefreshFragment indexFragment;
    public BaseRefreshFragment futuresFragment;
    private ImageButton btn_refresh;//刷新数据按钮
    private ImageView btn_refreshing;//正在刷新数据按钮
    /**
     * Set by setIndexInFutures and cleared in onResume after switching to page 4.
     */
    private boolean isIndex = false;//从指数跳转

    //是否访问过港股页面
    private int isHKVisit = 0;
    //sp工具对象
    private SharePerfenceUtil spu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is built once and reused; on later calls it is detached from its old parent,
        // because adding a view that still has a parent throws IllegalStateException.
        if (rootView == null) {
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.market_home_fragment, null);
        // Both refresh views live in the parent fragment's layout, so initView needs that view to
        // exist already or getView() returns null here.
        btn_refresh = (ImageButton) getParentFragment().getView().findViewById(R.id.refesh_btn);
        btn_refreshing = (ImageView) getParentFragment().getView().findViewById(R.id.refeshing_btn);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child is a BaseRefreshFragment subclass, so the cast holds for any
                // currentItem; timeflag is set before reqdata so the child sees it during the
                // request.
                UIUtils.startAnimation(btn_refresh, btn_refreshing);
                ((BaseRefreshFragment) mFragmentList.get(currentItem)).timeflag = true;
                ((BaseRefreshFragment) mFragmentList.get(currentItem)).reqdata();
            }
        });
        // Labels, dividers and fragments must exist before the adapter and changeCheckStatus read
        // them.
        initTextView();
        initFragment();
        mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
        // A limit of 5 covers every other page from any position, so no child is destroyed while
        // swiping.
        mViewPager.setOffscreenPageLimit(5);
        adapter = new PageItemAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
        mViewPager.setCurrentItem(currentItem);
        // Applies the initial highlight and event for currentItem directly, without relying on the
        // pager's listener.
        changeCheckStatus(currentItem);

        spu = SharePerfenceUtil.getInstance(getActivity());
        // spu is only used later, when the page 1 dialog's button is tapped.
        isHKVisit = spu.getIntValue("isHKVisit");
    }


    /**
     * 初始化标签
     */
    private void initTextView() {
        // Each label's tag is its page position, which onClick passes to the pager.
        rbList = new ArrayList<TextView>(5);
        tv_hushen_stock = (TextView) findViewById(R.id.tv_hushen_stock);
        tv_hushen_stock.setTag(0);
        tv_hk_stock = (TextView) findViewById(R.id.tv_hk_stock);
        tv_hk_stock.setTag(1);
        tv_us_stock = (TextView) findViewById(R.id.tv_us_stock);
        tv_us_stock.setTag(2);
        tv_index = (TextView) findViewById(R.id.tv_index);
        tv_index.setTag(3);
        tv_futures = (TextView) findViewById(R.id.tv_futures);
        tv_futures.setTag(4);
        tv_hushen_stock.setOnClickListener(this);
        tv_hk_stock.setOnClickListener(this);
        tv_us_stock.setOnClickListener(this);
        tv_index.setOnClickListener(this);
        tv_futures.setOnClickListener(this);

        rbList.add(tv_hushen_stock);
        rbList.add(tv_hk_stock);
        rbList.add(tv_us_stock);
        rbList.add(tv_index);
        rbList.add(tv_futures);

        devider_hushen_stock = findViewById(R.id.devider_hushen_stock);
        devider_hk_stock = findViewById(R.id.devider_hk_stock);
        devider_us_stock = findViewById(R.id.devider_us_stock);
        devider_index = findViewById(R.id.devider_index);
        devider_futures = findViewById(R.id.devider_futures);

        deviderList = new ArrayList<View>(5);
        deviderList.add(devider_hushen_stock);
        deviderList.add(devider_hk_stock);
        deviderList.add(devider_us_stock);
        deviderList.add(devider_index);
        deviderList.add(devider_futures);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Adding order fixes page positions; it must match the label tags and the hard-coded
        // position 4 in onResume.
        mFragmentList = new ArrayList<>();

        hushenFragment = new ChildStockFragment();
        mFragmentList.add(hushenFragment);

        hkFragment = new ChildHkStockFragment();
        mFragmentList.add(hkFragment);

        usFragment = new ChildUsStockFragment();
        mFragmentList.add(usFragment);

        indexFragment = new ChildIndexFragment();
        mFragmentList.add(indexFragment);

        futuresFragment = new ChildFuturesFragment();
        mFragmentList.add(futuresFragment);
    }

    /**
     * 点击监听事件
     */
    @Override
    public void onClick(View v) {
        // If the page actually changes, the pager calls onPageSelected, which repaints the
        // headers.
        mViewPager.setCurrentItem((Integer) v.getTag());
    }


    public void changeCheckStatus(int checkedId) {
        // Each position reports its own event code through UMengUtil; any other value reports
        // nothing and, for example with 7, leaves all labels unchecked and all dividers gone.
        switch (checkedId) {
            case 0:
                UMengUtil.onEvent(getActivity(), "0302");
                break;
            case 1:
                UMengUtil.onEvent(getActivity(), "0306");
                break;
            case 2:
                UMengUtil.onEvent(getActivity(), "0307");
                break;
            case 3:
                UMengUtil.onEvent(getActivity(), "0308");
                break;
            case 4:
                UMengUtil.onEvent(getActivity(), "0309");
                break;
            default:
                break;
        }
        currentItem = checkedId;
        int length = rbList.size();
        // Exactly one label gets the checked color and a visible divider when checkedId is in
        // range.
        for (int i = 0; i < length; i++) {
            if (i == checkedId) {
                rbList.get(i).setTextColor(
                        getResources().getColor(R.color.stock_font_check_color));
                deviderList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbList.get(i).setTextColor(
                        getResources().getColor(R.color.stock_font_uncheck_color));
                deviderList.get(i).setVisibility(View.GONE);
            }
        }
        // Any tab change ends a running refresh animation.
        if (btn_refresh != null) {
            UIUtils.stopAnimation(btn_refresh, btn_refreshing);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(MarketHomeFragment.class.getSimpleName(), "onStart");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(MarketHomeFragment.class.getSimpleName(), "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible child is told to pause.
        mFragmentList.get(currentItem).onMPause();
        Log.e(MarketHomeFragment.class.getSimpleName(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (btn_refresh != null) {
            UIUtils.stopAnimation(btn_refresh, btn_refreshing);
        }
        // -1 means no page was requested; only then is the current child resumed at once,
        // otherwise the delayed task below handles it.
        int index = getActivity().getIntent().getIntExtra("stockindex", -1);
        Log.e("index---->", index + "");
        if (index == -1) {
            mFragmentList.get(currentItem).onMResume();
        }


        // The futures child gets setReqData(false) before the pager moves to it, and the flag is
        // cleared so the jump happens once.
        if (isIndex) {
            if (mFragmentList.get(4) != null) {
                ((ChildFuturesFragment) mFragmentList.get(4)).setReqData(false);
            }
            mViewPager.setCurrentItem(4);
            isIndex = false;
        }


        // Reads the request again 50 ms later and returns if the fragment has no activity or
        // intent.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                if(getActivity().getIntent() == null){
                    return;
                }
                int index = getActivity().getIntent().getIntExtra("stockindex", -1);
                if (index != -1) {
                    // A jump to another page first pauses page 0 if it is attached.
                    if (index != 0) {
                        if (mFragmentList.get(0).isAdded()) {
                            mFragmentList.get(0).onMPause();
                        }
                    }
                    // Setting the page already shown fires no page change, so the child is resumed
                    // here instead.
                    if (currentItem == index) {
                        mFragmentList.get(currentItem).onMResume();
                    }
                    mViewPager.setCurrentItem(index);
                    // Resetting the extra to -1 stops the same jump from repeating on the next
                    // resume.
                    getActivity().getIntent().putExtra("stockindex", -1);
                }
            }
        }, 50);
        Log.e(MarketHomeFragment.class.getSimpleName(), "onResume");
    }

    /**
     * Requests a switch to page 4 at the next onResume.
     */
    public void setIndexInFutures() {
        isIndex = true;
    }

    private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The old child is paused before changeCheckStatus overwrites currentItem with the new
            // position.
            mFragmentList.get(currentItem).onMPause();
            changeCheckStatus(position);
            currentItem = position;
            mFragmentList.get(currentItem).onMResume();

            // The hint opens on every visit to page 1 until its button is tapped; that stores 1 so
            // later sessions skip it. The message padding is 10 dp, converted to pixels.
            if (position == 1) {
                if (isHKVisit == 0) {
                    int padding = UIUtils.dip2px(getActivity(), 10.0F);
                    new AlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.open_account_gentletip))
                            .setMsgPadding(padding)
                            .setPositiveButton(
                                    getString(R.string.iknow),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isHKVisit = 1;
                                            spu.setIntValue("isHKVisit", isHKVisit);
                                        }
                                    }).setMsg(getString(R.string.stock_market_hk_tip)).show();
                }
            }

        }
    }
}
