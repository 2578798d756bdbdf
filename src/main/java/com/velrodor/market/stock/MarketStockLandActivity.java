/*
 * Shows a landscape pager of stock pages built from a PayOrder list passed in the intent. The
 * intent supplies the list under "data", the start page under "default" and display arguments
 * under "display_index", which go to the starting page's fragment. Page fragments call back
 * through PageCallback to switch back to portrait or move between pages. finish returns the
 * current index and that page's display arguments, and orientation is forced to landscape on
 * create and reset to portrait on destroy.
 */
package com.velrodor.market.stock;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.adapter.MarketStockPagerAdapter;

import app.market.PayOrder;

import java.util.ArrayList;

/**
 * 横屏页面
 *
 */
public class MarketStockLandActivity extends AppCompatActivity implements MarketStockBaseFragment.PageCallback {

    private ViewPager mViewPager;

    private MarketStockPagerAdapter mAdapter;
    private ArrayList<PayOrder> mDataList;
    private int mDefaultItem;
    private Bundle mDisplayArguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A missing intent or empty list ends the activity before any layout, leaving mViewPager
        // null.
        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }
        setContentView(MarketResourceIdsGroupI.market_stock_land_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroy();
    }

    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        mDataList = intent.getParcelableArrayListExtra("data");
        mDefaultItem = intent.getIntExtra("default", 0);
        mDisplayArguments = intent.getBundleExtra("display_index");

        // Null or empty lists both fail, so page 0 exists whenever initViewPager runs.
        return mDataList != null && mDataList.size() > 0;
    }

    private void initView() {
        mViewPager = findViewById(MarketIdRes.stock_land_view_pager);
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new MarketStockPagerAdapter(getSupportFragmentManager(), mDataList, this);
        // Display arguments reach the default page's fragment before the adapter is attached.
        mAdapter.getItem(mDefaultItem).setDisplayArguments(mDisplayArguments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
    }

    public void enterPortMode() {
        finish();
    }

    @Override
    public void onSwitchLandPort() {
        enterPortMode();
    }

    @Override
    public void updateCurrentData(PayOrder data) {
    }

    @Override
    public void goPrePage() {
        // Stops at page 0; goNextPage likewise stops at the last page.
        int currentItem = mViewPager.getCurrentItem() - 1;
        if (currentItem >= 0) {
            mViewPager.setCurrentItem(currentItem, true);
        }
    }

    @Override
    public void goNextPage() {
        int currentItem = mViewPager.getCurrentItem() + 1;
        if (currentItem <= mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(currentItem, true);
        }
    }

    @Override
    public void setTitleBottomViewVisibility(final int scrollY) {
    }

    @Override
    public void finish() {
        // Without a pager, as after a failed checkAndInit, no result is set.
        if (mViewPager != null) {
            int item = mViewPager.getCurrentItem();
            Intent intent = new Intent();
            intent.putExtra("default", item);
            intent.putExtra("display_index", mAdapter.getItem(item).getDisplayArguments());
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void requestAd() {

    }
}
