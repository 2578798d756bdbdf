/*
 * Static helpers that send asynchronous HTTP requests through xUtils HttpUtils and hand each
 * answer back to the activity or fragment that asked. The three daily-data calls send a GET with a
 * ymd date and pass the raw response text to a matching done method, or show a toast through
 * mOnFailure when the request fails. The order count is a two-step chain: reqL2OrderData counts
 * matching L2 orders, then getAdvOrderCount adds a count from a second service. getTactics parses
 * a list that getMarketInfo turns into a packed code string and sends over the socket client on a
 * worker thread.
 */
package com.velrodor.l2.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.data.SocClient;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2Activity;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.fragment.TacticsFragment;
import com.velrodor.l2.module.L2OrderList;
import com.velrodor.l2.module.L2Tactics;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterMainActivity;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class L2Http {
	/**
	 * Computed once when the class loads: the date is formatted as yyyy-MM-dd and the dashes are
	 * stripped, giving an eight-digit yyyyMMdd string that stays fixed for the life of the
	 * process.
	 */
	public static Date systemDate = new Date();
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static String systemTime = sdf.format(systemDate).replaceAll("-", "");
	public final static String Order_Short_PDT = "/pay/l2_pay.aspx";
	public final static String Order_Short_SuccessURL = "/pay/paypass.html";
	/**
	 * The tps query value is the millisecond time at class loading, so these three URLs keep the
	 * same value until the process restarts.
	 */
	public final static String L2_Order_XYURL = "https://payh5.stockapp.example/pay/xkxy.html?tps=" + new Date().getTime();
	public final static String L2_Order_FXURL = "https://payh5.stockapp.example/pay/fxjs.html?tps=" + new Date().getTime();
	public final static String L2_Order_BUY2URL = "https://payh5.stockapp.example/pay/descl2.html?tps=" + new Date().getTime();
	public final static String Order_Short_L2LOGIN = "iwin://cmd=login";
	// 微信支付服务地址.
	public static final String L2_WXPAYNOTIFY_URL = "http://app.stockapp.example/sasweb/level2/wxpay_service/NativeNotify";
	// 顾问微信支付服务地址.
	public static final String ADV_WXPAYNOTIFY_URL = "http://app.stockapp.example/sasweb/level2/wxpay_service/dduNativeNotify";
	// 支付宝订单通知地址.
	public static final String L2_ALIPAYNOTIFY_URL = "http://app.stockapp.example/sasweb/level2/alipay_service/alipaynotify";
	// 顾问支付宝订单通知地址.
	public static final String ADV_ALIPAYNOTIFY_URL = "http://app.stockapp.example/sasweb/level2/alipay_service/ddualipaynotify";
	// 用户订单的请求路径.
	public static final String L2_OrderList_Url = "http://app.stockapp.example/sasweb/level2/order_service/getuserorderlist";

	// 请求主力控盘数据
	public static void getEye(final L2Activity mContext, String ymd){
		HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/getL2Today?gscode=ZLGJ&ymd=" + ymd;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                mOnFailure(mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null response or body is dropped silently, so neither reqEyeDone nor the
                // failure toast runs; getFund and getLight handle it the same way.
                if(responseInfo == null || responseInfo.result == null){
                	return;
                }
                mContext.reqEyeDone(responseInfo.result);
            }
        });

	}
	// 请求黄金资金数据
	public static void getFund(final L2Activity mContext, String ymd) {
		HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/getL2Today?gscode=HJJC&ymd=" + ymd;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
            	mOnFailure(mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	if(responseInfo == null || responseInfo.result == null){
                	return;
                }
                mContext.reqFundDone(responseInfo.result);
            }
        });
	}

	// 请求黄金大盘数据
	public static void getLight(final L2Activity mContext, String ymd) {
		HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/getList?gscode=LS&ymd=" + ymd;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
            	mOnFailure(mContext);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	if(responseInfo == null || responseInfo.result == null){
                	return;
                }
                mContext.reqLightDone(responseInfo.result);
            }
        });
	}
	
	/**
	 * Picks the toast text by connectivity: with a network it shows the first string resource,
	 * without one the second. The application context is used only for the connectivity check.
	 */
	public static void mOnFailure(Context mContext){
		if (StockUtils.isNetWorkConnected(mContext.getApplicationContext())) {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.openaccount_idverify_timeout), Toast.LENGTH_SHORT).show();
        } else {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.openaccount_timeout), Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * 请求L2订单数据的.
	 */
	public static void reqL2OrderData(final PersonalCenterMainActivity mContext) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserName", PersonalCenterApp.getUSER().getUid());
		params.addBodyParameter("BigProductCode", "-1");
		try {
			// cipher is built with BlowFish.encrypt from the trimmed rd value and the uid. If that
			// throws, the catch also skips hqrights, so the request goes out with only UserName
			// and BigProductCode.
			params.addBodyParameter("cipher", BlowFish.encrypt(PersonalCenterApp.getUSER().getRd().trim(), PersonalCenterApp.getUSER().getUid()));
			params.addBodyParameter("hqrights", PersonalCenterApp.getUSER().getHqrights());
		} catch (Exception e1) {
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, L2_OrderList_Url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Counts entries with ORDERSTATUS 180 only when the reply parses and its result
				// flag is true. For example, statuses 180, 100, 180 give count 2, and a false
				// result flag leaves 0.
				int count = 0;
				try {
					Gson objGson = new Gson();
					// If parsing throws, the catch ends the chain and the activity gets no count.
					// Otherwise getAdvOrderCount runs even when count is 0, since the other total
					// may still be positive.
					L2OrderList ol = objGson.fromJson(arg0.result, L2OrderList.class);
					if (ol != null && ol.result && ol.retMessage != null) {
						for (int i = 0; i < ol.retMessage.size(); i++) {
							if (ol.retMessage.get(i).ORDERSTATUS == 180) {
								count++;
							}
						}
					}
					// L2订单数与顾问订单数合并.
					getAdvOrderCount(mContext, count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Second step of the order count: it posts the user's cid, adds the returned resultData to the
	 * L2 count, and calls notifyList only for a positive sum.
	 */
	public static void getAdvOrderCount(final PersonalCenterMainActivity mContext, final int count) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PersonalCenterApp.getUSER().getCid());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.advisorapp.example/userInfo/orderCount", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the L2 count alone is still reported when positive, so those orders
				// still reach the activity.
				AdvUtils.showOnFailureMsg(mContext, arg0, arg1);
				if (count > 0) {
					mContext.notifyList(count);
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					String str = AdvUtils.checkStr(obj.getString("resultData"));
					// For example, count 2 and resultData "3" give notifyList(5), and a total of 0
					// calls nothing. A resultData that Integer.parseInt rejects lands in the
					// catch, so even a positive L2 count is then not reported.
					int mCount = count + Integer.parseInt(str);
					if (mCount > 0) {
						mContext.notifyList(mCount);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 请求L2策略选股.
	 * @param mContext
	 * @param ymdstart
	 * @param ymdend
	 */
	public static void getTactics(final L2TacticsActivity mContext, String gscode, String ymdstart, String ymdend){
		HttpUtils http = new HttpUtils();
		// Zero cache expiry keeps HttpUtils from answering a repeated GET URL from its response
		// cache, so each call fetches current data.
		http.configDefaultHttpCacheExpiry(0);
        String url = "http://203.0.113.10/getL2Data?gscode="+gscode+"&ymdstart="+ymdstart+"&ymdend="+ymdend;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
            	mContext.reqDone(null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            	// A null response returns without calling reqDone, so the activity gets no
            	// callback in this case, unlike a network failure.
            	if(responseInfo == null || responseInfo.result == null){
                	return;
                }
            	
                String result = responseInfo.result;
                List<L2Tactics> dataList = null;
                Gson gson = new Gson();
                try{
                	// Empty text and a parse failure both end in reqDone(null), so the activity
                	// receives either a parsed list or null.
                	if(StringUtils.isNotEmpty(result)){
                		dataList = gson.fromJson(result, new TypeToken<List<L2Tactics>>(){}.getType());
                		mContext.reqDone(dataList);
                	}else{
                		mContext.reqDone(null);
                	}
                }catch(Exception e){
                	e.printStackTrace();
                	mContext.reqDone(null);
                }
            }
        });
	}
	
	/**
	 * Packs every item into one string of market prefix plus code, and writes setCode and code
	 * back onto each item as it goes. A gpcode starting with SH adds "01" and setCode 1; any other
	 * non-null gpcode adds "00" and setCode 0. The code is gpcode without its first two
	 * characters, so "SH600000" adds "01600000". A null gpcode adds no prefix, only the padded
	 * empty code.
	 */
	private static String buildMarketPara(List<L2Tactics> dataList){
		StringBuilder sb = new StringBuilder();
		String gpcode, code;
		for(L2Tactics ta : dataList){
			code = "";
			gpcode = ta.getGpcode();
			if(gpcode != null){
				if(gpcode.startsWith("SH")){
					sb.append("01");
					ta.setSetCode(1);
				}else {
					sb.append("00");
					ta.setSetCode(0);
				}
				
				if(gpcode.length() > 2){
					code = gpcode.substring(2);
					ta.setCode(code);
				}
			}

			// Codes of six or more characters are appended unchanged. Only shorter ones go through
			// addNullForNum with width 6, including the empty code left by a gpcode of two
			// characters or fewer.
			if(code.length() == 6){
				sb.append(code);
			}else if(code.length() < 6){
				sb.append(OptionalOperation.addNullForNum(code, 6));
			}else{
				sb.append(code);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 请求L2策略现价.
	 */
	public static void getMarketInfo(final SocClient client, final Context context, final List<L2Tactics> dataList, final TacticsFragment fragment, final int position){
		// The fragment is registered on the shared StockHandler before the thread starts, so it is
		// in place before the request goes out.
		StockHandler.getInstance().setTacticsFragment(fragment);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every path that sends nothing (no network, an empty parameter string, or an
				// exception) calls reqMarketDone(null, position) on this worker thread, so the
				// fragment always hears back. A request that is sent gets its answer elsewhere.
				try{
					if (StockUtils.isNetWorkConnected(context)) {
						String data = buildMarketPara(dataList);
						if(StringUtils.isEmpty(data)){
							fragment.reqMarketDone(null, position);
						}else{
							String stocks = StockUtils.buildCodeHeader(data);
							// The request carries position and the item count, narrowed to short,
							// alongside the code string wrapped by buildCodeHeader.
							client.reqCombJSON(112, position, stocks, (short)dataList.size());
						}
					}else{
						fragment.reqMarketDone(null, position);
					}
				}catch(Exception e){
					fragment.reqMarketDone(null, position);
					e.printStackTrace();
				}
			}
		}).start();
	}
}
