/*
 * Shows two grids of index quotes, a home set and a global set, and keeps their prices current
 * over the socket layer. initdata builds each list from an AppCache entry or, when there is none,
 * from resource arrays, and packs the list into a request string with getMarketInfo. initview
 * binds each list to a GridAddAdapter. reqdata sends request 145 for the home set and 146 for the
 * global set, and the parsed replies reach mHandler on its looper. onResume reloads a list whose
 * static changed flag is set, saves it back to AppCache and requests it again.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrodor.R;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.TimeData;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.IndexAddListActivity;
import com.velrodor.market.adapter.GridAddAdapter;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.AppCache;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqIndexFragment extends HqBaseFragment implements AdapterView.OnItemClickListener
{

	private ArrayList<Quote> homeQuoteList;

	private ArrayList<Quote> globalQuoteList;

	private String[] homeTitleList;

	private String[] homeIDList;

	private String[] globalTitleList;

	private String[] globalIDList;

	/**
	 * Read by the same index as globalTitleList and globalIDList, so it must be at least as long
	 * as the title array.
	 */
	private int[] globalSetCodeList;
	/**
	 * These values are the msg.what codes that mHandler switches on: 1 selects the merge path and
	 * 0 the replace path.
	 */
	private int TAG_GLOBAL = 1;
	private int TAG_CN = 0;
	/**
	 * Sent as "size" next to homeMarketInfo, so it must equal the number of entries packed into
	 * that string; every place that refills the list recomputes both.
	 */
	private int homeLength;
	private int globalLength;

	private String homeMarketInfo;

	private String globalMarketInfo;

	private GridView grid_home;
	private GridView grid_abroad;

	private GridAddAdapter adapterHome;
	private GridAddAdapter adapterGlobal;

	/**
	 * Forces the first reqdata call to request the home set even when checktime reports false.
	 */
	private boolean first = true;

	/**
	 * Static, so it outlives any single fragment instance. onResume copies it into homeQuoteList
	 * only when homeListChanged is true, and a null value leaves that list empty.
	 */
	public static ArrayList<Quote> choosedHomeQuoteList;

	public static ArrayList<Quote> choosedGlobalQuoteList;

	public static boolean homeListChanged;

	public static boolean globalListChanged;
	/**
	 * The socket callbacks post parsed replies here, so list and adapter updates run on this
	 * handler's looper. A message with a null obj is dropped before reqdone is called.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg != null && msg.obj != null)
			{
				reqdone();
				ArrayList<Quote> temp;
				switch (msg.what)
				{
				// The home reply replaces the whole list, so its order and length become the
				// grid's contents.
				case 0:
					homeQuoteList.clear();
					homeQuoteList.addAll((ArrayList<Quote>) msg.obj);
					adapterHome.setStocklist(homeQuoteList);
					adapterHome.notifyDataSetChanged();
					break;
				// The global reply is merged, not copied. Each entry is replaced by the reply
				// quote with the same setcode and code, and entries with no match keep their old
				// data. Remove then add at i keeps size and order, so the loop bound stays valid.
				case 1:
					temp = (ArrayList<Quote>) msg.obj;
					int length = globalQuoteList.size();
					for (int i = 0; i < length; i++)
					{
						for (int m = 0; m < temp.size(); m++)
						{
							Quote q = temp.get(m);
							if (q.getSetcode() == globalQuoteList.get(i).getSetcode() && q.getCode().equals(globalQuoteList.get(i).getCode()))
							{
								globalQuoteList.remove(i);
								globalQuoteList.add(i, q);
								break;
							}
						}
					}
					adapterGlobal.setStocklist(globalQuoteList);
					adapterGlobal.notifyDataSetChanged();
					break;
				}
			}
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept across onCreateView calls, so the lists and adapters are built
		// only once. A reused view is first removed from its old parent, because a view can have
		// only one parent. initdata must run before initview because the adapters are built from
		// the lists.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.hq_index_layout, container, false);
			initdata();
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	private void initdata()
	{
		homeQuoteList = new ArrayList<Quote>();
		globalQuoteList = new ArrayList<Quote>();
		choosedHomeQuoteList = (ArrayList<Quote>)AppCache.instance(getActivity()).get("HOMEINDEX");
		if(choosedHomeQuoteList == null)
		{
			homeTitleList = getResources().getStringArray(R.array.index_home_title);
			homeIDList = getResources().getStringArray(R.array.index_home_id);
			int length = homeTitleList.length;
			for (int i = 0; i < length; i++)
			{
				Quote quote = new Quote();
				quote.setName(homeTitleList[i]);
				quote.setCode(homeIDList[i]);
				// On the resource path the first home entry gets setcode 1 and all the others get
				// 0.
				if (i == 0)
				{
					quote.setSetcode((short) 1);
				}
				else
				{
					quote.setSetcode((short) 0);
				}
				homeQuoteList.add(quote);
			}
		}else{
			homeQuoteList.addAll(choosedHomeQuoteList);
		}
		homeMarketInfo = getMarketInfo(homeQuoteList);
		homeLength = homeQuoteList.size();

		choosedGlobalQuoteList = (ArrayList<Quote>)AppCache.instance(getActivity()).get("GLOBALINDEX");
		if(choosedGlobalQuoteList == null)
		{
			globalTitleList = getResources().getStringArray(R.array.index_global_title);
			globalIDList = getResources().getStringArray(R.array.index_global_id);
			globalSetCodeList = getResources().getIntArray(R.array.index_global_setcode);
			int length = globalTitleList.length;
			for (int i = 0; i < length; i++)
			{
				Quote quote = new Quote();
				quote.setName(globalTitleList[i]);
				quote.setCode(globalIDList[i]);
				quote.setSetcode((short) globalSetCodeList[i]);
				globalQuoteList.add(quote);
			}
		}else{
			globalQuoteList.addAll(choosedGlobalQuoteList);
		}
		globalMarketInfo = getMarketInfo(globalQuoteList);
		globalLength = globalQuoteList.size();
	}

	/**
	 * Each quote is packed as its setcode, zero-padded when below 10, followed by its code
	 * right-padded with spaces to six characters. For example, setcode 1 and code "12345" give
	 * "0112345 ". A setcode of 10 or more is appended unpadded, and a code longer than six
	 * characters is appended whole. A null or empty list gives "".
	 */
	private String getMarketInfo(ArrayList<Quote> list)
	{
		StringBuffer buf;
		String s = "";
		if (list != null && !list.isEmpty())
		{
			buf = new StringBuffer();
			int length = list.size();
			for (int i = 0; i < length; i++)
			{
				Quote quote = list.get(i);
				int setcode = quote.getSetcode();
				String code = quote.getCode();
				if (setcode < 10)
				{
					buf.append("0").append(setcode);
				}
				else
				{
					buf.append(setcode);
				}
				if (code.length() == 6)
				{
					buf.append(code);
				}
				else
				{
					buf.append(code);
					int left = 6 - code.length();
					for (int m = 0; m < left; m++)
					{
						buf.append(" ");
					}
				}
			}
			s = buf.toString();
		}
		return s;
	}

	@Override
	public void initview()
	{
		super.initview();
		grid_home = (GridView) findViewById(R.id.grid_home);
		grid_abroad = (GridView) findViewById(R.id.grid_abroad);
		adapterHome = new GridAddAdapter(getActivity(), homeQuoteList);
		adapterGlobal = new GridAddAdapter(getActivity(), globalQuoteList);
		grid_home.setAdapter(adapterHome);
		grid_abroad.setAdapter(adapterGlobal);
		setMoreViewTag(expand_layout0, 24);
		setMoreViewTag(expand_layout1, 25);
		grid_home.setOnItemClickListener(this);
		grid_abroad.setOnItemClickListener(this);
	}

	@Override
	public void reqdata()
	{
		// The home set is requested only on a checktime hit, on the first call, or when
		// AUTO_REFRESH is set, and that flag is then cleared. The global set is requested on every
		// call.
		if(DataUtils.checktime(TimeData.TIMES_DEFALUT)|| first || HqUtils.AUTO_REFRESH)
		{
			reqHomeIndex();
			first = false;
			HqUtils.AUTO_REFRESH = false;
		}
		reqGlobalIndex();
	}

	/**
	 * Sends the current globalMarketInfo and globalLength, so both must be updated before a call
	 * after the list changes. Only onSuccess is handled.
	 */
	private void reqGlobalIndex()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("req", globalMarketInfo);
		map.put("size", (short) globalLength);
		SocketUtils.send(146, map, new SocketReqCallBack()
		{
			@Override
			public void onSuccess(HQResultData info)
			{
				Message msg = Message.obtain();
				msg.what = TAG_GLOBAL;
				msg.obj = Parse9512.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	private void reqHomeIndex()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("req", homeMarketInfo);
		map.put("size", (short) homeLength);
		SocketUtils.send(145, map, new SocketReqCallBack()
		{
			@Override
			public void onSuccess(HQResultData info)
			{
				Message msg = Message.obtain();
				msg.what = TAG_CN;
				msg.obj = Parse9512.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Performs the same in-place merge as the handler's global case but does not call
	 * setStocklist. Global entries with no matching setcode and code in temp keep their old data.
	 */
	public void queryDone(ArrayList<Quote> temp)
	{
		int length = globalQuoteList.size();
		for (int i = 0; i < length; i++)
		{
			for (int m = 0; m < temp.size(); m++)
			{
				Quote q = temp.get(m);
				if (q.getSetcode() == globalQuoteList.get(i).getSetcode() && q.getCode().equals(globalQuoteList.get(i).getCode()))
				{
					globalQuoteList.remove(i);
					globalQuoteList.add(i, q);
					break;
				}
			}
		}
		adapterGlobal.notifyDataSetChanged();
	}

	/**
	 * Replaces the home list in place and only notifies the adapter.
	 */
	public void queryDone2(ArrayList<Quote> temp)
	{
		homeQuoteList.clear();
		homeQuoteList.addAll(temp);
		adapterHome.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (!CommonUtil.isFastDoubleClick()) {
			if (parent == grid_home) {
				// A position equal to the list size, one past the last quote, opens
				// IndexAddListActivity with the current codes. The global branch also passes
				// "from" = 2.
				if (position == homeQuoteList.size()) {
					UMengUtil.onEvent(getActivity(), "030801");
					Intent intent = new Intent();
					intent.setClass(getActivity(), IndexAddListActivity.class);
					intent.putExtra("choosedList", getChoosedCodeList(homeQuoteList));
					startActivity(intent);
					EventUtil.onEvent("02080100");
				} else {
					StockUtils.startStock(getActivity(), homeQuoteList,
							position);
				}
			} else {
				if (position == globalQuoteList.size()) {
					UMengUtil.onEvent(getActivity(), "030802");
					Intent intent = new Intent();
					intent.setClass(getActivity(), IndexAddListActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("choosedList", getChoosedCodeList(globalQuoteList));
					startActivity(intent);
					EventUtil.onEvent("02080200");
				} else {
					StockUtils.startStock(getActivity(), globalQuoteList,
							position);
				}
			}
		}
	}

	/**
	 * Used for both lists despite the parameter name. Each code is cut to its first six
	 * characters, so "12345678" becomes "123456".
	 */
	private ArrayList<String> getChoosedCodeList(ArrayList<Quote> homeQuoteList)
	{
		ArrayList<String> list = new ArrayList<String>();
		for(int i = 0; i < homeQuoteList.size(); i++)
		{
			String code = homeQuoteList.get(i).getCode();
			if(code.length() > 6){
				code = code.substring(0,6);
			}
			list.add(code);
		}
		return list;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The request string and size are rebuilt before reqHomeIndex because that method reads
		// them. The flag is cleared so that the next resume does not reload the list again.
		if(homeListChanged){
			homeQuoteList.clear();
			if(choosedHomeQuoteList!= null){
				homeQuoteList.addAll(choosedHomeQuoteList);
			}
			adapterHome.notifyDataSetChanged();
			homeMarketInfo = getMarketInfo(homeQuoteList);
			homeLength = homeQuoteList.size();
			homeListChanged = false;
			AppCache.instance(getActivity()).put("HOMEINDEX",homeQuoteList);
			reqHomeIndex();
		}
		if(globalListChanged){
			globalQuoteList.clear();
			if(choosedGlobalQuoteList != null){
				globalQuoteList.addAll(choosedGlobalQuoteList);
			}
			adapterGlobal.notifyDataSetChanged();
			globalMarketInfo = getMarketInfo(globalQuoteList);
			globalLength = globalQuoteList.size();
			globalListChanged = false;
			AppCache.instance(getActivity()).put("GLOBALINDEX",globalQuoteList);
			reqGlobalIndex();
		}
	}
}
