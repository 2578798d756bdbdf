/*
 * Shows a list of advised stocks fetched over HTTP in a grid and keeps their quotes refreshed
 * while the screen is open. onCreate injects the views, starts the request in initdata and
 * prepares an empty adapter in initview. When the JSON arrives, refeshview() picks a layout by
 * checking the server time against the entity's start and end times, then builds a quote key and
 * passes it to reqQuote, which runs a polling loop on StockHelper.mRunnable. Quote results are
 * applied through refeshview(ArrayList<Quote>). pflag, timeflag and threadflag gate that loop:
 * onPause and onResume toggle pflag, and onDestroy stops the loop and unregisters both receivers.
 */
package com.velrodor.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.Ticket.http.TicketHttpUtil;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.adapter.AdviceAdapter;
import com.velrodor.home.bean.AdviceEntity;
import com.velrodor.home.bean.AdviceStockEntity;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.optional.fragment.OptionalHomeFragment;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.understand.helper.UnderstandParam;
import com.velrodor.util.CommonHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 跟据弹窗
 * **/
public class StockAdviceActivity extends FragmentActivity{
	
	@ViewInject(R.id.mscrollview)
	ScrollView mscrollview;   //用于容纳topview
	
	@ViewInject(R.id.stock_backbtn)
	ImageButton stock_backbtn;       //顶部返回按钮

	/**
	 * layout1 and layout2 are alternatives: when the non-trading view ends up with no stock to
	 * show, layout1 is hidden and layout2 is shown.
	 */
	@ViewInject(R.id.layout1)
	LinearLayout layout1;   
	
	@ViewInject(R.id.layout2)
	LinearLayout layout2;   
	
	/**
	 * Hidden as soon as the list request finishes, whether it succeeded or failed.
	 */
	@ViewInject(R.id.layout3)
	LinearLayout layout3;   
	
	/**
	 * Its visibility also works as the mode switch: visible means the non-trading layout, and
	 * refeshview(ArrayList) and onFailure both branch on it.
	 */
	@ViewInject(R.id.layout_2)
	LinearLayout layout_2;            //持仓预测的总的layout
	
	@ViewInject(R.id.layout_3)
	LinearLayout layout_3;         //股票代码，今日涨幅的layout
	
	@ViewInject(R.id.imageview1)
	ImageView imageview1;          //持仓预测上面的banner图
	
	@ViewInject(R.id.mgridview)
	GridView mgridview;      
	
	@ViewInject(R.id.btn_box)
	LinearLayout btn_box;
	
	
	@ViewInject(R.id.time)
	TextView time;        //发布时间
	
	@ViewInject(R.id.text_1)
	TextView text_1;       //机构实力，数据说话
	@ViewInject(R.id.text_2)
	TextView text_2;       //过往六成以上盈利
	
	@ViewInject(R.id.textview1)
	TextView textview1;           
	
	@ViewInject(R.id.btn_share)
	LinearLayout btn_share;         //分享的点击事件
	
	@ViewInject(R.id.btn_import)
	LinearLayout btn_import;        //导入自选的点击事件
	
	@ViewInject(R.id.text_layout)
	LinearLayout text_layout;        //文字
	
	private AdviceAdapter adapter;
	
	private AdviceEntity adviceentity;
	private MyBroadcastReceiver mreceiver;  //注册分享的广播接收者
	/**
	 * Must be true, together with the time check, for refeshview() to use the in-window layout.
	 */
	private boolean temp=true;
	
