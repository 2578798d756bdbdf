/*
 * Shows a two-pane stock table for the trading day held in L2Modul. getEye fetches a JSON list of
 * beans, reqDone parses it with Gson, and toGetStockSimple fills in name, code, market, price and
 * change in batches of 200 through StockHelper's shared runnable, with each reply handled by
 * getStockSimpleDone. A background thread repeats this pass on a timer while the fragment is
 * resumed and DataUtils.checktime passes. After the first wait it repeats only for lists of 200 or
 * fewer. When every batch is filled, the list is sorted by the chosen column and the first
 * addAdapterEnd rows go to both adapters; pulling up pages by 20 and pulling down restarts the
 * pass. lockObj guards isRefresh, index and the polling flags, which the UI thread, the polling
 * thread and the quote callback all touch.
 */
package com.velrodor.l2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2EyeLeftAdapter;
import com.velrodor.l2.adapter.L2EyeRightAdapter;
import com.velrodor.l2.util.L2EyeBean;
import com.velrodor.l2.util.L2Modul;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.optional.module.Optional;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.ShareUtil;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EyeRetreatFragment extends Fragment {
	
	private Context mContext;
	private View mRootView;
	/**
	 * Offline message, shown as a toast when a request fails or no network is found.
	 */
	private String netBad;
	private LinearLayout noDataLayout;
	private LinearLayout menuTitle;
	private ImageView rightIv;
	private ImageView leftIv;
	private RelativeLayout shareLyout;
	
	 /**
	  * The title strip and the content area scroll horizontally as one; each view is set as the
	  * other's sync target in initView.
	  */
	 private SyncHorizontalScrollView rightTitleHorscrollView = null;
	 private SyncHorizontalScrollView rightContentHorscrollView = null;
	 private ListView contentListViewLeft = null;
	 private ListView contentListViewRight = null;
	 /**
	  * Full parsed list. The adapters get subList views of it, so sorting or filling it in changes
	  * what they show.
	  */
	 private List<L2EyeBean> mList = null;
	 private L2EyeLeftAdapter leftAdapter;
	 private L2EyeRightAdapter rightAdapter;
	 
	 private String[] titles;
	 /**
	  * Size of one column cell, a third of the first value from getScreenParam; for example 1080
	  * gives 360.
	  */
	 private LinearLayout.LayoutParams mParams;
	 private int mWidth;
	 /**
	  * Pixel height given to the right list. It is static and reset to 0 whenever it must be
	  * recomputed for a new row count.
	  */
	 private static int totalHeight = 0;
	 /**
	  * Height of one row, measured once from the first row and then shared by every instance
	  * because it is static.
	  */
	 private static int itemHeight = 0;
	 /**
	  * Sort key copied into the static L2EyeBean.type before each sort; header 0 maps to 1 and
	  * header 1 maps to 0.
	  */
	 private int type = 0;
	 /**
	  * Offset in mList of the batch now being requested; getStockSimpleDone writes each reply from
	  * this position.
	  */
	 private int start = 0;
	 
	 private boolean isDrop = true;
	 private Activity activity;
	 
	 /**
	  * Number of full 200-item batches, with left holding the remainder; for example, 450 items
	  * give size 2 and left 50.
	  */
	 private int size;
	 private int left;
	 /**
	  * True while a batch pass or paging step runs, so polling and pull-down do not start a second
	  * one.
	  */
	 private boolean isRefresh = false;
	 private Thread mthread;
	 /**
	  * The polling loop keeps running while this is true; onDestroy clears it.
	  */
	 public boolean threadflag = true;
	 private final Object lockObj = new Object();
	 public boolean pflag = true;
	 private boolean timeflag = true;
	 /**
	  * Set false by the polling thread when the list has more than 200 entries, which stops timed
	  * passes.
	  */
	 private boolean isNeedAutoRequest = true;
	 /**
	  * Number of the batch in the current pass; it is reset to 0 to start a pass and advanced by
	  * getStockSimpleDone.
	  */
	 private int index;
	 private PullToRefreshScrollView mScrollView;
	 /**
	  * Number of rows shown in the lists. It starts at 20 and grows by 20 on each pull-up.
	  */
	 private int addAdapterEnd;
	 private ProgressBar progress;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mWidth = StockUtils.getScreenParam(getActivity())[0] / 3;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The root view is kept across view recreation. It is removed from its old parent first,
		// because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.l2_eye_retreat_fragment, container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Every new view resets paging and all polling flags and starts a fresh fetch, so a
		// fragment brought back after onPause polls again.
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getEye();
		return mRootView;
	}
	
	/**
	 * Adds one bold, centred TextView per title to menuTitle. Each one is tagged with its index
	 * and gets a menuTitleClick for that index.
	 */
	private void setTitleMenu() {
		titles = getResources().getStringArray(R.array.l2_eye_title_menu);
		for(int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(mContext);
			tv.setLayoutParams(mParams);
			tv.setGravity(Gravity.CENTER);
			tv.getPaint().setFakeBoldText(true);
			// Header 1 starts with a fixed label ending in a down arrow, matching the default
			// descending sort on type 0.
			if(1 == i) {
				tv.setText("涨幅↓");
			} else {
				tv.setText(titles[i]);
			}
			tv.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(tv);
			tv.setTag((short)i);
			tv.setOnClickListener(new menuTitleClick(i));
		}
	}

	private void initView() {
		StockHelper.mHandler.setL2EyeRetreatFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightIv = (ImageView) mRootView.findViewById(R.id.right_arrow);
		leftIv = (ImageView) mRootView.findViewById(R.id.left_arrow);
		shareLyout = (RelativeLayout) mRootView.findViewById(R.id.share_layout);
		rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView) mRootView .findViewById(R.id.rightContentHorscrollView);
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		// The left list is one column wide, matching the cells of the right pane.
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		shareLyout.setOnClickListener(onClick);
		
		// Both adapters start empty; they are filled only when the first batch pass completes.
		leftAdapter = new L2EyeLeftAdapter(mContext, 0, new ArrayList<L2EyeBean>());
		rightAdapter = new L2EyeRightAdapter(new ArrayList<L2EyeBean>(), mParams, mContext, 1);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);		
		mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
		// The table stays hidden until toGetStockSimple publishes the sorted list.
		mScrollView.setVisibility(View.GONE);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Mode is set back to BOTH because an earlier pull-up at the end of the data
				// switches it to start-only.
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				synchronized (lockObj) {
					// A new pass starts only if none is running, beginning at batch 0 with one
					// page of 20 rows. Otherwise the indicator just closes after one second.
					if(!isRefresh) {
						progress.setVisibility(View.VISIBLE);
						isRefresh = true;
						index = 0;
						addAdapterEnd = 20;
						toGetStockSimple();
					} else {
						mScrollView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mScrollView.onRefreshComplete();
							}
						}, 1000);
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// isRefresh is held true while paging, so the polling thread cannot start a pass
				// mid-update, and its earlier value is put back afterwards.
				final boolean wasRefresh;
				synchronized (lockObj) {
					wasRefresh = isRefresh;
					isRefresh = true;
				}
				// For example, with 45 items a pull-up takes addAdapterEnd from 20 to 40 and the
				// next one to 45. After that, pulling only switches to start-only mode.
				if(addAdapterEnd < mList.size()) {
					if(addAdapterEnd + 20 > mList.size()) {
						addAdapterEnd = mList.size();
					} else {
						addAdapterEnd = addAdapterEnd + 20;
					}
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					// Resetting totalHeight makes setListViewHeight recompute the height for the
					// new row count.
					totalHeight = 0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				} else {
					mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mScrollView.onRefreshComplete();
				}
				synchronized (lockObj) {
					isRefresh = wasRefresh;
				}
			}
			
		});
		setTitleMenu();
	}
	
	 /**
	  * Both lists show the same rows in the same order, so either list's position is looked up in
	  * the right adapter to open that stock.
	  */
	 AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(rightAdapter.getmList().get(position) != null) {
					String code = rightAdapter.getmList().get(position).getCode();
					String setCode = "" + (int) rightAdapter.getmList().get(position).getSetCode();
					StockUtils.startStockSingle(mContext, code, setCode, -1);
				}
			}
		};
		
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				if (v == shareLyout) {
					// Clicks within 1000 ms of the previous one are ignored.
					if (!CommonUtil.isFastDoubleClick(1000)) {
						try {
							// The shared page uses the same day as the data request, and
							// ShareUtil.S_TYPE is set before the share sheet opens.
							String shareURL = "http://share.example/WAP/Web_Share/up_l2/l2.html?gscode=ZLCT&ymd="+L2Modul.getIns().day;
							ShareUtil.S_TYPE = 5;
							String title = getResources().getString(R.string.l2_title) + "-慧眼识庄";
							String content = getResources().getStringArray(R.array.l2_item_desc_array)[0];
							ShareUtil.showShareL2(mContext, shareURL, title, content);
						} catch (Exception e) {e.printStackTrace();}
					}
				}
			}
		};
		
		/**
		 * Picks the sort key for one header, puts the plain titles back on the other headers, then
		 * lets mSort flip the direction on the tapped one.
		 */
		class menuTitleClick implements View.OnClickListener
		{
			int flag = 0;
			public menuTitleClick(int i)
			{
				flag = i;
			}
			public void onClick(View v)
			{
				// Headers 0 and 1 swap keys: header 0 sorts by type 1 and header 1 by type 0.
				// Every other header uses its own index.
				if(flag == 0) {
					type = 1;
				} else if(1 == flag) {
					type = 0;
				} else {
					type = flag;
				}
				for(int i = 0; i < menuTitle.getChildCount(); i++) {
					TextView tv = (TextView) menuTitle.getChildAt(i);
					if(flag != i) {
						tv.setText(titles[i]);
					}
				}
				mSort((TextView)v, titles[flag] + "↓", titles[flag] + "↑");
			}
		}
		
		public void getEye() {
			// With no day set, the empty state is shown without any request.
			if(StringUtils.isEmpty(L2Modul.getIns().day)) {
            	reqDone("");
            } else {
            	HttpUtils http = new HttpUtils();
            	String url = "http://203.0.113.10/getL2Today?gscode=ZLCT&ymd=" + L2Modul.getIns().day;
                http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                    public void onFailure(HttpException e, String arg1) {
                    	Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
                    	reqDone("");
                    }
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                    	if (stringResponseInfo != null && stringResponseInfo.result != null) {
                            reqDone(stringResponseInfo.result);
                        } 
                    }
                });
            }
		}
		
		private void reqDone(String result) {
			// Anything of two characters or fewer, such as a bare empty JSON array, is treated as
			// no data. A parse failure falls back to the empty state through the same else branch.
			if (StringUtils.isNotEmpty(result) && result.length() > 2) {
	            try {
	                
	                Gson gson = new Gson();
	                mList = gson.fromJson(result,new TypeToken<List<L2EyeBean>>() {}.getType());
	            	mLength = mList.size();
	            	size = mLength / 200;
	            	left = mLength % 200;
	            	autoReqDayOrder(mList);  
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	reqDone("");
	            }
	        } else {
	        	progress.setVisibility(View.GONE);
	        	mScrollView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
	        }
		}
		
		private int mLength;

		/**
		 * If the polling thread is still alive, a pass starts at once under the lock. Otherwise a
		 * new thread starts, and its first loop runs a pass because onCreateView set all three
		 * flags true.
		 */
		private void autoReqDayOrder(final List<L2EyeBean> list) {
			if (StockUtils.isNetWorkConnected(mContext)) {
				progress.setVisibility(View.VISIBLE);
				if(mthread != null && mthread.isAlive()) {
					synchronized (lockObj) {
						index = 0;
						isRefresh = true;
						toGetStockSimple();
					}
				} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while(threadflag) {
							synchronized (lockObj) {
								// A timed pass starts only while resumed, inside the trading-time
								// check, for a small enough list, and when no pass is already
								// running.
								if(pflag && timeflag && isNeedAutoRequest) {
									if(!isRefresh) {
										 isRefresh = true;
										 index = 0;
										 toGetStockSimple();
		
									}
								}
								try {
									// The time and size checks run after the pass decision, so
									// their results apply from the next loop onward.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									
									if(list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// An interval of 0 ends the thread; polling returns only when
									// autoReqDayOrder runs again.
									if(timeinterval == 0) {
										 break;
									}
									// wait releases lockObj so the callback and UI can use it; for
									// example, an interval of 5 waits 5000 ms unless onDestroy
									// notifies first.
									lockObj.wait(timeinterval * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
				}
			} else {
				Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Runs one step of a batch pass, chosen by index. For 450 items, index 0 requests items 0
		 * to 199, index 1 requests 200 to 399, and index 2 requests the remaining 50. At index 3
		 * the list is sorted and published; with exactly 400 items, left is 0, so index 2
		 * publishes instead.
		 */
		private void toGetStockSimple() {
			if(mList != null && mList.size() > 0) {
				if(size < 0 && index == 0) {
					start = 0;
					getStockSimple(mList);
				} else if(index < size) {
					List<L2EyeBean> temp = new ArrayList<L2EyeBean>();
					for(int m = index * 200; m < (index * 200 + 200); m++) {
						temp.add(mList.get(m));
					}
					start = index * 200;
					getStockSimple(temp);
				} else if(left != 0 && index == size) {
					List<L2EyeBean> temp = new ArrayList<L2EyeBean>();
					for(int m = index * 200; m < mList.size(); m++) {
						temp.add(mList.get(m));
					}
					start = index * 200;
					getStockSimple(temp);
				} else {
					// The static sort key must be set before sorting, because L2EyeBean's ordering
					// reads it.
					L2EyeBean.type = type;
					if(isDrop) {
						Collections.sort(mList, Collections.reverseOrder());
					} else {
						Collections.sort(mList);
					}
					totalHeight = 0;
					int listSize = mList.size();
					// addAdapterEnd is clamped so that subList stays inside the list when it holds
					// fewer rows than one page.
					if(listSize <= addAdapterEnd) {
						addAdapterEnd = listSize;
					}
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					setListViewHeight(rightAdapter, contentListViewRight, addAdapterEnd);
					rightAdapter.notifyDataSetChanged();
					leftAdapter.notifyDataSetChanged();
					progress.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					// The optional flags refresh in the background, and clearing isRefresh lets
					// the next timed or pull-down pass start.
					isOp();
					isRefresh = false;
				}
			}
		}
		
		/**
		 * Checks each bean's optional state through L2Utils on the calling thread, then redraws
		 * the left list only.
		 */
		public void isOpForResume() {
			if (mList != null && 1 <= mList.size()) {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setOptional(L2Utils.isOptional(mContext, mList.get(i).getSetCode(), mList.get(i).getCode()));
				}
				if (leftAdapter != null) {
					leftAdapter.notifyDataSetChanged();
				}
			}
		}
		
		public void isOp() {
			if (mList != null && 1 <= mList.size()) {
				// The copy gives the worker a stable list to iterate; the beans themselves are
				// shared, so their flags change in place.
				final List<L2EyeBean> beans = new ArrayList<L2EyeBean>(mList);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						List<Optional> list = DBHelper.getInstance(mContext).queryAll();
						if (list == null || list.isEmpty()) {
							for (L2EyeBean bean : beans) {
								bean.setOptional(false);
							}
						} else {
							for (L2EyeBean bean : beans) {
								// A bean is optional if any row has the same market id and label.
								// Reaching the last row without a match sets false; for example,
								// with 3 rows and no match, i = 2 sets false.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getIMarketID() == bean.getSetCode() && list.get(i).getSzLable().equals(bean.getCode())) {
										bean.setOptional(true);
										break;
									} else if (i == list.size() - 1) {
										bean.setOptional(false);
									}
								}
							}
						}
						
						if(activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									  if(leftAdapter != null) {
										   // The left adapter takes the right adapter's current
										   // list, so both show the same rows after the update.
										   leftAdapter.setmList(rightAdapter.getmList());
										   leftAdapter.notifyDataSetChanged();
									  }
								}
							});
						}
						
					}
				});
				t.start();
			}
		}
		
		
		/**
		 * Joins the prefixed codes of the batch into one key string and sets up the shared
		 * StockHelper runnable with that key, a request tag and the item count. It then runs the
		 * runnable on a new thread; the fragment registered itself with StockHelper.mHandler in
		 * initView.
		 */
		private void getStockSimple(List<L2EyeBean> list) {
			try {
				if (list  == null || list.size() == 0) return;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					sb.append(ChooseUtils.setPrefix(list.get(i).getGpCode().toString()));
				}
				String str = sb.toString();
				StockHelper.mRunnable.setKeyStr(str);
				StockHelper.mRunnable.setReqtag(0x354);
				StockHelper.mRunnable.setWantnum(list.size());
				new Thread(StockHelper.mRunnable).start();
			} catch (Exception e) { e.printStackTrace(); }
		}

		/**
		 * Quotes are matched to beans by position from start, so replies must arrive in the order
		 * of the key string sent. The bounds check drops quotes past the end of mList. An empty or
		 * null reply ends the pass without advancing index.
		 */
		public void getStockSimpleDone(ArrayList<Quote> list) {
			synchronized (lockObj) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (mList != null && ((start + i) < mList.size())) {
							L2EyeBean b = mList.get(start + i);
							b.setName(list.get(i).getName());
							b.setCode(list.get(i).getCode());
							b.setSetCode(list.get(i).getSetcode());
							b.setNow(list.get(i).getNow());
							b.setChange(list.get(i).getChange());
						}
					}
					// Advancing index and calling toGetStockSimple while still holding the lock
					// requests the next batch, so each reply drives one step of the pass.
					index++;
					toGetStockSimple();
				} else {
					isRefresh = false;
					progress.setVisibility(View.GONE);
				}
			}
			// The pull indicator closes after every reply, including the ones in the middle of a
			// pass.
			mScrollView.onRefreshComplete();
		}
		
		/**
		 * If the header shows the descending label, the list switches to ascending; any other
		 * text, such as a plain title after another column was chosen, gives descending. For
		 * example, tapping a header showing "X↓" sorts ascending and shows "X↑". Both adapters
		 * then get the full mList rather than the current page.
		 */
		private void mSort(TextView tv, String dropLabel, String riseLabel) {
			if (mList != null && mList.size() > 0) {
				String Str = tv.getText().toString();
				L2EyeBean.type = type;
				if (Str.equalsIgnoreCase(dropLabel)) {
					isDrop = false;
					tv.setText(riseLabel);
					Collections.sort(mList);
				} else {
					isDrop = true;
					tv.setText(dropLabel);
					Collections.sort(mList, Collections.reverseOrder());
				}
				rightAdapter.setmList(mList);
				leftAdapter.setmList(mList);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
			}
		}
		
		
		/**
		 * Turns timed passes back on and refreshes the optional flags, which may have changed
		 * while paused.
		 */
		public void onResume() {
		    super.onResume();
		    pflag = true;
		    isOp();
		}
		
		public void onPause() {
		    super.onPause();
		    // Pausing stops new polling passes. onResume sets the flag back to true.
		    pflag = false;
		}
		
		public void onDestroy() {
			super.onDestroy();
			// notify wakes the polling thread from its wait, so it sees threadflag false and exits
			// now instead of after the interval.
			threadflag = false;
			synchronized (lockObj) {
				lockObj.notify();
			}
			mthread = null;
		}
		
		/**
		 * Sets the list's height to count times the first row's height, so it shows every row
		 * inside the outer scroll view. The height is computed only when totalHeight is 0; for
		 * example, 120 px rows and a count of 20 give 2400. The layout is updated only when the
		 * height changes.
		 */
		private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
			if(totalHeight == 0 && adapter != null && adapter.getCount() > 0) {
				if(itemHeight == 0) {
					View listItem = adapter.getView(0, null, listview);
					listItem.measure(0, 0); 
					itemHeight = listItem.getMeasuredHeight(); 
				}
				totalHeight += itemHeight;
				totalHeight = totalHeight * count;
			}
			int preHeight = listview.getLayoutParams().height;
			if(preHeight != totalHeight) {
				ViewGroup.LayoutParams params = listview.getLayoutParams();
				params.height = totalHeight;
				listview.setLayoutParams(params);
			}

		}
}
