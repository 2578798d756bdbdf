/*
 * Gets the device location for an H5 caller, limiting how often the permission prompt can reappear
 * after a refusal. It reads a timestamp stored in preferences, requests fine and coarse location
 * permission, and on grant starts the shared LocationService. The service's listener stops it
 * after the first fix and reports it. The synchronous return is either an acknowledgment of 1 or
 * the throttle error. The position arrives later through returnMessageResultAsync under 60056,
 * posted on the framework handler.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.account.v4.android.common.LocationService;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Message60010 extends BaseMessageHandler {
    /**
     * Set on every call and read in onGrant, so a later call replaces the context a pending grant
     * will use.
     */
    Context mContext;

    private void startLocation(Context context) {
        final LocationService locationService = LocationService.getInstance(context);
        // Setting the listener replaces any earlier one on the singleton. Stopping on the first
        // fix gives one reply per start.
        locationService.setLocationListener(new LocationService.LocationListener() {
            @Override
            public void onReceiveLocation(LocationService.Location position) {
                locationService.stopLocation();
                returnLocationToH5(position);
            }
        });
        locationService.startLocation();
    }

    @Override
    public String handlerMessageSync(Context context, AppMessage appMessage) {
        mContext = context;
        JSONObject json = appMessage.getContent();
        // The throttle window is in hours, default 48, and forceRequest "1" skips the check.
        int lastGetHour = json.optInt("lastLocationTime", 48);
        String forceRequest = json.optString("forceRequest");
        final String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        long lastLocationRequestTime = PreferencesUtil.getLong(context, "TKOpenLastLocationRequest", 0);
        // Blocks only when a refusal was recorded, it is still inside the window, and the call is
        // not forced. For example, 48 hours is 172,800,000 ms, so a refusal 10 hours ago blocks.
        // The 3600000L literal keeps the product in long arithmetic.
        if (lastLocationRequestTime > 0 && System.currentTimeMillis() - lastLocationRequestTime <= lastGetHour * 3600000L && !"1".equals(forceRequest)) {
            // If both permissions are already granted, the window is ignored and location
            // proceeds.
            if (!(TKPermission.isGranted(permission[0], context) && TKPermission.isGranted(permission[1], context))) {
                Log.d("Message60010", "48小时内只能申请一次定位");
                return MessageManager.getInstance(context).buildMessageReturn(-6001002, "48小时内只能申请一次定位", null);
            }
        }

        PermissionTools.showPermissionDescription(context, permission, new AbsPermissionCallback(context, ResourceUtil.getString(context, "TK_PERMISSION_DENIED_60010")) {
            @Override
            public void onGrant() {
                startLocation(mContext);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                super.onDenied(deniedPermissions);
                // Only a refusal writes the timestamp, so granted requests never start a window.
                PreferencesUtil.putLong(context, "TKOpenLastLocationRequest", System.currentTimeMillis());
            }
        });
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }

    public void returnLocationToH5(final LocationService.Location position) {
        final JSONObject result = new JSONObject();
        try {
            // A null position still produces a reply, carrying -6001001 and a failure text.
            if (position != null) {
                result.put("errorNo", position.getCode());
                result.put("errorInfo", position.getMessage());
                result.put("province", position.getProvince());
                result.put("city", position.getCity());
                // Coordinates are added only when the GPS part exists, as strings of its WGS
                // longitude and latitude.
                if (position.getGps() != null) {
                    result.put("lon", String.valueOf(position.getGps().getWgLon()));
                    result.put("lat", String.valueOf(position.getGps().getWgLat()));
                }
            } else {
                result.put("errorNo", "-6001001");
                result.put("errorInfo", "定位失败");
            }
            // The reply is posted to the framework handler, so it is sent from that handler's
            // thread rather than from the listener's call.
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    returnMessageResultAsync(result, 60056);
                }
            });
        } catch (JSONException e) {
        }
    }
}
