package com.velrodor.taf.push.internal.util;

import android.text.TextUtils;

import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.protocol.Push.PushData;
import com.velrodor.taf.push.model.TAFPushNotifyMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a decoded notification into the message the app's push service receives. The notification's
 * sExt is the same JSON PushParser reads (type, stype, url, st, ext or stock); the stock object, when
 * present, gives the setcode and code of a price alarm.
 */
public final class PushDataParser {
    private PushDataParser() {
    }

    public static TAFPushNotifyMsg parseNotifyMsg(PushData pushData, NotifyMsg notifyMsg) throws JSONException {
        TAFPushNotifyMsg msg = new TAFPushNotifyMsg();
        msg.id = pushData.iMsgId;
        msg.title = notifyMsg.sTitle;
        msg.content = notifyMsg.sContent;
        msg.summary = notifyMsg.sContent;
        // A notification that is not to be shown is silent (1); a special one is important (2).
        msg.notifyType = !notifyMsg.bShow ? 1 : (notifyMsg.eSpecialType != 0 ? 2 : 0);

        if (TextUtils.isEmpty(notifyMsg.sExt)) {
            return msg;
        }
        JSONObject json = new JSONObject(notifyMsg.sExt);
        msg.type = json.optInt("type", 0);
        msg.subType = json.optString("stype", null);
        msg.url = json.optString("url", null);
        // st is in seconds, like the end time.
        msg.time = json.optLong("st", 0L) * 1000L;
        msg.label = json.optString("cat", null);
        msg.tag = json.optString("ic", null);
        if (!json.isNull("ext")) {
            msg.ext = json.getString("ext");
        } else if (!json.isNull("stock")) {
            msg.ext = String.format("{\"stock\":%s}", json.getString("stock"));
            JSONObject stock = json.optJSONObject("stock");
            if (stock != null) {
                msg.setCode = stock.optInt("setcode", 0);
                msg.code = stock.optString("code", null);
            }
        }
        msg.payload = msg.ext;
        return msg;
    }
}
