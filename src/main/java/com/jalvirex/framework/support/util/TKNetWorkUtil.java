package com.jalvirex.framework.support.util;

import android.content.Context;

import com.android.jalvirex.framework.util.AppCacheUtils;
import com.android.thinkive.framework.util.NetWorkUtil;

/**
 * Base of the framework's network helpers (thinkive NetWorkUtil extends it), with the network
 * codes the framework's requests carry.
 */
public class TKNetWorkUtil {

    /** The carrier's code, as NetWorkUtil keeps it (e.g. "4" when unknown). */
    public static String getNetWorkAgentCode(Context context) {
        NetWorkUtil.getNetWorkAgent(context);
        return AppCacheUtils.readCache("tk_getNetWorkAgent", "key_getNetWorkAgent", true);
    }

    /** The network type's value the requests carry ("" until the privacy agreement is signed). */
    public static String getNetWorkStatusTypeValue(Context context) {
        return NetWorkUtil.getDeviceNetwork(NetWorkUtil.getNetWorkStatus(context));
    }
}
