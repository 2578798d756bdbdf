/*
 * Shows a pull-to-refresh list of watched items with a sortable header row, and keeps it current
 * with a background polling thread. onCreateView resets the flags, builds the view once, loads the
 * list and type from the arguments, then calls reqMarket, which starts the polling thread the
 * first time and afterwards runs a single fetch. Every fetch goes through
 * OptionalUtil.getMarketInfo with this fragment as callback; results arrive in
 * queryOptionalMarketDone, which moves to the UI thread to replace optionalList and the adapter
 * data. threadflag ends the loop, pflag pauses fetches, and timeflag follows whether the market
 * for stockType is trading.
 */
package com.velrodor.optional.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.adapter.OptionalListAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.view.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class OptionalMarketFragment extends OptionalBaseFragment {
    /**
     * The polling thread waits on this monitor between fetches, and destroyThread notifies it to
     * wake the thread early.
     */
    private final Object lockObj = new Object();//定义一个对象锁，使线程进入wait或者sleep的时候不会占用CPU资源
    private OptionalListAdapter mAdapter;
    private List<Optional> optionalList;
    private int stockType = -1;
    private XHorizontalScrollView scrollview;
    private int mWidth;
    private LinearLayout menuTitle;
    private View mRootView;
    private PullToRefreshListView mListView;
    private TextView mNameTxt;
    /**
     * Static, so every instance shares it; it is re-read from StockHelper.client whenever it is
     * null before a fetch.
     */
    private static SocClient socClient = StockHelper.client;//socket通信处理类
    /**
     * 是自诞生开关量
     **/
    public boolean threadflag;
    /**
     * Allows fetches while true; onPause clears it and OptionalMainFragment.controlAutoThread sets
     * it through setPflag.
     */
    public boolean pflag = true;
    /**
     * Written by the polling thread after each pass from the session check; while false, passes
     * skip the fetch but keep waiting and looping.
     */
    private boolean timeflag = true;
    /**
     * 是自诞生线程
     */
    public Thread mthread;

    private String sortDownSign = "↓";
    private String sortUpSign = "↑";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // All three flags are reset because destroyThread cleared threadflag and onPause cleared
        // pflag on the previous view.
        threadflag = true;
        pflag = true;
        timeflag = true;
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.optional_market, container, false);
            initView(mRootView);
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Runs on every view creation, reused root included, so the list is fetched each time the
        // page is shown.
        reqMarket();
        EventUtil.onEvent("5002");
        return mRootView;
    }

    private void initView(View view) {
        mWidth = StockUtils.getScreenParam(getActivity())[0];
        // One column is a third of the screen width, e.g. 1080 px gives 360 px, used by the name
        // column and each header cell.
        mWidth = mWidth / 3;
        leftSign = (ImageView) view.findViewById(R.id.left_sign);
        rightSign = (ImageView) view.findViewById(R.id.right_sign);
        final String[] maintabtitles = getResources().getStringArray(R.array.optional_market_title_menu);
        scrollview = (XHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        scrollview.setScrollView(views, 0, new XHorizontalScrollView.SendCurrentX() {

            @Override
            public void currentX(int currentX, int t) {
            }
        });
        views.add(scrollview);
        StockUtils.initScrollViewListener(scrollview, mWidth, leftSign, rightSign, 8);
        menuTitle = (LinearLayout) view.findViewById(R.id.title_layout);
        mNameTxt = (TextView) view.findViewById(R.id.name_text);
        LinearLayout.LayoutParams mtparams = (LinearLayout.LayoutParams) mNameTxt.getLayoutParams();
        mtparams.width = mWidth;
        mNameTxt.setLayoutParams(mtparams);
        mNameTxt.setText(maintabtitles[0]);
        // Tags are Short column indices because onClick casts the tag to Short; an Integer tag
        // would throw ClassCastException.
        mNameTxt.setTag(Short.valueOf((short) 0));
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER_VERTICAL;
        // Starts at 1 because title 0 is shown in the fixed name column; header cell i is tagged
        // with i.
        for (int i = 1; i < maintabtitles.length; i++) {
            TextView titletxt = new TextView(mContext);
            titletxt.setLayoutParams(params);
            titletxt.setGravity(Gravity.CENTER);
            titletxt.setText(maintabtitles[i]);
            titletxt.setTextColor(getResources().getColor(R.color.common_font_black));
            titletxt.setPadding(0, 0, 30, 0);
            menuTitle.addView(titletxt);
            titletxt.setTag(Short.valueOf((short) i));
            titletxt.setOnClickListener(mOnClickListener);
        }
        mListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview);
        mAdapter = new OptionalListAdapter(mContext, new ArrayList<Optional>(), mWidth, stockType, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (quotelist != null)
                    StockUtils.startStock(mContext, quotelist, position - 1);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (socClient == null) {
                    socClient = StockHelper.client;
                }
                // The fetch result reaches queryOptionalMarketDone, which calls onRefreshComplete
                // to end the pull gesture.
                OptionalUtil.getMarketInfo(socClient, mContext, optionalList, OptionalMarketFragment.this);
            }
        });
        StockUtils.initHelper(getActivity(), 2);
    }

    private void initData() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                // Without arguments, optionalList stays null and stockType stays -1; a wrong value
                // type throws and is caught and logged below.
                optionalList = (ArrayList<Optional>) args.getSerializable("OptionaList");
                stockType = args.getInt("OptionaType");
            }
            mAdapter.setList((ArrayList<Optional>) optionalList);
            mAdapter.setStockType(stockType);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.d("参数获取异常...getArguments", e);
        }
    }

    public void reqMarket() {
        autoRefeashMarket(stockType);

    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			short position = (Short) v.getTag();
			// Only header positions 0 to 2 sort; taps on any other column do nothing.
			if (position == 0 || position == 1 || position == 2) {
				if (lastClickCloum != position) {
					// Switching column sets the state to 2 so the first tap on a new column takes
					// the else branch: arrow ↑ and sort type 1. A second tap on the same column
					// sees 1, shows ↓ and stores 2.
					defaultsorttype = 2;
				}
				lastClickCloum = position;
				for (int i = 0; i < menuTitle.getChildCount(); i++) {
					TextView tv = (TextView) menuTitle.getChildAt(i);
					String tvstr = tv.getText().toString();
					// Both checks read the unchanged tvstr and strip a trailing arrow; an arrow at
					// index 0 is not matched because the test is greater than 0.
					if (tvstr.lastIndexOf(sortUpSign) > 0) {
						tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortUpSign)));
					}
					if (tvstr.lastIndexOf(sortDownSign) > 0) {
						tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortDownSign)));
					}
				}
				String sortstr = sortDownSign;
				if (defaultsorttype == 1) {
					sortstr = sortDownSign;
					defaultsorttype = 2;
				} else {
					sortstr = sortUpSign;
					defaultsorttype = 1;
				}
				TextView text = (TextView) v;
				String nametext = text.getText().toString();
				text.setText(nametext + sortstr);
				// The sort column is the header position minus one, so position 1 sorts column 0
				// and position 0 passes -1.
				sortMarketInfo(defaultsorttype, position - 1);
				mContext.sendBroadcast(new Intent("com.velrodor.upapp.SORT_OPTIONAL"));
			}
		}
	};


    private void sortMarketInfo(int sortType, int column) {
        if (column == 1) {
            // The analytics event is logged only for sort column 1, which is header position 2.
            EventUtil.onEvent("01020000");
        }

        if (quotelist != null && quotelist.size() != 0) {
            ArrayList<Optional> sortList = new ArrayList<Optional>();

            // After the quotes are reordered, the watch list is rebuilt in quote order by matching
            // market id and code; items with no matching quote are left out and duplicate matches
            // are all added.
            quotelist = StockUtils.sortCollectionAll(quotelist, sortType, column);

            for (Quote quote : quotelist) {
                for (Optional op : optionalList) {
                    if (quote.getSetcode() == op.getIMarketID() && quote.getCode().equals(op.getSzLable())) {
                        sortList.add(op);
                    }
                }

            }
            // Replacing optionalList makes later polls request items in the sorted order.
            optionalList = sortList;
            mAdapter.setList(sortList);
            mAdapter.setStockType(stockType);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 重置
     */
    private void resetTitle() {
        // Strips sort arrows from every header cell, as in onClick but without choosing a new
        // sort.
        if (menuTitle != null) {
            for (int i = 0; i < menuTitle.getChildCount(); i++) {
                TextView tv = (TextView) menuTitle.getChildAt(i);
                String tvstr = tv.getText().toString();
                if (tvstr.lastIndexOf(sortUpSign) > 0) {
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortUpSign)));
                }
                if (tvstr.lastIndexOf(sortDownSign) > 0) {
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf(sortDownSign)));
                }
            }
        }
    }

    /**
     * 自诞生线程逻辑
     *
     * @param stockType
     */
    private void autoRefeashMarket(final int stockType) {
        // Only the first call creates the polling loop; while mthread is set, each call just
        // starts a single fetch on a new thread.
        if (mthread == null) {
            mthread = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (threadflag) {
                        // Each pass holds lockObj, and wait releases it, which lets destroyThread
                        // take the lock to notify.
                        synchronized (lockObj) {
                            if (pflag && timeflag) {
                                if (socClient == null) {
                                    socClient = StockHelper.client;
                                }
                                OptionalUtil.getMarketInfo(socClient, mContext, optionalList, OptionalMarketFragment.this);
                            }
                            try {
                                boolean checktime;
                                // Picks the trading-session table for stockType: -1 and 4 share
                                // one, 0, 6 and unknown types share the default. Type 1 sets
                                // checktime false, so after the first pass timeflag is false and
                                // no further fetches run.
                                switch (stockType) {
                                    case -1:
                                        checktime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
                                        break;
                                    case 0:
                                        checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                        break;
                                    case 1:
                                        checktime = false;
                                        break;
                                    case 2:
                                        checktime = DataUtils.checktime(TimeData.TIMES_US);
                                        break;
                                    case 3:
                                        checktime = DataUtils.checktime(TimeData.TIMES_BOHAI);
                                        break;
                                    case 4:
                                        checktime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
                                        break;
                                    case 5:
                                        checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_DL);
                                        break;
                                    case 6:
                                        checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                        break;
                                    default:
                                        checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                        break;
                                }
                                if (!checktime) {
                                    timeflag = false;
                                } else {
                                    timeflag = true;
                                }
                                //获取当前刷新时间间隔
                                int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                if (timeinterval == 0) {
                                    // This break leaves the while loop, so an interval of 0 ends
                                    // polling after one pass; mthread stays set, so later
                                    // reqMarket calls do single fetches.
                                    break;
                                } else {
                                    // The interval is in seconds, e.g. 5 waits 5000 ms, unless
                                    // notify or interrupt wakes the thread sooner.
                                    lockObj.wait(timeinterval * 1000);
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt during wait, as sent by destroyThread, ends the
                                // loop.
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
                    if (socClient == null) {
                        socClient = StockHelper.client;
                    }
                    OptionalUtil.getMarketInfo(socClient, mContext, optionalList, OptionalMarketFragment.this);
                }
            }).start();
        }


    }

    @Override
    public void queryOptionalMarketDone(final List<Optional> opList) {
        // With no activity the fragment is detached, so the result is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    optionalList = opList;
                    mAdapter.setmList(opList);
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull-to-refresh animation, which also applies when the fetch came
                    // from the polling thread.
                    mListView.onRefreshComplete();
                    mContext.sendBroadcast(new Intent("com.velrodor.upapp.DISSMISS_DIALOG"));
                }
            });
        }
    }

    public void refreashView(List<Optional> showOptionals) {
        // A new list from the parent no longer matches the shown sort arrows, so they are cleared
        // first; before initView has run, mAdapter is null and the list is ignored.
        resetTitle();
        if (mAdapter != null) {
            optionalList = showOptionals;
            mAdapter.setmList(showOptionals);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSignStatus(int lflag, int rflag) {
        // The arguments go straight to setVisibility, so callers must pass View visibility
        // constants.
        leftSign.setVisibility(lflag);
        rightSign.setVisibility(rflag);
    }

    /**
     * 销毁子线程
     */
    private void destroyThread() {
        // The flag is cleared first so the loop ends once woken; interrupt breaks a pending wait,
        // and notify under the lock covers a thread about to wait.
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

    public void setPflag(boolean pflag) {
        this.pflag = pflag;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fetches stop but the thread keeps waking; onResume does not set the flag again, only a
        // new onCreateView or setPflag(true) does.
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
