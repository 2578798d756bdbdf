/*
 * Wraps a list of Event records with device, user and network details and turns them into one JSON
 * string. The constructor stores only the list; toString fills every other field on each call and
 * then serializes the whole object with Gson. So calling toString both updates the fields and
 * returns the JSON.
 */
package com.velrodor.countevent.module;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.velrodor.UpApplication;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.DataUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CountEvent implements Serializable{

    public String nt;
    public String un;
    public String cid;
    public String aid;
    public String mac;
    public String idfa;
    public String lon;
    public String lat;
    public String ip;
    public String uuid;
    public String dt;
    public String dot;
    public ArrayList<Event> alist;
    public CountEvent(ArrayList<Event> actionlist) {
        super();
        alist=actionlist;
    }

    @Override
    public String toString() {
        String str ="";
        try {
            Context context = UpApplication.getRootContext();
            SharePerfenceUtil spu = SharePerfenceUtil.getInstance(context);
            // The channel is cached in shared preferences under channelid; only when that is empty
            // is it read from Umeng and stored for later calls.
            cid = spu.getStringValue("channelid");
            if(StringUtil.isEmpty(cid)){
                cid = AnalyticsConfig.getChannel(context);
                spu.setStringValue("channelid",cid);
            }
            aid="YOUR_APP_ID";
            mac =CommonUtil.getLocalMacAddress(context);
            ip = CommonUtil.getLocalIpAddress(context);
            idfa = CommonUtil.getDeviceId(context);
            uuid = DeviceUuidFactory.getDeviceUUID();
            String mun = PersonalCenterApp.getUSER().getUid();
            // The single | evaluates both sides, so getIs_visitor runs even when the uid is empty;
            // visitors are sent with an empty un.
            if(StringUtil.isEmpty(mun)|PersonalCenterApp.getUSER().getIs_visitor()==1){
                mun="";
            }
            un = mun;
            lat ="";
            lon ="";
            dt = android.os.Build.MODEL;    //获取手机型号
            dot = android.os.Build.VERSION.RELEASE;
            nt = DataUtils.getNetworkType();
            Gson gson = new Gson();
            str = gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
