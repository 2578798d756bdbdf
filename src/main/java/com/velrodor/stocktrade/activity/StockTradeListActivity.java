/*
 * Shows a list of dealers for stock trading and sends a tap to a login screen, a trade web page or
 * the trade main screen. onCreate sets up the window, crash reporting and injected views, then
 * init reads four parallel string-array resources and queries every QSJYS row on a background
 * thread. Back on the UI thread it builds mList from those rows or, when there are none, from the
 * resource arrays, then attaches the open-account footer and the adapter. itemClick and btnclick
 * read mList, the injected views and the shared preferences helper, and onActivityResult completes
 * the login route for code 999.
 */
package com.velrodor.stocktrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.DealerListAdapter;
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
import net.tsz.afinal.annotation.view.ViewInject;

public class StockTradeListActivity extends Activity implements TradeHelper{
	/**
	 * Filled by FinalActivity.initInjectedView in onCreate, which also binds its click to btnclick
	 * by name; the field is null before that call.
	 */
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	@ViewInject(id = R.id.listview)
    private ListView mListView;
	private DealerListAdapter mAdapter;
	private ArrayList<Dealer> mList;
	private DBHelper db;
    private SharePerfenceUtil spu = null;
    private TextView toOpen;
	
    private Context mContext;
    /**
     * Parallel arrays read in init. The fallback loop reads index i of each for every i below
     * mDealers.length, so the other three must be at least as long as mDealers.
     */
    private String[] mDealers;
    private String[] mDealersImg;
    private String[] urls;
    private String[] yyb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        setContentView(R.layout.stock_trade_select_dealer);
    	Fabric.with(this, new Crashlytics());
    	CrashReport.initCrashReport(this, "900014343", false);
        // Must run after setContentView, because injection looks up views in the inflated layout;
        // init's UI callback then uses mListView.
        FinalActivity.initInjectedView(this);
        db = DBHelper.getInstance(getApplicationContext());
        mContext = this;
        
        spu = SharePerfenceUtil.getInstance(this);
    	
        init();
    }
    
	private void init(){
		mDealers = getResources().getStringArray(R.array.stock_trade_dealer_name);
		mDealersImg = getResources().getStringArray(R.array.stock_trade_dealer_img);
		urls = getResources().getStringArray(R.array.stock_trade_url);
		yyb = getResources().getStringArray(R.array.stock_trade_yyb);
		mList = new ArrayList<Dealer>();
		
		// The database query runs off the main thread. The list is built and bound only in the
		// runOnUiThread callback, so mList is empty and mListView has no adapter until then.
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
                    			// index 7. Only codes 1 to 4 also take a yyb entry, and any other
                    			// code leaves image and yyb unset.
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
                    		// With no stored rows, dealers come from the resource arrays. Code i+1
                    		// keeps the same code-to-index mapping as the branch above, so code
                    		// "1" is index 0.
                    		for(int i=0;i<mDealers.length;i++){
                    			Dealer dealer = new Dealer();
                    			dealer.setName(mDealers[i]);
                    			dealer.setImg(mDealersImg[i]);
                    			dealer.setYyb(yyb[i]);
                    			dealer.setCode(String.valueOf(i+1));
                    			// Each urls entry is split at colons; for example "host:8080"
                    			// gives url "host" and port 8080. Only the first two pieces are
                    			// read.
                    			String[] url = urls[i].split(":");
                    			dealer.setUrl(url[0]);
                    			dealer.setPort(Integer.parseInt(url[1]));
                    			mList.add(dealer);
                    		}
                    	}
                    	
                    	View foot =  LayoutInflater.from(mContext).inflate(R.layout.stock_trade_select_dealer_foot, null);
                    	toOpen = (TextView)foot.findViewById(R.id.to_open);
                    	toOpen.setOnClickListener(new View.OnClickListener() {
                  			
                  			@Override
                  			public void onClick(View v) {
                  				btnclick(v);
                  			}
                  		});
                    	// The footer is added before setAdapter and passed as not selectable; its
                    	// own click listener sends taps to btnclick instead.
                    	mListView.addFooterView(foot ,null ,false);
                    	mAdapter = new DealerListAdapter(mList ,mContext);
                		mListView.setAdapter(mAdapter);
                		mListView.setOnItemClickListener(itemClick);
                    }
                });
            }
        }).start(); 	
	}
	
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        	// Taps within 1000 ms of the previous one are dropped, so a double tap cannot open two
        	// screens.
        	if (CommonUtil.isFastDoubleClick(1000))
    			return ;
        	
        	// ListView counts adapter rows before footers, so the footer sits at position
        	// mList.size(), one past the last dealer; returning here keeps mList.get in range.
        	if(position == mList.size()){//点击的是底部开户
        		return;
        	}
        	
        	Dealer dealer = mList.get(position);
    		if(dealer == null)
    			return ;
    		// TradeCons.CLIENT_INFO is shared static state and is reset on each accepted tap,
    		// whichever route follows.
    		TradeCons.CLIENT_INFO = null;
    		// Code 999 opens no dealer address. A visitor (is_visitor 1) goes to login with
    		// request code 200. Any other user opens VR_TRADE_PAGE when it is set, or
    		// StockTradeMainActivity otherwise. With no user, nothing happens.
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
			
    			// A dealer without an address is ignored. Otherwise its URL, port, code, name and
    			// image are stored under the TRADE_ keys before the web page opens with that URL.
    			if (reqUrl == null)
    				return ;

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
    };
    
    /**
     * 选择证券商的按钮事件
     * 
     * @param view
     */
    public void btnclick(View view) {
        if (view == mExitBtn) {
            finish();
        }else if(view == toOpen){
        	// Opens the account list with the same -2 argument the pop activity uses for its
        	// open-account entry, then closes this list.
        	StockUtils.btnClick(-2, mContext, Constant.TRADE_OPEN_LIST);
        	finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Runs the 999 route only when the user is now a non-visitor, so leaving login still as a
    	// visitor keeps this screen open; resultCode and data are not read.
    	if(PersonalCenterApp.getUSER()!= null && PersonalCenterApp.getUSER().getIs_visitor() != 1){//非游客
    		switch (requestCode) {
            case 200://证券商为999
            	Intent tradeMainIntent = new Intent(mContext , StockTradeMainActivity.class);
            	startActivity(tradeMainIntent);
                break;
            default:
                break;
        	}
    	}
    	
    }
}
