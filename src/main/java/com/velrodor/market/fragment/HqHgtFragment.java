/*
 * Shows an index strip, two six-row ranking lists, an AH list and two turnover figures. The quotes
 * come over socket requests and the AH rate and amounts from one HTTP GET. reqdata sends the
 * index, GGT and HGT requests at once, while reqAH is called only from the HTTP success path,
 * after the rate has been set on ahAdapter. Socket callbacks parse their replies and post a tagged
 * Message that mHandler applies to the index rows or the matching adapter. The HTTP callback
 * writes the two amount TextViews directly.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9512;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.AHQuote;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.AhAdapter;
import com.velrodor.market.adapter.HqListAdapter;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 沪港通模块
 */
public class HqHgtFragment extends HqBaseFragment {
	@ViewInject(R.id.sh_hk_amount)
	TextView sh_hk_amount;
	@ViewInject(R.id.hk_sh_amount)
	TextView hk_sh_amount;
	@ViewInject(R.id.ggt_list)
	RecyclerView ggt_list;
	@ViewInject(R.id.hgt_list)
	RecyclerView hgt_list;
	@ViewInject(R.id.ah_list)
	ListView ah_list;
	@ViewInject(R.id.zs_content)
	LinearLayout zs_content;

	private HqListAdapter ggtAdapter;
	private HqListAdapter hgtAdapter;
	private AhAdapter ahAdapter;

	/**
	 * Entries at the same index belong together, and initZsLayout reads three of each. ZS_STR is
	 * the request string carrying these same three codes.
	 */
	private String[] zs_array = new String[] {"沪港通", "沪股通", "AH股溢价"};
	private String[] zs_code_array = new String[] {"882004", "000159", "HSAHP"};
	private String ZS_STR = "018820040100015916HSAHP ";

	/**
	 * Message.what tags that mHandler uses to route each reply, so they must stay distinct.
	 */
	private final int TAG_ZS = 0;
	private final int TAG_GGT = 1;
	private final int TAG_HGT = 2;
	private final int TAG_AH = 3;

