/*
 * Screen for choosing which index one vice chart shows, in K-line or intraday mode, with the chart
 * numbered from the index position in the launching intent. onCreate reads the extras and sets
 * orientation and window features before super.onCreate. initView then builds the list from
 * index_ids through the factory, with the main-chart flag set to false. Selecting a row only
 * updates the id held in memory; the settings button opens MarketIndexSettingActivity, and its
 * index_changed result is OR-ed into a flag. setResultAndFinish saves the id if it differs from
 * the one on entry, broadcasts ACTION_INDEX_SETTING_CHANGED if either the id or the flag shows a
 * change, and then finishes.
 */
package com.velrodor.market.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.R;

import app.market.route.MarketItemFactory;

import java.util.ArrayList;

public class MarketViceIndexListActivity extends UPBaseFragmentActivity implements View.OnClickListener,
        MarketIndexListAdapter.ItemClickListener,
        MarketIndexListAdapter.SettingClickListener {

    private static final int REQUEST_CODE_INDEX = 1000;

    private ArrayList<MarketIndexItem> mIndexs;
    private MarketIndexListAdapter mAdapter;
    private int mIndexPosition;
    private int mEnterIndexId;
    private int mCurrentIndexId;
    private boolean mIsKline;
    private boolean mIsLandscape;

    private boolean mIsSettingChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that requestWindowFeature runs before any
        // content is set.
        if (getIntent() != null) {
            mIsKline = getIntent().getBooleanExtra("is_kline", false);
            mIndexPosition = getIntent().getIntExtra("index_position", 0);
            // The id defaults to -1 when none is passed; the current id starts equal to it, so an
            // unclicked list counts as unchanged.
            mEnterIndexId = getIntent().getIntExtra("index_id", -1);
            mCurrentIndexId = mEnterIndexId;
            mIsLandscape = getIntent().getBooleanExtra("is_landscape", false);
            if (mIsLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_vice_index_list);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INDEX && data != null) {
            // OR-assignment keeps an earlier reported change true across later results.
            mIsSettingChanged |= data.getExtras().getBoolean("index_changed", false);
        }
    }

    @Override
    public void onBackPressed() {
        // setResultAndFinish saves, broadcasts and calls finish() before the default back handling
        // runs.
        setResultAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.market_index_back) {
            // This button relies on setResultAndFinish to finish the activity.
            setResultAndFinish();
        }
    }

    @Override
    public void onItemClick(View v, MarketIndexItem data) {
        if (data != null) {
            mCurrentIndexId = data.indexId;
            mAdapter.setCurrentIndexId(mCurrentIndexId);
        }
    }

    @Override
    public void onSettingClick(View v, MarketIndexItem data) {
        Intent intent = new Intent(this, MarketIndexSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("index", data);
        // Unlike the main-index screen, the bundle here also carries is_kline for the settings
        // screen.
        bundle.putBoolean("is_kline", mIsKline);
        intent.putExtras(bundle);
        intent.putExtra("is_landscape", mIsLandscape);
        startActivityForResult(intent, REQUEST_CODE_INDEX);
    }

    /**
     * Returns null when there is no intent, or when index_ids is missing or empty, because mIndexs
     * is then never assigned.
     */
    private ArrayList<MarketIndexItem> initIndexs() {
        if (getIntent() == null) {
            return null;
        }
        ArrayList<Integer> indexIds = getIntent().getIntegerArrayListExtra("index_ids");
        if (indexIds != null && !indexIds.isEmpty()) {
            mIndexs = new ArrayList<>();
            for (int i = 0; i < indexIds.size(); i++) {
                mIndexs.add(MarketItemFactory.createSetting(this, false, mIsKline, mIndexPosition, indexIds.get(i)));
            }
        }
        return mIndexs;
    }

    private void initView() {
        findViewById(R.id.market_index_back).setOnClickListener(this);
        TextView titleTv = findViewById(R.id.market_index_title);
        // The title gets a 1-based suffix, so index position 0 is shown as 1.
        titleTv.setText(getString(mIsKline ? R.string.market_k_line_vice_index_title : R.string.market_ri_line_vice_index_title) + (mIndexPosition + 1));
        mAdapter = new MarketIndexListAdapter();
        mAdapter.setCurrentIndexId(mCurrentIndexId);
        mAdapter.setItemClick(this);
        mAdapter.setSettingClick(this);
        mAdapter.setData(initIndexs());
        RecyclerView recyclerView = findViewById(R.id.market_recycler_view_market_index);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void setResultAndFinish() {
        // The id is saved only when it differs from the one on entry, using the vice-chart flag
        // false.
        boolean isIndexChanged = mEnterIndexId != mCurrentIndexId;
        if (isIndexChanged) {
            MarketPrefs.setIndexCurrentId(this, false, mIndexPosition, mIsKline, mCurrentIndexId);
        }

        // The broadcast is sent if either the selection changed or a settings screen reported a
        // change.
        if (mIsSettingChanged || isIndexChanged) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
        }
        finish();
    }
}
