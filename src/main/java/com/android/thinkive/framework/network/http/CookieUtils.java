package com.android.thinkive.framework.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cookie headers as ordered maps of name to value, and back.
 */
public class CookieUtils {

    /**
     * Adds the cookies of "a=1; b=x=y" to returnMap (a new map when null) and returns it. Names are
     * trimmed; a value is everything after the first '='; a cookie without one maps to null.
     * Later names overwrite earlier ones.
     */
    public static LinkedHashMap<String, String> formatCookieStrToMap(LinkedHashMap<String, String> returnMap, String cookieStr) {
        if (returnMap == null) {
            returnMap = new LinkedHashMap<String, String>();
        }
        for (String cookieVal : cookieStr.split(";")) {
            int index = cookieVal.indexOf('=');
            if (index >= 0 && index < cookieVal.length() - 1) {
                returnMap.put(cookieVal.substring(0, index).trim(), cookieVal.substring(index + 1));
            } else {
                returnMap.put((index >= 0 ? cookieVal.substring(0, index) : cookieVal).trim(), null);
            }
        }
        return returnMap;
    }

    /**
     * The cookies in map order as "name=value; name2=value2"; a null value gives the bare name.
     */
    public static String formatCookieMapToStr(LinkedHashMap<String, String> cookieMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(entry.getKey());
            if (entry.getValue() != null) {
                builder.append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
