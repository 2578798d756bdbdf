/*
 * Static helpers for the current user's session key, for whether the app is in the foreground, and
 * for ordering messages by their priority string.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import app.account.UserApi;

import app.account2.RightsInfo;

import messagemodel.MessageType;

/**
 * 进程工具类
 */
public class ProcessUtils {

    public static String getLoginUser(Context context) {
        RightsInfo info = UserApi.getCurrentUser(context);
        // Null when UserApi has no current user.
        return info != null ? info.getSessionKey() : null;
    }

    public static boolean isAppForeground(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager == null) return false;
            List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
            if (procList != null && !procList.isEmpty()) {
                int size = procList.size();
                // Holds the app's uid from Process.myUid, which is compared with each process's
                // uid below.
                int pid = Process.myUid();

                for (int i = 0; i < size; ++i) {
                    ActivityManager.RunningAppProcessInfo proc = procList.get(i);
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, and any process with
                    // this uid counts. Any exception, such as a missing service, yields false.
                    if (proc.importance == 100 && pid == proc.uid) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static List<MessageType> sortByPriority(List<MessageType> messages) {
        // Null or empty input gives null rather than an empty list.
        if (messages == null || messages.isEmpty()) return null;
        List<MessageType> result = new ArrayList<>();
        ArrayList<MessageType> p0 = new ArrayList<>();
        ArrayList<MessageType> p1 = new ArrayList<>();
        ArrayList<MessageType> pX = new ArrayList<>();

        // Each group keeps input order, so priorities 0, 2, 1, 0 come out as 1, 0, 0, 2. A null
        // priority lands with the rest.
        for (MessageType type : messages) {
            String priority = type.priority;
            if ("0".equals(priority)) {
                p0.add(type);
            } else if ("1".equals(priority)) {
                p1.add(type);
            } else {
                pX.add(type);
            }
        }
        // 优先级 "1" 在前，其次 "0"，其余在后
        result.addAll(p1);
        result.addAll(p0);
        result.addAll(pX);
        return result;
    }
}
