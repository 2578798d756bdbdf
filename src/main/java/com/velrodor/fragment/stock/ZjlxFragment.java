/*
 * Shows a stock's money flow as a pie of main and retail inflow and outflow over 1, 3, 5 or 10
 * days. The day tabs set num and position. For num 1, a polling thread sends request 114 for
 * today's figures, and StockHandler hands each reply to queryDataDone. Other day counts send
 * request 115 for history, whose reply reaches queryHisDataDone and is cached by list length. Both
 * callbacks sum super plus big orders as main and mid plus small orders as retail, then draw
 * through refreshChart. The polling thread reads num, pause and the flags shared through lockObj.
 */
package com.velrodor.fragment.stock;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.data.req.FundReq;
import com.velrodor.entity.CapitalEntity;
import com.velrodor.entity.HistoryDdeEntity;
import com.velrodor.entity.PieItemBean;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.PieView;

import java.util.ArrayList;

public class ZjlxFragment extends StockBaseFragment {
	private StockHandler mhandler;
	@ViewInject(R.id.pieview)
	PieView pieview;
	private Context mContext;
	//全局SOCLIENT
	private SocClient socClient;
	//主力流入
	@ViewInject(R.id.zlzb)
	TextView zlzb;//占比
	@ViewInject(R.id.zljlr_text)
	TextView zljlr_text;//净流入
	@ViewInject(R.id.zl_lr_lc)
	TextView zl_lr_lc;//主力流入or 流出
	
	@ResInject(id = R.color.common_font_fall, type = ResType.Color)
	int common_font_fall;
	@ResInject(id = R.color.common_font_rise, type = ResType.Color)
	int common_font_rise;
	//主力流出颜色
	private int zloutColor = Color.parseColor("#66cc00");
	//主力流入颜色
	private int zlinColor = Color.parseColor("#fd3f3f");
	//散户流出颜色
	private int shoutColor = Color.parseColor("#66ccff");
	//散户流入颜色
	private int shinColor = Color.parseColor("#f6921e");
	
	private int num = 1;
	
	private int dayColor = Color.parseColor("#666666");
	private int dayColorChecked = Color.parseColor("#ff4900");
	@ViewInject(R.id.day1)
	TextView day1;
	@ViewInject(R.id.day3)
	TextView day3;
	@ViewInject(R.id.day5)
	TextView day5;
	@ViewInject(R.id.day10)
	TextView day10;
	
	private String[] centerArray = {"今日资金","三日资金","五日资金","十日资金"};
	private String[] zlzjText={"主力净流入：","主力净流出："};
	
	private ArrayList<HistoryDdeEntity> zjlist_3day;
	private ArrayList<HistoryDdeEntity> zjlist_5day;
	private ArrayList<HistoryDdeEntity> zjlist_10day;
	private boolean pause = false;
	/**
	 * num and position always change together: 1, 3, 5 and 10 map to 0 through 3, and position
	 * picks the pie's center text.
	 */
	@OnClick({ R.id.day1, R.id.day3, R.id.day5,  R.id.day10 })
	public void viewClick(View view) { 
		if(view == day1){
			num = 1;
			position = 0;
		}else if(view == day3){
			num = 3;
			position = 1;
		}else if(view == day5){
			num = 5;
			position = 2;
		}else if(view == day10){
			num = 10;
			position = 3;
		}
		TextView[] dayArray = {day1,day3,day5,day10};
		for( int i = 0; i < dayArray.length; i ++ ){
			TextView textview = dayArray[i];
			if(view == textview){
				textview.setTextColor(dayColorChecked);
			}else{
				textview.setTextColor(dayColor);
			}
		}
		reqTypeData();
	}
	/**
	 * Cached 3-, 5- or 10-day lists are redrawn without a request. Today's figures are always
	 * fetched fresh.
	 */
	private void  reqTypeData(){
		if(num > 1){
			if(num == 3 && zjlist_3day != null){
				queryHisDataDone(zjlist_3day);
			}else if(num == 5 && zjlist_5day != null){
				queryHisDataDone(zjlist_5day);
			}else if(num == 10 && zjlist_10day != null){
				queryHisDataDone(zjlist_10day);
			}else{
				 reqHisZjData(num);
			}
		}else{
			//当日资金
			reqZJdata();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// These flags must be true for the polling loop to run and send requests.
		threadflag = true;pflag = true; timeflag = true;
		mContext = getActivity();
		socClient = StockHelper.client;
		if( rootView == null ){
			rootView = inflater.inflate(R.layout.stock_zjlx_layout, container, false);
			initview();
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	            parent.removeView(rootView);
	        }
		}
		return rootView;
	}
	@Override
	public void initview() {
		super.initview();
		// mhandler must be set here, before any request, because both request methods register
		// this fragment on it.
		mhandler = StockHelper.mHandler;
	}
	
