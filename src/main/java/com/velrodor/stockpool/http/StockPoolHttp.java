/*
 * Builds GET request URLs for one host by joining an endpoint path constant with query parameters,
 * sends them asynchronously through a new xUtils HttpUtils per call, and passes the string
 * response body back to the activity or fragment that asked. The class keeps no state besides the
 * endpoint constants. Results go back through callback methods on the caller, such as
 * getDayDataDone, onSuccess/onfailure and reqOneKeyDataDone. The shared mOnFailure helper picks a
 * failure toast from the device's network state.
 */
package com.velrodor.stockpool.http;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.choose.OneKeyChooseDetailActivity;
import com.velrodor.choose.fragment.OneKeyChooseFormFragment;
import com.velrodor.fragment.KLineFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.fragment.StubHadFragment;

public class StockPoolHttp {
    private static final String TAG = "StockPoolHttp:  ";
    /**
     * Each endpoint fragment ends in "?" so the first query parameter can be appended directly
     * with no separator.
     */
    private static final String HISTORY_DATA = "getHistoryData?";
    private static final String TODAY_DATA = "getToday?";
    private static final String BS_DATA = "getBSData?";
    private static final String FIVE_STAR_LINE = "getBSHistoryData?";
    private static final String SINGAL_DATA = "getSingal?";
    private static final String CONFIG_DATA = "getConfig?";

    public static void getBSHistoryData(String code, String level) {
        HttpUtils http = new HttpUtils();
        // level is appended straight after code with no separator or parameter name, so it is sent
        // exactly as the caller formats it.
        String url = "http://203.0.113.10/" + FIVE_STAR_LINE + "gscode=" + code + level;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                if (response != null && response.result == null) {
                }
            }
            @Override
            public void onFailure(HttpException help, String msg) {
            }
        });
    }

    public static void getTodayData(final StubHadFragment fragment, String code, String ymd) {
        HttpUtils http = new HttpUtils();
        // For code C and ymd Y the request path is getToday?gscode=C&ymd=Y.
        String url = "http://203.0.113.10/" + TODAY_DATA + "gscode=" + code + "&ymd=" + ymd;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                // The fragment is called only when both the response and its body are non-null; on
                // failure it gets no callback at all.
                if (response != null && response.result != null) {
                    fragment.getDayDataDone(response.result);
                }
            }
            @Override
            public void onFailure(HttpException help, String msg) {
            }
        });

    }

    public static void getHisData(Context mContext, String gscode,
                                  String start, String end, int pageno, int pagesize) {
        HttpUtils http = new HttpUtils();
        // pageno and pagesize are ints, appended in decimal, so page 2 of 20 adds
        // "&pageno=2&pagesize=20".
        String url = "http://203.0.113.10/" + HISTORY_DATA + "gscode=" + gscode + "&ymdstart=" + start + "&ymd=" + end + "&pageno=" + pageno
                + "&pagesize=" + pagesize;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {

            }
            @Override
            public void onFailure(HttpException help, String msg) {
            }
        });
    }

    public static void getBsData(Context mContext, String market,
                              String gpcode, int pageno, int pagesize, String star, String start, String end, String ponumber, final KLineFragment fragment) {
        HttpUtils http = new HttpUtils();
        // This uses the same getBSHistoryData endpoint as getBSHistoryData, but names the
        // parameters; market is sent as gscode and the date range as ymdstart/ymdend.
        String url = "http://203.0.113.10/" + FIVE_STAR_LINE + "gscode=" + market + "&gpcode=" + gpcode + "&star=" + star + "&ymdstart=" + start + "&ymdend=" + end+"&pageno=" + pageno +"&pagesize=" + pagesize;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                // Only a body equal to "" is held back; a null body is not equal to "", so it is
                // passed to fragment.onSuccess as null.
                if (response != null && !"".equals(response.result)) {
                    fragment.onSuccess(response.result);
                }
            }
            @Override
            public void onFailure(HttpException help, String msg) {
                // Failures reach the fragment only with a non-empty message; a null or "" message
                // leaves it without any callback.
                if (msg != null && !"".equals(msg)) {
                    fragment.onfailure(msg);
                }
            }
        });
    }

    public static void getMoreBsData(Context mContext, String gscode, int start, int end) {
        HttpUtils http = new HttpUtils();
        // Unlike getHisData, start and end here are ints and are appended as plain decimal
        // numbers.
        String url = "http://203.0.113.10/" + BS_DATA + "gscode=" + gscode + "&ymdstart=" + start + "&ymd=" + end;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
            }
            @Override
            public void onFailure(HttpException help, String msg) {
            }
        });
    }

    /**
     * Both overloads send the same request to different receivers. On failure they toast through
     * mOnFailure; the fragment's also gets an empty result.
     */
    public static void getOneKeyData(final OneKeyChooseDetailActivity mContext, String market, String f) {
        HttpUtils http = new HttpUtils();
        // market becomes the gscode parameter and f is sent unchanged as f.
        String url = "http://203.0.113.10/" + SINGAL_DATA + "gscode=" + market + "&f=" + f;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                // A null response or body is dropped here, so the activity gets no callback in
                // that case.
                if (response != null && response.result != null) {
                    mContext.reqOneKeyDataDone(response.result);
                }
            }
            @Override
            public void onFailure(HttpException help, String msg) {
                mOnFailure(mContext);
            }
        });
    }
    public static void getOneKeyData(final OneKeyChooseFormFragment mContext, String market, String f) {
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10/" + SINGAL_DATA + "gscode=" + market + "&f=" + f;
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                if (response != null && response.result != null) {
                    mContext.reqOneKeyDataDone(response.result);
                }
            }
            @Override
            public void onFailure(HttpException help, String msg) {
                // getActivity() returns null when the fragment is detached; mOnFailure then skips
                // the toast, but the empty result below is still delivered.
                mOnFailure(mContext.getActivity());
                mContext.reqOneKeyDataDone("");
            }
        });
    }


    /**
     * Does nothing for a null context; otherwise it shows openaccount_timeout when StockUtils
     * reports no network connection and openaccount_idverify_timeout when the device is connected.
     */
    public static void mOnFailure(Context mContext){

        if(mContext!=null){
            if(! StockUtils.isNetWorkConnected(mContext)){
                Toast.makeText(mContext,mContext.getResources().getString(R.string.openaccount_timeout), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.openaccount_idverify_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
