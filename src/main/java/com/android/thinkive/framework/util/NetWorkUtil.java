/*
 * Reports the device's network conditions: connection type including 5G, the SIM's carrier,
 * whether a network is available, ping latency and DNS results for a server. Type and carrier are
 * read from AppCacheUtils first and are detected from the telephony and connectivity services only
 * when the cache gives an empty value. They are written back as one-character codes, and paired
 * methods convert between the enums and those codes. Several queries that touch device services
 * first check JalvirexInitializer's privacy-agreement flag and return a neutral value when it is
 * not set. 5G detection starts from the data network type and, when that reports LTE on Android 10
 * and above, looks for NR in the service state text.
 */
package com.android.thinkive.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.jalvirex.framework.util.AppCacheUtils;
import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.NetWorkAgent;
import com.android.thinkive.framework.network.NetWorkState;
import com.jalvirex.framework.support.util.TKNetWorkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil extends TKNetWorkUtil {
    /**
     * Equals the platform's NR network type value. adjustNetworkType reports it for 5G, and
     * getNetWorkStatus1 maps it to NET_WORK_5G.
     */
    public static final int NETWORK_TYPE_NR = 20;
    /**
     * API level of Android 10. The ServiceState NR check in adjustNetworkType only runs at or
     * above it.
     */
    public static final int SDK_VERSION_Q = 29;
    /**
     * Sends one echo request (-c 1) with a 2-second deadline (-w 2). pingAddress appends the host
     * after an extra space.
     */
    private static final String PING_COMMAND = "ping -c 1 -w 2 ";

    /**
     * Returns 0 when the privacy agreement is not signed, and stays 0 if every lookup throws. With
     * a default data subscription it calls the hidden getDataNetworkType(int) by reflection and
     * falls back to getNetworkType() on any failure. Only an LTE result is passed on to
     * adjustNetworkType, which may raise it to NETWORK_TYPE_NR.
     */
    public static int get5GNetWorkType(Context context) {
        if (!JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            return 0;
        }
        int networkType = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            int defaultSubId = getSubId();
            if (defaultSubId == -1) {
                networkType = telephonyManager.getNetworkType();
            } else {
                try {
                    Method clsGetNetworkType = TelephonyManager.class.getDeclaredMethod("getDataNetworkType", new Class[]{int.class});
                    clsGetNetworkType.setAccessible(true);
                    networkType = (Integer) clsGetNetworkType.invoke(telephonyManager, new Object[]{Integer.valueOf(defaultSubId)});
                } catch (Throwable th) {
                    networkType = telephonyManager.getNetworkType();
                }
            }
        } catch (Throwable th2) {
        }

        if (TelephonyManager.NETWORK_TYPE_LTE == networkType) {
            return adjustNetworkType(context, networkType);
        } else {
            return networkType;
        }
    }

    /**
     * Matches the ServiceState's text form: an nrState of NOT_RESTRICTED or CONNECTED counts as
     * 5G, and null or empty text counts as not.
     */
    private static boolean isServiceStateFiveGAvailable(String serviceState) {
        if (TextUtils.isEmpty(serviceState)) {
            return false;
        }
        return serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED");
    }

    /**
     * Returns -1 below Android 7.0 (API 24), where getDefaultDataSubscriptionId does not exist.
     * The platform also returns -1 when no default data subscription is set. Either way, callers
     * then use the non-subscription TelephonyManager calls.
     */
    private static int getSubId() {
        int defaultSubId = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return defaultSubId;
    }

    /**
     * Keeps networkType unless the device runs Android 10 or newer, READ_PHONE_STATE is granted
     * and the service state text reports NR; in that case NETWORK_TYPE_NR is returned. Any
     * exception leaves the passed type unchanged.
     */
    private static int adjustNetworkType(Context context, int networkType) {
        if (Build.VERSION.SDK_INT >= SDK_VERSION_Q) {
            if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ServiceState serviceState = null;
                    int defaultSubId = getSubId();
                    if (defaultSubId == -1) {
                        serviceState = telephonyManager.getServiceState();
                    } else {
                        try {
                            // This per-subscription lookup is a hidden method reached by
                            // reflection, and any failure falls back to the default service state.
                            Method clsNetworkType = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", new Class[]{Integer.TYPE});
                            clsNetworkType.setAccessible(true);
                            serviceState = (ServiceState) clsNetworkType.invoke(telephonyManager, new Object[]{Integer.valueOf(defaultSubId)});
                        } catch (Throwable th) {
                            serviceState = telephonyManager.getServiceState();
                        }
                    }
                    if (serviceState != null) {
                        String serviceStateText = serviceState.toString();
                        if (isServiceStateFiveGAvailable(serviceStateText)) {
                            networkType = NETWORK_TYPE_NR;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return networkType;
    }

    /**
     * 获取手机网络
     *
     * @param context
     * @return
     */
    public static NetWorkState getNetWorkStatus(Context context) {
        String netKey = "key_getNetWorkStatus";
        String cacheName = "tk_getNetWorkStatus";
        // The cached code is read first. An empty value or the text "null" triggers fresh
        // detection. The code is then written back, and the string returned by witeCache is what
        // gets parsed into the result.
        String status = AppCacheUtils.readCache(cacheName, netKey, true);
        if (TextUtils.isEmpty(status) || "null".equals(status)) {
            status = getNetworkStatusNetWorkStateToStr(getNetWorkStatus1(context));
        }
        status = AppCacheUtils.witeCache(cacheName, netKey, status, true);
        return getNetWorkStatusStrToCode(status);
    }

    /**
     * Decision order: a 5G result from get5GNetWorkType wins; otherwise the active network
     * decides. A network that is neither connected nor connecting gives NET_WORK_NO. A null active
     * network, a type other than Wi-Fi or mobile, or a mobile subtype not listed leaves
     * NET_WORK_UNKNOWN. A Throwable keeps whatever value was set before it.
     */
    private static NetWorkState getNetWorkStatus1(Context context) {
        NetWorkState status = NetWorkState.NET_WORK_UNKNOWN;
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            try {
                int code = get5GNetWorkType(context);
                if (code == NETWORK_TYPE_NR) {
                    status = NetWorkState.NET_WORK_5G;
                } else {
                    ConnectivityManager manager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null && !info.isConnectedOrConnecting()) {
                        status = NetWorkState.NET_WORK_NO;
                    } else if (info != null && info.isConnectedOrConnecting()) {
                        switch (info.getType()) {
                            case ConnectivityManager.TYPE_WIFI:
                                status = NetWorkState.NET_WORK_WIFI;
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                switch (info.getSubtype()) {
                                    case TelephonyManager.NETWORK_TYPE_LTE:
                                        status = NetWorkState.NET_WORK_4G;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_GPRS:
                                    case TelephonyManager.NETWORK_TYPE_EDGE:
                                    case TelephonyManager.NETWORK_TYPE_IDEN:
                                    case TelephonyManager.NETWORK_TYPE_CDMA:
                                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                                        status = NetWorkState.NET_WORK_2G;
                                        break;
                                    case TelephonyManager.NETWORK_TYPE_UMTS:
                                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                                    case TelephonyManager.NETWORK_TYPE_HSPA:
                                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                                        status = NetWorkState.NET_WORK_3G;
                                        break;
                                    // An NR subtype reported by the connectivity service also maps
                                    // to 5G.
                                    case NETWORK_TYPE_NR:
                                        status = NetWorkState.NET_WORK_5G;
                                        break;
                                }
                                break;
                        }
                    }
                }

            } catch (Throwable e) {
            }
        }
        return status;
    }


    /**
     * 返回当前的网络运营商名称
     *
     * @param context
     * @return
     */
    public static NetWorkAgent getNetWorkAgent(Context context) {
        String key = "key_getNetWorkAgent";
        String cacheName = "tk_getNetWorkAgent";
        // Follows the same cache-then-detect pattern as getNetWorkStatus, but only an empty cached
        // value triggers detection.
        String status = AppCacheUtils.readCache(cacheName, key, true);
        if (TextUtils.isEmpty(status)) {
            status = getNetWorkAgentToStr(getNetWorkAgent1(context));
        }

        status = AppCacheUtils.witeCache(cacheName, key, status, true);
        return getNetWorkAgentStrToAgent(status);
    }

    /**
     * Returns UN_KNOW without the privacy agreement, when the SIM state is not above
     * SIM_STATE_ABSENT (unknown or absent), or when neither the operator name nor the operator
     * code matches.
     */
    private static NetWorkAgent getNetWorkAgent1(Context context) {
        NetWorkAgent status = NetWorkAgent.UN_KNOW;
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            TelephonyManager iPhoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = iPhoneManager.getSimOperatorName();
            int ipSimState = iPhoneManager.getSimState();
            String NetworkOperator = iPhoneManager.getSimOperator();
            if (ipSimState > TelephonyManager.SIM_STATE_ABSENT) {

                if ("中国移动".equals(operatorName) || "CMCC".equals(operatorName) || "cmcc".equals(operatorName)) {
                    status = NetWorkAgent.CHINA_MOBILE;
                } else if ("中国联通".equals(operatorName) || "CUCC".equals(operatorName) || "cucc".equals(operatorName)) {
                    status = NetWorkAgent.CHINA_UNICOM;
                } else if ("中国电信".equals(operatorName) || "CTCC".equals(operatorName) || "ctcc".equals(operatorName)) {
                    status = NetWorkAgent.CHINA_TELECOM;
                } else if (NetworkOperator != null) {
                    if (NetworkOperator.equals("46000") || NetworkOperator.equals("46002")
                            || NetworkOperator.equals("46007") || NetworkOperator.equals("46008")) {
                        status = NetWorkAgent.CHINA_MOBILE;
                    } else if (NetworkOperator.equals("46001") || NetworkOperator.equals("46006") || NetworkOperator.equals("46009")) {
                        status = NetWorkAgent.CHINA_UNICOM;
                    } else if (NetworkOperator.equals("46003") || NetworkOperator.equals("46005") || NetworkOperator.equals("46011")) {
                        status = NetWorkAgent.CHINA_TELECOM;
                    } else if (NetworkOperator.equals("46020")) {
                        status = NetWorkAgent.CHINA_RAILCOM;
                    }
                }
            }
        }
        return status;
    }

    /**
     * 解析键是UN_KNOW, 值是"5"
     *
     * @param status
     * @return
     */
    private static NetWorkState getNetWorkStatusStrToCode(String status) {
        // Inverse of getNetworkStatusNetWorkStateToStr. "5" and any unrecognised code give
        // NET_WORK_UNKNOWN. NET_WORK_NO has no code of its own, so a detected "no network" is
        // cached as "5" and read back as NET_WORK_UNKNOWN.
        NetWorkState netWorkState;
        switch (status) {
            case "1":
                netWorkState = NetWorkState.NET_WORK_2G;
                break;
            case "2":
                netWorkState = NetWorkState.NET_WORK_3G;
                break;
            case "3":
                netWorkState = NetWorkState.NET_WORK_4G;
                break;
            case "4":
                netWorkState = NetWorkState.NET_WORK_WIFI;
                break;
            case "5":
                netWorkState = NetWorkState.NET_WORK_UNKNOWN;
                break;
            case "6":
                netWorkState = NetWorkState.NET_WORK_5G;
                break;
            default:
                netWorkState = NetWorkState.NET_WORK_UNKNOWN;
                break;

        }
        return netWorkState;
    }

    /**
     * NET_WORK_NO and NET_WORK_UNKNOWN both fall to the else branch and become "5".
     */
    private static String getNetworkStatusNetWorkStateToStr(NetWorkState status) {
        String code;
        if (status == NetWorkState.NET_WORK_2G) {
            code = "1";
        } else if (status == NetWorkState.NET_WORK_3G) {
            code = "2";
        } else if (status == NetWorkState.NET_WORK_4G) {
            code = "3";
        } else if (status == NetWorkState.NET_WORK_WIFI) {
            code = "4";
        } else if (status == NetWorkState.NET_WORK_5G) {
            code = "6";
        } else {
            code = "5";
        }
        return code;
    }

    /**
     * 解析键是UN_KNOW, 值是"4"
     *
     * @param agent
     * @return
     */
    private static String getNetWorkAgentToStr(NetWorkAgent agent) {
        String str;
        // Codes "0" to "3" must stay in step with the cases in getNetWorkAgentStrToAgent, since
        // cached values are parsed back there.
        if (agent == NetWorkAgent.CHINA_MOBILE) {
            str = "0";
        } else if (agent == NetWorkAgent.CHINA_UNICOM) {
            str = "1";
        } else if (agent == NetWorkAgent.CHINA_TELECOM) {
            str = "2";
        } else if (agent == NetWorkAgent.CHINA_RAILCOM) {
            str = "3";
        } else {
            str = "4";
        }
        return str;
    }

    /**
     * 解析键是UN_KNOW, 值是"4"
     *
     * @param agent
     * @return
     */
    private static NetWorkAgent getNetWorkAgentStrToAgent(String agent) {
        NetWorkAgent netWorkAgent;
        // Any code outside "0" to "3", including "4", gives UN_KNOW.
        switch (agent) {
            case "0":
                netWorkAgent = NetWorkAgent.CHINA_MOBILE;
                break;
            case "1":
                netWorkAgent = NetWorkAgent.CHINA_UNICOM;
                break;
            case "2":
                netWorkAgent = NetWorkAgent.CHINA_TELECOM;
                break;
            case "3":
                netWorkAgent = NetWorkAgent.CHINA_RAILCOM;
                break;
            default:
                netWorkAgent = NetWorkAgent.UN_KNOW;
                break;
        }
        return netWorkAgent;
    }

    /**
     * 获取手机网络
     *
     * @param status
     * @return
     */
    public static String getDeviceNetwork(NetWorkState status) {
        // Without the privacy agreement the result is "". NET_WORK_UNKNOWN becomes "9", and any
        // other state becomes its ordinal, so the code depends on the declaration order in
        // NetWorkState. A null status throws inside the try, and the result is again "".
        String networkType = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            try {
                //避免引起空指针异常
                networkType = String.valueOf(status == NetWorkState.NET_WORK_UNKNOWN ? 9 : status.ordinal());
            } catch (Exception e) {
            }
        }
        return networkType;
    }

    /**
     * 判断当前网络是否已经连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Defaults to true: without the privacy agreement, with a null context or with no active
        // network the method reports connected. Only an active network that is not available gives
        // false.
        boolean isConnected = true;
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            if (context != null) {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    isConnected = networkInfo.isAvailable();
                }
            }
        }
        return isConnected;
    }

    /**
     * 根据url地址，ping ip的延时
     *
     * @param serverAddr
     * @return
     */
    public static String pingAddress(String serverAddr) {
        // "10000" is returned when no rtt line is found or an IOException occurs.
        String ping_avg = "10000";
        Process p = null;
        BufferedReader in = null;

        try {
            String services = FormatUtil.formatUrlToHost(serverAddr);
            Log.d("start ping serverAddr  = " + services);
            p = Runtime.getRuntime().exec(PING_COMMAND + " " + services);
            InputStream input = p.getInputStream();
            in = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = in.readLine()) != null) {
                Log.d("ping response  = " + line);
                if (line.startsWith("rtt")) {
                    String pingStr;
                    // Example: "rtt min/avg/max/mdev = 1.1/2.2/3.3/0.4 ms" loses "rtt " and " ms"
                    // and is split on " = " into names and values. The value at the index of
                    // "avg", "2.2", is kept.
                    pingStr = line.substring(4, line.length() - 3);
                    String[] pingNums = pingStr.split(" = ");
                    if (pingNums != null && pingNums.length > 0) {
                        String[] pingTitleArrary = pingNums[0].split("/");
                        String[] pingNumsArrary = pingNums[1].split("/");
                        for (int i = 0; i < pingTitleArrary.length; i++) {
                            if (pingTitleArrary[i] != null && !TextUtils.isEmpty(pingTitleArrary[i])) {
                                if ("avg".equals(pingTitleArrary[i])) {
                                    ping_avg = pingNumsArrary[i];
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed and the ping process destroyed on every exit path.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return ping_avg;
    }

    /**
     * ping 多个服务器地址
     *
     * @param serverAddrList
     * @return
     */
    public static List<String> pingAddressList(ArrayList<String> serverAddrList) {
        // Returns null for a null or empty list. Otherwise it pings the addresses one after
        // another and keeps the results in list order. An exception ends the loop, and the results
        // gathered so far are returned.
        if (serverAddrList == null || serverAddrList.size() < 1) {
            return null;
        }
        List<String> pingAvgList = new ArrayList<>();
        try {
            for (int i = 0; i < serverAddrList.size(); i++) {
                String pingAvg = pingAddress(serverAddrList.get(i));
                pingAvgList.add(pingAvg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pingAvgList;
    }

    private static String formatMain(String mainAddress) {
        String host = mainAddress;
        String[] array = mainAddress.split("/");
        if (array.length > 2) {
            String authority = array[2];
            if (!TextUtils.isEmpty(authority)) {
                String[] array1 = authority.split(":");
                if (array1.length > 0) {
                    host = array1[0];
                }
            }
        } else {
            String[] array2 = host.split(":");
            if (array2.length > 0) {
                host = array2[0];
            }
        }
        return host;
    }

    /**
     * 获取正确的host DNS
     *
     * @param host_url
     * @return
     */
    public static String getInetAddress(String host_url) {
        // Returns "" without the privacy agreement, and the unchanged host_url when the name
        // cannot be resolved. Otherwise it returns the address text that InetAddress.getByName
        // gives for the host from formatMain. The lookup can block on DNS.
        String url = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            InetAddress address;//使用InetAddress类来解析域名，获取ip地址
            try {
                String host = formatMain(host_url);
                address = InetAddress.getByName(host);
                url = address.getHostAddress();//获取域名对应的ip地址
            } catch (UnknownHostException e) {
                e.printStackTrace();
                url = host_url;
            }
        }
        return url;
    }

    /**
     * 返回 DNS Ipv4, Ipv6
     *
     * @param host
     * @return
     */
    public static String[] getDNSIPAddress(String host) {
        String ipStr_ipv4 = "";
        String ipStr_ipv6 = "";
        try {
            InetAddress[] dnsServers = InetAddress.getAllByName(host);
            if (dnsServers != null) {
                for (InetAddress inetAddres : dnsServers) {
                    if (inetAddres instanceof Inet4Address) {
                        Inet4Address ipv4Addr = (Inet4Address) inetAddres;
                        // A '|' goes before every address after the first, so no separator leads
                        // or trails.
                        ipStr_ipv4 += TextUtils.isEmpty(ipStr_ipv4) ? "" : "|";
                        ipStr_ipv4 += ipv4Addr.getHostAddress();
                    } else if (inetAddres instanceof Inet6Address) {
                        Inet6Address ipv6Addr = (Inet6Address) inetAddres;
                        ipStr_ipv6 += TextUtils.isEmpty(ipStr_ipv6) ? "" : "|";
                        ipStr_ipv6 += ipv6Addr.getHostAddress();
                    }
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return new String[]{ipStr_ipv4, ipStr_ipv6};
    }

}
