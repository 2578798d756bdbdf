/*
 * Maps action codes sent by the hosting web page to native work in
 * FirstCapitalOpenAccountActivity. Each funcNNNN method receives the request URL or an argument
 * string and reads its parameters by name. Results go back to the page as javascript: URLs loaded
 * through the activity. func20003 builds the list of supported codes by reflecting over this
 * class's method names, func10050 launches the video witness screen and relays its result,
 * func20004 toggles pull-to-refresh, and func3413 closes the activity.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.zalronix.www.fcscsdklib.util.RequestParameterPaserHelper;
import cn.com.zalronix.www.fcscsdklib.util.Tools;

import com.android.fcsc.dycyhtmlopenaccount.video.IVideoCallback;
import com.android.fcsc.dycyhtmlopenaccount.video.ThinkiveVideoPlugin;
import com.android.fcsc.dycyhtmlopenaccount.video.activities.ApplyVideoActivityNew;

import java.lang.reflect.Method;

/**
 * 功能码实现
 *
 */
public class FuncNoImp {
    /**
     * Only the public constructor sets this, and every function calls it, so it must be non-null.
     */
    private FirstCapitalOpenAccountActivity mActivity;
    private boolean isWechatLogining = false;

    private FuncNoImp() {
    }

    public FuncNoImp(FirstCapitalOpenAccountActivity activity) {
        mActivity = activity;
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // A supplementary character is two UTF-16 units, so it becomes two escapes, which
                // JS reads back as the same pair.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

//--################################# 功能码 ###################################

    /**
     * function:关闭webview
     *
     * @param url
     */

    public void func3413(String url) {
        mActivity.finish();
    }

    /**
     * 点击视频见证按钮处理逻辑
     *
     * @param url
     */
    public void func10050(String url) {
        // Runs only when the URL contains this action marker; a null url throws here.
        if (url.indexOf("action:10050") != -1) {
            String type = RequestParameterPaserHelper.getValueByUrl(url, "type");
            String userId = RequestParameterPaserHelper.getValueByUrl(url, "userId");
            String userNamN = RequestParameterPaserHelper.getValueByUrl(url, "nickName");
            // nickName arrives escaped and is decoded before being passed to the video screen.
            String userName = Tools.unescape(userNamN);//解码
            String url1 = RequestParameterPaserHelper.getValueByUrl(url, "hostUrl");
            String jsessionid = RequestParameterPaserHelper.getValueByUrl(url, "jsessionIdpram");
            String bizType = RequestParameterPaserHelper.getValueByUrl(url, "userType");//userType
            String orgId = RequestParameterPaserHelper.getValueByUrl(url, "orgId");
            // Only type "1" starts the video; any other value, including a missing one, does
            // nothing.
            if ("1".equals(type)) {
                // The callback is set on the shared plugin instance before the activity starts, so
                // it is in place when the session ends.
                ThinkiveVideoPlugin.getInstance().setVideoCallback(new IVideoCallback() {
                    @Override
                    public void onVideoFinish(String qr_code, String message) {
                        // Both values are escaped so that quotes or backslashes in them cannot end
                        // the JS literals.
                        String jsStr = "javascript:tztqrcodescanresult('" + escapeJsString(qr_code) + "','" + escapeJsString(message) + "')";
                        Log.e("jason", "onVideoFinish result = " + qr_code);
                        Log.e("jason", "onVideoFinish resultmsg = " + message);
                        mActivity.loadUrl(jsStr);
                    }

                    @Override
                    public void onError(String error_msg) {

                    }
                });
                Intent intent = new Intent(mActivity, ApplyVideoActivityNew.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("user_name", userName);
                intent.putExtra("url", url1);
                intent.putExtra("jsessionid", jsessionid);
                intent.putExtra("bizType", bizType);
                intent.putExtra("org_id", orgId);
                mActivity.startActivity(intent);
            }

        }
    }


    /**
     * 获取所有功能码
     */
    public void func20003(String args) {
        // getDeclaredMethods includes private methods, so any name containing "func" is listed,
        // and reflection does not fix the order. substring(4) drops the first four characters:
        // func3413 yields "3413", and the result looks like "3413;10050;20003;20004".
        Class func20003 = getClass();
        StringBuffer tmp = new StringBuffer();
        Method[] methods = func20003.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            String s = methods[i].getName();
            if (s.indexOf("func") != -1) {
                tmp.append(s.substring(4));
                tmp.append(";");
            }
        }
        String result = tmp.toString();
        // Removes the trailing separator; with no matches the result is empty and lastIndexOf
        // returns -1.
        int lastIndex = result.lastIndexOf(";");
        if (lastIndex != -1) {
            result = result.substring(0, lastIndex);
        }
        Log.d("jason", "call func20003 : " + result);

        mActivity.loadUrl("javascript:getAllFunctionNo('" + result + "')");
    }

    /**
     * 是否允许下拉刷新
     *
     * @param args
     */
    public void func20004(String args) {
        String value = RequestParameterPaserHelper.getValueByUrl(args, "pullToRefresh");
        // Only "0" disables; "1", a missing value or anything else enables.
        if (TextUtils.equals(value, "1")) {
            mActivity.enablePullToRefresh(true);
        } else if (TextUtils.equals(value, "0")) {
            mActivity.enablePullToRefresh(false);
        } else {
            mActivity.enablePullToRefresh(true);
        }
    }
}
