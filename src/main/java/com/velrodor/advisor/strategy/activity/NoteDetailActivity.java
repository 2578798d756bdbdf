/*
 * Shows one note: it fetches the note by the id passed in the launching Intent, hands the decoded
 * JSON to a bundled HTML page inside a WebView, and fills the like and comment counters. The page
 * calls back into Java through the "up_java" bridge to subscribe, view an image or reward. Like,
 * comment, share and subscribe first check the user's visitor flag and send visitors to the login
 * screen. Returning from payment, login or the comment screen fetches the note again, which
 * reloads the page and the counters. noteData stays null until a fetch succeeds, so the actions
 * that need it do nothing before then.
 */
package com.velrodor.advisor.strategy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.activity.RewardActivity;
import com.velrodor.advisor.base.entity.CommResp;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvWebViewUtil;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.live.activity.ImgShowActivity;
import com.velrodor.advisor.strategy.entity.NoteDetailResp;
import com.velrodor.advisor.strategy.entity.NoteHtmlResp;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.adv_notede_activity)
public class NoteDetailActivity extends AdvBaseFragActivity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_like)
    private TextView tv_like;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    @ViewInject(R.id.ll_like)
    private LinearLayout ll_like;
    @ViewInject(R.id.ll_commit)
    private LinearLayout ll_commit;
    @ViewInject(R.id.ll_share)
    private LinearLayout ll_share;
    @ViewInject(R.id.pb)
    private CircularProgressView pb;
    @ViewInject(R.id.wv)
    private WebView wv;
    private Gson gson = new Gson();
    /**
     * Note id read from the launching Intent and sent with both the fetch and the like request.
     */
    private String noteid;
    private NoteDetailResp mNoteDetailResp;
    /**
     * Set only by a successful fetch (result code "0000" with data), and replaced on each later
     * successful fetch.
     */
    private NoteInfoEntity noteData;
    /**
     * Request codes that onActivityResult uses to decide whether to fetch the note again.
     */
    private static final int RETURN_FROM_PAY = 1001;
    private static final int RETURN_FROM_LOGIN = 1002;
    private static final int RETURN_FROM_COMM = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        // Forwarding the lifecycle lets the WebView pause and resume its own work along with the
        // activity.
        wv.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        wv.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the activity goes away.
        wv.destroy();
        super.onDestroy();
    }

    private void initView() {
        StockHelper.LV2 = "02";
        // The back button works at once, but the like, comment and share rows get their listeners
        // only in dealResult, after a successful fetch.
        StockUtils.record(this, 2);
        iv_back.setOnClickListener(this);
        noteid = getIntent().getStringExtra("noteid");
        // With no note id nothing is requested, so the page stays blank and the actions stay
        // inactive.
        if (TextUtils.isEmpty(noteid)) {
            L.e("TextUtils.isEmpty(noteid)");
        } else {
            reqNoteData(0);
        }
    }

    /**
     * number counts earlier failed attempts and starts at 0. Each failure retries with number + 1
     * while number < 3, so there are at most four attempts (0, 1, 2, 3). The notice is shown only
     * when the attempt with number 3 fails.
     */
    private void reqNoteData(final int number) {
        String murl = "http://api.advisor.example/note/view";
        Map<String, Object> params = new HashMap<>();
        params.put("id", noteid);
        params.put("userId", PersonalCenterApp.getUSER().getCid());
        // Parameters are encrypted before sending, and the reply is decoded with
        // SsoEncrypts.decodeResult before any JSON parsing.
        XUtils.send(HttpRequest.HttpMethod.POST, murl, SsoEncrypts.encryptParams(params), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) {
                    return;
                }
                if (responseInfo.result != null) {
                    try {
                        String merResult = SsoEncrypts.decodeResult(responseInfo.result);
                        L.e("reqNoteData:", merResult);
                        // The WebView is set up and loaded on every successful fetch, so each
                        // refetch reloads the page with the new JSON. An exception thrown by
                        // either call is caught below, and the spinner is hidden either way.
                        initWebView(merResult);
                        dealResult(merResult);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(R.string.adv_notice);
                    } finally {
                        pb.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqNoteData", "请求失败");
                if (number < 3) {
                    reqNoteData(number + 1);
                } else {
                    showToast(R.string.adv_notice);
                    pb.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only result code "0000" counts as success. Any other code shows the server's message, and a
     * null result object does nothing. On success the note is stored, both counters are filled
     * from it, and the three action rows start taking clicks.
     */
    private void dealResult(String merResult) {
        mNoteDetailResp = gson.fromJson(merResult, NoteDetailResp.class);
        if (mNoteDetailResp != null) {
            if (!"0000".equals(mNoteDetailResp.getResultCode())) {
                showToast(mNoteDetailResp.getResultMsg());
            } else if (mNoteDetailResp.getResultData() != null) {
                noteData = mNoteDetailResp.getResultData();
                tv_like.setText(getString(R.string.note_favorite, noteData.getFavorites()));
                tv_commit.setText(getString(R.string.note_favorite, noteData.getCommentCount()));
                ll_like.setOnClickListener(this);
                ll_commit.setOnClickListener(this);
                ll_share.setOnClickListener(this);
            }
        }
    }

    /**
     * merResult is captured by the WebViewClient, so the page gets the JSON from the same fetch
     * that loaded it.
     */
    private void initWebView(final String merResult) {
        WebSettings webSetting = wv.getSettings();
        webSetting.setJavaScriptEnabled(true);//js页面需支持
        // The page reaches JavaScriptObject under the name "up_java". That is why JavaScript has
        // to be enabled just above.
        wv.addJavascriptInterface(new JavaScriptObject(), "up_java");
        wv.setWebChromeClient(new WebChromeClient());//js中alert方法需在主框架中调用
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e(url);
                if (url != null) {
                    try {
                        AdvWebViewUtil.dealUrl(NoteDetailActivity.this, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The regex "\\\\n" matches a literal backslash followed by n, the JSON escape for
                // a newline. For example the JSON text "a\nb" becomes "a<br>b", so line breaks
                // show in the HTML.
                String resultData = merResult.replaceAll("\\\\n", "<br>");
                try {
                    // Parsing and then re-serializing gives a compact JSON literal that can be put
                    // straight into the JavaScript call as its fourth argument, after three empty
                    // strings. Malformed JSON throws here, and then retinfo is never called.
                    JsonElement resultJson = gson.fromJson(resultData, JsonElement.class);
                    wv.loadUrl("javascript:retinfo(\"\",\"\",\"\"," + gson.toJson(resultJson) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The page is a bundled asset. The note data only reaches it in onPageFinished, once
        // retinfo exists.
        wv.loadUrl("file:///android_asset/NoteDetail/ddu_zw/ddu_zw.html");
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored. Any exception from a
        // handler is caught and printed, so it does not reach the framework.
        if (!CommonUtil.isFastDoubleClick()) {
            try {
                switch (v.getId()) {
                    case R.id.iv_back:
                        StockHelper.LV3 = "03";
                        StockUtils.record(this, 3);
                        finish();
                        break;
                    case R.id.ll_share:
                        preShare();
                        break;
                    case R.id.ll_like:
                        preDianZan();
                        break;
                    case R.id.ll_commit:
                        preComm();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享
     */
    private void preShare() {
        // Nothing happens until the note has loaded. Notes of type "2" are refused before the
        // visitor check, so a visitor cannot get past them by logging in.
        if (noteData != null) {
            if ("2".equals(noteData.getType())) {
                showToast("收费观点不能分享~");
            } else {
                if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    showToast(R.string.portfolio_notice3);
                    startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
                } else {
                    StockHelper.LV3 = "05";
                    StockUtils.record(this, 3);
                    // The share link is built from the note id, and the note title is used as the
                    // share title.
                    String urlStr = "http://share.advisor.example/cf/bj?id=" + noteData.getId() + "&tlogo=up";
                    String title = noteData.getTitle();
                    String text = "我发现了一篇价值百万的观点，来看不";
                    ShareUtil.showShare(this, urlStr, title, text);
                }
            }
        }
    }

    /**
     * 评论
     */
    private void preComm() {
        // Here the visitor check comes before the noteData check, so a visitor is sent to login
        // even before the note has loaded.
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            showToast(R.string.portfolio_notice3);
            startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
        } else {
            if (noteData != null) {
                // Type "1" notes are always allowed. Type "2" notes are allowed only when
                // subscribed is "1", and every other type is refused with the toast below.
                if (("2".equals(noteData.getType()) && "1".equals(noteData.getSubscribed())) || "1".equals(noteData.getType())) {
                    Intent it = new Intent(this, NoteCommentActivity.class);
                    it.putExtra("noteid", noteid);
                    it.putExtra("advid", noteData.getUserId());
                    it.putExtra("advtype", noteData.getAdviserType());
                    // RETURN_FROM_COMM makes the note be fetched again when the comment screen
                    // closes, so the comment count updates.
                    startActivityForResult(it, RETURN_FROM_COMM);
                    StockHelper.LV3 = "02";
                    StockUtils.record(this, 3);
                } else {
                    showToast("只有订阅才能点赞和评论");
                }
            }
        }
    }

    /**
     * 点赞
     */
    private void preDianZan() {
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            showToast(R.string.portfolio_notice3);
            startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
        } else {
            if (noteData != null) {
                // Same access rule as for comments.
                if (("2".equals(noteData.getType()) && "1".equals(noteData.getSubscribed())) || "1".equals(noteData.getType())) {
                    pb.setVisibility(View.VISIBLE);
                    // The spinner is shown and the like row disabled to block a second request
                    // while one is running. reqLike turns both back in its finally block or after
                    // its last failed retry.
                    ll_like.setEnabled(false);
                    reqLike(0);
                    StockHelper.LV3 = "01";
                    StockUtils.record(this, 3);
                } else {
                    showToast("只有订阅才能点赞和评论");
                }
            }
        }
    }

    /**
     * Retries the same way as reqNoteData, with at most four attempts. The reply here is parsed as
     * it is received, without SsoEncrypts.decodeResult.
     */
    private void reqLike(final int number) {
        String murl = "http://api.advisor.example/note/clickZan";
        Map<String, Object> params = new HashMap<>();
        params.put("noteId", noteid);
        params.put("userId", PersonalCenterApp.getUSER().getCid());
        XUtils.send(HttpRequest.HttpMethod.POST, murl, SsoEncrypts.encryptParams(params), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo == null) {
                    return;
                }
                if (responseInfo.result != null) {
                    L.e("reqLike", responseInfo.result);
                    try {
                        dealLikeResult(responseInfo.result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        pb.setVisibility(View.GONE);
                        ll_like.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqLike", "请求失败");
                if (number < 3) {
                    reqLike(number + 1);
                } else {
                    showToast(R.string.adv_notice);
                    pb.setVisibility(View.GONE);
                    ll_like.setEnabled(true);
                }
            }
        });
    }

    private void dealLikeResult(String merResult) {
        CommResp commResp = gson.fromJson(merResult, CommResp.class);
        // On success the returned resultData is used as the new like count. The note is not
        // fetched again.
        if ("0000".equals(commResp.getResultCode())) {
            showToast(R.string.praise);
            tv_like.setText(getString(R.string.note_favorite, commResp.getResultData()));
        } else {
            showToast(commResp.getResultMsg());
        }
    }

    /**
     * 查看大图
     */
    private void preViewImg(String paramValue) {
        Intent it = new Intent(this, ImgShowActivity.class);
        it.putExtra("flag", ImgShowActivity.FROM_WEBVIEW);
        it.putExtra("imgStr", paramValue);
        startActivity(it);
    }

    /**
     * 订阅
     */
    private void preSub(String paramValue) {
        // paramValue has to be a JSON array of NoteHtmlResp. For example a two-element array buys
        // only the first element, and an empty array or null does nothing.
        List<NoteHtmlResp> valueObjList = gson.fromJson(paramValue, new TypeToken<List<NoteHtmlResp>>() {
        }.getType());
        if (valueObjList != null && !valueObjList.isEmpty()) {
            if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                showToast(R.string.portfolio_notice3);
                startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
            } else {
                NoteHtmlResp dataEntity = valueObjList.get(0);
                Intent it = new Intent(getApplicationContext(), StockWebActivity.class);
                // The order extras come from the first array element: id, title and cost. Count,
                // order type and trade type are fixed at "1", and reward at "0".
                it.putExtra("murl", "https://payh5.advisor.example/pay/ddu_up/ddu_pay.aspx");
                it.putExtra("isAdvOrder", true);
                it.putExtra("userId", PersonalCenterApp.getUSER().getCid());
                it.putExtra("orderId", dataEntity.getId());
                it.putExtra("tradeName", dataEntity.getTitle());
                it.putExtra("orderType", "1");
                it.putExtra("count", "1");
                it.putExtra("cost", dataEntity.getCost());
                it.putExtra("tradeType", "1");
                it.putExtra("reward", "0");
                // Waiting for a result lets onActivityResult fetch the note again after payment,
                // so the new subscription state shows.
                startActivityForResult(it, RETURN_FROM_PAY);
                StockHelper.LV3 = "04";
                StockUtils.record(this, 3);
            }
        }
    }

    /**
     * Opens RewardActivity with the loaded note attached. Before the note has loaded it does
     * nothing for users who are logged in.
     */
    private void preReward() {
        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
            showToast(R.string.portfolio_notice3);
            startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), RETURN_FROM_LOGIN);
        } else {
            if (noteData != null) {
                StockHelper.LV3 = "06";
                StockUtils.record(this, 3);
                Intent it = new Intent(this, RewardActivity.class);
                it.putExtra("noteEntity", noteData);
                startActivity(it);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Returning from payment or the comment screen always fetches
        // again. Returning from login fetches again only if the user is no longer a visitor, and
        // the spinner is shown until that fetch ends.
        switch (requestCode) {
            case RETURN_FROM_PAY:
                pb.setVisibility(View.VISIBLE);
                reqNoteData(0);
                break;
            case RETURN_FROM_LOGIN:
                if (PersonalCenterApp.getUSER().getIs_visitor() != 1) {
                    pb.setVisibility(View.VISIBLE);
                    reqNoteData(0);
                }
                break;
            case RETURN_FROM_COMM:
                pb.setVisibility(View.VISIBLE);
                reqNoteData(0);
                break;
        }
    }

    class JavaScriptObject {
        @JavascriptInterface
        public void Android_SendData(String paramLength, String paramValue, String funid, String mobFormid, String callbackName, String mobFuncname) {
            L.e("paramLength : " + paramLength + " paramValue : " + paramValue + " funid : " + funid + " mobFormid : " + mobFormid + " callbackName : " + callbackName + " mobFuncname : " + mobFuncname);
            if (!TextUtils.isEmpty(paramValue) && !TextUtils.isEmpty(funid)) {
                if ("subscribe".equals(funid)) {
                    preSub(paramValue);
                } else if ("setimg".equals(funid)) {
                    preViewImg(paramValue);
                } else if ("ds".equals(funid)) {
                    preReward();
                }
            }
        }
    }
}