	@Override 
	public void reqdata() {
		//当日资金定时刷新，其余按天数请求
		if(num == 1){
			// The thread is created only while mthread is null, so repeated reqdata calls share
			// one poller.
			if( mthread == null ){
				mthread = new Thread(new Runnable(){
					@Override
					public void run() {
						while(threadflag){
							synchronized(lockObj){
								try{
									// While paused or outside the checked trading time, the loop
									// keeps waking but sends nothing. timeflag is refreshed after
									// the check, so the new value applies on the next pass.
									if(pflag && timeflag && !pause && num == 1) reqZJdata();
									timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									//是否停止刷新
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// A refresh interval of 0 ends the loop and the thread with
									// it.
									if(timeinterval == 0) break;
									// wait releases lockObj for the interval, in seconds; for
									// example, 5 waits 5000 ms.
									lockObj.wait(timeinterval * 1000);
								}catch(InterruptedException e){
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			}
		}else{
			reqTypeData();
		}
	}
	//请求资金数据 fst
	private void  reqZJdata(){
		FlowsReq req = new FlowsReq();
		req.setCode(StockHelper.CODE_STR);
		req.setNum(1);
		req.setOffset(0);
		req.setPeriod(1);
		req.setResrv(0);
		req.setSetcode(Integer.parseInt(StockHelper.SETCODE_STR));
		mhandler.setZjlxFragment(this);
		// The sequence number is random in 1000..9999. Registering this fragment first lets the
		// handler route the reply to queryDataDone.
		socClient.reqFlowsJSON(114, (int)(Math.random() * 9000 + 1000), req);
	}
	
	private void  reqHisZjData(int num){
		FundReq req = new FundReq();
		req.setCode(StockHelper.CODE_STR);
		req.setNum(num);
		req.setPeriod((short)4);
		req.setStartxh(0);
		req.setSetcode(Integer.parseInt(StockHelper.SETCODE_STR));		 
		mhandler.setZjlxFragment(this);
		socClient.reqHistoryDdeJSON(115, (int)(Math.random() * 9000 + 1000), req);
	}
	
	//请求资金回调
	public void queryDataDone(CapitalEntity entity){
		// Main inflow is super plus big orders; for example, 200 + 300 gives 500.
		float zlin = entity.getFsuperin() + entity.getFbigin();
		float zlout = entity.getFsuperout() + entity.getFbigout();
		float shin = entity.getFmidin() + entity.getFsmallin();
		float shout = entity.getFmidout() + entity.getFsmallout();
		refreshChart(zlin,zlout,shin,shout);
	 
	}
	private void textviewSetVal(TextView textview,float value,String nuit){
		// Only percentages show "--" for 0 or NaN. An amount of 0 is still printed with its unit.
		if((value == 0 || Double.isNaN(value)) && nuit.equals("%")){
			textview.setText("--");
		}else{
			textview.setText(DataUtils.rahToStr(value, 0, (short)-1)+nuit);
		}	
	}
	private void refreshChart(float zlin,float zlout,float shin,float shout){
		float zljce = zlin -zlout; //主力净流入额
		float total = zlin+ zlout +shin + shout;
		// Main share of all flow. With zlin 500, zlout 300, shin 100 and shout 100, the total is
		// 1000, so the share is 80. An all-zero total gives NaN, which shows as "--".
		float zlcjb = (zlin + zlout) / total * 100;
		textviewSetVal(zlzb,zlcjb,"%");
		// The net is shown unsigned, in units of 10000: a net of 200 becomes 0.02. The label and
		// the color carry the direction.
		textviewSetVal(zljlr_text,Math.abs(zljce / 10000),"万");
		//主力流入颜色
		int fontcolor = StockUtils.getFontColor(mContext, zljce, 0);
		if(zljce > 0){
			zl_lr_lc.setText(zlzjText[0]);
		}else{
			zl_lr_lc.setText(zlzjText[1]);
		}
		zlzb.setTextColor(fontcolor);
		zljlr_text.setTextColor(fontcolor);
		pieview.setCenterText(centerArray[position]);
		// The pie colors, the font colors and the items below share one order: retail in, retail
		// out, main out, main in.
		pieview.setmPieColors(new int[] { shinColor, shoutColor, zloutColor, zlinColor });
		pieview.setPieFontColors(new int[]{common_font_rise,common_font_fall,common_font_fall,common_font_rise});
		
		pieview.setPieItems(new PieItemBean[] { new PieItemBean("散户流入", shin),
				new PieItemBean("散户流出", shout), new PieItemBean("主力流出", zlout),
				new PieItemBean("主力流入", zlin) });
		pieview.postInvalidate();
	}
	
	private int position = 0;
	//请求历史资金回调
	public void queryHisDataDone(ArrayList<HistoryDdeEntity> zjlist){
		// Only lists of exactly 3, 5 or 10 entries are cached, so a shorter reply is requested
		// again on the next tab click.
		if(zjlist.size() == 3) zjlist_3day = new ArrayList<HistoryDdeEntity>(zjlist);else
		if(zjlist.size() == 5) zjlist_5day = new ArrayList<HistoryDdeEntity>(zjlist);else
		if(zjlist.size() == 10) zjlist_10day = new ArrayList<HistoryDdeEntity>(zjlist);
		float zlin = 0;
		float zlout = 0;
		float shin = 0;
		float shout = 0;
		for(int i = 0; i < zjlist.size();i++){
			HistoryDdeEntity entity = zjlist.get(i);
			zlin += entity.getFsuperin();
			zlin += entity.getFbigin();
			zlout += entity.getFsuperout();
			zlout += entity.getFbigout();
			shin += entity.getFmidin();
			shin += entity.getFsmallin();
			shout += entity.getFmidout();
			shout += entity.getFsmallout();
		}
		refreshChart(zlin, zlout, shin, shout);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pause = false;
	} 
	@Override
	public void onPause() {
		super.onPause();
		// The polling thread stays alive while paused and simply skips its requests.
		pause = true;
	}
}
