/*
 * Receives WeChat payment results and decides which screen the user sees next. Both onCreate and
 * onNewIntent pass the launching intent to the SDK's handleIntent, with this activity as the
 * handler, so results reach onResp. On success, onResp either loads a result page in the WebView
 * or finishes the pay screens held on UpApplication and shows a dialog. On failure it may open a
 * pay home screen, then finishes. Pages in the WebView call back through the up_java bridge, and
 * shared state sits in static fields of WXPay and L2PayHomeActivity and in fields of
 * UpApplication.
 */
package com.velrodor.wxapi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.advisor.pay.activity.AdvPayHomeActivity;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.l2.payutil.WXPay;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

/** 
 * 微信支付
 */
public class WXPayEntryActivity extends BaseFragmentActivity implements
		IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";

	/**
	 * Set in onCreate before the first handleIntent call, and onNewIntent relies on it being
	 * non-null.
	 */
	private IWXAPI api;
	
	@ViewInject(R.id.trade_webview)
	WebView mWebView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_l2_weborder);
		// Injection runs after setContentView so that mWebView is bound before configWebView and
		// onResp use it.
		ViewUtils.inject(this);
	    
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        api.handleIntent(getIntent(), this);      
        
        configWebView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest result when this activity instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Responses of any other type are ignored, including by the cleanup at the end of this
		// block.
		if(resp.getType() == 5){//微信支付结果
			
			if(resp.errCode == 0) {//成功 
				UMengUtil.onEvent(UpApplication.getRootContext(), "210501");
				
				EventUtil.onEvent("18050000"); 
				EventUtil.onEvent("pay");
				
				// Logs the user in again after 4000 ms, using the current user's token and stored
				// credential. The Handler is created on this thread, and the task is posted even
				// if this activity has finished by then.
				new Handler().postDelayed(new Runnable() {						
					@Override 
					public void run() {	
						//重新登录
						String token = PersonalCenterApp.getUSER().getToken();
						String vt = PersonalCenterApp.getUSER().getPwd();
						PersonalCenterRequest.userLoginPublic(UpApplication.getRootContext(), vt, token);	
					}
				}, 4000);
				
				if(!StringUtils.isEmpty(WXPay.paySuccessPage)){//跳转支付结果页
					mWebView.loadUrl(WXPay.paySuccessPage);
					// Cleared after one use so a later result does not load the same page again.
					WXPay.paySuccessPage = null;
					if(((UpApplication)getApplication()).webActivity != null && ((UpApplication)getApplication()).webActivity.fromL2Order){
						L2PayHomeActivity.toHomePage = true;
					}
					
				}else{
					
					// Without a result page, the L2 and adviser pay screens stored on the
					// application are finished and their references dropped. ADV_ORDER_CHANGED is
					// broadcast only when the adviser screen was open.
					if(((UpApplication)getApplication()).l2PayActivity != null){
						((UpApplication)getApplication()).l2PayActivity.finish();
						((UpApplication)getApplication()).l2PayActivity = null;
					}
					if(((UpApplication)getApplication()).advPayActivity != null){
						((UpApplication)getApplication()).advPayActivity.finish();
						((UpApplication)getApplication()).advPayActivity = null;
						sendBroadcast(new Intent("ADV_ORDER_CHANGED"));
					}	
					
					L2PayHomeActivity.toHomePage = true;
					// The dialog cannot be cancelled, so only its button closes this activity.
					new AlertDialog(this).builder().setMsg("支付成功")
							.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									}).setCancelable(false).show();						
				}
		
			}
			else {//失败
				UMengUtil.onEvent(UpApplication.getRootContext(), "210502");
				
				EventUtil.onEvent("18060000"); 
				
				showToast("支付失败");
				
				if(!StringUtils.isEmpty(WXPay.paySuccessPage)){//h5支付
					WXPay.paySuccessPage = null;
					// Opens the adviser pay home with flag 1 for an adviser order and with flag 0
					// when the order did not come from L2; otherwise it opens nothing. If
					// webActivity is null, the resulting exception is caught and only printed.
					try {
						if(((UpApplication)getApplication()).webActivity.isAdvOrder){
							Intent it = new Intent(this,AdvPayHomeActivity.class);
							it.putExtra("flag", 1);
							startActivity(it);
						}else if(!((UpApplication)getApplication()).webActivity.fromL2Order){
							Intent it = new Intent(this,AdvPayHomeActivity.class);
							it.putExtra("flag", 0);
							startActivity(it);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs on every failure, whichever branch above was taken.
				finish();
			}
			
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
			
			try {
				// For both outcomes, the web screen stored on the application is closed and
				// cleared.
				if(((UpApplication)getApplication()).webActivity != null ){
					((UpApplication)getApplication()).webActivity.finish();
					((UpApplication)getApplication()).webActivity = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void configWebView(){

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		
		mWebView.getSettings().setUseWideViewPort(true);
		
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		
		// Exposes JavaScriptObject to page scripts under the name up_java.
		mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
		
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext());
					builder.setTitle("对话框").setMessage(message).setPositiveButton(R.string.ok, null);
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
							return true;
						}
					});
					builder.setCancelable(false);
					android.app.AlertDialog dialog = builder.create();
					dialog.show();

				result.confirm();
				return true;
			}

			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				// Copies each page title onto this activity's title.
				setTitle(title);
			}
		});
	}
	
	/**
	 * Bridge methods are called on a WebView background thread, not the UI thread.
	 */
	class JavaScriptObject {
		@JavascriptInterface
		public void Android_SendData(String paramLength, String paramValue,String funid,String mobFormid,String callbackName,String mobFuncname){
			
			String TAG = "stockwebactivity";
			Log.e(TAG, "========send data receiver paramLength:"+paramLength);
			Log.e(TAG, "========send data receiver paramValue:"+paramValue);
			Log.e(TAG, "========send data receiver funid:"+funid);
			Log.e(TAG, "========send data receiver mobFormid:"+mobFormid);
			Log.e(TAG, "========send data receiver callbackName:"+callbackName);
			Log.e(TAG, "========send data receiver mobFuncname:"+mobFuncname);
			
			try {
				// "see_order" opens the adviser pay home with flag 1 and closes this screen,
				// "retdetail" only closes it, and any other value does nothing. The other five
				// arguments are only logged, and a null funid throws inside the try and is caught.
				if(funid.equals("see_order")){//查看订单			
										
					Intent it = new Intent(WXPayEntryActivity.this,AdvPayHomeActivity.class);
					it.putExtra("flag", 1);
					WXPayEntryActivity.this.startActivity(it); 
						
					WXPayEntryActivity.this.finish();					
					
				}else if(funid.equals("retdetail")){//返回正常流程
					WXPayEntryActivity.this.finish();
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} 
	
	
}
