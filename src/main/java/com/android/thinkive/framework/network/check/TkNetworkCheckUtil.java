/*
 * Runs the three checks as blocking loops: each item is timed with the wall clock and gets one log
 * line in the shared builder, and the whole log so far goes to showUi; onComplete then reports the
 * step number. The callback decides what runs next, so the order of steps and their thread follow
 * its onStart and onComplete.
 */
package com.android.thinkive.framework.network.check;

import android.content.Context;
import android.os.Build;

import com.android.thinkive.framework.util.AppUtil;
import com.android.thinkive.framework.util.NetWorkUtil;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The network check of the framework's check screen, run step by step on a background thread:
 * DNS of the domains (then step 1), socket connects to "host:port" addresses (step 2) and HTTP
 * GETs of the urls (step 3). Each step appends its log to the shared StringBuilder, shows it and
 * hands on to the callback with its step number.
 */
public class TkNetworkCheckUtil {
    /**
     * Connect timeout per address in CheckSocket, in milliseconds.
     */
    private static final int SOCKET_TIMEOUT = 10 * 1000;

    /** The device, app and network the check runs on, as the log's header. */
    public static String getCheckHeaderInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("诊断时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append("\n");
        sb.append("应用名称：").append(AppUtil.getAppName(context)).append("\n");
        sb.append("应用版本：").append(AppUtil.getVersionName(context)).append("\n");
        sb.append("设备型号：").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        sb.append("系统版本：Android ").append(Build.VERSION.RELEASE).append("\n");
        sb.append("网络类型：").append(NetWorkUtil.getNetWorkStatus(context)).append("\n");
        return sb.toString();
    }

    /** Starts the check on a background thread with the callback's onStart. */
    public static void sendCheckReq(final OnCheckResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The log starts empty here; the callback hands this same builder to each step it
                // starts, so the lines of all steps pile up in it.
                callback.onStart(new StringBuilder(), callback);
            }
        }, "TkNetworkCheck").start();
    }

    public static void CheckDNS(List<String> domains, StringBuilder sb, OnCheckResultCallback callback) {
        for (String domain : domains) {
            String host = hostOf(domain);
            long start = System.currentTimeMillis();
            try {
                // A failed lookup throws and is logged with its message, and the loop goes on to
                // the next domain; several addresses are joined with "|".
                InetAddress[] addresses = InetAddress.getAllByName(host);
                sb.append(host).append(" 解析成功(").append(System.currentTimeMillis() - start).append("ms)：");
                for (int i = 0; i < addresses.length; i++) {
                    sb.append(i > 0 ? "|" : "").append(addresses[i].getHostAddress());
                }
            } catch (Exception e) {
                sb.append(host).append(" 解析失败：").append(e.getMessage());
            }
            sb.append("\n");
            callback.showUi(sb.toString());
        }
        // Step 1 is reported once every domain is done, whether or not any lookup worked.
        callback.onComplete(1, sb, callback);
    }

    public static void CheckSocket(List<String> addresses, StringBuilder sb, OnCheckResultCallback callback) {
        for (String address : addresses) {
            // E.g. "host:8080" gives host "host" and port 8080; an entry with no ':' or a bad port
            // fails inside the try below and is logged as a failed connect.
            String[] parts = address.split(":");
            long start = System.currentTimeMillis();
            // The socket is closed right after connecting, so only reachability and connect time
            // are measured.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(parts[0], Integer.parseInt(parts[1].trim())), SOCKET_TIMEOUT);
                sb.append(address).append(" 连接成功(").append(System.currentTimeMillis() - start).append("ms)");
            } catch (Exception e) {
                sb.append(address).append(" 连接失败：").append(e.getMessage());
            }
            sb.append("\n");
            callback.showUi(sb.toString());
        }
        callback.onComplete(2, sb, callback);
    }

    public static void CheckHttp(List<String> urls, final StringBuilder sb, final OnCheckResultCallback callback) {
        for (String url : urls) {
            HttpConnectCheckThread thread = new HttpConnectCheckThread(url, new HttpConnectCheckThread.OnResultResponse() {
                @Override
                public void response(CheckResultBean bean) {
                    sb.append(bean.urlAddress);
                    // A positive answer time counts as success and logs timings and size;
                    // otherwise only the failure text is written.
                    if (bean.resultMillis > 0) {
                        sb.append(" 访问成功(连接").append(bean.connectMillis).append("ms，应答")
                                .append(bean.resultMillis).append("ms，").append(bean.resultBytesLen).append("字节)");
                    } else {
                        sb.append(" 访问失败");
                    }
                    sb.append("\n");
                }
            });
            // Each url gets its own thread, and join waits for it before the log is shown, so the
            // urls run one at a time.
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and the remaining urls are skipped;
                // onComplete(3) still runs.
                Thread.currentThread().interrupt();
                break;
            }
            callback.showUi(sb.toString());
        }
        callback.onComplete(3, sb, callback);
    }

    /** The host of "host", "host:port" or a url. */
    private static String hostOf(String domain) {
        String host = domain;
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = host.indexOf('/');
        if (end >= 0) {
            host = host.substring(0, end);
        }
        int port = host.indexOf(':');
        return port >= 0 ? host.substring(0, port) : host;
    }

    /**
     * Each method also gets the callback itself, so onStart and onComplete can pass it on to the
     * next check they start.
     */
    public interface OnCheckResultCallback {
        void onComplete(int step, StringBuilder sb, OnCheckResultCallback callback);

        void onStart(StringBuilder sb, OnCheckResultCallback callback);

        void showUi(String text);
    }
}
