package com.velrodor.live.order;

import org.json.JSONObject;

/**
 * The order a live room is bought with, read from the room's parameters (the same JSON that holds
 * sRoomId, sCsId, sUser, sSig): id, product name, price, icon and the validity in seconds.
 */
public class OrderInfo {
    public String id;
    public String name;
    public String price;
    public String iconUrl;
    public int startTime;
    public int endTime;

    public OrderInfo(JSONObject jo) {
        id = jo.optString("sOrderId");
        name = jo.optString("sProductName");
        price = jo.optString("sPrice");
        iconUrl = jo.optString("sIconUrl");
        startTime = jo.optInt("iStartTime");
        endTime = jo.optInt("iEndTime");
    }
}
