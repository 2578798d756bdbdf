/*
 * Shows a market screen with three index rows and four ten-row ranking lists, two for each board
 * (zb and cyb). reqdata fires five socket requests, and each callback parses its reply and posts a
 * Message whose what is one of the TAG_ constants. Parse9512 handles the index rows and Parse9513
 * the lists. mHandler routes each Message by that tag to setZsData or to the matching adapter, so
 * every view update happens in handleMessage rather than in the callbacks. The handler relies on
 * initview having created the four adapters before any reply is handled.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.HqListAdapter;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 港股模块：指数、主板及创业板涨跌幅榜
 */
public class HqGgFragment extends HqBaseFragment {
	@ViewInject(R.id.cyb_zfb_list)
	RecyclerView cyb_zfb_list;
	@ViewInject(R.id.cyb_dfb_list)
	RecyclerView cyb_dfb_list;
	@ViewInject(R.id.zb_zfb_list)
	RecyclerView zb_zfb_list;
	@ViewInject(R.id.zb_dfb_list)
	RecyclerView zb_dfb_list;
	@ViewInject(R.id.zs_content)
	LinearLayout zs_content;
	@ViewInject(R.id.zb_zfb_layout)
	LinearLayout zb_zfb_layout;
	@ViewInject(R.id.zb_dfb_layout)
	LinearLayout zb_dfb_layout;
	@ViewInject(R.id.cyb_zfb_layout)
	LinearLayout cyb_zfb_layout;
	@ViewInject(R.id.cyb_dfb_layout)
	LinearLayout cyb_dfb_layout;

	private HqListAdapter cybDfbAdapter;
	private HqListAdapter cybZfbAdapter;
	private HqListAdapter zbDfbAdapter;
	private HqListAdapter zbZfbAdapter;

	/**
	 * Display names and the codes tagged onto the index rows. Entries at the same index belong
	 * together, and initZsLayout reads exactly three of each.
	 */
	private String[] zs_array = new String[] {"恒生指数", "国企指数", "红筹指数"};
	private String[] zs_code_array = new String[] {"HSI", "HSCEI", "HSCCI"};

	/**
	 * Message.what values that mHandler uses to route each reply, so they must stay distinct.
	 */
	private final int TAG_ZS = 0;
	private final int TAG_ZB_ZFB = 1;
	private final int TAG_ZB_DFB = 2;
	private final int TAG_CYB_ZFB = 3;
	private final int TAG_CYB_DFB = 4;

