/*
 * Reads the device's connection state from the system connectivity service. getActiveInfo fetches
 * the active network's info, and the availability, connection and type checks each treat a null
 * result as no network. getIpAddress builds on getNetworkType: it reads the Wi-Fi address first
 * and otherwise scans the network interfaces.
 */
package format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The state of the device's network connection.
 */
public final class NetworkUtils {

    public static final int TYPE_NONE = -1;

    private NetworkUtils() {
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveInfo(Context context) {
        // getSystemService can return null, and a missing manager then counts as no active
        // network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on any other network (the numbering the callers test). */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Mobile data gives 2. An active network that is not yet connected gives 0, the same as no
        // network at all.
        return info == null || !info.isConnected() ? 0 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** The IPv4 address on Wi-Fi, else of the first non-loopback interface; "" when there is none. */
    @SuppressWarnings("deprecation")
    public static String getIpAddress(Context context) {
        // getNetworkType returns 1 on Wi-Fi, which equals ConnectivityManager.TYPE_WIFI, so this
        // branch runs only on Wi-Fi.
        if (getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifi = wm != null ? wm.getConnectionInfo() : null;
            if (wifi != null && wifi.getIpAddress() != 0) {
                int ip = wifi.getIpAddress();
                // The int holds the first octet in its lowest byte, so 0x0100A8C0 reads as
                // 192.168.0.1.
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        // Any exception while listing the interfaces, including a null enumeration, ends the scan
        // and leads to the empty result.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first IPv4 address in enumeration order wins, so the result depends on
                    // the order in which the system lists its interfaces.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }
}
