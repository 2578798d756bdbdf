/*
 * Asks the config server for app settings and hands the outcome to StockHandler as a Message whose
 * what is the caller's code. The POST carries the type, platform, app version, a fixed config
 * version and the Umeng channel, with caching off. A type 0 reply becomes one ConfigData with
 * update url, force flag and notice. Any other type replaces the ConfigData table with the list
 * parsed for type 2, which is empty for other types. If the retcode is not 1, it returns the
 * cached rows instead.
 */
package com.velrodor.config.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppConfigRequest {

    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String KEY = "YOUR_KEY";
    public static final String TAG ="AppConfigRequest";

    /**
     * Returns at once; the result arrives only through StockHandler, and some failures send
     * nothing, so a caller waiting on what may never get a message.
     */
    public static void getAppConfig(final Context context, final int type, final int what){
        String version = getAppVersion(context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("type",""+type);
        params.addBodyParameter("system","Android");
        params.addBodyParameter("appVersion",version);
        params.addBodyParameter("configVersion","1.61");
        params.addBodyParameter("channelNo",getChannelNo(context));
        HttpUtils http = new HttpUtils();
        // Expiry 0 keeps xUtils from answering this POST from its HTTP cache, so each call reaches
        // the server.
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "https://config.example/rest/MobileApp/GetAppConfig", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Message msg = StockHandler.getInstance().obtainMessage();
                        msg.what = what;
                        StockHandler.getInstance().sendMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // A null response or result sends no message. Any exception below is
                            // caught and only logged, so these cases also leave the handler
                            // without a reply.
                            if(responseInfo!=null&&responseInfo.result!=null){
                                String response = responseInfo.result;
                                List<ConfigData> configDatas = new ArrayList<ConfigData>();
                                Gson gson = new Gson();
                                Message msg = StockHandler.getInstance().obtainMessage();
                                msg.what = what;
                                // arg1 equal to what marks a reply the server delivered; only
                                // onFailure and the type 0 retcode check leave it 0.
                                msg.arg1 = what;
                                if(StringUtils.isNotEmpty(response)){
                                    String mType ="";
                                    String functionSort ="";
                                    // Line breaks are stripped because the type 2 path cuts the
                                    // raw text by character position.
                                    response = response.replaceAll("\r|\n", "");
                                    if(type==0){
                                        ConfigData cd = new ConfigData();
                                        Map<String,Object> map = gson.fromJson(response,
                                                new TypeToken<Map<String,Object>>(){}.getType());
                                        // Gson reads JSON numbers as Double, so retcode arrives as
                                        // e.g. 1.0, and parsing its text as Float gives the int 1.
                                        // A missing retcode yields the text "null", whose parse
                                        // throws into the catch.
                                        int retCode =  (int) Float.parseFloat(String.valueOf(map.get("retcode")));
                                        if(retCode!=1){
                                            // Reported like onFailure: only what is set, arg1 is 0 and obj is null.
                                            msg.arg1 = 0;
                                            StockHandler.getInstance().sendMessage(msg);
                                            return;
                                        }
                                        LinkedTreeMap<String,Object> data = (LinkedTreeMap<String, Object>) map.get("data");
                                        if(map!=null&&map.get("url")!=null){
                                            cd.setUrl((String)map.get("url"));
                                        }
                                        if(map!=null&&map.get("isForce")!=null){
                                            // isForce must be a JSON boolean here; a string or
                                            // number fails the cast, is caught, and no message is
                                            // sent.
                                            cd.setForce((Boolean)map.get("isForce"));
                                        }
                                        if(data!=null&&data.get("Notice")!=null){
                                            // An empty Notice is treated like a missing one and
                                            // leaves the notice null.
                                            if(!"".equals(data.get("Notice"))){
                                                cd.setNotice((String)data.get("Notice"));
                                            }
                                        }
                                        msg.obj = cd;
                                        StockHandler.getInstance().sendMessage(msg);
                                    }else{
                                        Map<String,Object> dataMap = gson.fromJson(response,
                                                new TypeToken<Map<String,Object>>(){}.getType());
                                        if(dataMap!=null){
                                        Set<String> keySets = dataMap.keySet();
                                        Iterator<String> keyIt = keySets.iterator();
                                        // Keys come in the order of the JSON text, so if data
                                        // appears before retcode it is parsed first and then
                                        // discarded when the retcode fails.
                                        while(keyIt.hasNext()){
                                            String key = keyIt.next();
                                            if("retcode".equals(key)){
                                                String ret = dataMap.get(key).toString();
                                                // Only the first character decides: retcode 1.0
                                                // gives 1 and moves on, while 0.0 or -1.0 fall back
                                                // to the rows already cached in the database.
                                                String value = ret.substring(0,1);
                                                if("1".equals(value)){
                                                    continue;
                                                }else{
                                                    List<ConfigData> configDatas1 = DBHelper.getInstance(context).queryAllConfigData();
                                                    msg.obj = configDatas1;
                                                    StockHandler.getInstance().sendMessage(msg);
                                                    return;
                                                }
                                            }else if("data".equals(key)){
                                                if(type==2){
                                                    // Cuts the Data array out of the raw text: +4 skips
                                                    // the word Data, +2 its closing quote and colon, and
                                                    // the end is the reply's last comma. For
                                                    // {"retcode":1,"data":{"MType":2,"Data":[...],"Sort":5}}
                                                    // this yields [...]. It relies on Data coming just
                                                    // before the final Sort key with no spaces around
                                                    // the colon.
                                                    String subresponse = response.substring(response.indexOf("Data")+4+2,response.lastIndexOf(","));
                                                    // The map's toString form, for the same reply
                                                    // {MType=2.0, Data=[...], Sort=5.0}, is searched for
                                                    // the other two values.
                                                    String subString = dataMap.get(key).toString();
                                                    String dataArr = subString.substring(subString.indexOf(",")+1,subString.lastIndexOf(","));
                                                    dataArr = dataArr.replace("Data=", "");
                                                    configDatas = gson.fromJson(subresponse,
                                                            new TypeToken<List<ConfigData>>(){}.getType());
                                                    // Takes the text after MType= up to the first comma,
                                                    // giving 2.0 in the example. The next line takes the
                                                    // text between the last Sort= and the last brace,
                                                    // giving 5.0.
                                                    mType = subString.substring(subString.indexOf("MType=")+6,subString.indexOf(","));
                                                    functionSort = subString.substring(subString.lastIndexOf("Sort=")+5,subString.lastIndexOf("}"));
                                                }
                                            }
                                        }
                                        // The table is cleared before saving; for types other than
                                        // 2 the list stays empty, so the table ends up empty and
                                        // an empty list is sent.
                                        DBHelper.getInstance(context).deleteConfigData();
                                        for(ConfigData cd:configDatas){
                                            // Drops the fraction Gson added: 2.0 becomes 2 and 5.0
                                            // becomes 5. A value without a dot throws here after
                                            // the table was cleared, and no message is sent.
                                            cd.setMType(mType.substring(0,mType.indexOf(".")));
                                            cd.setFunctionSort(functionSort.substring(0,functionSort.indexOf(".")));
                                            cd.setUid(PersonalCenterApp.getUSER().getUid());
                                            DBHelper.getInstance(context).saveConfigData(cd);
                                        }
                                            msg.obj = configDatas;
                                            StockHandler.getInstance().sendMessage(msg);
                                        }else{
                                            StockHandler.getInstance().sendMessage(msg);
                                        }
                                    }
                                }else{
                                    // An empty body sends obj null, but with arg1 still equal to
                                    // what.
                                    StockHandler.getInstance().sendMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG,"Config fetch fail..");
                        }
                    }
                });
    }
    //get app version info
    public static String getAppVersion(Context context){
        // Stays empty when the package lookup fails, so the request then sends an empty
        // appVersion.
        String versionName = "";
        try{
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
            versionName = info.versionName;
            LogUtils.d("version:-------------------------"+versionName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getChannelNo(Context context){
        String channelno ="";
        channelno = AnalyticsConfig.getChannel(context);
        return channelno;
    }
}
