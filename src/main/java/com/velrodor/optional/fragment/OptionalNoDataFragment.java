/*
 * Shows the screen used when the watchlist has no entries. It offers a search entry point and, for
 * visitor accounts, a button that opens the login screen. When the stockType argument is 0 or -1,
 * it also shows a three-column grid of fund-flow entries that a background thread refreshes. That
 * thread runs under the lockObj monitor, which is inherited from the base fragment. It requests
 * data only while pflag and timeflag are both true, then sleeps for the configured refresh
 * interval. Results arrive through reqFundFlowDone. onPause stops further requests, and
 * onDestroyView ends the thread through destroyThread.
 */
package com.velrodor.optional.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.adapter.OptionalGrideviewAdapter;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.module.User;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionalNoDataFragment extends OptionalBaseFragment {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View mRootView;
    private LinearLayout mBottomLayout;

    private ImageView mCouldAddBtn1;
    private Button mCouldAddBtn2, mSyncBtn;
    private Button mEditBtn;
    private ImageButton mRefreashBtn;
    private ScrollView mScrollView;

    private NoScrollGrideView mGridView;
    private List<FundFlowEntity> mList;
    private OptionalGrideviewAdapter mAdapter;
    private int stockType;

    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // All three loop flags must be true before initData can start the refresh thread.
        // Otherwise its first pass would skip the request, or the loop would exit at once.
        threadflag = true;
        pflag = true;
        timeflag = true;
        mRootView = inflater.inflate(R.layout.optional_nodata, container, false);
        // Registers this instance with the StockHandler singleton, so other code holding that
        // handler can reach this fragment, for example to pass in reqFundFlowDone results.
        StockHandler.getInstance().setOptionalNoDataFragment(this);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0)).build();
        initView();
        initData();
        return mRootView;
    }


    private void initView() {
        mContext.sendBroadcast(new Intent("com.velrodor.upapp.DISSMISS_DIALOG"));
        // The grid column width is the first entry of getScreenParam divided by three, using
        // integer division. For example, 1080 gives 360.
        int mWidth = StockUtils.getScreenParam(getActivity())[0];
        mBottomLayout = (LinearLayout) mRootView.findViewById(R.id.optional_bottom_layout);
        mCouldAddBtn1 = (ImageView) mRootView.findViewById(R.id.optional_select_img);
        mCouldAddBtn1.setOnClickListener(clickListener);
        int resid = getResources().getIdentifier("optional_select_sm", "drawable", mContext.getPackageName());
        imageLoader.displayImage("drawable://" + resid, mCouldAddBtn1);
        mCouldAddBtn2 = (Button) mRootView.findViewById(R.id.optional_select_btn);
        mCouldAddBtn2.setOnClickListener(clickListener);

        mScrollView = (ScrollView) mRootView.findViewById(R.id.contentScrollView);

        mGridView = (NoScrollGrideView) mRootView.findViewById(R.id.gridView);
        mGridView.setColumnWidth(mWidth / 3);
        mGridView.setOnItemClickListener(itemClickListener);
        mAdapter = new OptionalGrideviewAdapter(new ArrayList<FundFlowEntity>(), mContext);
        mGridView.setAdapter(mAdapter);
        // This looks up the same view id as mCouldAddBtn2, so the visibility chosen below applies
        // to that button. Visitors (is_visitor 1) see it; other users get INVISIBLE, which keeps
        // its space in the layout.
        mSyncBtn = (Button) mRootView.findViewById(R.id.optional_select_btn);
        User user = PersonalCenterApp.getUSER();
        if (user.getIs_visitor() == 1) {//游客登录
            mSyncBtn.setVisibility(View.VISIBLE);
        } else {
            mSyncBtn.setVisibility(View.INVISIBLE);
        }
        // These buttons belong to the host screen and are hidden only if the setters below ran
        // before onCreateView. Otherwise they are still null here.
        if (mEditBtn != null) {
            mEditBtn.setVisibility(View.GONE);
        }
        if (mRefreashBtn != null) {
            mRefreashBtn.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key. A missing key, or no arguments at all,
            // therefore leaves stockType at 0, and the bottom layout and refresh are shown.
            stockType = args.getInt("OptionaType");
        }
        if (stockType == 0 || stockType == -1) {
            mBottomLayout.setVisibility(View.VISIBLE);
            autoRefeash();
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void reqFundFlowData() {
        FlowsReq req = new FlowsReq();
        req.setReq(4225);
        req.setSetcode(6);
        req.setNum(6);
        req.setStartxh(0);
        req.setSorttype(1);
        req.setColtype(57);
        req.setDaytype(3);
        // StockRunnable is a singleton. The tag and request are set on the shared instance that
        // the new thread then runs, so each call overwrites the previous request on that instance.
        StockRunnable runnable = StockRunnable.getInstance();
        runnable.setReqtag(74);
        runnable.setFlowsReq(req);
        new Thread(runnable).start();
    }

    public void reqFundFlowDone(ArrayList<FundFlowEntity> fundFlows) {
        // A null or empty result is ignored, so the grid keeps its previous rows instead of going
        // blank. A non-empty list replaces mList, which the item click handler indexes by
        // position.
        if (fundFlows != null && fundFlows.size() > 0) {
            mList = fundFlows;
            mAdapter.setDatalist(mList);
            mAdapter.notifyDataSetChanged();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.optional_select_img) {
                // Sends a tracking event chosen by stockType 1 to 6. Any other value, including 0
                // and -1, sends none. The common event and the search screen follow in every case.
                if (stockType == 1) {
                    EventUtil.onEvent("01110201");
                } else if (stockType == 2) {
                    EventUtil.onEvent("01110301");
                } else if (stockType == 3) {
                    EventUtil.onEvent("01110401");
                } else if (stockType == 4) {
                    EventUtil.onEvent("01110501");
                } else if (stockType == 5) {
                    EventUtil.onEvent("01110601");
                } else if (stockType == 6) {
                    EventUtil.onEvent("01110701");
                }
                UMengUtil.onEvent(mContext, "0213");
                mContext.startActivity(new Intent(getActivity(), SearchActivity.class));
            } else if (v.getId() == R.id.optional_select_btn) {
                UMengUtil.onEvent(mContext, "0211");
                EventUtil.onEvent("01050100");
                mContext.startActivity(new Intent(getActivity(), PersonalCenterLoginActivity.class));
            }
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UMengUtil.onEvent(mContext, "0212");
            EventUtil.onEvent("01050000");
            // The position maps straight into mList, so the list must be the one last given to the
            // adapter. The set code is derived from the stock code before the detail screen is
            // opened.
            String code = mList.get(position).getCode();
            int setcode = StockUtils.getSetCode(code);
            StockUtils.startStockSingle(mContext, code, String.valueOf(setcode), -1);
        }
    };


    public void setmEditBtn(Button mEditBtn) {
        this.mEditBtn = mEditBtn;
    }

    public void setmRefreashBtn(ImageButton mRefreashBtn) {
        this.mRefreashBtn = mRefreashBtn;
    }

    /**
     * Lets the host turn requests back on. onPause only clears the flag, and nothing in this
     * fragment sets it to true again after onCreateView.
     */
    public void setPflag(boolean pflag) {
        this.pflag = pflag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh loop keeps waking up but skips the request while pflag is false.
        pflag = false;
    }

    private void destroyThread() {
        // Clears the loop flag first, so the thread exits after waking. Interrupting it while it
        // waits in lockObj.wait raises InterruptedException, which breaks the loop. notify also
        // wakes a thread that is waiting without having been interrupted. Entering the
        // synchronized block is possible because wait releases lockObj.
        threadflag = false;
        if (mthread != null) {
            mthread.interrupt();
        }
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyThread();
    }

    private void autoRefeash() {
        // Only one loop thread is kept in mthread. If one already exists, a single request is
        // fired on a short-lived thread instead of starting a second loop.
        if (mthread == null) {
            mthread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (threadflag) {
                        synchronized (lockObj) {
                            // timeflag is updated after the request, so the first pass uses the
                            // value set in onCreateView. Later passes use the result of
                            // DataUtils.checktime from the previous pass.
                            if (pflag && timeflag) {
                                reqFundFlowData();
                            }
                            try {
                                if (DataUtils.checktime(TimeData.TIMES_DEFALUT) == true) {
                                    timeflag = true;
                                } else {
                                    timeflag = false;
                                }
                                int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                // An interval of 0 ends the loop for good. A later autoRefeash
                                // call does not restart it while mthread is still non-null.
                                if (timeinterval == 0) {
                                    break;
                                }
                                // The interval is in seconds and wait takes milliseconds. For
                                // example, an interval of 5 waits 5000 ms, unless notify from
                                // destroyThread wakes the thread sooner.
                                lockObj.wait(timeinterval * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            });
            mthread.start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reqFundFlowData();
                }
            }).start();
        }
    }
}
