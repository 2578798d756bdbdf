/*
 * Connects a WebView showing bundled HTML pages with the network. `initview` configures the view,
 * registers the `up_java` bridge and loads a page chosen by `type`. The page then calls
 * `Android_SendData` with a funid. The bridge records the page's callback name, form id and funid,
 * builds a URL from `mGroupType` and `mType`, and passes it with this instance to
 * `HttpTransportClient.getStockMsg`. `queryDateDone` takes response text, dispatches on `mType` to
 * a formatter, wraps the result in an `{ecode, einfo, num, POS, data}` envelope and calls the
 * recorded callback through a `javascript:` URL posted to the view. `initview` must run first, and
 * replies reuse whatever callback fields the latest non-height bridge call stored.
 */
package com.velrodor.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.activity.StockHelper;
import com.velrodor.find.Activity.GSCJGActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.information.module.Message;
import com.velrodor.information.module.ResponseParam;
import com.velrodor.information.module.RollEntity;
import com.velrodor.information.module.SJZJModule;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.List;

public class WebViewUtil {
    public static final String TAG = "WebViewUtil";
    private WebView mWebView;
    /**
     * `mType` selects both the page loaded in `initview` and the formatter in `queryDateDone`, so
     * the two switches must stay in step; `mGroupType` selects URL families in the bridge.
     */
    private int mType, mGroupType;
    private Context mContext;
    /**
     * Set only by `Android_SendData` for calls other than "viewheight"; every reply built here is
     * addressed with these values, so they describe the latest request, not the one a late
     * response belongs to.
     */
    private String mCallbackName, mMobFormid, mFunid, mF10Type;
    /**
     * Last content height the page reported through the "viewheight" bridge call; it is also
     * copied into the static `StockMsgFragment.vHeight`.
     */
    private int viewHeight;
    private StockMsgFragment mFragment;

