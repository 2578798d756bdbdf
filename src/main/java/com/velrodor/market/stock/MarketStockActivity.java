/*
 * Builds the stock list from the intent in checkAndInit before any view exists, and finishes at
 * once when no stock can be found. It then puts a pager adapter over that list and starts on the
 * clamped default page. Page changes and the fragments' callbacks both go through
 * updateCurrentData, which writes the title only for the stock now shown. Switching to landscape
 * hands the list, the page and the current fragment's display arguments to
 * MarketStockLandActivity, and its result moves the pager and restores that fragment's display
 * arguments.
 */
package com.velrodor.market.stock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketStockPagerAdapter;

import java.util.ArrayList;

import app.market.PayOrder;

/**
 * 个股详情页: one quote page (MarketStockFragment) per stock of the list it is opened with, paged
 * sideways. Opened by MarketNavigator with "data" (the list) and "default" (the index shown), or
 * by the route velrodor://market/stock?setcode=..&code=.. for a single stock. The landscape page
 * returns the page and chart range it ended on.
 */
public class MarketStockActivity extends UPBaseFragmentActivity implements MarketStockBaseFragment.PageCallback,
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request code of the landscape page; onActivityResult reads a result only for this code.
     */
    private static final int REQUEST_LAND = 1;

    private ViewPager mViewPager;
    private TextView mNameView;
    private TextView mCodeView;
    private MarketStockPagerAdapter mAdapter;
    private ArrayList<PayOrder> mDataList;
    private int mDefaultItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkAndInit runs before setContentView, so an intent without any stock closes the page
        // before a layout is built.
        if (!checkAndInit(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.market_stock_activity);
        findViewById(R.id.market_stock_back_btn).setOnClickListener(this);
        mNameView = findViewById(R.id.market_stock_title_name);
        mCodeView = findViewById(R.id.market_stock_title_code);
        mViewPager = findViewById(R.id.market_stock_view_pager);
        mAdapter = new MarketStockPagerAdapter(getSupportFragmentManager(), mDataList, this);
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setCurrentItem(mDefaultItem);
        mViewPager.addOnPageChangeListener(this);
        // The first title is set by hand because the listener is added after setCurrentItem, so
        // onPageSelected does not fire for the starting page.
        updateCurrentData(mDataList.get(mDefaultItem));
    }

    /**
     * A non-empty "data" list, or a route with a code (or codes), is required; "default" (the
     * route's "current") is clamped to the list.
     */
    private boolean checkAndInit(Intent intent) {
        if (intent == null) {
            return false;
        }
        mDataList = intent.getParcelableArrayListExtra("data");
        // The route is read only when no list came as an extra.
        if ((mDataList == null || mDataList.isEmpty()) && intent.getData() != null) {
            Uri uri = intent.getData();
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                // RouteLauncher.openStockList joins the codes and their set codes with "_"
                String[] codes = code.split("_");
                // A missing setcode turns into the text "null" here, which then fails to parse
                // below.
                String[] setCodes = String.valueOf(uri.getQueryParameter("setcode")).split("_");
                mDataList = new ArrayList<>(codes.length);
                for (int i = 0; i < codes.length; i++) {
                    int setCode = 0;
                    try {
                        // Codes and set codes pair by position: code=a_b with setcode=1_0 gives
                        // (1, a) and (0, b); the catch takes both a bad number and an index past a
                        // shorter setcode list.
                        setCode = Integer.parseInt(setCodes[i]);
                    } catch (RuntimeException e) {
                        // no set code (or a shorter list): market 0
                    }
                    mDataList.add(new PayOrder(setCode, codes[i]));
                }
            }
        }
        if (mDataList == null || mDataList.isEmpty()) {
            return false;
        }
        int current = intent.getIntExtra("default", 0);
        // A "current" in the route overrides the "default" extra; an unparsable one leaves the
        // extra's value.
        if (intent.getData() != null && intent.getData().getQueryParameter("current") != null) {
            try {
                current = Integer.parseInt(intent.getData().getQueryParameter("current"));
            } catch (NumberFormatException e) {
                // no page: the first
            }
        }
        // Clamped to the list: current 5 with three stocks shows index 2, and -1 shows index 0.
        mDefaultItem = Math.max(0, Math.min(current, mDataList.size() - 1));
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.market_stock_back_btn) {
            finish();
        }
    }

    @Override
    public void setTitleBottomViewVisibility(int visibility) {
    }

    @Override
    public void goNextPage() {
        int item = mViewPager.getCurrentItem() + 1;
        if (item < mAdapter.getCount()) {
            mViewPager.setCurrentItem(item, true);
        }
    }

    @Override
    public void goPrePage() {
        int item = mViewPager.getCurrentItem() - 1;
        if (item >= 0) {
            mViewPager.setCurrentItem(item, true);
        }
    }

    /**
     * Opens the landscape page on the same list, page and chart range.
     */
    @Override
    public void onSwitchLandPort() {
        int item = mViewPager.getCurrentItem();
        Intent intent = new Intent(this, MarketStockLandActivity.class);
        intent.putParcelableArrayListExtra("data", mDataList);
        intent.putExtra("default", item);
        // The chart range of the fragment now shown goes with the intent, so landscape starts
        // where portrait stands.
        intent.putExtra("display_index", mAdapter.getItem(item).getDisplayArguments());
        startActivityForResult(intent, REQUEST_LAND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LAND && resultCode == Activity.RESULT_OK && data != null) {
            // The landscape page may end on another stock; its index is clamped to this pager's
            // count before use.
            int item = Math.max(0, Math.min(data.getIntExtra("default", 0), mAdapter.getCount() - 1));
            mAdapter.getItem(item).setDisplayArguments(data.getBundleExtra("display_index"));
            // Moves without animation; when the page changes, the title follows through
            // onPageSelected.
            mViewPager.setCurrentItem(item, false);
        }
    }

    /**
     * The title shows the current stock's name and code.
     */
    @Override
    public void updateCurrentData(PayOrder stock) {
        // mNameView is null until onCreate passes setContentView, so a call before that does
        // nothing.
        if (stock == null || mNameView == null) {
            return;
        }
        PayOrder current = mDataList.get(mViewPager.getCurrentItem());
        // Only a stock matching the shown page by identity or by code changes the title; an update
        // for any other page's stock returns here.
        if (current != stock && !TextUtils.equals(current.code, stock.code)) {
            return;
        }
        // Falls back to the code while the name is still empty.
        mNameView.setText(TextUtils.isEmpty(stock.name) ? stock.code : stock.name);
        mCodeView.setText(stock.code);
    }

    @Override
    public void requestAd() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentData(mDataList.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
