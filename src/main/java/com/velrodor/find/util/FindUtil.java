/*
 * Sends form-encoded POST requests through xUtils HttpUtils for the discovery module and hands
 * each result back to the calling fragment or activity through its callback. getAppConfig and
 * getAppConfig2 post the same body, built with getAppVersion and getChannelNo. getAppConfig2 only
 * stores the raw reply in FindConfig.CONFIG. getAppConfig parses the reply on a worker thread,
 * carries local subscribe flags over, rewrites the config table through DBHelper and posts the
 * list back on the UI thread. subscribeUpload and getVIPArticle fill identity fields from
 * PersonalCenterApp.getUSER(); the first signs them with an MD5 token and the second adds a
 * BlowFish cipher.
 */
package com.velrodor.find.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.Activity.L2VipActivity;
import com.velrodor.find.fragment.FindJewelBoxFragment;
import com.velrodor.fragment.FindBaseFragment;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.MD5;
import com.velrodor.trade.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能描述:发现模块工具类
 */

public class FindUtil {

    /**
     * Tag for the Log.e call in getAppConfig's error path.
     */
    public static final String TAG = "AppConfigRequest";
    public static final String KEY = "<KEY>";
    public static final String CLIENT_ID = "<CLIENT_ID>";


    /**
     * Calls fragment.initData() on success and on failure alike, so the fragment proceeds either
     * way; after a failure FindConfig.CONFIG keeps whatever value it held before this call.
     */
    public static void getAppConfig2(final Context context, final FindJewelBoxFragment fragment) {
        String appVersion = getAppVersion(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "4");
        params.addBodyParameter("system", "Android");
        params.addBodyParameter("appVersion", appVersion);
        params.addBodyParameter("configVersion", "1.61");
        params.addBodyParameter("channelNo", getChannelNo(context));
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 keeps a cached reply from being reused, so each call reaches the server.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service-host.example/uprest/MobileApp/GetAppConfig",
                params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                    // The raw string is stored unparsed, even if empty; readers of
                    // FindConfig.CONFIG do the parsing.
                    FindConfig.CONFIG = responseInfo.result;
                    fragment.initData();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                fragment.initData();
            }

        });
    }

    /**
     * Reports through fragment.queryFindConfigDone. It passes null on HTTP failure or on any parse
     * or database exception, and otherwise the server list, or the database copy when retcode is
     * not a success. A success whose responseInfo or result is null starts no thread and leaves
     * the fragment without a callback.
     */
    public static void getAppConfig(final Context context, final FindBaseFragment fragment) {
        String appVersion = getAppVersion(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "4");
        params.addBodyParameter("system", "Android");
        params.addBodyParameter("appVersion", appVersion);
        params.addBodyParameter("configVersion", "1.61");
        params.addBodyParameter("channelNo", getChannelNo(context));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.service-host.example/uprest/MobileApp/GetAppConfig",
                params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                    fragment.queryFindConfigDone(null);
            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    // Parsing and database writes run on a new thread, and the outcome is handed
                    // back through runOnUiThread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                String strRes = responseInfo.result;
                                List<ConfigData> dataList = new ArrayList<ConfigData>();
                                Gson gson = new Gson();
                                if (StringUtils.isNotEmpty(strRes)) {
                                    // Line breaks are removed first, and the substring cuts below
                                    // index into this stripped string, so Gson and the cuts see
                                    // the same text.
                                    strRes = strRes.replaceAll("\r|\n", "");
                                    // Gson's untyped map keeps the JSON key order and turns every
                                    // number into a Double, which is why values below are cut at
                                    // the first character or at the first dot. Keys are matched
                                    // case-sensitively, and whichever of retcode or data is
                                    // visited later decides dataList.
                                    Map<String, Object> result = gson.fromJson(strRes,
                                            new TypeToken<Map<String, Object>>() {
                                            }.getType());
                                    if (result != null) {
                                        Iterator<String> it = result.keySet().iterator();
                                        while (it.hasNext()) {
                                            String key = it.next();
                                            if ("retcode".equals(key)) {
                                                // Only the first character of the Double text is
                                                // compared. Retcode 1 arrives as "1.0" and gives
                                                // "1". Retcode -1 gives "-" and loads every stored
                                                // row from the database instead.
                                                String retCode = result.get(key).toString().substring(0, 1);
                                                if (!"1".equals(retCode)) {// 请求失败，从数据库读取数据
                                                    dataList = DBHelper.getInstance(context).queryAllConfigData();
                                                }
                                            } else if ("data".equals(key)) {// 请求成功
                                                // 截取发现模块配置json数组
                                                String tempStr = strRes.substring(strRes.indexOf("Data") + "Data".length() + 2,
                                                        strRes.lastIndexOf(","));
                                                // data节点的字符串形式，用于截取MType和Sort
                                                String DataStr = result.get(key).toString();
                                                // tempStr runs from two characters after the first
                                                // "Data", skipping the closing quote and colon, to
                                                // the last comma of the whole reply. So the array
                                                // must directly follow "Data": and end just before
                                                // the reply's final comma; Gson maps that slice
                                                // straight to ConfigData objects.
                                                dataList = gson.fromJson(tempStr, new TypeToken<List<ConfigData>>() {
                                                }.getType());
                                                // DataStr is the map's toString form, e.g.
                                                // "{MType=2.0, ..., Sort=5.0}". mType is cut up to
                                                // the first comma, giving "2.0", and functionSort
                                                // runs from the last "Sort=" to the last brace,
                                                // giving "5.0". This works only when MType comes
                                                // first and Sort last.
                                                String mType = DataStr.substring(DataStr.indexOf("MType=") + "MType=".length(),
                                                        DataStr.indexOf(","));
                                                String functionSort = DataStr.substring(DataStr.lastIndexOf("Sort=") + "Sort=".length(),
                                                        DataStr.lastIndexOf("}"));
                                                // 读取数据库表信息
                                                List<ConfigData> DBData = DBHelper.getInstance(context)
                                                        .queryAllConfigData();

                                                // 防止数据库已保存的订阅信息被修改为未订阅
                                                for (ConfigData data : dataList) {
                                                    // For each server item, the first stored row with
                                                    // the same non-empty link is taken and the search
                                                    // stops there. A stored subscribe of 1 is copied
                                                    // onto the item, and a server value of 1 is never
                                                    // cleared. DBData was read before the deletes below,
                                                    // so the old rows are still there for this merge.
                                                    for (ConfigData configData : DBData) {
                                                        if (StringUtils.isNotEmpty(configData.getLink())
                                                                && configData.getLink().equals(data.getLink())) {
                                                            if (configData.getSubscribe() == 1)
                                                                data.setSubscribe(1);
                                                            break;
                                                        }
                                                    }
                                                }

                                                // While the FIRST_ENTER_FIND preference is empty,
                                                // all config rows are deleted and the flag is set to
                                                // "1"; on every later run deleteConfigData is called
                                                // instead.
                                                if (StringUtils.isEmpty(SharePerfenceUtil.getInstance(context)
                                                        .getStringValue("FIRST_ENTER_FIND"))) {// 第一次进入发现模块，清除之前所存数据
                                                    DBHelper.getInstance(context).deleteAllConfigData();
                                                    SharePerfenceUtil.getInstance(context).setStringValue("FIRST_ENTER_FIND", "1");
                                                } else {
                                                    DBHelper.getInstance(context).deleteConfigData();
                                                }

                                                // 放入数据库
                                                for (ConfigData cd : dataList) {
                                                    // Each saved row gets isLocal 0, the current user's
                                                    // uid, and MType and FunctionSort cut at the first
                                                    // dot ("2.0" becomes "2"). A value with no dot makes
                                                    // substring throw, which ends in the catch below
                                                    // with a null result.
                                                    cd.setIsLocal(0);
                                                    cd.setMType(mType.substring(0, mType.indexOf(".")));
                                                    cd.setFunctionSort(functionSort.substring(0, functionSort.indexOf(".")));
                                                    cd.setUid(PersonalCenterApp.getUSER().getUid());
                                                    DBHelper.getInstance(context).saveConfigData(cd);
                                                }
                                            }
                                        }
                                    }
                                }
                                final List<ConfigData> resultDatas = dataList;
                                // A detached fragment returns null from getActivity(), which
                                // throws here and is handled in the catch.
                                fragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.queryFindConfigDone(resultDatas);
                                    }
                                });
                            } catch (Exception e) {
                                Log.e(TAG, "Config fetch fail..");
                                // The fallback null callback is wrapped again because
                                // getActivity() can fail the same way; that second failure is only
                                // logged, and the fragment then gets no callback.
                                try {
                                    fragment.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fragment.queryFindConfigDone(null);
                                        }
                                    });
                                } catch (Exception e1) {
                                    LogUtils.d("Exception Exception", e1);
                                }
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        PackageManager manager;
        PackageInfo info = null;
        String versionName = "";
        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取渠道号
     */
    public static String getChannelNo(Context context) {
        // The channel configured in AnalyticsConfig, posted as channelNo.
        return AnalyticsConfig.getChannel(context);
    }
    /**
     * The outcome is only printed. Visitors (is_visitor 1) post fixed ids from string resources,
     * and signed-in users post their cid as UId and their uid as UName. With no user, both are
     * empty strings.
     */
    public static void subscribeUpload(Context context, int type, String functionId) {
        String url = "https://api.service-host.example/uprest/MobileApp/AddMobFindFunSub";
        // Minute precision; the formatted time goes only into the hash, not into the posted
        // fields.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        RequestParams params = new RequestParams();
        String uid = "";
        String uname = "";
        User user = PersonalCenterApp.getUSER();
        if (user != null) {
            if (user.getIs_visitor() == 1) {// 未登录
                uid = context.getResources().getString(R.string.find_my_subscribe_unlogin_cid);
                uname = context.getResources().getString(R.string.find_my_subscribe_unlogin_uid);
            } else {
                uid = user.getCid();
                uname = user.getUid();
            }
        }

        String time = simpleDateFormat.format(new Date());
        // The parts are joined with no separators in this order: uid, uname, "Android", type,
        // functionId, time and a fixed suffix. For example, type 3 and functionId "12" add "312".
        // The MD5 of the joined string is posted as tk.
        String tk = uid + uname + "Android" + type + functionId + time + "www.fund-host.example";
        String mt5TK = MD5.MD5Encoder(tk);
        params.addBodyParameter("UId", uid);
        params.addBodyParameter("UName", uname);
        params.addBodyParameter("SysType", "Android");
        params.addBodyParameter("GrId", String.valueOf(type));
        params.addBodyParameter("FunId", functionId);
        params.addBodyParameter("tk", mt5TK);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (null != responseInfo && null != responseInfo.result) {
                    System.out.println("subscribeUpload succ....");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("subscribeUpload fail....");
            }

        });
    }
    /**
     * Signed-in users add URL-encoded hqrights and a cipher. The token is posted for any user
     * object, visitors included, and every field stays "" when there is no user. The activity gets
     * queryDataDone with the reply text, or null on HTTP failure; a success with no result sends
     * no callback.
     */
    public static void getVIPArticle(Context context, String dateIndex, String functionId, String expdate, final L2VipActivity l2VipActivity) {
        String uRL = "https://api.service-host.example/uprest/MobileApp/GetArticle";
        RequestParams params = new RequestParams();
        String hqRights = "";
        String cipher = "";
        String token = "";
        User user = PersonalCenterApp.getUSER();
        if (user != null) {
            if (user.getIs_visitor() != 1) {// 如果是已登录用户
                hqRights = user.getHqrights();
                // With no rd the cipher stays an empty string.
                if (user.getRd() == null || "".equalsIgnoreCase(user.getRd())) {
                } else {
                    String rd = user.getRd().trim().replaceAll("\n", "");
                    // rd is BlowFish-encrypted with the uid as key, and newlines are stripped from
                    // both input and output, so the posted cipher is a single line.
                    cipher = (BlowFish.encrypt(rd, user.getUid())).replaceAll("\n", "");
                }
            }
            token = user.getToken();
        }
        if (StringUtils.isNotEmpty(hqRights)) {
            try {
                hqRights = URLEncoder.encode(hqRights, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        params.addBodyParameter("dateIndex", dateIndex);
        params.addBodyParameter("functionId", functionId);
        params.addBodyParameter("hqrights", hqRights);
        params.addBodyParameter("cipher", cipher);
        params.addBodyParameter("token", token);
        params.addBodyParameter("expdate", expdate);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.POST, uRL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (responseInfo != null && responseInfo.result != null) {
                    System.out.println("getVIPArticle succ....");
                    l2VipActivity.queryDataDone(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("getVIPArticle fail....");
                l2VipActivity.queryDataDone(null);
            }

        });
    }

}