	@ResInject(id=R.string.tip_share_title,type=ResType.String)
	String tip_share_title;
	@ResInject(id=R.string.tip_share_content,type=ResType.String)
	String tip_share_content;
	@ResInject(id=R.string.tip_import_success, type = ResType.String)
	String tip_import_success;
	@ResInject(id=R.string.tip_import_error, type = ResType.String)
	String tip_import_error;
	/**
	 * Updated by the polling loop from DataUtils.checktime(TimeData.TIMES_DEFALUT) after each pass
	 * and read under lockObj; while false, the loop skips requests but keeps waiting.
	 */
	private boolean timeflag=true;          //时间标识
    /**
     * True between onResume and onPause, so the polling loop only fires requests while the screen
     * is in the foreground.
     */
    public boolean pflag=true;       //前后台标识
    /**
     * Monitor the polling thread waits on; destroyThread notifies it so the wait ends early and
     * threadflag is re-checked.
     */
    private final  Object lockObj = new Object();
    /**
     * The polling loop thread; reqQuote checks isAlive() so that a second loop is not started.
     */
    public Thread mthread;
    /**
     * Set true in onCreate and false in destroyThread; the loop exits on its next check once it is
     * false.
     */
    public  boolean threadflag;      //用于控制线程的结束
    private TickReceiver tickreceiver;    
    /**
     * Assigned in refeshview(); refreshBox reads it only after the showBox check passes with
     * adviceentity non-null, which happens after refeshview has run.
     */
    private SharePerfenceUtil spu;
	
	
	/**
	 * Dispatches by comparing v with the injected views, so each id listed here needs a matching
	 * branch.
	 */
	@OnClick({R.id.btn_share,R.id.btn_import,R.id.stock_backbtn,R.id.btn_box})
	public void viewclick(View v){
		if(v==btn_share){
			EventUtil.onEvent("10002");
			ShareUtil.showShare(this,"http://share.example/cf/ztb?tlogo=up",tip_share_title,tip_share_content,new int[]{1});
		}else if(v==btn_import){
			// An empty or missing list does nothing; otherwise each stock becomes an Optional
			// whose market id comes from getsetcode and whose label is the stock code.
			if(adapter.getList()!=null&&!adapter.getList().isEmpty()){
				UMengUtil.onEvent(this, "1705");
				EventUtil.onEvent("15060000");
				List<Optional> selectList=new ArrayList<Optional>();
				for(int i=0;i<adapter.getList().size();i++){
					Optional optional=new Optional();
					AdviceStockEntity entity=adapter.getList().get(i);
					optional.setIMarketID(getsetcode(entity.getStockCode()));
					optional.setSzLable(entity.getStockCode());
					selectList.add(optional);
				}
				OptionalUtil.addOptionals(this, selectList, this);
			}
		}else if(v==stock_backbtn){
			finish();
		}else if(v==btn_box){
			// Guards against a quick second tap sending a second ticket request.
			if(!CommonUtils.isFastDoubleClick())
			TicketHttpUtil.addTicket(this, CommonHelper.ACTIVITY_NO_1, CommonHelper.ACTIVITY_SOURCE_1);
		}
	}
	
	
	/**
	 * Maps an import result to a toast: 0 shows the import error, 1 marks the optional home list
	 * for reload and shows success, 2 shows the add error, and any other value shows nothing. It
	 * posts to the UI thread, so it can be called from any thread.
	 */
	public void importOpCallBack(final int type){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(type==0){
				Toast.makeText(getApplicationContext(), tip_import_error, Toast.LENGTH_SHORT).show();
				}else if(type==1){
					OptionalHomeFragment.isNeedReload=true;
					Toast.makeText(getApplicationContext(), tip_import_success, Toast.LENGTH_SHORT).show();
				}else if(type==2){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.optional_add_err), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventUtil.onEvent("10001");
		// threadflag must be true before reqQuote can start the polling loop, and pflag lets that
		// loop fire its first request.
		threadflag=true;
		pflag=true;
		setContentView(R.layout.stock_advice_layout);
		// Injection needs the content view set first, and it must run before initdata and initview
		// because both use the injected views and strings.
		ViewUtils.inject(this);
		// initdata only starts the request; refeshview needs the adapter that initview creates
		// below.
		initdata();
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"fonts/FZDHTK.TTF");
		text_1.setTypeface(typeFace);
		text_2.setTypeface(typeFace);
		initview();
		// Keeps the screen opened at the top of the scroll view.
		mscrollview.smoothScrollTo(0,0);
		UMengUtil.onEvent(this, "17");
		// Registration failures are only logged; onDestroy unregisters both receivers inside its
		// own try for the same reason.
		try {
			mreceiver=new MyBroadcastReceiver();
			IntentFilter intentFilter=new IntentFilter();
		    intentFilter.addAction(UnderstandParam.ACTION_SHARE_SUCCESS);
		    registerReceiver(mreceiver, intentFilter);
		    
		    tickreceiver=new TickReceiver();
		    IntentFilter tickFilter=new IntentFilter();
		    tickFilter.addAction(CommonHelper.INTENT_ACTION_TICK_CALLBACK);
		    registerReceiver(tickreceiver, tickFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The current local time, formatted as "yyyy-MM-dd HH:mm", is checked against the 09:00 to
		// 15:00 window, and the event is sent only inside it.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String ftime=sdf.format(new Date());
		boolean isaswece=DataUtils.checktime("09:00", "15:00", ftime);
		if(isaswece){
			EventUtil.onEvent("15070000");
		}
	}
	
	/**
	 * Re-evaluates the box button whenever the tick callback broadcast arrives.
	 */
	class TickReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(CommonHelper.INTENT_ACTION_TICK_CALLBACK)){
				refreshBox();
			}
		}
	}
	
	private void initview(){
		// Starts empty; refeshview and refeshview(ArrayList) fill it once data arrives.
		adapter=new AdviceAdapter(new ArrayList<AdviceStockEntity>(),getApplicationContext());
		mgridview.setAdapter(adapter);
		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					UMengUtil.onEvent(getApplicationContext(), "1706");
					AdviceStockEntity entity=adapter.getItem(position);
					Intent intent = new Intent(getApplicationContext(), StockViewPagerActivity.class);
					intent.putExtra("STOCK_CODE_TAG", entity.getStockCode());   // 股票代码
					// The market number from getsetcode is passed as a string next to the stock
					// code.
					intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(getsetcode(entity.getStockCode())));  // 股票市场
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					EventUtil.onEvent("15080000",String.valueOf(getsetcode(entity.getStockCode()))+entity.getStockCode());
				} catch (Exception e) {
					LogUtils.d("mgridview onItemClick error",e);
				}
				
			}
		});
		// Registers this activity with StockHelper.mHandler so that handler can reach it.
		StockHelper.mHandler.setmStockAdviceActivity(this);
		// Picks a provisional banner from HomeHelper's cached times before the response arrives;
		// refeshview() decides again from the entity's own times.
		if(DataUtils.checktime(HomeHelper.startTime, HomeHelper.endTime, HomeHelper.servicetime)){
			imageview1.setBackgroundResource(R.drawable.tip_banner1);
			setBannerHeight(true);
		}else{
			imageview1.setBackgroundResource(R.drawable.tip_banner2);
			setBannerHeight(false);
			layout_2.setVisibility(View.VISIBLE);
			text_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置banner的高度
	 * **/
	private void setBannerHeight(boolean flag){
		// getDimension returns pixels as a float, and the cast truncates it to whole pixels.
		ViewGroup.LayoutParams params =imageview1.getLayoutParams();
		if(flag){
			params.height=(int) getResources().getDimension(R.dimen.advice_banner1_height);
		}else{
			params.height=(int) getResources().getDimension(R.dimen.advice_banner2_height);
		}
		imageview1.setLayoutParams(params);
	}


	/**
	 * 检查服务器的发布时间和系统的发布时间
	 * **/
	private boolean checkDate(String publishtime,String servicetime){
		// Compares only the day part of the two "yyyy-MM-dd HH:mm" times, so 10:05 and 14:30 on
		// the same day give true; any parse failure is logged and returns false.
		boolean flag=false;
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			publishtime=sdf.format(format.parse(publishtime));
			servicetime=sdf.format(format.parse(servicetime));
			if(publishtime.equals(servicetime)){
				flag=true;
			}
		} catch (Exception e) {
			LogUtils.d("checkDate error",e);
		}
		return flag;
		
	}
	
	/**
	 * Returns 1 when StockUtils.getStockType(0, code) is 9 and 0 otherwise. The result is used as
	 * the optional's market id, as the detail-screen extra, and with a leading "0" in the quote
	 * key.
	 */
	private int getsetcode(String codestr){
		int setcode;
		if (StockUtils.getStockType(0, codestr)==9) {
			setcode=1;
		}else{
			setcode=0;
		}
		return setcode;
		
	}
	
	private void initdata(){
		HttpUtils http = new HttpUtils();
		// An expiry of 0 keeps cached responses from being reused, so each open fetches a fresh
		// list.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.10:8081/stockTips/getListById?tipsId=1",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						layout3.setVisibility(View.GONE);
						// On failure, the empty state replaces the list only when the non-trading
						// layout is showing.
						if(layout_2.getVisibility()==View.VISIBLE){
							layout1.setVisibility(View.GONE);
							layout2.setVisibility(View.VISIBLE);
						}
						LogUtils.d("跟据弹窗ＩＤ获取股票列表 error"+msg,exception);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						layout3.setVisibility(View.GONE);
						if (responseInfo != null && responseInfo.result != null) {
							try {
								Gson gson = new Gson();
								// A parse error is logged, and the screen keeps the layout that
								// initview chose.
								adviceentity = gson.fromJson(responseInfo.result,
										new TypeToken<AdviceEntity>() {
										}.getType());
								refeshview();
							} catch (Exception e) {
								LogUtils.d("initdata onSuccess error", e);
							}
						}
					}
		});
	}
	
	
	
	protected void refeshview() {
		if(adviceentity!=null){
			try {
			spu=SharePerfenceUtil.getInstance(this);
			// This path only shows the box, when showBox, the luck-draw flag and the stored
			// "cjcontrol" value of "1" all agree; refreshBox is the path that can hide it again.
			if(CommonHelper.showBox(getApplicationContext(), HomeHelper.servicetime,CommonHelper.ACTION_NO_1)&&adviceentity!=null&&adviceentity.isLuckDraw()){
				if(spu.getStringValue("cjcontrol").equals("1")){
					btn_box.setVisibility(View.VISIBLE);
				}
			}
			String starttime=adviceentity.getStartTime();
			String endtime=adviceentity.getEndTime();
			String servicetime=adviceentity.getServiceTime();
				
			// Uses the entity's own start, end and server times, which can override the banner
			// chosen in initview.
			boolean flag=DataUtils.checktime(starttime, endtime, servicetime);
			if(flag&&temp){
				LogUtils.d("交易时间段");
				UMengUtil.onEvent(this, "0125");
				imageview1.setBackgroundResource(R.drawable.tip_banner1);
				setBannerHeight(true);
				layout_2.setVisibility(View.GONE);
				// In the window, every stock is listed at once, before any quote arrives.
				adapter.setList(adviceentity.getRes());
				text_layout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				if(adviceentity.getRes()!=null&&!adviceentity.getRes().isEmpty()){
					int i;
					int wantnum=adviceentity.getRes().size();
					// The key holds, for each stock, "0" plus its market number plus its code. For
					// example, "600000" with market 1 and "000001" with market 0 give "01600000"
					// then "00000001", and wantnum is 2.
					StringBuffer buffer=new StringBuffer();
					for(i=0;i<wantnum;i++){
						AdviceStockEntity entity=adviceentity.getRes().get(i);
						String setcode="0"+getsetcode(entity.getStockCode());
						buffer.append(setcode);
						buffer.append(entity.getStockCode());
					}
					reqQuote(buffer.toString(),wantnum);
					}
			}else{
				LogUtils.d("非交易时间段");
				// Outside the window the adapter is not filled here; stocks appear only once
				// quotes arrive and pass the filter in refeshview(ArrayList). The layout switch
				// also happens only when the list is non-empty.
				if(adviceentity.getRes()!=null&&!adviceentity.getRes().isEmpty()){
					int i;
					int wantnum=adviceentity.getRes().size();
					StringBuffer buffer=new StringBuffer();
					for(i=0;i<wantnum;i++){
						AdviceStockEntity entity=adviceentity.getRes().get(i);
						String setcode="0"+getsetcode(entity.getStockCode());
						buffer.append(setcode);
						buffer.append(entity.getStockCode());
					}
					reqQuote(buffer.toString(),wantnum);
					setBannerHeight(false);
					imageview1.setBackgroundResource(R.drawable.tip_banner2);
					layout_2.setVisibility(View.VISIBLE);
					text_layout.setVisibility(View.VISIBLE);
					}
			}
			
			// Converts the publish time from dashes to slashes. A parse failure goes to the outer
			// catch, and the view changes made above stay in place.
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format2=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			time.setText(format2.format(format.parse(adviceentity.getPublishTime())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 用于判断配置的发布时间来决定是否要显示界面
	 * **/
	private boolean chectimeShow(){
		// Returns true when the server time is at or after 09:15:00 on the publish day; an exact
		// match also gives true, and any parse failure returns false.
		boolean result=false;
		try {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat format2=new SimpleDateFormat("yyyy-MM-dd");
			Date publishdate=format.parse(HomeHelper.publishtime);
			Date timetemp=format.parse(format2.format(publishdate)+" 09:15:00");
			Date serverdate=format.parse(HomeHelper.servicetime);
			if(serverdate.before(timetemp)){
				result=false;
			}else{
				result =true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 发送行情请求,str：所有的股票代码，wantnum：所请求股票代码的总数
	 * */
	private synchronized void reqQuote(String str,int wantnum){
		try {
			// The key and count are stored on the shared StockHelper.mRunnable, which each request
			// thread then reads.
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setWantnum(wantnum);
			// When the loop is already running, only one extra immediate request is sent with the
			// new key.
			if(mthread!=null&&mthread.isAlive()){
				StockHelper.mRunnable.setReqtag(93);
				new Thread(StockHelper.mRunnable).start();
			}else{
		    	mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						 while (threadflag) {
				                // wait() inside this block releases lockObj, which lets
				                // destroyThread take the lock and notify.
				                synchronized (lockObj) {
					                if(pflag&&timeflag){
					                	StockHelper.mRunnable.setReqtag(93);
										new Thread(StockHelper.mRunnable).start();
				                   }
					                try {
							                 int timeinterval = StockUtils.getRefreshInterval(getApplicationContext());
							                 // An interval of 0 ends the loop, so no further
							                 // requests are sent until reqQuote starts a new
							                 // thread.
							                 if(timeinterval==0){
							                	 break;
							                 }
							                 timeflag=DataUtils.checktime(TimeData.TIMES_DEFALUT);
							                 // The interval is in seconds, hence the factor of
							                 // 1000; an interrupt is only logged, and the loop
							                 // carries on.
							                 lockObj.wait(timeinterval*1000);
					                       } catch (InterruptedException e) {
					                                e.printStackTrace();
					                    }
				                      }
				             }
					}
				});
				mthread.start();
			}
		} catch (Exception e) {
			LogUtils.d("reqQuote 异常", e);
		}
	}
	
	
	/**
	 * Pairs quotes with entities by index, so advicelist must follow the order of
	 * adviceentity.getRes() and be no longer; a longer list throws, and the error is logged.
	 */
	public void refeshview(ArrayList<Quote> advicelist){
		try {
		ArrayList<AdviceStockEntity> mlist=adviceentity.getRes();
		ArrayList<AdviceStockEntity>newlist=new ArrayList<AdviceStockEntity>();
		for(int i=0;i<advicelist.size();i++){
			Quote entity=advicelist.get(i);
			mlist.get(i).setStockrange(DataUtils.rahToStr2(entity.getChange(),2)+"%");
			mlist.get(i).setStockchange(entity.getChange());
			// In the non-trading layout only stocks whose change is strictly above 7 are kept, so
			// 7.5 stays and 7 is dropped; otherwise every stock is kept.
			if(layout_2.getVisibility()==View.VISIBLE){
				if(entity.getChange()>7){
					newlist.add(mlist.get(i));
				}
			}else{
				newlist.add(mlist.get(i));
			}
		}
		if(newlist!=null&&!newlist.isEmpty()){
			// Sorted by AdviceStockEntity's natural order before display.
			Collections.sort(newlist);
			adapter.setList(newlist);
			adapter.notifyDataSetChanged();
		}else if(layout_2.getVisibility()==View.VISIBLE){
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
		}
		} catch (Exception e) {
			LogUtils.d("refeshview error", e);
		}
	}
	
	
		
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables requests in the polling loop and re-checks the box, since its conditions may
		// have changed while paused.
		pflag=true;
		refreshBox();
	}

	/**
	 * Unlike refeshview(), this also hides the box whenever any condition fails.
	 */
	private void refreshBox() {
		if(CommonHelper.showBox(getApplicationContext(), HomeHelper.servicetime,CommonHelper.ACTION_NO_1)&&adviceentity!=null&&adviceentity.isLuckDraw()){
			if(spu.getStringValue("cjcontrol").equals("1")){
				btn_box.setVisibility(View.VISIBLE);
			}else{
				btn_box.setVisibility(View.GONE);
			}
		}else{
			btn_box.setVisibility(View.GONE);
		}
	}

	

	@Override
	protected void onDestroy() {
		// Stops the loop before the receivers go, so no further requests start after destruction.
		destroyThread();
		try {
			unregisterReceiver(mreceiver);
			unregisterReceiver(tickreceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The loop keeps running while paused but skips requests until onResume sets this back.
		pflag = false;
	}
	
	
	public void destroyThread() {
		// Clearing the flag and then notifying under the lock wakes a waiting loop so it exits on
		// its next check. A later reqQuote would start a new thread that ends at once while this
		// flag stays false.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	
	
	
	/**
	 * 注册监听广播，因为有的时候需要记录用户分享的行为
	 * */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(UnderstandParam.ACTION_SHARE_SUCCESS.equals(action)){
				String platformName = intent.getStringExtra("platformName");
				if (platformName.equals("SinaWeibo")) {// 分享到新浪微博
					UMengUtil.onEvent(getApplicationContext(), "170404");
				} else if (platformName.equals("Wechat")) {// 分享到微信
					UMengUtil.onEvent(getApplicationContext(), "170402");
				} else if (platformName.equals("WechatMoments")) {// 分享到微信朋友圈
					UMengUtil.onEvent(getApplicationContext(), "170403");
				} else if (platformName.equals("QQ")) {// 分享到QQ
					UMengUtil.onEvent(getApplicationContext(), "170401");
				}
				if(CommonHelper.showBox(getApplicationContext(), HomeHelper.servicetime,CommonHelper.ACTION_NO_2)&&adviceentity!=null&&adviceentity.isLuckDraw()){
					TicketHttpUtil.addTicket(getApplicationContext(), CommonHelper.ACTIVITY_NO_2, CommonHelper.ACTIVITY_SOURCE_2);
				}
			}
		}
	}
	
}
