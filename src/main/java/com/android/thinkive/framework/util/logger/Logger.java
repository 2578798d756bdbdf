package com.android.thinkive.framework.util.logger;

import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.util.Log;

import java.util.List;

/** Debug log lines of the framework's configuration. */
public class Logger {

    /** The message followed by each server as "name: priority address (all addresses)". */
    public static void d(String msg, List<AddressConfigBean> servers) {
        StringBuilder sb = new StringBuilder(msg);
        if (servers != null) {
            for (AddressConfigBean server : servers) {
                sb.append('\n').append(server.getName()).append(": ").append(server.getPriorityValue())
                        .append(" (").append(server.getValue()).append(')');
            }
        }
        Log.d(sb.toString());
    }
}
