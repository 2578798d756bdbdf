/*
 * Keeps the device logged in and keeps its server address list current. All work runs as messages
 * on one HandlerThread, so xua, extraIds and the retry counters are only touched there. Logins are
 * triggered by init, by connectivity broadcasts, by activity resume/pause (throttled) and by
 * extra-id calls arriving through onCall. Each login reconciles the stored GUID with an external
 * backup, then saves the token and public IP. It then latency-probes and saves the returned
 * addresses and broadcasts the changes. A bad login retries up to 10 times with a growing delay.
 */
package login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.velrodor.taf.login.Address;
import com.velrodor.taf.protocol.Base.AddrInfo;
import com.velrodor.taf.protocol.Base.IPListInfo;
import com.velrodor.taf.protocol.Base.IPListInfoV3;
import com.velrodor.taf.protocol.Base.LoginRsp;

import app.env.ProviderClient;
import app.env.TafSession;
import app.env.TafSettings;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.SocketFactory;

import app.network.HttpClient;
import app.network.HttpRequest;

import app.util2.Logger2;
import app.util2.StringUtils2;
import app.util2.SystemUtils;

/**
 * TAF登录服务
 */
public final class LoginService extends ProviderClient implements Handler.Callback {
    /**
     * Message codes for the handler thread. MSG_LOGIN is also used for delayed retries, so
     * removing it cancels any pending retry too.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_LOGIN = 10;
    private static final int MSG_SET_EXTRA_ID = 20;
    private static final int MSG_SET_EXTRA_ID_MAP = 30;
    private static final int MSG_REINIT = 40;

    private final Handler handler;

    private final LoginClient loginClient;
    private final TafSettings storage;
    private final HttpClient httpClient;
    private final Context context2;

    private String xua = null;
    /**
     * Extra ids sent with every login. LoginClient also writes EXT_KEY_V into this same map on
     * each request.
     */
    private Map<String, String> extraIds = new HashMap<>(2);
    /**
     * Count of consecutive retries and the current back-off in ms. Both are reset only after a
     * login that does not need a retry.
     */
    private int retryCount = 0;
    private long retryDelay = 0;
    /**
     * Number of MSG_REINIT polls made while the storage permission is missing; after 30 polls the
     * poll interval grows.
     */
    private int permissionRetries = 0;

    /**
     * Written from the main thread by the lifecycle callbacks and read on the handler thread,
     * hence volatile. The shown code only ever sets it to true, so once any activity resumes or
     * pauses, later logins report "active".
     */
    private volatile boolean foreground = false;

    public LoginService(Context context) {
        super(context);
        this.context2 = context;

        HandlerThread thread = new HandlerThread("TAFLoginService");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);

        this.loginClient = new LoginClient(context);
        this.storage = new TafSettings(context);
        this.httpClient = HttpClient.getInstance();

        // Queued first, so the GUID restore and the first login run on the handler thread before
        // any later trigger.
        handler.sendEmptyMessage(MSG_INIT);