	/**
	 * Makes the very first reqdata call fetch even when the base check returns false; it is
	 * cleared on that call.
	 */
	private boolean first = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept in rootView and reused when the fragment's view is recreated,
		// so initview runs only on the first inflate.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.hq_gg_layout, container, false);
			initview();
		} else {
			// A reused rootView may still be attached to its old parent. Returning it while
			// attached would make the container's addView throw IllegalStateException, so it is
			// detached first.
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void initview() {
		super.initview();
		// LV1 and LV2 are static fields on StockHelper, so they hold the values of whichever
		// fragment ran initview last.
		StockHelper.LV1 = "03";
		StockHelper.LV2 = "11";
		StockUtils.record(mContext, 2);
		initZsLayout();

		// A RecyclerView lays out no rows until it has a layout manager.
		zb_zfb_list.setLayoutManager(new LinearLayoutManager(mContext));
		zb_dfb_list.setLayoutManager(new LinearLayoutManager(mContext));
		cyb_zfb_list.setLayoutManager(new LinearLayoutManager(mContext));
		cyb_dfb_list.setLayoutManager(new LinearLayoutManager(mContext));

		// Adapters start with empty lists; mHandler later swaps in each parsed list through
		// setList.
		zbZfbAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		zbDfbAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		cybZfbAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		cybDfbAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);

		zb_zfb_list.setAdapter(zbZfbAdapter);
		// A tap passes the adapter's current full list and the tapped position to
		// StockUtils.startStock. If the cast or the launch throws, the error is printed and the
		// tap does nothing.
		zbZfbAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) zbZfbAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		zb_dfb_list.setAdapter(zbDfbAdapter);
		zbDfbAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) zbDfbAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		cyb_zfb_list.setAdapter(cybZfbAdapter);
		cybZfbAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) cybZfbAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cyb_dfb_list.setAdapter(cybDfbAdapter);
		cybDfbAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) cybDfbAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Each expandable section gets its own numeric tag through the inherited setMoreViewTag.
		setMoreViewTag(expand_layout0, 13);
		setMoreViewTag(expand_layout1, 14);
		setMoreViewTag(expand_layout2, 15);
		setMoreViewTag(expand_layout3, 16);
	}

	/**
	 * Inflates one row per index into zs_content, labels it from zs_array and tags it with the
	 * code at the same index. The loop bound of 3 must match the length of both arrays.
	 */
	private void initZsLayout() {
		LinearLayout layout;
		TextView text1;
		for (int i = 0; i < 3; i++) {
			layout = (LinearLayout) LayoutInflater.from(zs_content.getContext())
					.inflate(R.layout.hq_zs_item_layout, zs_content, false);
			text1 = (TextView) layout.findViewById(R.id.tv01);
			text1.setText(zs_array[i]);
			layout.setTag(zs_code_array[i]);
			zs_content.addView(layout);
		}
	}

	@Override
	public void reqdata() {
		// super.reqdata(1) is evaluated on every call because it comes first in the ||, and first
		// only guarantees that the first call fetches. The five requests are sent back to back and
		// each reply is handled on its own.
		if (super.reqdata(1) || first) {
			first = false;
			reqZS();
			reqZBZF();
			reqZBDF();
			reqCYBZF();
			reqCYBDF();
		}
	}

	private void reqZS() {
		Map<String, Object> map = new HashMap<>();
		// The three index codes go out in one string, with size set to 3 to match them.
		String req = "16HSI   16HSCEI 16HSCCI ";
		map.put("req", req);
		map.put("size", (short) 3);
		SocketUtils.send(124, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_ZS;
				// Parse9512 turns the reply buffer into Quote objects, which the TAG_ZS branch
				// applies row by row.
				msg.obj = (ArrayList) Parse9512.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Requests ten rows for setdomain 37, ranked by the column from StockUtils.getSortNum(2) with
	 * sort type 1. reqZBDF differs only in sort type and request id.
	 */
	private void reqZBZF() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setSetdomain((short) 37);
		req.setWantnum((short) 10);
		req.setSorttype((short) 1);
		req.setBlockid("");
		map.put("obj", req);
		SocketUtils.send(125, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_ZB_ZFB;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	private void reqZBDF() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setSetdomain((short) 37);
		req.setWantnum((short) 10);
		// Sort type is the only field that differs from reqZBZF.
		req.setSorttype((short) 2);
		req.setBlockid("");
		map.put("obj", req);
		SocketUtils.send(126, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_ZB_DFB;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same as reqZBZF but with setdomain 38, and it fills the cyb lists.
	 */
	private void reqCYBZF() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setSetdomain((short) 38);
		req.setWantnum((short) 10);
		req.setSorttype((short) 1);
		req.setBlockid("");
		map.put("obj", req);
		SocketUtils.send(127, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_CYB_ZFB;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	private void reqCYBDF() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setSetdomain((short) 38);
		req.setWantnum((short) 10);
		req.setSorttype((short) 2);
		req.setBlockid("");
		map.put("obj", req);
		SocketUtils.send(128, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_CYB_DFB;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A payload of the wrong type or a null list throws inside the switch and is only
			// printed, so setList is skipped and the previous rows stay on screen.
			try {
				// reqdone runs once per reply, before the tag is checked, so a full refresh calls
				// it five times.
				reqdone();
				switch (msg.what) {
				// zsList is an inherited field. Each quote is passed to setZsData together with
				// its index and the code array.
				case TAG_ZS:
					zsList = (ArrayList<Quote>) msg.obj;
					Quote quote;
					for (int i = 0; i < zsList.size(); i++) {
						quote = zsList.get(i);
						setZsData(zs_content, zs_code_array, quote, i);
					}
					break;
				case TAG_ZB_ZFB:
					ArrayList<Quote> zfList = (ArrayList<Quote>) msg.obj;
					zbZfbAdapter.setList(zfList);
					zbZfbAdapter.notifyDataSetChanged();
					break;
				case TAG_ZB_DFB:
					ArrayList<Quote> dfList = (ArrayList<Quote>) msg.obj;
					zbDfbAdapter.setList(dfList);
					zbDfbAdapter.notifyDataSetChanged();
					break;
				case TAG_CYB_ZFB:
					ArrayList<Quote> cyzfList = (ArrayList<Quote>) msg.obj;
					cybZfbAdapter.setList(cyzfList);
					cybZfbAdapter.notifyDataSetChanged();
					break;
				case TAG_CYB_DFB:
					ArrayList<Quote> cydfList = (ArrayList<Quote>) msg.obj;
					cybDfbAdapter.setList(cydfList);
					cybDfbAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
