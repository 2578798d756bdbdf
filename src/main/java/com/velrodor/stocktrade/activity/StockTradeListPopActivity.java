/*
 * Shows the same dealers as a bottom-sheet grid that slides in over a tappable backdrop, and sends
 * a tap to an open-account page, a login screen, a trade web page or the trade main screen.
 * onCreate wires the RecyclerView to an empty DealerGridAdapter, starts the slide-in animation and
 * calls init. init loads QSJYS rows on a background thread and builds mList on the UI thread by
 * the same rules as the full-screen list, then appends one open-account entry last. itemClick
 * handles grid taps and then closes the sheet; onClick closes it from the cancel label or the
 * backdrop after the slide-out animation.
 */
package com.velrodor.stocktrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.optional.util.IClickable;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.DealerGridAdapter;
import com.velrodor.stocktrade.entity.Dealer;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.Constant;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;

/**
 * 券商列表
 * 
 */
public class StockTradeListPopActivity extends Activity implements TradeHelper, View.OnClickListener{
	private TextView cancel;
    private RelativeLayout mainLayout;
    private RelativeLayout bottomLayout;    
    private Animation in_anima;
    private Animation out_anima;
    
    private RecyclerView mRecyclerView;
    private DealerGridAdapter adapter;
    private ArrayList<Dealer> mList;
	private DBHelper db;
    private SharePerfenceUtil spu = null;
    
    private TextView toOpen;
    private Context mContext;
    private String[] mDealers;
    private String[] mDealersImg;
    private String[] urls;
    private String[] yyb;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        
        setContentView(R.layout.stock_trade_select_dealer_pop);
    	Fabric.with(this, new Crashlytics());
    	CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        db = DBHelper.getInstance(getApplicationContext());
        mContext = this;
        
        spu = SharePerfenceUtil.getInstance(this);
    	
        cancel = (TextView)findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        // Five columns are only a starting layout for the empty adapter; init replaces the manager
        // once mList is built.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this ,5));
		
		// Index 0 of getScreenParam is passed to the adapter as its width argument.
		int mWidth = StockUtils.getScreenParam(this)[0];
		