    /*
     * mType 为传入参数类型
     * */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initview(Context context, WebView webView, int type, int groupType,StockMsgFragment fragment) {

        // These references are kept so the bridge, the formatters and the posted runnables can
        // reach the view, context and fragment later.
        mContext = context;
        mType = type;
        mGroupType = groupType;
        mWebView = webView;
        mFragment = fragment;

        WebSettings settings = mWebView.getSettings();
        // Each setting call sits inside one try block, so if one throws, the settings after it in
        // the block are skipped and the view is still set up below.
        if (settings != null) {
        	try {
        		settings.setJavaScriptEnabled(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setDomStorageEnabled(true); 
				settings.setGeolocationEnabled(true);
				settings.setSupportZoom(true);
                settings.setUseWideViewPort(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Pages reach native code as `up_java.Android_SendData(...)`; the name must match what the
        // HTML calls.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
        
        //JS alert
        mWebView.setWebChromeClient(new WebChromeClient() {
        	@Override
        	public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                        return true;
                    }
                });
                b.setCancelable(false);
                final AlertDialog dialog = b.create();
                dialog.show();
                result.confirm();
                return true;
            }
        });
        
        ViewTreeObserver vto = mWebView.getViewTreeObserver(); 
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				// Only while the last request was "zxlist" is the measured height copied into the
				// shared static height, which later pages use as their fixed height.
				if("zxlist".equals(mFunid)){
					StockMsgFragment.vHeight = mWebView.getMeasuredHeight();
				}
			}
        	
        });
        // Types 0, 1, 8, 9 and 10 all load the same list page and differ only in the URLs built
        // later. Type 4 keeps the view's existing layout params. Any other value, such as 6 or 7,
        // loads no page at all. The fixed height is read from `StockMsgFragment.vHeight` at this
        // moment.
        switch (type) {
        case 0:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
                mWebView.loadUrl("file:///android_asset/mobile/up_zx/list/list.html");
            break;
        case 1:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
                mWebView.loadUrl("file:///android_asset/mobile/up_zx/list/list.html");
            break;
        case 2:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
                mWebView.loadUrl("file:///android_asset/mobile/up_zj/zj.html");
            break;
        case 3:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
                mWebView.loadUrl("file:///android_asset/mobile/up_f10/f10.html");
            break;
        case 4:
            mWebView.loadUrl("file:///android_asset/mobile/up_zx/gslist/gslist.html");
            break;
        case 5:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
                mWebView.loadUrl("file:///android_asset/mobile/up_zx/sjzj/sjzj.html");
            break;
        case 8:
        case 9:
        case 10:
            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
            mWebView.loadUrl("file:///android_asset/mobile/up_zx/list/list.html");
            break;

        default:
            break;
        }
        
    }

    /**
     * Same page mapping as `initview`, but the pages are loaded from a folder under external
     * storage instead of the app assets; unlike `initview`, case 5 here keeps the existing layout
     * params.
     */
    private void fortest(int type) {
    	switch (type) {
    	case 0:
    		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_zx/list/list.html");
    		break;
    	case 1:
    		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_zx/list/list.html");
    		break;
    	case 2:
    		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_zj/zj.html");
    		break;
    	case 3:
    		mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StockMsgFragment.vHeight));
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_f10/f10.html");
    		break;
    	case 4:
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_zx/gslist/gslist.html");
    		break;
    	case 5:
    		mWebView.loadUrl("file:///"+Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.up.upandroid/up_zx/sjzj/sjzj.html");
    		break;
    	default:
    		break;
    	}
	}

	/**
	 * Routes the response text by the page type given to `initview`; types without a formatter,
	 * such as 6 or 7, drop the text silently.
	 */
	public void queryDateDone(String Json) {
        switch (mType) {
        case 0:
        case 1:
        	stockZXList(Json);
            break;
        case 2:
        	stockZJ(Json);
            break;
        case 3:
        	stockF10(Json);
            break;
        case 4:
        	gsCJG(Json);
        	break;
        case 5:
	    	sjzj(Json);
	    	break;
        case 8:
        case 9:
        case 10:
            stockXWList(Json);
            break;
        default:
            break;
        }
    }
    
    /**
     * 上金所-重要资讯
     * @param string
     */
	private void sjzj(String string) {
		// Empty or null input counts as a failed download rather than a parse error.
		if(!StringUtils.isNotEmpty(string)){
        	StockUtils.networkError(mContext,mWebView);
        	return;
        }
        try {
            Gson gson = new Gson();
            
            // Strips one wrapping parenthesis at each end, so "([…])" becomes "[…]" before Gson
            // parses it.
            if (string.startsWith("(")) {
                string = string.substring(1);
            }
            if (string.endsWith(")")) {
                string = string.substring(0,string.length()-1);
            }
            
            if(!StringUtils.isEmpty(string)){
            	// Null here (for example from the JSON literal null) is reported as an error; a
            	// malformed body throws and lands in the catch below.
            	List<SJZJModule> messages = gson.fromJson(string,new TypeToken<List<SJZJModule>>() {}.getType());
            	if(messages == null){
            		StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            		return;
            	}
            	
            	List<SJZJModule> messages1 = new ArrayList<SJZJModule>();
            	int i = 0;
            	String str = "0";
            	// More than 20 items: only the first 20 are kept and re-serialised. For
            	// "getjininfo" the first item's id becomes the max id that the bridge later sends
            	// to fetch newer items, and the 20 items become the cache.
            	if(messages.size() > 20){
            		messages1 = new ArrayList<SJZJModule>(messages.subList(0, 20));
            		str = gson.toJson(messages1, new TypeToken<List<SJZJModule>>() {}.getType());
            		i = messages1.size();
            		if ("getjininfo".equals(mFunid)) {
            			SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_JSON_MAXID", messages1.get(0).getId());
            			SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_CACHE", str);
            		}
            		
            	}else if(messages.size() == 20){
            		str = string;
            		i = messages.size();
            		if ("getjininfo".equals(mFunid)) {
            			SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_JSON_MAXID", messages.get(0).getId());
            			SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_CACHE", str);
            		}
            	}else{
            		// Fewer than 20 items for "getjininfo" are treated as an update and merged
            		// with the cache: new items first, then cached ones.
            		if ("getjininfo".equals(mFunid)) {
            			
            			String json = SharePerfenceUtil.getInstance(mContext).getStringValue("METAL_SJZJ_CACHE");
            			List<SJZJModule> oldMessages = gson.fromJson(json,new TypeToken<List<SJZJModule>>() {}.getType());
            			
            			if(oldMessages != null && oldMessages.size() != 0){
        					int responseCount = messages.size();
        					int cacheCount = oldMessages.size();
        					int totalCount = responseCount + cacheCount;
        					// Example: 3 new plus 10 cached is 13, so all are kept. 5 new plus 18
        					// cached is 23, so the loop below adds cached items until the list
        					// holds 20, taking only 15 of them.
        					if(totalCount <= 20){
        						messages1.addAll(messages);
            					messages1.addAll(oldMessages);
        					}else{
        						if(messages.size() != 0){
            						messages1.addAll(messages);
            						// fill up from the cache to at most 20 entries
            						for(SJZJModule m : oldMessages){
            							messages1.add(m);
            							if(messages1.size() >= 20){
            								break;
            							}
            						}
            					}else{
            						messages1.addAll(oldMessages);
            					}
        					}
            				
            				// `messages1` is non-empty here because the cache list was non-empty,
            				// so `get(0)` has an element; its id becomes the new max id.
            				i = messages1.size();
            				str = gson.toJson(messages1, new TypeToken<List<SJZJModule>>() {}.getType());
            				SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_JSON_MAXID", messages1.get(0).getId());
                			SharePerfenceUtil.getInstance(mContext).setStringValue("METAL_SJZJ_CACHE", str);
            				
            			}else{
            				// No usable cache: the new items are sent as received and nothing is
            				// stored.
            				i = messages.size();
            				str = string;
            			}
            			
            		}else{
            			// Any other funid bypasses the cache entirely.
            			i = messages.size();
                		str = string;
            		}
            		
            	}
            	
	            StringBuffer param = new StringBuffer();
	            // `num` is the item count actually sent, or 0 when no branch set it; `data` is the
	            // JSON array text.
	            param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":"+i+",\"POS\":\"\",\"data\":");
	            param.append(str);
	            param.append("}");
	            // The page callback receives the form id, funid and status "0" as double-quoted
	            // strings, and the envelope as a single-quoted string, which is why the envelope
	            // goes through `escapeJsString`.
	            final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
	            // `loadUrl` and layout changes are run through the view's message queue, so the
	            // page update happens on the UI thread whatever thread delivered the data.
	            mWebView.post(new Runnable() {
	                @Override
	                public void run() {
	                	// Once data arrives, the fixed height set in `initview` is replaced by
	                	// MATCH_PARENT.
	                	mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	                	mWebView.loadUrl(szJsFunc);
	                }
	            });
            }else{
                StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            }
        }catch (Exception e){
            StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            e.printStackTrace();
        }	
	}
    
    /**
     * 文章列表
     */
    private void stockZXList(String string) {
        if(StringUtils.isNotEmpty(string)){
            try {
                Gson gson = new Gson();
                // List text arrives Base64-encoded and is decoded before parsing.
                String s = Base64Util.decoderBASE64(string);
                s = s.replaceAll("\r|\n", "");
                s = s.replaceAll(" ", "");
                // The pattern matches every whitespace run, so this also deletes spaces inside
                // article text, not just formatting between tokens.
                s = s.replaceAll("\\s*","");
                if(StringUtils.isEmpty(s)){
                    StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
                }else {
                    List<Message> messages = gson.fromJson(s,new TypeToken<List<Message>>() {}.getType());
                    StringBuffer param = new StringBuffer();
                    // Each `Message` becomes an object with abs, id, c and t. Values are trimmed
                    // and concatenated as-is, and a null field throws, which ends in `errorShow`
                    // through the catch.
                    param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" + messages.size() + ",\"POS\":\"\",\"data\":[");
                    for (int i = 0; i < messages.size(); i++) {
                        if (i == 0) {
                            param.append("{");
                        } else {
                            param.append(",{");
                        }
                        param.append("\"abs\":\"" + messages.get(i).getAbs().trim() + "\",");
                        param.append("\"id\":\"" + messages.get(i).getId().trim() + "\",");
                        param.append("\"c\":\"" + messages.get(i).getC().trim() + "\",");
                        param.append("\"t\":\"" + messages.get(i).getT().trim() + "\"");
                        param.append("}");
                    }
                    param.append("]}");
                    final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            mWebView.loadUrl(szJsFunc);
                        }
                    });
                }
            }catch (Exception e){
                StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
                e.printStackTrace();
            }
        }else{
            StockUtils.networkError(mContext,mWebView);
        }
    }
    
    /**
     * 新闻简报列表
     */
    private void stockXWList(String string) {
    	if(StringUtils.isNotEmpty(string)){
    		try {
    			Gson gson = new Gson();
    			// Unlike `stockZXList`, this text is not Base64-decoded.
    			string = string.replaceAll("\r|\n", "");
    			string = string.replaceAll("\\s*","");
    			if(StringUtils.isEmpty(string)){
    				StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
    			}else {
    				List<RollEntity> messages = gson.fromJson(string,new TypeToken<List<RollEntity>>() {}.getType());
    				StringBuffer param = new StringBuffer();
    				param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" + messages.size() + ",\"POS\":\"\",\"data\":[");
    				for (int i = 0; i < messages.size(); i++) {
    					if (i == 0) {
    						param.append("{");
    					} else {
    						param.append(",{");
    					}
    					// Fields are renamed to the keys the list page reads: ds to abs, no to id,
    					// dt to c, tn to t.
    					String ds = messages.get(i).getDs();
    					String t = messages.get(i).getTn();
    					// Quote characters are removed from the summary and title so they cannot
    					// close the string values built below. A null value is left as is and
    					// appears as the text "null".
    					if(StringUtils.isNotEmpty(ds)){
    						ds = ds.replaceAll("'", "");
    						ds = ds.replaceAll("\"", "");
    					}
    					if(StringUtils.isNotEmpty(t)){
    						t = t.replaceAll("'", "");
    						t = t.replaceAll("\"", "");
    					}
    					
    					param.append("\"abs\":\"" + ds + "\",");
    					param.append("\"id\":\"" + messages.get(i).getNo() + "\",");
    					param.append("\"c\":\"" + messages.get(i).getDt() + "\",");
    					param.append("\"t\":\"" + t + "\"");
    					param.append("}");
    				}
    				param.append("]}");
    				final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
    				mWebView.post(new Runnable() {
    					@Override
    					public void run() {
    						mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    						mWebView.loadUrl(szJsFunc);
    					}
    				});
    			}
    		}catch (Exception e){
    			StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
    			e.printStackTrace();
    		}
    	}else{
    		StockUtils.networkError(mContext,mWebView);
    	}
    }
    /**
     * 主力资金
     */
    private void stockZJ(String string) {
        try {
            if(StringUtils.isNotEmpty(string)){
                string = string.replaceAll("\r|\n", "");
                string = string.replaceAll(" ", "");
                string = string.replaceAll("\\s*","");
                StringBuffer param = new StringBuffer();
                // The cleaned body is placed as the only element of `data`, so `num` is fixed at
                // 1. For example, `{"a":1}` becomes `data:[{"a":1}]`.
                param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":1,\"POS\":\"\",\"data\":[");
                param.append(string);
                param.append("]}");
                final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        mWebView.loadUrl(szJsFunc);
                    }
                });
            }else{
                StockUtils.networkError(mContext,mWebView);
            }
        }catch (Exception e){
            StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            e.printStackTrace();
        }
    }
    /**
     * F10
     */
    private void stockF10(String string) {
        try {
            if(StringUtils.isNotEmpty(string)){
                string = string.replaceAll("\r|\n", "");
                string = string.replaceAll(" ", "");
                string = string.replaceAll("\\s*","");
                // For the column list only the title `t` of each item is forwarded; other funids
                // send the body nearly as received.
                if("f10list".equals(mFunid)){
                    Gson gson = new Gson();
                    List<Message> messages = gson.fromJson(string,new TypeToken<List<Message>>() {}.getType());
                    StringBuffer param = new StringBuffer();
                    param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" +messages.size()+",\"POS\":\"\",\"data\":[");
                    for(int i=0; i<messages.size(); i++){
                        if(i == 0){
                            param.append("{");
                        }else{
                            param.append(",{");
                        }
                        param.append("\"t\":\""+messages.get(i).getT().trim()+"\"");
                        param.append("}");
                    }
                    param.append("]}");
                    final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            mWebView.loadUrl(szJsFunc);
                        }
                    });
                }else{
	                Gson gson = new Gson();
	                StringBuffer param = new StringBuffer();
	                // Keeps the text from the first '[' to the last ']' inclusive; it is parsed
	                // only to count the items for `num`, and the sliced text itself is sent as
	                // `data`.
	                if(string.contains("[") && string.contains("]")){
	                    string = string.substring(string.indexOf("[") , string.lastIndexOf("]")+1);
	                    List<Message> messages = gson.fromJson(string,new TypeToken<List<Message>>() {}.getType());
	                    param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":"+messages.size()+",\"POS\":\"\",\"data\":");
	                    param.append(string);
	                    param.append("}");
	                }else{
	                	
	                    // Without brackets, a body starting with '{' is wrapped in an array.
	                    // Otherwise its first character is dropped before wrapping, so "x{…}"
	                    // becomes "[{…}]". Text that is empty after whitespace removal throws here
	                    // and is reported through `errorShow`.
	                    if(string.substring(0, 1).equals("{")){
	                    	param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":1,\"POS\":\"\",\"data\":");
	                    	param.append("["+string);
	                    	param.append("]}");
	                    }else{
		                    param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":1,\"POS\":\"\",\"data\":");
		                    param.append("["+string.substring(1));
		                    param.append("]}");
	                    }
	                }
	                final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(param.toString())+"')";
	                mWebView.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	                        mWebView.loadUrl(szJsFunc);
	                    }
	                });
                }
            }else{
                StockUtils.networkError(mContext,mWebView);
            }
        }catch (Exception e){
            StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
            e.printStackTrace();
        }
    }
    
    private void gsCJG(String string) {
    	try {
    		if (StringUtils.isNotEmpty(string)) {
    			// The load-failure view is hidden before parsing, so a parse error still goes
    			// through `errorShow` in the catch.
    			LoadingUtil.hideLoadFailView();
    			Gson gson = new Gson();
    			
    			// If the text has no '[', `indexOf` returns -1 and `substring` throws, which is
    			// reported through `errorShow`.
    			string = string.substring(string.indexOf("["), string.lastIndexOf("]")+1);
    			List<Message> messages = gson.fromJson(string,new TypeToken<List<Message>>() {}.getType());
    			StringBuffer param = new StringBuffer();
    			param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" + messages.size() + ",\"POS\":\"\",\"data\":[");
    			for (int i = 0; i < messages.size(); i++) {
    				if (i == 0) {
    					param.append("{");
    				} else {
    					param.append(",{");
    				}
    				// Topic fields map to the list keys: remark to abs, topicId to id, topicName
    				// to c, createdTime to t.
    				param.append("\"abs\":\"" + messages.get(i).getRemark() + "\",");
    				param.append("\"id\":\"" + messages.get(i).getTopicId() + "\",");
    				param.append("\"c\":\"" + messages.get(i).getTopicName() + "\",");
    				param.append("\"t\":\"" + messages.get(i).getCreatedTime() + "\"");
    				param.append("}");
    			}
    			param.append("]}");
    			
    			// Line breaks and all other whitespace are removed from the built envelope,
    			// including spaces inside topic names and remarks.
    			String paramStr = param.toString().replaceAll("\r|\n","");
    			string.replaceAll(" ","");
    			paramStr = paramStr.replaceAll("\\s*","");
    			
    			final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +escapeJsString(paramStr)+"')";
    			mWebView.post(new Runnable() {
    				@Override
                    public void run() {
                        // Unlike the other formatters, this one leaves the view's layout params
                        // unchanged.
                        mWebView.loadUrl(szJsFunc);
                    }
    			});
    			
    		}else{
    			LoadingUtil.showLoadFailView();
    			StockUtils.networkError(mContext,mWebView);
    		}
    	}catch (Exception e){
    		StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
    		e.printStackTrace();
    	}
    }

    /**
     * Encodes text for use inside a single-quoted JavaScript string literal in a javascript: URL.
     */
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == '\'' || ch == '"' || ch == '%' || ch == '<' || ch == '>'
                    || ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
                sb.append(String.format("\\u%04x", (int) ch));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public int getGroupType(){
    	// Maps the group type of the current instrument to the id sent back for "getF10type".
    	// `SETCODE_STR` must be numeric text, or `parseInt` throws here.
    	int type = StockUtils.getGroupType(Integer.parseInt(StockHelper.SETCODE_STR),StockHelper.CODE_STR);
    	int id;
    	switch (type) {
		case 0:
			id = 4;
			break;
		case 1:
			id = 1;
			break;
		case 2:
			id = 2;
			break;
		case 3:
			id = 6;
			break;
		case 4:
			// Group type 4 splits on market code: code 3 gives id 7 and any other code gives 3.
			if(Integer.parseInt(StockHelper.SETCODE_STR) == 3){
				id = 7;
			}else{
				id = 3;
			}
			break;
		case 5:
			id = 5;
			break;
		case 6:
			id = 6;
			break;
		// Unknown group types fall back to 6, the same value as types 3 and 6.
		default:
			id = 6;
			break;
		}
    	return id;
    }
    
    /**
     * Bridge object exposed to page JavaScript as `up_java`. WebView invokes its annotated method
     * off the UI thread, so view work is posted back to the view.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void Android_SendData(String paramLength,String paramValue, String funid, String mobFormid, String callbackName,String mobFuncname) {
            Gson gson = new Gson();
            
            // Height reports do not touch the callback fields, so an earlier request's reply still
            // goes to its callback.
            if("viewheight".equals(funid)){
            	// the page reports its content height
            	List<ResponseParam> valueParam = gson.fromJson(paramValue, new TypeToken<List<ResponseParam>>() {}.getType());
            	// The first element's `h` is parsed as an int. Reports are ignored while the
            	// current request is "gslist", and text that is not numeric throws a
            	// NumberFormatException.
            	if(!"gslist".equals(mFunid)){
            		viewHeight = Integer.parseInt(valueParam.get(0).getH());
                    StockMsgFragment.vHeight = viewHeight;
            	}
            }else{
            	
            	// These fields are stored before `paramValue` is checked, so a call with empty
            	// params still redirects later replies to this callback.
            	mCallbackName = callbackName;
            	mMobFormid = mobFormid;
            	mFunid = funid;
            	
            	if(!StringUtils.isEmpty(paramValue)){
            		
            		List<ResponseParam> valueParam = gson.fromJson(paramValue, new TypeToken<List<ResponseParam>>() {}.getType());
            		
            		if("zxlist".equals(mFunid) || "yblist".equals(mFunid)){
            			// Page size defaults to "10" when the parameter list is empty; the page
            			// number is fixed at "1".
            			String ps = "10";
            			if(valueParam.size() > 0){
            				ps = valueParam.get(0).getPs();
            			}
            			String pn = "1";
            			String code = StockHelper.CODE_STR;
            			String setCode = StockHelper.SETCODE_STR;
            			// Market code "0" maps to "00" and every other code to "01". The result is
            			// used only in the feed URLs below, where it is prefixed to the instrument
            			// code, for example "01" + code.
            			if("0".equals(setCode)){
            				setCode = "00";
            			}else{
            				setCode = "01";
            			}
            			String url = "";
            			// Group type picks the source. Groups 4 and 6 also depend on `mType`, and
            			// combinations not listed leave `url` empty, which is still passed to the
            			// client.
            			if(mGroupType == 1) {
            				url = "http://info.quotes.example/information/actuals/mobilespotinfo.php?ps=" +ps +"&" +"bc" +"="+code;
            			} else if(mGroupType == 2){
            				url = "http://info.quotes.example/information/actuals/mobilepml.php?ps=" +ps +"&" +"bc" +"="+code;
            			} else if(mGroupType == 3 || mGroupType == 7) {
            				url = "http://info.quotes.example/information/page/mobilenllb.php?ps=" +ps +"&" +"id" +"="+"QT0103";
            			} else if(mGroupType == 4){
            				if (mType == 0) {
            					url = "http://info.quotes.example/information/page/mobilenllb.php?ps=" +ps +"&" +"id" +"="+"JG0102";
            				} else if (mType == 1) {
            					url = "http://info.quotes.example/information/page/mobilerli.php?s=jid,cid,a,s,t,u,c,abs&ps=" +ps +"&" +"sc" +"="+code +"&" +"pn" +"="+pn +"&" +"type" +"="+3;
            				}
            			} else if (mGroupType == 5){
            				url = "http://info.quotes.example/information/page/mobilescrollinfo.php?ps=" + ps;
            			} else if(mGroupType == 6){
            				if (mType == 0) {
            					url = "http://info.quotes.example/information/page/mobilenlsz.php?s=jid,cid,a,s,t,u,c,abs&ps=" +ps +"&" +"sc" +"="+code +"&" +"pn" +"="+pn;
            				} else if(mType == 8) {
            					url = "http://feed.quotes.example/info/news/stk_top20/" + setCode +code;
            				} else if(mType == 9) {
            					url = "http://feed.quotes.example/info/ann/stk_top20/" + setCode +code;
            				} else if(mType == 10) {
            					url = "http://feed.quotes.example/info/res/stk_top20/" + setCode +code;
            				} else if(mType == 1){
            					url = "http://info.quotes.example/information/page/mobilerli.php?s=jid,cid,a,s,t,u,c,abs&ps=" +ps +"&" +"sc" +"="+code +"&" +"pn" +"="+pn +"&" +"type" +"="+3;
            				}
            			}
                        HttpTransportClient.getStockMsg(WebViewUtil.this,url);
            		}
            		else if ("zxcnt".equals(mFunid) || "ybcnt".equals(mFunid)) {
						// Group 6 opens articles through `startNewContent` with a category derived
						// from the page type: 8 gives "1", 9 gives "3", 10 gives "2", and any
						// other type defaults to "1".
						if (valueParam.size() > 0) {
							if (mGroupType == 6) {
								String articleCategory = "1";
								if (mType == 8) {
									articleCategory = "1";
								} else if (mType == 9) {
									articleCategory = "3";
								} else if (mType == 10) {
									articleCategory = "2";
								}
								startNewContent(valueParam, articleCategory);
							} else {
								startContentIntent(valueParam);
							}
						}
					}
            		else if("zjinfo".equals(mFunid)){
            			
            			// No network call is made here; the fragment performs the money-flow
            			// refresh, and nothing happens when no fragment was given.
            			if(mFragment != null){
            				mFragment.autoRefeashZJ();
            			}
            		}
            		else if("getF10type".equals(mFunid)){
            			// Answered locally without a request. The id is an int, so the envelope
            			// contains only digits and quotes and is sent without `escapeJsString`.
            			int id = getGroupType();
            			StringBuffer param = new StringBuffer();
            			param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":1,\"POS\":\"\",\"data\":[");
            			param.append("{\"id\":\"" +id+"\"}"); 
            			param.append("]}");
            			final String szJsFunc = "javascript:" +mCallbackName +"(\"" +mMobFormid +"\",\""+mFunid+"\",\""+ 0 +"\",'" +param+"')";
            			mWebView.post(new Runnable() {
            				@Override
            				public void run() {
            					mWebView.loadUrl(szJsFunc);
            				}
            			});
            		}
            		else if("f10list".equals(mFunid)){
            			String url = "";
            			// Column list URL by group type. Group 3 chooses by market code with a
            			// default, and groups 4 and 5 leave `url` empty.
            			if(mGroupType == 1) {
            				url = "http://info.quotes.example/information/f10/scol.php";
            			} else if(mGroupType == 2) {
            				url = "http://info.quotes.example/information/f10/pmlf10.php";
            			} else if(mGroupType == 3) {
            				switch (Integer.parseInt(StockHelper.SETCODE_STR)) {
            				case 3:
            					url = "http://info.quotes.example/information/f10/sffuturescolumnf10.php";
            					break;
            				case 4:
            					url = "http://info.quotes.example/information/f10/dcfuturescolumnf10.php?dc=111301";
            					break;
            				case 5:
            					url = "http://info.quotes.example/information/f10/dcfuturescolumnf10.php?dc=116301";
            					break;
            				case 6:
            					url = "http://info.quotes.example/information/f10/dcfuturescolumnf10.php?dc=111222";
            					break;
            				default:
            					url = "http://info.quotes.example/information/f10/sffuturescolumnf10.php";
            					break;
            				}
            			} else if(mGroupType == 6) {
            				url = "http://info.quotes.example/information/f10/jdf10.php";
            			} else if(mGroupType == 7) {
            				url = "http://info.quotes.example/information/f10/sffuturescolumnf10.php";
            			}
                        HttpTransportClient.getStockMsg(WebViewUtil.this, url);
            		}
            		else if("f10cnt".equals(mFunid)){
            			if(valueParam == null || valueParam.size() < 1 ){
            				return;
            			}else{
            				// The requested F10 section type is stored in a field as well as used
            				// in the URL.
            				mF10Type = valueParam.get(0).getType();
            				String url = "";
            				if(mGroupType == 1) {
            					url = "http://info.quotes.example/information/f10/spotf10.php?bh="+StockHelper.CODE_STR+"&type="+mF10Type;
            				}else if(mGroupType == 2) {
            					String mk = "";
            					// Market codes 8 to 12 map to a short market tag; any other code
            					// sends an empty `mk`.
            					switch (Integer.parseInt(StockHelper.SETCODE_STR)) {
            					case 8:
            						mk = "sj";
            						break;
            					case 9:
            						mk = "ld";
            						break;
            					case 10:
            						mk = "tj";
            						break;
            					case 11:
            						mk = "dy";
            						break;
            					case 12:
            						mk = "gd";
            						break;
            					default:
            						break;
            					}
            					url = "http://info.quotes.example/information/f10/pmcf10.php?bh=" + StockHelper.CODE_STR + "&" + "type" + "=" + mF10Type + "&" + "mk" + "=" + mk;
            				}else if(mGroupType == 3 || mGroupType == 7) {
            					switch (Integer.parseInt(StockHelper.SETCODE_STR)) {
            					case 3:
            						url = "http://info.quotes.example/information/f10/sffuturesf10.php?sf=" + StockHelper.CODE_STR + "&type=" + mF10Type;
            						break;
            					case 4:
            						url = "http://info.quotes.example/information/f10/dcfuturesf10.php?code=" + StockHelper.CODE_STR + "&type=" + mF10Type + "&dc=111301";
            						break;
            					case 5:
            						url = "http://info.quotes.example/information/f10/dcfuturesf10.php?code=" + StockHelper.CODE_STR + "&type=" + mF10Type + "&dc=116301";
            						break;
            					case 6:
            						url = "http://info.quotes.example/information/f10/dcfuturesf10.php?code=" + StockHelper.CODE_STR + "&type=" + mF10Type + "&dc=111222";
            						break;
            					default:
            						url = "http://info.quotes.example/information/f10/sffuturescolumnf10.php";
            						break;
            					}
            				}else if(mGroupType == 6) {
            					url = "http://info.quotes.example/information/f10/stockf10.php?sc="+StockHelper.CODE_STR+"&type="+mF10Type;
            				}
            				HttpTransportClient.getStockMsg(WebViewUtil.this, url);
            			}
            		}
            		else if("gslist".equals(mFunid)){
            			// Topic list size is fixed at 10 regardless of the page's parameters.
            			String url = "http://rest.funds.example/rest/topic/getlist?type=" + GSCJGActivity.TYPE + "&ps=10";
                    	HttpTransportClient.getStockMsg(WebViewUtil.this, url);
            		}
            		else if("gscnt".equals(mFunid)){
            			if(valueParam.size() > 0){
            				startContentIntent(valueParam);
            			}
            		}
            		else if("getjininfo".equals(mFunid)){
            			String url = "";
            			// The max id stored by `sjzj` decides the request: without one the full
            			// list is fetched, with one only items newer than that id are fetched and
            			// then merged with the cache.
            			String maxID = SharePerfenceUtil.getInstance(mContext).getStringValue("METAL_SJZJ_JSON_MAXID");
            			if(StringUtils.isEmpty(maxID)){
            				url = "http://rest.funds.example/rest/common/GetJinInfo";
            			}else{
            				url = "http://rest.funds.example/rest/common/GetJinLatestInfo?id=" +maxID;
            			}
    					HttpTransportClient.getStockMsg(WebViewUtil.this, url);
            		}
            		else if("getjinoldinfo".equals(mFunid)){
            			String url = "http://rest.funds.example/rest/common/GetJinOldInfo";
            			// The id of the first parameter, when present, is appended as the paging
            			// anchor; otherwise the bare endpoint is requested.
            			if(valueParam.size() > 0){
            				url = url +"?"+"id"+"="+valueParam.get(0).getId();
            			}
            			HttpTransportClient.getStockMsg(WebViewUtil.this, url);
            		}
            	}
            }
        }
        
        /**
         * Opens the article screen for the first parameter entry. The current callback name, form
         * id, funid and types are passed along with its fields, and `gsType` is fixed at "2".
         */
        private void startContentIntent(List<ResponseParam> valueParam) {
							Intent intent = new Intent(mContext, MessageShowActivity.class);
							intent.putExtra("id", valueParam.get(0).getId());
							intent.putExtra("u", valueParam.get(0).getU());
							intent.putExtra("c", valueParam.get(0).getC());
							intent.putExtra("mCallbackName", mCallbackName);
							intent.putExtra("mMobFormid", mMobFormid);
							intent.putExtra("mFunid", mFunid);
							intent.putExtra("mType", mType);
							intent.putExtra("mGroupType", mGroupType);
							intent.putExtra("gsType","2");
							intent.putExtra("createTime", valueParam.get(0).getCreatedTime());
							intent.putExtra("t", valueParam.get(0).getT());
							
			                mContext.startActivity(intent);
		}

		/**
		 * Variant for group 6 feed articles. The page type is fixed at 6, and fields are renamed:
		 * the parameter's id goes as "no", `u` as "createTime" and `ly` as "ds".
		 */
		private void startNewContent(List<ResponseParam> valueParam, String articleCategory) {
							Intent intent = new Intent(mContext, MessageShowActivity.class);
							intent.putExtra("mType", 6);
							intent.putExtra("mGroupType", mGroupType);
							intent.putExtra("ct", articleCategory);
							intent.putExtra("no", valueParam.get(0).getId());
							intent.putExtra("createTime", valueParam.get(0).getU());
							intent.putExtra("ds", valueParam.get(0).getLy());
							intent.putExtra("t", valueParam.get(0).getT());
			                mContext.startActivity(intent);
		}
    }

}
