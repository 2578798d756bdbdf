/*
 * Displays one instrument's level-2 buy and sell stack. Each side has a grid of entries and four
 * summary fields: price, volume, count and average per trade. The view hierarchy is inflated once
 * and reused by later onCreateView calls. initview reads the quote from the host activity's intent
 * and gives each grid its own empty adapter. reqdata sends a request on a new thread through the
 * shared client, and refeshView sends each received entry to the buy or sell widgets according to
 * its flag.
 */
package com.velrodor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.BsStackEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.L2StackAdapter;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2StackFragment extends BaseFragment{
	
	/**
	 * Cached so that repeated onCreateView calls return the same hierarchy, which keeps the
	 * injected view fields and adapters.
	 */
	private View rootview;
	
	private SocClient client;
	public Quote quote;
	
	private L2StackAdapter buyadapter,selladapter;
	
	private String[][] timearray;
	
	@ViewInject(R.id.text_sell1)
	TextView text_sell1;
	@ViewInject(R.id.text_buy1)
	TextView text_buy1;
	@ViewInject(R.id.text_sell2)
	TextView text_sell2;
	@ViewInject(R.id.text_buy2)
	TextView text_buy2;
	@ViewInject(R.id.text_sell3)
	TextView text_sell3;
	@ViewInject(R.id.text_buy3)
	TextView text_buy3;
	@ViewInject(R.id.text_sell4)
	TextView text_sell4;
	@ViewInject(R.id.text_buy4)
	TextView text_buy4;
	@ViewInject(R.id.icon_help)
	ImageView icon_help;
	
	@ViewInject(R.id.mgridview_buy)
	GridView mgridview_buy;
	@ViewInject(R.id.mgridview_sell)
	GridView mgridview_sell;
	
	@OnClick({R.id.icon_help})
	public void viewclick(View v){
		if (v == icon_help) {
			if(getActivity() == null)
			{
				return;
			}
			StockUtils.startSMActivity(getActivity(), 1, 2, 3);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {
		// Both flags are set again on every view creation, which undoes destroyThread clearing
		// threadflag.
		threadflag = true;
		pflag = true;
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.l2_stack_fragment_layout, container, false);
            ViewUtils.inject(this, rootview);
            initview();
        } else {
            // A reused root view may still be attached to its old parent, and Android refuses to
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }
	
	private void initview() {
		client = StockHelper.client;
		// If the intent has no "bean" extra, quote stays null: timearray is not set, and
		// refeshView skips the price fields.
		quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
		
		if (null != quote) {
			timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(quote.getSetcode(),quote.getCode()));
		}
		
		int[] params1 = StockUtils.getScreenParam(getActivity());
		int displayWidth = params1[0];
		// 2 = sell side, 1 = buy side
		selladapter = new L2StackAdapter(getActivity(), 2, new ArrayList<>(), displayWidth);
		
		buyadapter = new L2StackAdapter(getActivity(), 1, new ArrayList<>(), displayWidth);
		
		mgridview_sell.setAdapter(selladapter);
		mgridview_buy.setAdapter(buyadapter);
	}
	
	/**
	 * The request is built from the static StockHelper code strings rather than from quote.
	 * parseShort throws NumberFormatException if SETCODE_STR is not numeric.
	 */
	public synchronized void reqdata() {
		final MultiReq req1 = new MultiReq();
		req1.setSetCode(Short.parseShort(StockHelper.SETCODE_STR));
		req1.setCode(StockHelper.CODE_STR);
		
		StockHelper.mRunnable.setMultireq(req1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The random id always falls in 1000..9999: Math.random() is in [0,1), times 9000
				// gives [0,9000), plus 1000, then truncation to int.
				client.reqStallBSJSON(96,(int)(Math.random()*9000 + 1000), req1);
			}
		}).start();
	}
	
	/**
	 * For each entry, a zero value leaves that field's earlier text unchanged. Entries whose flag
	 * is neither 1 nor 2 are ignored. Later entries with the same flag overwrite earlier ones. A
	 * grid's list is replaced only when the entry carries a non-empty message list.
	 */
	public void refeshView(ArrayList<BsStackEntity> mlist) {
		for (int j = 0; j < mlist.size(); j++) {
			BsStackEntity msg = mlist.get(j);
			if (msg.getBsflag() == 1) {
				if (0.0f != msg.getPrice() && null != quote) {
					text_buy1.setText(DataUtils.rahToStr(msg.getPrice(), quote.getTpflag(), quote.getSetcode()));
					// The price colour comes from comparing the price with the quote's close.
					text_buy1.setTextColor(StockUtils.getFontColor(getActivity(), msg.getPrice(), quote.getClose()));
				}
				if (0 != msg.getVol()) {
					// Html.fromHtml colours only the formatted volume; the unit suffix after the
					// closing tag keeps the default colour.
					text_buy2.setText(Html.fromHtml("<font color='#ea8d13'>" + DataUtils.formatVolStr2(msg.getVol(),1) + "</font>手"));
				}
				if (0 != msg.getNum()) {
					text_buy3.setText(String.valueOf(msg.getNum()) + "笔");
				}
				if (0.0f != msg.getMdss()) {
					text_buy4.setText(DataUtils.rahToStr(msg.getMdss(),1,(short)-1) + "手/笔");
				}
				if (null != msg.getMsgs() && !msg.getMsgs().isEmpty()) {
					buyadapter.setList(msg.getMsgs());
					buyadapter.notifyDataSetChanged();
				}
			}else if (msg.getBsflag() == 2) {
				if (0.0f != msg.getPrice() && null != quote) {
					text_sell1.setText(DataUtils.rahToStr(msg.getPrice(), quote.getTpflag(), quote.getSetcode()));
					text_sell1.setTextColor(StockUtils.getFontColor(getActivity(), msg.getPrice(), quote.getClose()));
				}
				if (0 != msg.getVol()) {
					text_sell2.setText(Html.fromHtml("<font color='#ea8d13'>" + DataUtils.formatVolStr2(msg.getVol(),1) + "</font>手"));
				}
				if (0 != msg.getNum()) {
					text_sell3.setText(String.valueOf(msg.getNum()) + "笔");
				}
				if (0.0f != msg.getMdss()) {
					text_sell4.setText(DataUtils.rahToStr(msg.getMdss(),1, (short)-1) + "手/笔");
				}
				if (null != msg.getMsgs() && !msg.getMsgs().isEmpty()) {
					selladapter.setList(msg.getMsgs());
					selladapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// The background loop is stopped before the views it might update are torn down.
		destroyThread();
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
		threadflag = false;
		// notify must be called while holding lockObj, or it throws IllegalMonitorStateException.
		// It wakes at most one thread waiting on lockObj so that it can see threadflag cleared.
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Overwrites the shared static L4_VALUE each time the fragment becomes visible.
		StockHelper.L4_VALUE = "54";
	}
}