        context2.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        if (context2 instanceof Application) {
            ((Application) context2).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Any connectivity change that leaves the device connected asks for a login; scheduleLogin
     * folds bursts of these broadcasts into one.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SystemUtils.isNetworkConnected(context)) {
                Logger2.log("TAFLogin", "Login by network");
                scheduleLogin();
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Both times use elapsedRealtime. lastInteractionTime marks the last activity event that
        // actually triggered a login.
        long lastActiveTime = 0L, lastInteractionTime = 0L;

        private void onUserActivity() {
            lastActiveTime = SystemClock.elapsedRealtime();
            if (!foreground) {
                foreground = true;
            }
            // The first event always logs in, because lastInteractionTime is still 0. After that,
            // a login fires only when 300000 ms (5 minutes) have passed since the last one that
            // fired. For example, events at 0 s and 200 s trigger only the first; an event at 310
            // s triggers again.
            if (lastInteractionTime == 0L || lastActiveTime - lastInteractionTime >= 300000L) {
                lastInteractionTime = lastActiveTime;
                Logger2.log("TAFLogin", "Login by user interaction");
                scheduleLogin();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            onUserActivity();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            onUserActivity();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 延迟发起登录, 合并短时间内的多次登录请求
     */
    private void scheduleLogin() {
        // Drops any pending login, including a back-off retry, and posts a new one after 300 ms.
        // Calls made within that window therefore produce a single login.
        handler.removeMessages(MSG_LOGIN);
        handler.sendEmptyMessageDelayed(MSG_LOGIN, 300);
    }

    @Override
    public Bundle onCall(String key, String value, Bundle extras) {
        if (TextUtils.equals(key, "set_extra_id")) {
            String v = extras != null ? extras.getString("data") : null;
            // For "set_extra_id", the value argument is the key and the extras string under "data"
            // is its value. Empty keys or values are filtered later on the handler thread.
            handler.obtainMessage(MSG_SET_EXTRA_ID, new Pair(value, v)).sendToTarget();
            return null;
        } else if (TextUtils.equals(key, "set_extra_id_map")) {
            // For "set_extra_id_map", the nested Bundle under "data" is forwarded whole; a missing
            // one becomes null and is ignored by the handler.
            extras = extras != null ? extras.getBundle("data") : null;
            handler.obtainMessage(MSG_SET_EXTRA_ID_MAP, extras).sendToTarget();
            return null;
        } else {
            return super.onCall(key, value, extras);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT:
                // Restoring before the first login lets the first request carry a backed-up GUID
                // when one exists.
                restoreGuid();
                if (storage.isExGuidEnabled() && !SystemUtils.hasPermission(context2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Logger2.log("TAFLogin", "No external storage permission");
                    // Without the storage permission, the backup cannot be read yet, so MSG_REINIT
                    // starts polling for the permission.
                    handler.sendEmptyMessage(MSG_REINIT);
                }
                // 进行初次登录
                scheduleLogin();
                break;
            // 发起登录
            case MSG_LOGIN:
                // Without a network the login is skipped and no retry is queued; the connectivity
                // receiver starts the next attempt.
                if (!SystemUtils.isNetworkConnected(context2)) {
                    break;
                }

                String publishMode = foreground ? "active" : "background";
                byte[] guid = storage.getGuid();
                byte[] token = storage.getToken();
                if (xua == null) {
                    // Fetched once and cached; the lookup is repeated on later logins only while
                    // it keeps returning null.
                    xua = TafSession.getDeviceId(context2);
                }

                if (xua != null) {
                    Logger2.log("TAFLogin", "Login with XUA: %s", xua);
                }
                if (guid != null) {
                    Logger2.log("TAFLogin", "Login with GUID: %s", StringUtils2.bytesToHex(guid));
                }

                if (token != null) {
                    Logger2.log("TAFLogin", "Login with Token");
                }
                if (extraIds != null) {
                    Logger2.log("TAFLogin", "Login with ExtraID: %s", extraIds.toString());
                }

                LoginRsp resp = loginClient.login(publishMode, guid, xua, token, extraIds, null);
                List<Address> addresses = null;
                boolean retryLog = true;
                if (resp != null) {
                    // Re-running the restore can replace the stored GUID with the external backup.
                    // When the GUID used for this request is no longer the stored one, the
                    // response is not applied to the GUID. Instead, a fresh login goes out with
                    // the current value.
                    restoreGuid();
                    if (!Arrays.equals(guid, storage.getGuid())) {
                        retryLog = false;
                        Logger2.log("TAFLogin", "Login by GUID not same");
                        scheduleLogin();
                    } else {
                        // A retry is needed only when neither the request nor the response had a
                        // usable GUID. Any non-empty GUID on either side counts as a good login.
                        if (isEmptyGuid(guid)) {
                            if (isEmptyGuid(resp.vGUID)) {
                                retryLog = true;
                                Logger2.log("TAFLogin", "Bad login");
                            } else {
                                retryLog = false;
                            }

                        } else {
                            // guid不为空, 不需要重试
                            retryLog = false;
                        }
                        // Any non-empty GUID from the server is saved and broadcast, even when it
                        // equals the one already stored. It is then mirrored to the external
                        // backup.
                        if (!isEmptyGuid(resp.vGUID)) {
                            onGuidChanged(resp.vGUID);
                        }
                        backupGuid();
                    }
                    // 更新token
                    if (resp.vToken != null && resp.vToken.length > 0) {
                        onTokenChanged(resp.vToken);
                    }
                    // 更新公网IP
                    if (resp.sIP != null) {
                        Logger2.log("TAFLogin", "Public IP: %s", resp.sIP);
                        storage.savePublicIp(resp.sIP);
                    }

                    // 更新节点地址信息
                    if (resp.vInfoListV3 != null && resp.vInfoListV3.length > 0) {
                        addresses = addressesFromV3(resp.vInfoListV3);
                    } else if (resp.vInfoList != null && resp.vInfoList.length > 0) {
                        addresses = addressesFromV2(resp.vInfoList);
                    }
                    if (!retryLog) {
                        retryCount = 0;
                        retryDelay = 0;
                    }
                }
                // Runs even after a failed login, in which case the cached addresses are re-probed
                // and re-saved.
                updateAddresses(addresses);

                // Linear back-off of 5 s, 10 s, ... up to 50 s on the tenth retry. After ten, no
                // retry is queued until a good login resets the counters.
                if (retryLog && retryCount < 10) {
                    Logger2.log("TAFLogin", "Login by retry");
                    retryCount++;
                    retryDelay += 5000;
                    handler.removeMessages(MSG_LOGIN);
                    handler.sendEmptyMessageDelayed(MSG_LOGIN, retryDelay);
                }
                break;
            // 设置额外ID
            case MSG_SET_EXTRA_ID:
                Pair<String, String> keyValue = (Pair<String, String>) msg.obj;
                // Pairs with an empty key or value are dropped without scheduling a login.
                if (!TextUtils.isEmpty(keyValue.first) && !TextUtils.isEmpty(keyValue.second)) {
                    extraIds.put(keyValue.first, keyValue.second);
                    scheduleLogin();
                }
                break;
            case MSG_SET_EXTRA_ID_MAP:
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null && !bundle.isEmpty()) {
                    for (String key : bundle.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            // Entries with empty keys are skipped. Values come from getString, so
                            // a non-string entry is stored as null.
                            extraIds.put(key, bundle.getString(key));
                        }
                    }
                    scheduleLogin();
                }
                break;
            case MSG_REINIT:
                // Polling stops for good if the external GUID backup is disabled or once the
                // permission is granted.
                if (storage.isExGuidEnabled()) {
                    if (SystemUtils.hasPermission(context2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        restoreGuid();
                        Logger2.log("TAFLogin", "Login by permission granted");
                        scheduleLogin();
                    } else {
                        if (permissionRetries < 30) {
                            // Polls every 1.5 s for the first 30 tries (about 45 s), then every 45
                            // s.
                            handler.sendEmptyMessageDelayed(MSG_REINIT, 1500L);
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_REINIT, 45000L);
                        }
                        permissionRetries++;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * OR-folds all bytes, so the result is 0 only when every byte is zero. For example, {0,0,0}
     * gives 0 (empty), while {0,4,0} gives 4 (not empty). null and zero-length arrays also count
     * as empty.
     */
    private boolean isEmptyGuid(byte[] guid) {
        if (guid == null || guid.length <= 0) {
            return true;
        }
        byte s = guid[0];
        for (int i = 1; i < guid.length; ++i) {
            s |= guid[i];
        }
        return s == 0;
    }

    /**
     * Copies the stored GUID to the external copy (sdk data). This happens only when the backup is
     * enabled, the permission is held, the GUID is non-empty and it differs from the copy.
     */
    private void backupGuid() {
        if (!storage.isExGuidEnabled()) {
            return;
        }
        if (SystemUtils.hasPermission(context2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            byte[] guid = storage.getGuid();
            byte[] guid2 = storage.getSdkData();
            if (!isEmptyGuid(guid) && !Arrays.equals(guid, guid2)) {
                Logger2.log("TAFLogin", "Backup GUID");
                storage.saveSdkData(guid);
            }
        }
    }

    /**
     * The reverse of backupGuid. A non-empty external copy that differs from the stored GUID
     * overwrites it through onGuidChanged, so the change is also broadcast.
     */
    private void restoreGuid() {
        if (!storage.isExGuidEnabled()) {
            return;
        }
        if (SystemUtils.hasPermission(context2, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            byte[] guid = storage.getGuid();
            byte[] guid2 = storage.getSdkData();
            if (!isEmptyGuid(guid2) && !Arrays.equals(guid2, guid)) {
                Logger2.log("TAFLogin", "Restore GUID");
                onGuidChanged(guid2);
            }
        }
    }

    /**
     * Fresh server addresses replace the set; the local cache is used only when none came back.
     * The set is split by type 1, 2 and 3 for probing. Addresses of other types are still saved,
     * but unprobed. Probing runs on the handler thread, so queued messages wait until every probe
     * ends.
     */
    private void updateAddresses(List<Address> addresses) {
        Set<Address> addressSet = new HashSet<>(8);
        if (addresses != null && !addresses.isEmpty()) {
            addressSet.addAll(addresses);
        } else {
            // 读取本地的节点缓存
            List<Address> cache = storage.loadAddressCache();
            if (cache != null && !cache.isEmpty()) {
                addressSet.addAll(cache);
            }
        }
        // Lets storage add its own entries to the set before it is split and saved.
        storage.addMissingAddresses(addressSet);
        List<Address> addressList = new ArrayList<>(addressSet);
        List<Address> tcpList = new ArrayList<>();
        List<Address> httpList = new ArrayList<>();
        List<Address> httpsList = new ArrayList<>();
        for (Address address : addressList) {
            if (address.type == 1) {
                tcpList.add(address);
            } else if (address.type == 2) {
                httpList.add(address);
            } else if (address.type == 3) {
                httpsList.add(address);
            }
        }
        testAddresses(tcpList);
        testAddresses(httpList);
        testAddresses(httpsList);

        storage.saveAddresses(addressList);

        Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED");
        intent.setPackage(context2.getPackageName());
        try {
            context2.sendBroadcast(intent);
        } catch (Throwable e) {
            // Ignore
        }
    }

    private void testAddresses(List<Address> addresses) {
        // Delay is measured only when a type group has two or more addresses to choose between. A
        // lone address keeps whatever delay it already had.
        if (addresses.size() > 1) {
            for (Address address : addresses) {
                measureDelay(address);
                Logger2.log("TAFLogin", "Address updated: %s", address);
            }
        } else {
            Logger2.log("TAFLogin", "Address updated without test:" + (addresses.size() == 0 ? "NONE" : addresses.get(0)));
        }
    }

    private void measureDelay(Address address) {
        // Type 1 addresses without a monitor path get a default one, so they always take the HTTP
        // probe below.
        if (address.type == 1 && TextUtils.isEmpty(address.monitorPath)) {
            address.monitorPath = "/monitor/monitor.jsp";
        }
        // An HTTP probe is used when there is a monitor path or the address already has an
        // http/https scheme. Otherwise a raw TCP connect is timed.
        if (!TextUtils.isEmpty(address.monitorPath) || StringUtils2.startsWithIgnoreCase(address.address, "http://") || StringUtils2.startsWithIgnoreCase(address.address, "https://")) {
            String url = address.address;
            if (!StringUtils2.startsWithIgnoreCase(url, "http://") && !StringUtils2.startsWithIgnoreCase(url, "https://")) {
                url = "http://" + url;
            }

            if (!TextUtils.isEmpty(address.monitorPath)) {
                // Avoids a double slash when joining. For example, "host:80/" plus
                // "/monitor/monitor.jsp" gives "host:80/monitor/monitor.jsp".
                if (url.endsWith("/") && address.monitorPath.startsWith("/")) {
                    url = url + address.monitorPath.replaceFirst("/", "");
                } else {
                    url = url + address.monitorPath;
                }
            }
            long startTime = SystemClock.elapsedRealtime();
            HttpRequest request = HttpRequest.create(url, 5000);
            // Delay is the wall time of the request with a 5000 ms timeout. An unsuccessful
            // response falls through to the Long.MAX_VALUE marker at the end.
            if (httpClient.execute(request).isSuccessful()) {
                address.delay = SystemClock.elapsedRealtime() - startTime;
                return;
            }
        } else {
            try {
                int port = 80;
                String str = address.address;
                // Splits at the last colon, so "host:8080" gives host "host" and port 8080. With
                // no colon, port 80 is used. A non-numeric port throws and ends as Long.MAX_VALUE.
                int pos = str.lastIndexOf(":");
                String host;
                if (pos >= 0) {
                    host = str.substring(0, pos);
                    port = Integer.parseInt(str.substring(pos + 1), 10);
                } else {
                    host = str;
                }
                if (port <= 0) {
                    port = 80;
                }

                long startTime = SystemClock.elapsedRealtime();
                InetSocketAddress sAddr = new InetSocketAddress(host, port);
                SocketFactory sf = SocketFactory.getDefault();
                Socket socket = sf.createSocket();
                try {
                    socket.setTcpNoDelay(true);
                    socket.connect(sAddr, 5000);
                } finally {
                    // The socket is closed whether or not the connect succeeds; only the connect
                    // time is kept.
                    socket.close();
                }
                address.delay = SystemClock.elapsedRealtime() - startTime;
                return;
            } catch (Exception e) {
            }
        }
        // Long.MAX_VALUE marks an address that could not be reached within the probe.
        address.delay = Long.MAX_VALUE;
    }

    /**
     * Makes one Address per non-empty IP string, all with priority 0. Every address from one entry
     * shares the same servants array.
     */
    private List<Address> addressesFromV2(IPListInfo[] list) {
        List<Address> addresses = new ArrayList<>(list.length * 2);
        for (int i = 0; i < list.length; i++) {
            IPListInfo info = list[i];
            if (info != null && info.vIPList != null && info.vIPList.length > 0) {
                for (int j = 0; j < info.vIPList.length; j++) {
                    if (!TextUtils.isEmpty(info.vIPList[j])) {
                        Address address = new Address();
                        address.type = info.eIpType;
                        address.address = info.vIPList[j];
                        address.servants = info.vServantList;
                        address.priority = 0;

                        addresses.add(address);
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * Makes one Address per string in each AddrInfo. priority is the index of the AddrInfo within
     * its group, so all strings of one AddrInfo share its priority, name and monitor path.
     */
    private List<Address> addressesFromV3(IPListInfoV3[] list) {
        List<Address> addresses = new ArrayList<>(list.length * 2);
        for (int i = 0; i < list.length; i++) {
            IPListInfoV3 info = list[i];
            if (info != null && info.vIPList != null && info.vIPList.length > 0) {
                for (int j = 0; j < info.vIPList.length; j++) {
                    AddrInfo amap = info.vIPList[j];
                    if (amap.addrList != null && amap.addrList.length > 0) {
                        for (int k = 0; k < amap.addrList.length; k++) {
                            Address address = new Address();
                            address.type = info.eIpType;
                            address.name = amap.name;
                            address.address = amap.addrList[k];
                            address.servants = info.vServantList;
                            address.monitorPath = amap.monitorPath;
                            address.priority = j;

                            addresses.add(address);
                        }
                    }
                }
            }
        }
        return addresses;
    }

    /**
     * Saves first, so that receivers reading storage see the new GUID. Two package-limited
     * broadcasts go out, 100 ms apart on the handler thread; the second carries the GUID as raw
     * bytes and as hex. Errors from sendBroadcast are swallowed, so a failed notice never stops
     * the login flow.
     */
    private void onGuidChanged(byte[] guid) {
        Logger2.log("TAFLogin", "GUID changed: %s", StringUtils2.bytesToHex(guid));
        storage.saveGuid(guid);
        try {
            Intent intent = new Intent("com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED");
            intent.setPackage(context2.getPackageName());
            context2.sendBroadcast(intent);
        } catch (Throwable e) {
            // Ignore
        }

        SystemClock.sleep(100);
        try {
            Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED");
            intent.setPackage(context2.getPackageName());
            intent.putExtra("EXTRA_GUID", guid);
            intent.putExtra("EXTRA_GUID_STRING", StringUtils2.bytesToHex(guid));
            context2.sendBroadcast(intent);
        } catch (Throwable e) {
            // Ignore
        }
    }

    /**
     * The broadcast carries no token; receivers read it back from storage, which is why it is
     * saved before sending.
     */
    private void onTokenChanged(byte[] token) {
        Logger2.log("TAFLogin", "Token changed");
        storage.saveToken(token);
        Intent intent = new Intent("com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED");
        intent.setPackage(context2.getPackageName());
        try {
            context2.sendBroadcast(intent);
        } catch (Throwable e) {
            // Ignore
        }
    }
}
