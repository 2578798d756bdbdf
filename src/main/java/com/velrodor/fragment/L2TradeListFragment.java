/*
 * Displays an instrument's level-2 trade-by-trade list in a pull-to-refresh list view.
 * onCreateView inflates a new view every time and calls initdata, initview and reqdata in order.
 * initdata loads the quote and adapter, initview registers this fragment with StockHelper.mHandler
 * and sets up touch and refresh handling, and reqdata asks for the latest 30 records. Pulling down
 * requests the 30 records before the first shown row through the shared runnable and sets temp.
 * refeshView then adds the result on top of the existing rows instead of replacing them, and marks
 * which rows show their time.
 */
package com.velrodor.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.entity.TradeDetailEntity;
import com.velrodor.entity.TradeListReq;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.L2TradeDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class L2TradeListFragment extends BaseFragment{
	
	private View rootview;
	
	private SocClient client;
	public Quote quote;
	
	private L2TradeDetailAdapter adapter;
	
	private String[][] timearray;
	
	@ViewInject(R.id.mlistview)
	PullToRefreshListView mlistview;
	/** 帮助页面 **/
	@ViewInject(R.id.helper_layout)
	RelativeLayout helper_layout;
	
	/**
	 * reqdata uses start and tradeno only when temp is true.
	 */
	private int start = 0;
	private int tradeno = 0;
	
	/**
	 * Set by a pull-down request and cleared in onDestroyView; refeshView reads it to choose
	 * between prepending and replacing.
	 */
	public boolean temp = false;
	
	@OnClick({R.id.helper_layout})
	public void viewclick(View v){
		if (v == helper_layout) {
			if (getActivity() == null) {
				return;
			}
			StockUtils.startSMActivity(getActivity(), 1, 2, 2);
		}
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		threadflag = true;
		pflag = true;
        rootview = inflater.inflate(R.layout.l2_trade_list_layout, container, false);
        ViewUtils.inject(this, rootview);
        
        // initdata runs first so that quote and adapter exist before the refresh listener can use
        // them.
        initdata();
        initview();
        reqdata();
        return rootview;
    }
	
	private void initview() {
		client = StockHelper.client;
		StockHelper.mHandler.setL2tradelistfragment(this);
		
		// Only portrait mode gets the touch handling and the pull-to-refresh listener.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			mlistview.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On every touch this stops the enclosing scroll view from stealing the
					// gesture, so the list scrolls on its own. Returning false still lets the list
					// handle the event.
					PullToRefreshScrollView scrollview = (PullToRefreshScrollView) getActivity().findViewById(R.id.stock_scrollview);
					scrollview.getRefreshableView().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			
			mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					TradeListReq req = new TradeListReq();
					if (null != quote) {
						temp = true;
						try {
							TradeDetailEntity first = adapter.getFirstItem();
							req.setSetCode(quote.getSetcode());
							req.setCode(quote.getCode());
							// The page is anchored at the first shown item's time and trade
							// number. When the list is empty, both are 0.
							req.setStart(first == null?0:first.getTime());
							req.setNum(30);
							req.setTradeNo(first == null?0:first.getTradeno());
							
							StockHelper.mRunnable.setTradeListReq(req);
							StockHelper.mRunnable.setReqtag(97);
							
							new Thread(StockHelper.mRunnable).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Without a quote there is nothing to request, so the refresh indicator is
						// closed at once.
						refreshView.onRefreshComplete();
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
				}
			});
		}
	}
	
	private void initdata() {
		quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
		
		if (null != quote) {
			timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(quote.getSetcode(),quote.getCode()));
			adapter = new L2TradeDetailAdapter(getActivity(), new ArrayList<TradeDetailEntity>(), quote);
			mlistview.setAdapter(adapter);
		}
	}
	
	public synchronized void reqdata() {
		final TradeListReq req = new TradeListReq();
		req.setSetCode(Short.parseShort(StockHelper.SETCODE_STR));
		req.setCode(StockHelper.CODE_STR);
		req.setNum(30);
		// Without a pending pull-down, start and trade number 0 ask for the latest records.
		if (temp) {
			req.setStart(start);
			req.setTradeNo(tradeno);
		} else {
			req.setStart(0);
			req.setTradeNo(0);
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The id is in 1000..9999, derived as in the stack request.
				client.reqTradeListJSON(97, (int)(Math.random()*9000 + 1000), req);
			}
		}).start();
	}
	
	public void refeshView(ArrayList<TradeDetailEntity> mlist) {
		mlistview.onRefreshComplete();
		
		// Reverses the caller's list in place.
		Collections.reverse(mlist);
		// When prepending, the old rows follow the new ones. With 30 new rows, the previously
		// first row lands at index 30, which is where the selection keeps it in view.
		if (temp) {
			/** 把原有的数据也追加进去 **/
			mlist.addAll(adapter.getList());
			adapter.setList(mlist);
			
			mlistview.getRefreshableView().setSelection(30);
		}else {
			adapter.setList(mlist);
			mlistview.getRefreshableView().setSelection(mlistview.getRefreshableView().getCount() - 1);
		}
		
		// The first row always shows its time; any other row shows it only when its time differs
		// from the row above. For times 930, 930, 931 this gives true, false, true.
		for (int i = 0; i < adapter.getList().size(); i++) {
			TradeDetailEntity item = adapter.getList().get(i);
			if (i ==0) {
				item.setShowtime(true);
			}else {
				item.setShowtime(false);
				TradeDetailEntity itemper = adapter.getList().get(i-1);
				if (itemper.getTime() != item.getTime()) {
					item.setShowtime(true);
				}
			}
		}
		
		adapter.notifyDataSetChanged();
		
		// The selection is applied again after notifyDataSetChanged, so getCount reflects the
		// updated data.
		if (temp) {
			mlistview.getRefreshableView().setSelection(30);
		}else {
			mlistview.getRefreshableView().setSelection(mlistview.getRefreshableView().getCount() - 1);
		}
	}
	
	@Override
	public void onDestroyView() {
		destroyThread();
		// Cleared so that a recreated view starts with a full latest load rather than a prepend.
		temp = false;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
	}
	
	public void destroyThread(){
		// Clears the loop flag and wakes a waiter on lockObj, as in the stack fragment.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Writes this fragment's own fixed value into the shared static L4_VALUE on each start.
		StockHelper.L4_VALUE = "42";
	}
}