        adapter = new DealerGridAdapter(mContext,new ArrayList<Dealer>(),mWidth);
        mRecyclerView.setAdapter(adapter);
        // Any exception from itemClick is caught and printed, so a failing tap leaves the sheet
        // open instead of crashing the activity.
        adapter.setItemClickListener(new IClickable.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				try {
					itemClick(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
       
        
        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);
        // The outer layout is clickable, so onClick treats a tap outside the bottom sheet as a
        // cancel.
        mainLayout.setOnClickListener(this);
        bottomLayout = (RelativeLayout)findViewById(R.id.bottom_layout);
        
        in_anima = AnimationUtils.loadAnimation(mContext, R.anim.trade_slide_in_from_bottom);
        out_anima = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
        // The sheet slides in as soon as the layout is set, before the dealer data arrives.
        bottomLayout.startAnimation(in_anima);
        
        init();
        
    }

	private void init(){
		mDealers = getResources().getStringArray(R.array.stock_trade_dealer_name);
		mDealersImg = getResources().getStringArray(R.array.stock_trade_dealer_img);
		urls = getResources().getStringArray(R.array.stock_trade_url);
		yyb = getResources().getStringArray(R.array.stock_trade_yyb);
		mList = new ArrayList<Dealer>();
		
		// The query runs off the main thread; mList stays empty and the grid shows nothing until
		// the UI callback fills it.
		new Thread(new Runnable() {
            @Override
            public void run() {
            	final List<QSJYS> bean = db.queryAll(QSJYS.class);
            	
            	runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if(bean != null && bean.size()>0){
                    		for(int i=0;i<bean.size();i++){
                    			QSJYS qs = bean.get(i);
                    			Dealer dealer = new Dealer();
                    			dealer.setName(qs.getName());
                    			// The port is parsed as an int from the row's ip field; a value
                    			// that is not a decimal integer throws NumberFormatException here.
                    			dealer.setPort(Integer.parseInt(qs.getIp()));
                    			dealer.setUrl(qs.getZjjAddress());
                    			
                    			String code = qs.getCode();
                    			dealer.setCode(code);
                    			
                    			// Codes 1 to 7 map to image index code minus one, and 999 maps to
                    			// index 7. Only codes 1 to 4 take a yyb entry; other codes leave
                    			// image and yyb unset.
                    			if("1".equals(code)){
                    				dealer.setImg(mDealersImg[0]);
                    				dealer.setYyb(yyb[0]);
                    			}else if("2".equals(code)){
                    				dealer.setImg(mDealersImg[1]);
                    				dealer.setYyb(yyb[1]);
                    			}else if("3".equals(code)){
                    				dealer.setImg(mDealersImg[2]);
                    				dealer.setYyb(yyb[2]);
                    			}else if("4".equals(code)){
                    				dealer.setImg(mDealersImg[3]);
                    				dealer.setYyb(yyb[3]);
                    			}else if("5".equals(code)){
                    				dealer.setImg(mDealersImg[4]);
                    			}else if("6".equals(code)){
                    				dealer.setImg(mDealersImg[5]);
                    			}else if("7".equals(code)){
                    				dealer.setImg(mDealersImg[6]);
                    			}else if("999".equals(code)){
                    				dealer.setImg(mDealersImg[7]);
                    			}
                    			mList.add(dealer);
                    		}
                    	}else{
                    		// With no stored rows, dealers come from the resource arrays, and code
                    		// i+1 matches the mapping above, so code "1" is index 0.
                    		for(int i=0;i<mDealers.length;i++){
                    			Dealer dealer = new Dealer();
                    			dealer.setName(mDealers[i]);
                    			dealer.setImg(mDealersImg[i]);
                    			dealer.setYyb(yyb[i]);
                    			dealer.setCode(String.valueOf(i+1));
                    			// A "host:8080" entry gives url "host" and port 8080; only the
                    			// first two colon-separated pieces are read.
                    			String[] url = urls[i].split(":");
                    			dealer.setUrl(url[0]);
                    			dealer.setPort(Integer.parseInt(url[1]));
                    			mList.add(dealer);
                    		}
                    	}
                    	
                    	// The open-account entry is always appended last and sets no code.
                    	// itemClick recognises it by position and uses its url as the page to
                    	// open.
                    	Dealer kh = new Dealer();
                    	kh.setName("万2.5开户");
                    	kh.setImg("openacc_pop");
                    	kh.setUrl(Constant.TRADE_OPEN_LIST);
                    	mList.add(kh);
                    	
                    	if(!mList.isEmpty()){
                    		// Span count equals the item count, so all items fit in one row; for
                    		// example, 4 stored rows plus the open-account entry give 5 spans.
                    		mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,mList.size()));
                    	}
                    	adapter.setmList(mList);
                		adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start(); 	
	}
	
	private void itemClick(int position){
		// Taps within 1000 ms of the previous one are dropped.
		if (CommonUtil.isFastDoubleClick(1000))
			return ;
    	
    	Dealer dealer = mList.get(position);
		if(dealer == null){
			finish();
			return ;
		}
		// The last position is the open-account entry. Its url goes to StockUtils.btnClick with
		// -2, and the sheet closes without touching CLIENT_INFO or the preferences.
		if(position == mList.size() - 1){//点击的是底部开户
    		String reqUrl = dealer.getUrl();
    		StockUtils.btnClick(-2, mContext, reqUrl);
    		finish();
    		return;
    	}
		
		// The shared static TradeCons.CLIENT_INFO is reset before either dealer route runs.
		TradeCons.CLIENT_INFO = null;
		// A visitor (is_visitor 1) is sent to login with request code 200. Any other user opens
		// VR_TRADE_PAGE when it is set, or StockTradeMainActivity otherwise. With no user, only
		// the finish below runs.
		if("999".equals(dealer.getCode())){
			if(PersonalCenterApp.getUSER()!= null ){ 
				if(PersonalCenterApp.getUSER().getIs_visitor() == 1){//游客
                	Intent intent = new Intent(mContext, PersonalCenterLoginActivity.class);
    				startActivityForResult(intent,200); //选择证券商请求码200
    			}else{
    				if (StringUtils.isNotEmpty(Constant.VR_TRADE_PAGE)) {
    					Intent webintent = new Intent(mContext, StockWebActivity.class);
    					webintent.putExtra("murl", Constant.VR_TRADE_PAGE);
    					webintent.putExtra("showtitle", true);
    					mContext.startActivity(webintent);
    				}else{
    					Intent tradeMainIntent = new Intent(mContext , StockTradeMainActivity.class);
    					startActivity(tradeMainIntent);
    				}
    			}
            }
		}else{
			
			String code = dealer.getCode();
			String reqUrl = dealer.getUrl();
			int reqPort = dealer.getPort();
		
			// Only a dealer with an address stores the TRADE_ selection and opens the web page; in
			// either case the sheet finishes below.
			if (reqUrl != null) {
				spu.setStringValue("TRADE_URL", reqUrl);
				spu.setIntValue("TRADE_URL_PORT", reqPort);
				spu.setStringValue("TRADE_CODE", code);
				if(dealer != null){
					spu.setStringValue("TRADE_DEALER_NAME", dealer.getName());
					spu.setStringValue("TRADE_DEALER_IMG", dealer.getImg());
				}
				
				Intent webintent = new Intent(mContext, StockWebActivity.class);
				webintent.putExtra("murl", reqUrl);
				webintent.putExtra("showtitleflag", "0");
				mContext.startActivity(webintent);
			}
		}
		// The sheet closes after every route that reaches here, including the one that starts
		// login.
		finish();
		
	}
	
	@Override
	public void onClick(View v) {
		// Both the cancel label and the backdrop play the slide-out animation and finish 200 ms
		// later, so the sheet is seen leaving before the activity closes.
		if(v.getId() == R.id.cancel || v.getId() == R.id.main_layout){
			bottomLayout.startAnimation(out_anima);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 200);
		}
	}

}
