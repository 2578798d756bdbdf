/*
 * Shows a list of brokers and routes the user's pick either to this app's own trading screen or
 * back to the calling screen as a result. On create, init reads four string arrays, loads stored
 * QSJYS rows on a worker thread, and builds Dealer objects on the UI thread. When the table is
 * empty it builds them from the string arrays instead. The adapter and item-click listener are
 * attached only after mList is built, so a tap always indexes a filled list. Picking code "999"
 * may pass through the login screen, whose return is handled in onActivityResult under request
 * code 200.
 */
package com.velrodor.stocktrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.stocktrade.adapter.DealerListAdapter;
import com.velrodor.stocktrade.entity.Dealer;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 切换证券商
 */
public class StockTradeSelectDealerActivity extends Activity implements TradeHelper{
	@ViewInject(id = R.id.listview)
	private ListView mListView;
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	private String[] mDealers;
	private String[] mDealersImg;
    private String[] urls;
    private String[] yyb;
	private DealerListAdapter mAdapter;
	private Context mContext;
	private ArrayList<Dealer> mList;
	private DBHelper db;
	/**
	 * TradeCons.CLIENT_INFO is cleared on both branches. For code "999", a visitor (is_visitor 1)
	 * is sent to login and any other user goes straight to the trade main screen. If no user is
	 * set, the tap does nothing. Any other code is handed back as the "DEALER_NAME" extra with
	 * RESULT_OK, and this screen closes. That intent only carries the result and is never started.
	 */
	AdapterView.OnItemClickListener itemClick  = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Dealer dealer = mList.get(position);
			if(dealer != null){
				TradeCons.CLIENT_INFO = null;
				if("999".equals(dealer.getCode())){//登录UP之证
					if(PersonalCenterApp.getUSER()!=null){
						if(PersonalCenterApp.getUSER().getIs_visitor() == 1){
							//跳转到登录界面
							startActivityForResult(new Intent(mContext, PersonalCenterLoginActivity.class), 200);
						}else {
							Intent tradeMainIntent = new Intent(mContext, StockTradeMainActivity.class);
							startActivity(tradeMainIntent);
						}
					}
				}else{										//登录三方券商
					Intent intent = new Intent(mContext, StockTradeLoginActivity.class);
					// The cast needs Dealer to implement Serializable; otherwise it throws
					// ClassCastException at run time.
					intent.putExtra("DEALER_NAME", (Serializable) mList.get(position));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_select_dealer);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		// Views must be injected before init, because init's UI callback uses mListView. db and
		// mContext are set first because the worker thread and callback read them.
		FinalActivity.initInjectedView(this);
		db = DBHelper.getInstance(this.getApplicationContext());
		mContext = this;
		init();
	}
	
	private void init(){
		mDealers = getResources().getStringArray(R.array.stock_trade_dealer_name);
		mDealersImg = getResources().getStringArray(R.array.stock_trade_dealer_img);
        urls = getResources().getStringArray(R.array.stock_trade_url);
        yyb = getResources().getStringArray(R.array.stock_trade_yyb);
		mList = new ArrayList<Dealer>();

        // The database query runs off the main thread. Building mList and binding the list view
        // are posted back with runOnUiThread, since views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<QSJYS> bean = (List<QSJYS>) db.queryAll(QSJYS.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(bean != null && bean.size() > 0){
                            for (int i = 0; i < bean.size(); i++) {
                                QSJYS qs = bean.get(i);
                                Dealer dealer = new Dealer();
                                dealer.setName(qs.getName());
                                dealer.setPort(Integer.parseInt(qs.getIp()));
                                dealer.setUrl(qs.getZjjAddress());
                                String code = qs.getCode();
                                dealer.setCode(code);
                                // Codes 1 to 4 take the image and yyb at index code minus 1. Codes
                                // 5 to 7 and 999 take only an image, and 999 uses index 7. Any
                                // other code gets neither. For example, code "3" uses
                                // mDealersImg[2] and yyb[2].
                                if ("1".equals(code)) {
                                    dealer.setImg(mDealersImg[0]);
                                    dealer.setYyb(yyb[0]);
                                }else  if ("2".equals(code)) {
                                    dealer.setImg(mDealersImg[1]);
                                    dealer.setYyb(yyb[1]);
                                }else  if ("3".equals(code)) {
                                    dealer.setImg(mDealersImg[2]);
                                    dealer.setYyb(yyb[2]);
                                }else  if ("4".equals(code)) {
                                    dealer.setImg(mDealersImg[3]);
                                    dealer.setYyb(yyb[3]);
                                }else  if ("5".equals(code)) {
                                    dealer.setImg(mDealersImg[4]);
                                }else  if ("6".equals(code)) {
                                    dealer.setImg(mDealersImg[5]);
                                }else  if ("7".equals(code)) {
                                    dealer.setImg(mDealersImg[6]);
                                }else  if("999".equals(code)){//云证账户
                                    dealer.setImg(mDealersImg[7]);
                                }
                                mList.add(dealer);
                            }
                        }else{//获取本地化的证券商列表
                            // Entry i gets code i+1, and urls[i] is split at ':' into host and
                            // port. For example, "host:7708" gives url "host" and port 7708. urls,
                            // mDealersImg and yyb need at least as many entries as mDealers, or
                            // the indexing throws.
                            for (int i = 0; i < mDealers.length; i++) {
                                Dealer dealer_api = new Dealer();
                                dealer_api.setName(mDealers[i]);
                                dealer_api.setImg(mDealersImg[i]);
                                dealer_api.setYyb(yyb[i]);
                                dealer_api.setCode(String.valueOf(i + 1));//券商代码从1开始，所以i值要加1

                                String[] url = urls[i].split(":");
                                dealer_api.setUrl(url[0]);
                                dealer_api.setPort(Integer.parseInt(url[1]));

                                mList.add(dealer_api);
                            }
                        }

                        mAdapter = new DealerListAdapter(mList, mContext);
                        mListView.setAdapter(mAdapter);
                        mListView.setOnItemClickListener(itemClick);
                    }
                });
            }
        }).start();

	}
	
	public void btnclick(View view){
		if(view == mExitBtn){
			finish();
		}
	}
	
	/**
	 * This only acts for request 200, and it ignores resultCode. It opens the trade main screen
	 * when a user is set and that user is no longer a visitor, which is the case after a
	 * successful login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(PersonalCenterApp.getUSER()!=null){
			if(PersonalCenterApp.getUSER().getIs_visitor() != 1){
				if(requestCode == 200){
					Intent tradeMainIntent = new Intent(mContext, StockTradeMainActivity.class);
					startActivity(tradeMainIntent);
				}
			}
		}
	}
}