	private boolean first = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is reused across view recreation and detached from any old parent before it is
		// returned, because an attached view cannot be added to a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.hq_hgt_layout, container, false);
			initview();
		} else {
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
		// These static StockHelper fields keep the values of whichever fragment ran initview last.
		StockHelper.LV1 = "03";
		StockHelper.LV2 = "12";
		StockUtils.record(mContext, 2);
		initZsLayout();

		ggt_list.setLayoutManager(new LinearLayoutManager(mContext));
		hgt_list.setLayoutManager(new LinearLayoutManager(mContext));
		// ah_list is a ListView backed by AhAdapter, so its taps go through
		// AdapterView.OnItemClickListener and the inherited startStock rather than IClickable.
		ggtAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		hgtAdapter = new HqListAdapter(new ArrayList<Quote>(), mContext);
		ahAdapter = new AhAdapter(new ArrayList<AHQuote>(), mContext);
		ggt_list.setAdapter(ggtAdapter);
		hgt_list.setAdapter(hgtAdapter);
		ah_list.setAdapter(ahAdapter);
		ggtAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) ggtAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		hgtAdapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					StockUtils.startStock(mContext, (ArrayList) hgtAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ah_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					startStock(ahAdapter.getList(), position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		setMoreViewTag(expand_layout0, 17);
		setMoreViewTag(expand_layout1, 18);
		setMoreViewTag(expand_layout2, 19);
	}

	@Override
	public void reqdata() {
		// super.reqdata(2) runs on every call, and first forces the first fetch. reqTopData starts
		// the HTTP step that later triggers reqAH.
		if (super.reqdata(2) || first) {
			first = false;
			reqZS();
			reqGGT();
			reqHGT();
			reqTopData();
		}
	}

	/**
	 * The whole index request is ZS_STR with size 3.
	 */
	private void reqZS() {
		Map<String, Object> map = new HashMap<>();
		String req = ZS_STR;
		map.put("req", req);
		map.put("size", (short) 3);
		SocketUtils.send(129, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_ZS;
				msg.obj = (ArrayList) Parse9512.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Requests six rows from block 5004230002, ranked by getSortNum(2). reqHGT uses block
	 * 5004230001 and also sets setdomain 90.
	 */
	private void reqGGT() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setBlockid("5004230002");
		req.setWantnum((short) 6);
		req.setSorttype((short) 1);
		map.put("obj", req);
		SocketUtils.send(130, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_GGT;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	private void reqHGT() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setSetdomain((short) 90);
		req.setColtype(StockUtils.getSortNum(2));
		req.setBlockid("5004230001");
		req.setWantnum((short) 6);
		req.setSorttype((short) 1);
		map.put("obj", req);
		SocketUtils.send(131, map, new SocketReqCallBack() {
			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_HGT;
				msg.obj = (ArrayList) Parse9513.getInstance().parseData(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Not called from reqdata; only reqTopData's success path calls it. The AH list is therefore
	 * never fetched when the GET fails or returns no body.
	 */
	private void reqAH() {
		Map<String, Object> map = new HashMap<>();
		MultiReq req = new MultiReq();
		req.setStartxh((short) 0);
		req.setColtype((short) 120);
		req.setWantnum((short) 6);
		req.setSorttype((short) 1);
		map.put("obj", req);
		SocketUtils.send(132, map, new SocketReqCallBack() {
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = TAG_AH;
				// DataParse.parseAHJSON produces the list that the TAG_AH branch casts to
				// ArrayList<AHQuote>.
				msg.obj = new DataParse().parseAHJSON(info.getAnsBuf());
				mHandler.sendMessage(msg);
			}
		});
	}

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

	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// reqdone runs once per reply, so a refresh calls it four times when the HTTP step
				// succeeds and three times when it does not.
				reqdone();
				switch (msg.what) {
				case TAG_ZS:
					zsList = (ArrayList<Quote>) msg.obj;
					Quote quote;
					for (int i = 0; i < zsList.size(); i++) {
						quote = zsList.get(i);
						setZsData(zs_content, zs_code_array, quote, i);
					}
					break;
				case TAG_GGT:
					ArrayList<Quote> ggtList = (ArrayList<Quote>) msg.obj;
					ggtAdapter.setList(ggtList);
					ggtAdapter.notifyDataSetChanged();
					break;
				case TAG_HGT:
					ArrayList<Quote> hgtList = (ArrayList<Quote>) msg.obj;
					hgtAdapter.setList(hgtList);
					hgtAdapter.notifyDataSetChanged();
					break;
				case TAG_AH:
					ArrayList<AHQuote> ahList = (ArrayList<AHQuote>) msg.obj;
					ahAdapter.setList(ahList);
					ahAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 获取AH股比率及成交额数据，完成后请求AH股列表
	 */
	private void reqTopData() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		// URL is inherited, and the GET is sent with empty RequestParams.
		http.send(HttpRequest.HttpMethod.GET, URL, params, new RequestCallBack<String>() {

			// A failed GET leaves the rate and the amounts unchanged and skips reqAH.
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					try {
						// Newlines are turned into '&' so a single split handles both separators.
						// For example, "1.2\n300&400" becomes ["1.2", "300", "400"]. Fields 0, 1
						// and 5 are read, so with only those three fields the rate and the first
						// amount are applied before result[5] throws and is caught.
						String[] result = responseInfo.result.replace("\n", "&").split("&");
						ahAdapter.setRate(Double.parseDouble(result[0]));// ah股比率
						sh_hk_amount.setText(result[1] + "亿");// 沪港通成交额
						hk_sh_amount.setText(result[5] + "亿");// 港股通成交额
					} catch (Exception e) {
						e.printStackTrace();
					}

					// This call sits outside the try, so the AH list is still requested when
					// parsing fails, as long as a body arrived.
					reqAH();
				}
			}
		});
	}
}
