/*
 * Shows a remote FAQ page in a WebView and joins that page to native code. Once the view exists,
 * the WebView is set up, a JavaScript bridge named up_java is attached, and the page loads. Any
 * link the page opens is sent to StockWebActivity and does not load in this WebView. The page can
 * call Android_SendData, and a call whose funid is "app_stat" is recorded as an analytics event.
 */
package com.velrodor.feedback.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.module.ResponseParam;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;

import java.util.List;

public class CommonFeedbackFragment extends FeedbackBaseFragment {
    private WebView webView;
    private Context mContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is saved here so that the WebViewClient can start activities from it later.
        mContext=getActivity();
        return inflater.inflate(R.layout.feedback_common,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView= (WebView) view.findViewById(R.id.webview);
        // initWebView returns the WebView to use, so the field is reassigned to that result.
        webView= StockUtils.initWebView(webView);
        // JavaScript on the page reaches the bridge as the global up_java, for example
        // up_java.Android_SendData(...).
        webView.addJavascriptInterface(new JavaScriptObject(), "up_java");
        webView.loadUrl("https://wap.vendor.example/up_dxsc/faq/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The tapped URL goes to StockWebActivity under the key "murl", and flags there
                // ask for a title bar and back navigation.
                Intent webintent=new Intent(mContext, StockWebActivity.class);
                webintent.putExtra("murl",url);
                webintent.putExtra("showtitle",true);
                webintent.putExtra("isCangoback",true);
                mContext.startActivity(webintent);
                return true;//为true时链接不在当前webview中加载，改由StockWebActivity打开
            }
        });
    }


    // 和JS交互的内部类
    class JavaScriptObject {
        @JavascriptInterface
        // 供js调用本地方法
        public void Android_SendData(String paramLength,
                                     String paramValue, String funid, String mobFormid,
                                     String callbackName, String mobFuncname) {
            ResponseParam param = null;
            // When paramValue is null or empty, no parsing happens, param stays null, and nothing
            // is logged.
            if (StringUtils.isNotEmpty(paramValue)) {
                Gson gson = new Gson();
                List<ResponseParam> valueParam;
                valueParam = gson.fromJson(paramValue,
                        new TypeToken<List<ResponseParam>>() {
                        }.getType());
                if (valueParam != null && valueParam.size() > 0) {
                    // Only the first element of the JSON array is used. For "[{...},{...}]" only
                    // the first object supplies the id and code.
                    param = valueParam.get(0);
                }
            }
            // Any other funid is ignored, as is app_stat with no usable first element.
            if("app_stat".equals(funid)&&param!=null){
                String id=param.getId();
                String code=param.getCode();
                EventUtil.onEvent(id,code);
            }
        }
    }
}
