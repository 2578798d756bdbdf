/*
 * Screen for choosing the main chart index and its display options, for either the K-line chart or
 * the intraday chart depending on the launch extras. initParams reads the intent before
 * super.onCreate so that orientation and window features are settled before any content is added.
 * initView then loads preferences, inflates the matching sub-layout and fills the index list
 * adapter. Row clicks and the plus or minus buttons change only fields, while radio changes write
 * the fq mode and auction status to MarketPrefs straight away. On leaving, setResultAndFinish
 * saves the index id and vice count if they changed, and it broadcasts
 * ACTION_INDEX_SETTING_CHANGED when anything differs from what was there on entry.
 */
package com.velrodor.market.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketPrefs;
import com.velrodor.market.R;

import app.analytics.Analytics;
import app.model.StockBase;
import app.market.PayOrder;
import app.market.route.MarketItemFactory;
import app.util.QuoteColors;

import java.util.ArrayList;

public class MarketMainIndexListActivity extends UPBaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        MarketIndexListAdapter.ItemClickListener,
        MarketIndexListAdapter.SettingClickListener {

    /**
     * Request code for the per-index settings screen; onActivityResult reads only the results that
     * carry it.
     */
    private static final int REQUEST_CODE_INDEX = 1000;

    /**
     * Upper limit for the vice-chart count. updateViceNum does not clamp, so the count stays
     * between 1 and this value only through the button enabled states, provided it starts inside
     * that range.
     */
    private static final int MAX_VICE_NUM = 3;

    private PayOrder mData;
    private boolean mIsLandscape;
    private boolean mIsKLine;
    private boolean mIsRTMinute;

    private MarketIndexListAdapter mAdapter;
    private ArrayList<MarketIndexItem> mIndexList;
    private int mIndexPosition;
    private int mEnterIndexId;
    private int mCurrentIndexId;

    /**
     * Vice count loaded on entry; setResultAndFinish compares it with mNowViceNum to decide
     * whether to save and broadcast.
     */
    private int mInitialViceNum;
    private int mNowViceNum;
    private TextView mViceNumTv;
    private ImageView mMinusIv;
    private ImageView mPlusIv;

    /**
     * Snapshots of the preference values taken on entry. The radio listeners write these
     * preferences directly, so on exit these snapshots are compared with the current preferences
     * to detect a change.
     */
    private int mFqMode;
    private String mAuctionStatus;

    /**
     * Becomes true when a launched settings screen reports index_changed, and stays true for the
     * rest of the session.
     */
    private boolean mSettingChanged = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, because requestWindowFeature has to happen before any
        // content is added.
        initParams(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_activity_main_index_list);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INDEX && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // OR-assignment keeps an earlier reported change, so a later result that reports
                // false does not clear it.
                mSettingChanged |= bundle.getBoolean("index_changed", false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves the choices and broadcasts first; super.onBackPressed then finishes the activity.
        setResultAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        // Fq mapping: the "not" option gives 0, the "after" option gives 2, and any other checked
        // id (the "before" option) gives 1. initView applies the same mapping in reverse.
        if (id == R.id.market_rg_main_index_fq) {
            if (checkedId == R.id.market_rb_main_index_fq_not) {
                MarketPrefs.setFqMode(this, 0);
            } else if (checkedId == R.id.market_rb_main_index_fq_after) {
                MarketPrefs.setFqMode(this, 2);
            } else {
                MarketPrefs.setFqMode(this, 1);
            }
        } else if (id == R.id.market_rg_main_index_auction) {
            // Writes one of three status strings, and any id other than open or close falls back
            // to the smart status.
            MarketPrefs.setAuctionStatus(this, checkedId == R.id.market_rb_main_index_auction_open ? "auction_status_open"
                    : (checkedId == R.id.market_rb_main_index_auction_close ? "auction_status_close" : "auction_status_smart"));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.market_index_back) {
            // Unlike a back press, the header back button calls finish() itself after saving.
            setResultAndFinish();
            finish();
        } else if (id == R.id.market_iv_main_index_vice_plus) {
            updateViceNum(true);
            Analytics.onPageStart("1016059");
        } else if (id == R.id.market_iv_main_index_vice_minus) {
            updateViceNum(false);
            Analytics.onPageStart("1016059");
        } else if (id == R.id.market_kiv_main_index_minus) {
            updateViceNum(false);
            Analytics.onPageStart("1016059");
        } else if (id == R.id.market_kiv_main_index_plus) {
            updateViceNum(true);
            Analytics.onPageStart("1016059");
        }
    }

    @Override
    public void onItemClick(View v, MarketIndexItem data) {
        // Only records the choice in memory and highlights it in the adapter; it is saved later,
        // in setResultAndFinish.
        if (data != null) {
            mCurrentIndexId = data.indexId;
            mAdapter.setCurrentIndexId(mCurrentIndexId);
        }
    }

    @Override
    public void onSettingClick(View v, MarketIndexItem data) {
        // Opens the settings screen for one index, passing the item as a Parcelable. Its result
        // comes back through onActivityResult under REQUEST_CODE_INDEX.
        Intent intent = new Intent(this, MarketIndexSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("index", data);
        intent.putExtras(bundle);
        intent.putExtra("is_landscape", mIsLandscape);
        startActivityForResult(intent, REQUEST_CODE_INDEX);
    }

    private void initParams(Intent intent) {
        // With no intent, every field keeps its Java default and mIndexList stays null, which is
        // then handed to the adapter unchanged.
        if (intent == null) {
            return;
        }

        mData = intent.getParcelableExtra("data");
        mIsLandscape = intent.getBooleanExtra("is_landscape", false);
        mIsKLine = intent.getBooleanExtra("is_kline", false);
        mIsRTMinute = intent.getBooleanExtra("is_rt_minute", false);
        mIndexPosition = intent.getIntExtra("index_position", 0);
        // The id defaults to -1 when none is passed. mCurrentIndexId starts equal to it, so
        // nothing counts as changed until a row is clicked.
        mEnterIndexId = intent.getIntExtra("index_id", -1);
        mCurrentIndexId = mEnterIndexId;
        if (mIsLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ArrayList<Integer> indexIds = intent.getIntegerArrayListExtra("index_ids");
        // The list is built only for a non-empty id list, with one factory-made item per id and
        // the main-chart flag set to true; otherwise mIndexList stays null.
        if (indexIds != null && !indexIds.isEmpty()) {
            mIndexList = new ArrayList<>();
            for (int i = 0; i < indexIds.size(); i++) {
                mIndexList.add(MarketItemFactory.createSetting(this, true, mIsKLine, mIndexPosition, indexIds.get(i)));
            }
        }

    }

    private void initView() {
        findViewById(R.id.market_index_back).setOnClickListener(this);

        // Both counts start equal, so an untouched count is not saved on exit.
        mInitialViceNum = mNowViceNum = MarketPrefs.getViceIndexNumber(this, mIsKLine);
        mFqMode = MarketPrefs.getFqMode(this);
        mAuctionStatus = MarketPrefs.getAuctionStatus(this);
        TextView titleTv = findViewById(R.id.market_index_title);
        ViewGroup contentLayout = findViewById(R.id.market_layout_main_index_content);
        // K-line mode inflates a layout with the fq options and its own vice-count views;
        // otherwise the intraday layout is used, with optional auction options.
        if (mIsKLine) {
            titleTv.setText(R.string.market_k_line_main_index_title);
            LayoutInflater.from(this).inflate(R.layout.market_layout_main_index_kline, contentLayout);

            RadioGroup fqRg = findViewById(R.id.market_rg_main_index_fq);
            fqRg.setOnCheckedChangeListener(this);
            // The listener is attached before check(), so this call also fires onCheckedChanged
            // and rewrites the preference. A stored value of 0, 1 or 2 is written back unchanged,
            // but any other value becomes 1.
            if (mFqMode == 0) {
                fqRg.check(R.id.market_rb_main_index_fq_not);
            } else if (mFqMode == 2) {
                fqRg.check(R.id.market_rb_main_index_fq_after);
            } else {
                fqRg.check(R.id.market_rb_main_index_fq_before);
            }
            mViceNumTv = contentLayout.findViewById(R.id.market_ktv_main_index_vice_num);
            mMinusIv = contentLayout.findViewById(R.id.market_kiv_main_index_minus);
            mPlusIv = contentLayout.findViewById(R.id.market_kiv_main_index_plus);
        } else {
            titleTv.setText(R.string.market_ri_line_main_index_title);

            LayoutInflater.from(this).inflate(R.layout.market_layout_main_index_ri_line, contentLayout);

            View auctionLayout = findViewById(R.id.market_layout_main_index_auction);
            View auctionRgLayout = findViewById(R.id.market_rg_layout_main_index_auction);
            StockBase stock = mData;
            // Auction options appear only for a Hong Kong market stock or one with sequence 27,
            // and only on the real-time minute chart.
            boolean isSupport = stock != null && (QuoteColors.isHkMarket(stock.sequence) || stock.sequence == 27);
            boolean showAuction = isSupport && mIsRTMinute;
            if (showAuction) {
                RadioGroup auctionRg = auctionRgLayout.findViewById(R.id.market_rg_main_index_auction);
                auctionRg.setOnCheckedChangeListener(this);
                // As with fq, check() here fires the listener. An unknown stored status is
                // therefore rewritten as the smart status, and setResultAndFinish then counts that
                // as a change.
                if ("auction_status_open".equals(mAuctionStatus)) {
                    auctionRg.check(R.id.market_rb_main_index_auction_open);
                } else if ("auction_status_close".equals(mAuctionStatus)) {
                    auctionRg.check(R.id.market_rb_main_index_auction_close);
                } else {
                    auctionRg.check(R.id.market_rb_main_index_auction_smart);
                }
                auctionLayout.setVisibility(View.VISIBLE);
                auctionRgLayout.setVisibility(View.VISIBLE);
            } else {
                auctionLayout.setVisibility(View.GONE);
                auctionRgLayout.setVisibility(View.GONE);
            }
            mViceNumTv = contentLayout.findViewById(R.id.market_tv_main_index_vice_num);
            mMinusIv = contentLayout.findViewById(R.id.market_iv_main_index_vice_minus);
            mPlusIv = contentLayout.findViewById(R.id.market_iv_main_index_vice_plus);
        }
        // The vice views come from whichever layout was inflated, so these lines serve both modes.
        mViceNumTv.setText(String.valueOf(mNowViceNum));
        mMinusIv.setOnClickListener(this);
        mPlusIv.setOnClickListener(this);
        updateMinusAndPlusState();

        mAdapter = new MarketIndexListAdapter();
        mAdapter.setCurrentIndexId(mCurrentIndexId);
        mAdapter.setItemClick(this);
        mAdapter.setSettingClick(this);
        mAdapter.setData(mIndexList);
        RecyclerView recyclerView = findViewById(R.id.market_recycler_view_market_index);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void setResultAndFinish() {
        // Compares the selection with the id on entry. For example, entering with id 5 and
        // clicking 7 saves 7, while clicking 7 and then 5 saves nothing.
        boolean isIndexChanged = mEnterIndexId != mCurrentIndexId;
        if (isIndexChanged) {
            MarketPrefs.setIndexCurrentId(this, true, mIndexPosition, mIsKLine, mCurrentIndexId);
        }
        boolean isViceChanged = mInitialViceNum != mNowViceNum;
        if (isViceChanged) {
            MarketPrefs.setViceIndexNumber(this, mIsKLine, mNowViceNum);
        }

        // The fq and auction values were already saved by the radio listeners, so only the
        // snapshot comparison is needed here.
        boolean isFqChanged = mFqMode != MarketPrefs.getFqMode(this);

        boolean isAuctionChanged = !TextUtils.equals(mAuctionStatus, MarketPrefs.getAuctionStatus(this));

        // A single broadcast covers any combination of changes, and receivers are not told which
        // setting changed.
        if (mSettingChanged || isIndexChanged || isViceChanged || isFqChanged || isAuctionChanged) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_INDEX_SETTING_CHANGED"));
        }
    }

    private void updateMinusAndPlusState() {
        // Minus is enabled above 1 and plus below MAX_VICE_NUM, so at 3 only minus works and at 1
        // only plus works.
        mMinusIv.setEnabled(mNowViceNum > 1);
        mPlusIv.setEnabled(mNowViceNum < MAX_VICE_NUM);
    }

    private void updateViceNum(boolean isPlus) {
        // No bounds check is done here; disabled buttons receive no clicks, which keeps the count
        // in range.
        if (isPlus) {
            mNowViceNum++;
        } else {
            mNowViceNum--;
        }
        mViceNumTv.setText(String.valueOf(mNowViceNum));
        updateMinusAndPlusState();
    }

}
