/*
 * Shows one block's quotes in a RecyclerView with three sortable header columns. The block is set
 * by the type and HqEntity given to the constructor. reqList sends request 138 with a MultiReq
 * asking for up to 200 rows from index 0, sorted by the current column and direction, and the
 * Parse9513 reply goes through mHandler into HqListAdapter. A header click selects its column,
 * clears the other headers' arrows and sort flags, and then either sorts locally or requests the
 * list again. With a null entity nothing is requested or sorted.
 */
package com.velrodor.market.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.HqEntity;
import com.velrodor.market.adapter.HqListAdapter;
import com.velrodor.market.utils.QuoteCompare;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class HqListFragment extends HqBaseFragment {
	public int type;
	private HqEntity entity;
	private HqListAdapter madapter;
	@ViewInject(R.id.mlistview)
	RecyclerView mlistview;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.now)
	TextView now;
	@ViewInject(R.id.change)
	TextView change;
	private String[][] timearray;
	/**
	 * Column codes: 0 is name, 1 is now and 2 is change. The value is mapped through
	 * StockUtils.getSortNum before it is sent.
	 */
	private int coltype = 2;//默认按涨幅降序
	/**
	 * 1 is sent with the down arrow and 2 with the up arrow.
	 */
	private int stype = 1;//默认降序
	/**
	 * Each flag gives the direction of the next click on its header and is flipped after every
	 * click. For example, change starts true, so its first click shows up with stype 2 and its
	 * second click shows down with stype 1.
	 */
	private boolean sortAsc0 = false;
	private boolean sortAsc1 = false;
	private boolean sortAsc2 = true;//默认先升序


	private boolean first = true;

	public HqListFragment() {
		super();
	}

	public HqListFragment(int type, HqEntity entity) {
		super();
		this.type = type;
		this.entity = entity;
	}
	@OnClick({R.id.name,R.id.now,R.id.change})
	public void viewClick(View vi)
	{
		// Each header passes its own compare code to QuoteCompare: name uses 4, now uses 0 and
		// change uses 1. The header text goes through replaceTags before up or down is appended,
		// so arrows do not pile up.
		if (vi == name) {
			coltype = 0;
			setTitleByType(coltype);
			String title = replaceTags(name.getText().toString());
			if(sortAsc0){
				name.setText(title+up);
				stype = 2;
			} else {
				stype = 1;
				name.setText(title+down);
			}
			sortReqData(sortAsc0, stype, 4);
			sortAsc0 = !sortAsc0;
		} else if (vi == now) {
			coltype = 1;
			setTitleByType(coltype);
			String title = replaceTags(now.getText().toString());
			if(sortAsc1){
				now.setText(title+up);
				stype = 2;
			} else {
				now.setText(title+down);
				stype = 1;
			}
			sortReqData(sortAsc1, stype, 0);
			sortAsc1 = !sortAsc1;
		} else if(vi == change){
			coltype = 2;
			setTitleByType(coltype);
			String title = replaceTags(change.getText().toString());
			if(sortAsc2){
				change.setText(title+up);
				stype = 2;
			} else {
				change.setText(title+down);
				stype = 1;
			}
			sortReqData(sortAsc2, stype,1);
			sortAsc2 = !sortAsc2;
		}
	}
	/**
	 * Entity numbers 37 to 41 inclusive are sorted in memory on the adapter's list with the
	 * compareType and sortAsc arguments. Other numbers are requested again from the server using
	 * the coltype and stype fields instead.
	 */
	private void sortReqData(boolean sortAsc, int sortType, int compareType){
		if (entity == null) {
			return;
		}
		int number = entity.getNumber();
		if(number>=37 && number<=41){
			Collections.sort(madapter.getList(),new QuoteCompare(compareType,sortAsc));
			madapter.notifyDataSetChanged();
		} else {
			reqList(coltype,stype);
		}
	}
	/**
	 * Strips the arrows from the two headers that are not selected and sets their flags to true,
	 * so the next click on either of them starts ascending.
	 */
	private void setTitleByType(int coltype) {
		switch (coltype) {
			case 0:
				now.setText(replaceTags(now.getText().toString()));
				change.setText(replaceTags(change.getText().toString()));
				//初始化排序标志
				sortAsc1 = true;
				sortAsc2 = true;
				break;
			case 1:
				name.setText(replaceTags(name.getText().toString()));
				change.setText(replaceTags(change.getText().toString()));
				//初始化排序标志
				sortAsc0 = true;
				sortAsc2 = true;
				break;
			case 2:
				name.setText(replaceTags(name.getText().toString()));
				now.setText(replaceTags(now.getText().toString()));
				//初始化排序标志
				sortAsc0 = true;
				sortAsc1 = true;
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is reused as in other HqBaseFragment subclasses. Here initview runs before
		// initdata.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.hq_list_layout, container, false);
			initview();
			initdata();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initdata() {
		if (entity == null) {
			return;
		}
	}

	public void initview() {
		super.initview();

		madapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		madapter.setShowline(true);
		// A row tap passes the adapter's current list and position to startStock. Any exception,
		// including a failed cast to ArrayList, is printed and then ignored.
		madapter.setItemClickListener(new IClickable.ItemClickListener() {
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList<Quote>) madapter.getList(),
							position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation( LinearLayoutManager.VERTICAL);
		mlistview.setLayoutManager(layoutManager);
		mlistview.setAdapter(madapter);
	}

	@Override
	public void reqdata() {
		// first is cleared before the null check, so a fragment with no entity makes no further
		// requests unless super.reqdata(type) returns true.
		if(super.reqdata(type)||first)
		{
			first = false;
			if (entity == null) {
				return;
			}
			reqList(coltype, stype);
		}
	}

	private void reqList(int ctype, int stype)
	{
		// Turns the loading indicator on here; mHandler turns it off whatever the message is.
		showLoading(true);
		Map<String,Object> map = new HashMap<String,Object>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(ctype));
		req.setSetdomain((short) entity.getSetdomain());
		req.setBlockid(entity.getBlockid());
		req.setStartxh((short) 0);
		req.setWantnum((short) 200);
		req.setSorttype((short) stype);
		map.put("obj",req);
		SocketUtils.send(138,map,new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData data) {
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = Parse9513.getInstance().parseData(data.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});

	}
	Handler mHandler = new Handler() {
		// reqdone and showLoading(false) run for every message, and only what 0 replaces the
		// adapter's list. Exceptions, such as a failed cast of obj, are printed and then ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try
			{
				reqdone();
				showLoading(false);
				if (msg.what == 0) {
					ArrayList<Quote> mlist = (ArrayList<Quote>) msg.obj;
					madapter.setList(mlist);
					madapter.notifyDataSetChanged();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
