/*
 * Keeps a process-wide cache of session values read from TafSettings, such as the GUID, token,
 * addresses, host and channel, and chooses a server address for a request type. Public methods run
 * ensureInit, directly or through another getter, before reading settings. ensureInit builds the
 * settings store, loads the mode, registers the receiver and shows the environment banner. Getters
 * load a value from settings on first use and keep it in a static field guarded by the
 * TafSession.class monitor. When a matching broadcast arrives, the receiver clears selected fields
 * so the next getter reloads them. Setters write to settings and update the cache together.
 */
package app.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.taf.login.Address;

import app.util2.StringUtils2;
import app.util2.SystemUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class TafSession {
    private static TafSettings prefs;
    private static Context appContext;
    /**
     * Environment mode. 2 means fixed mode, and setFixedMode(false) stores 0.
     */
    private static int mode;
    /**
     * Cached address list. ACTION_ADDRESS_UPDATED clears it, and selectAddress reloads it from
     * settings.
     */
    private static List<Address> addresses;
    /**
     * Manually set addresses keyed by type. Type 1 is the one that setSpecifiedWupAddress writes.
     */
    private static SparseArray<String> specifiedAddresses;
    private static String bigVId;
    private static byte[] guidBytes;
    private static String guid;
    /**
     * Key rename map from settings. It is loaded once, and the receiver never clears it.
     */
    private static Map<String, String> overrides;
    private static String serverAddress;
    private static byte[] tokenBytes;
    private static String token;
    private static String deviceId;
    private static String host;
    private static String extra;
    /**
     * Volatile so that the unlocked first check in ensureInit sees a completed setup.
     */
    private static volatile boolean initialized;
    // When set, getDeviceId returns the server address instead.
    private static boolean useServerAddressAsDeviceId;

    // Drops cached values when they are changed elsewhere.
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED")) {
                    synchronized (TafSession.class) {
                        guidBytes = null;
                        guid = null;
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED")) {
                    synchronized (TafSession.class) {
                        tokenBytes = null;
                        token = null;
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED")) {
                    synchronized (TafSession.class) {
                        host = null;
                        addresses = null;
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_SPECIFIED_WUP_ADDRESS_UPDATED")) {
                    synchronized (TafSession.class) {
                        // Only the type-1 entry is dropped. Other specified types stay cached.
                        if (specifiedAddresses != null) {
                            specifiedAddresses.remove(1);
                        }
                    }
                } else if (TextUtils.equals(action, "com.velrodor.taf.TAFManager.ACTION_BIG_V_ID_UPDATED")) {
                    synchronized (TafSession.class) {
                        bigVId  = null;
                    }
                }
            }
        }
    };

    private static void ensureInit(Context context) {
        if (!initialized) {
            synchronized (TafSession.class) {
                if (!initialized) {
                    appContext = SystemUtils.getAppContext(context);
                    prefs = new TafSettings(appContext);
                    mode = prefs.getEnvironment();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.velrodor.taf.login.LoginService.ACTION_GUID_CHANGED");
                    filter.addAction("com.velrodor.taf.TAFManager.ACTION_TOKEN_CHANGED");
                    filter.addAction("com.velrodor.taf.TAFManager.ACTION_ADDRESS_UPDATED");
                    filter.addAction("com.velrodor.taf.TAFManager.ACTION_SPECIFIED_WUP_ADDRESS_UPDATED");
                    filter.addAction("com.velrodor.taf.TAFManager.ACTION_BIG_V_ID_UPDATED");
                    // Registered once per process. Nothing in this class unregisters it.
                    appContext.registerReceiver(receiver, filter);
                    // The flag is set before the banner is shown, so any re-entrant call made
                    // while the banner is shown skips setup.
                    initialized = true;
                    EnvBanner.showEnvBanner(appContext, mode);
                }
            }
        }
    }

    public static boolean isEnabled(Context context) {
        ensureInit(context);
        return prefs.isEncrypted();
    }

    public static boolean isFixedMode(Context context) {
        return getMode(context) == 2;
    }

    public static void setMode(Context context, int newMode) {
        ensureInit(context);
        prefs.saveEnvironment(newMode);
        // The cached mode is read from settings only inside ensureInit. A mode saved by another
        // process is therefore not picked up here later.
        mode = newMode;
    }

    public static void setSpecifiedAddress(Context context, int type, String address) {
        ensureInit(context);
        // Null becomes an empty string and surrounding whitespace is trimmed, so " " is stored as
        // "". selectAddress treats such an empty value as unset.
        if (null == address) {
            address = "";
        }
        address = address.trim();
        synchronized (TafSession.class) {
            prefs.saveSpecifiedAddress(type, address);
            if (null == specifiedAddresses) {
                specifiedAddresses = new SparseArray<>();
            }
            specifiedAddresses.put(type, address);
        }
    }

    public static void setSpecifiedWupAddress(Context context, String address) {
        TafSession.setSpecifiedAddress(context, 1, address);
        // Every registered receiver, including this process's own, drops its cached type-1 entry.
        // The next getSpecifiedAddress then reads the value back from settings.
        context.sendBroadcast(new Intent("com.velrodor.taf.TAFManager.ACTION_SPECIFIED_WUP_ADDRESS_UPDATED"));
    }

    public static void setFixedMode(Context context, boolean fixedMode) {
        int mode = fixedMode ? 2 : 0;
        setMode(context, mode);
    }

    public static void login(Context context) {
        loginWithToken(context, null);
    }

    public static void loginWithToken(Context context, String channel) {
        ensureInit(context);
        // login passes a null channel here. getAppKey later reports null as "".
        prefs.saveCurrentChannel(channel);
        // The provider's login module handles the call. callProvider logs any failure, and the
        // result is ignored.
        ProviderClient.callProvider(context, "login", "login", null, null);
    }

    public static void markAddressFailed(Context context, int type, String address) {
        ensureInit(context);
        List<Address> validAddrs;
        synchronized (TafSession.class) {
            validAddrs = addresses;
        }
        // Only the in-memory list is changed. If selectAddress has not loaded the list yet, or an
        // address update cleared it, the failure is not recorded. Counts are also lost when the
        // list is reloaded.
        if (validAddrs != null && !validAddrs.isEmpty()) {
            for (Address addr : validAddrs) {
                if (addr.type == type && TextUtils.equals(addr.address, address)) {
                    addr.failed++;
                }
            }
        }
    }

    public static String selectAddress(Context context, int type, String factor) {
        ensureInit(context);
        List<Address> validAddrs;
        synchronized (TafSession.class) {
            if (addresses == null) {
                addresses = prefs.getAddressList();
            }
            validAddrs = addresses;
        }
        // The first pass wants a strong match (level 2 or higher), checking the cached list before
        // the config list.
        Address bestAddr = pickAddress(validAddrs, type, factor);
        if (bestAddr == null) {
            bestAddr = pickAddress(prefs.getConfigAddresses(), type, factor);
        }
        if (bestAddr != null) {
            return bestAddr.address;
        }
        // For any factor other than "login", a non-empty specified address beats a weak match.
        // Login requests skip it and go straight to the weak-match pass.
        if (!"login".equals(factor)) {
            String specifiedAddr = getSpecifiedAddress(context, type);
            if (!TextUtils.isEmpty(specifiedAddr)) {
                return specifiedAddr;
            }
        }
        // The fallback accepts any match level above 0, checking the cached list before the config
        // list. The result is null when neither list has a matching entry.
        bestAddr = pickBestAddress(validAddrs, type, factor);
        if (bestAddr == null) {
            bestAddr = pickBestAddress(prefs.getConfigAddresses(), type, factor);
        }
        return bestAddr != null ? bestAddr.address : null;
    }

    public static String getAddress(Context context, int type) {
        return TafSession.selectAddress(context, type, null);
    }

    // Only returns the best match if it matches at level 2 or higher.
    private static Address pickAddress(List<Address> addrList, int type, String factor) {
        if (addrList != null && !addrList.isEmpty()) {
            int matchPoint = 0;
            Address bestAddr = null;
            for (Address addr : addrList) {
                int matchLevel = addr.match(type, factor);
                if (matchLevel > 0) {
                    // A higher level wins. On an equal level the lower weight wins, and on an
                    // equal weight the earlier entry is kept. For example, levels 1, 3, 3 with
                    // weights 5, 4, 2 pick the third entry. Levels 1, 1 leave matchPoint at 1, so
                    // null is returned.
                    if (matchPoint == 0 || matchLevel > matchPoint) {
                        bestAddr = addr;
                        matchPoint = matchLevel;
                    } else if (matchLevel == matchPoint && addr.weight() < bestAddr.weight()) {
                        bestAddr = addr;
                    }
                }
            }
            if (matchPoint >= 2) {
                return bestAddr;
            }
        }
        return null;
    }

    /**
     * Uses the same ranking as pickAddress but returns the winner at any level above 0. For
     * example, a single level-1 match is returned here, while pickAddress rejects it.
     */
    private static Address pickBestAddress(List<Address> addrList, int type, String factor) {
        Address bestAddr = null;
        if (addrList != null && !addrList.isEmpty()) {
            int matchPoint = 0;
            for (Address addr : addrList) {
                int matchLevel = addr.match(type, factor);
                if (matchLevel > 0) {
                    if (matchPoint == 0 || matchLevel > matchPoint) {
                        bestAddr = addr;
                        matchPoint = matchLevel;
                        continue;
                    }
                    if (matchLevel == matchPoint && addr.weight() < bestAddr.weight()) {
                        bestAddr = addr;
                    }
                }
            }
        }
        return bestAddr;
    }

    public static String getBigVId(Context context) {
        ensureInit(context);
        synchronized (TafSession.class) {
            // Tests for empty rather than null, so an empty stored id is re-read from settings on
            // every call.
            if (TextUtils.isEmpty(bigVId)) {
                bigVId = prefs.getBigvVersionId();
            }
            return TafSession.bigVId;
        }
    }

    public static String getAppKey(Context context) {
        ensureInit(context);
        String key = prefs.getCurrentChannel();
        // This is the channel saved by loginWithToken. Null is reported as an empty string.
        return key == null ? "" : key;
    }

    public static int getMode(Context context) {
        ensureInit(context);
        return mode;
    }

    public static byte[] getGuidBytes(Context context) {
        ensureInit(context);
        synchronized (TafSession.class) {
            if (guidBytes == null) {
                guidBytes = prefs.getGuid();
            }
            byte[] copy = guidBytes;
            // Returns a copy so that callers cannot alter the cached bytes.
            return copy != null ? Arrays.copyOf(copy, copy.length) : null;
        }
    }

    public static String getGuid(Context context) {
        // Unlocked fast path. The hex string is built from getGuidBytes, which also runs
        // ensureInit on the first call.
        if (guid == null) {
            synchronized (TafSession.class) {
                if (guid == null) {
                    byte[] guidData = getGuidBytes(context);
                    // With no stored GUID the field stays null. Each call then retries and returns
                    // "".
                    if (guidData != null) {
                        guid = StringUtils2.bytesToHex(guidData);
                    }
                }
            }
        }
        String value = guid;
        return value == null ? "" : value;
    }

    public static String getOverride(Context context, String oldKey) {
        ensureInit(context);
        // A null or empty key skips the lookup and is returned unchanged. An empty mapped value
        // also falls back to the original key.
        if (!TextUtils.isEmpty(oldKey)) {
            Map<String, String> overrideMap;
            synchronized (TafSession.class) {
                if (overrides == null) {
                    overrides = prefs.getNameMapping();
                }
                overrideMap = overrides;
            }
            if (overrideMap != null && !overrideMap.isEmpty()) {
                String newKey = overrideMap.get(oldKey);
                if (!TextUtils.isEmpty(newKey)) {
                    return newKey;
                }
            }
        }
        return oldKey;
    }

    public static String getSdkInfo(Context context) {
        ensureInit(context);
        // Read from settings on every call, with no caching.
        String module = prefs.getModule();
        return module == null ? "" : module;
    }

    public static String getExtra(Context context) {
        ensureInit(context);
        // Cached from prefs.getChannel, a different setting from the current channel behind
        // getAppKey. The receiver never clears it.
        if (extra == null) {
            synchronized (TafSession.class) {
                if (extra == null) {
                    extra = prefs.getChannel();
                }
            }
        }
        String value = extra;
        return value == null ? "" : value;
    }

    public static String getHost(Context context) {
        ensureInit(context);
        // Cleared together with the address list on ACTION_ADDRESS_UPDATED.
        if (host == null) {
            synchronized (TafSession.class) {
                if (host == null) {
                    host = prefs.getPublicIp();
                }
            }
        }
        String value = host;
        return value == null ? "" : value;
    }

    public static String getServerAddress(Context context) {
        ensureInit(context);
        // Loaded once from prefs.getRequestParams. No broadcast clears it.
        if (serverAddress == null) {
            synchronized (TafSession.class) {
                if (serverAddress == null) {
                    serverAddress = prefs.getRequestParams();
                }
            }
        }
        String value = serverAddress;
        return value == null ? "" : value;
    }

    public static String getSpecifiedAddress(Context context, int type) {
        ensureInit(context);
        synchronized (TafSession.class) {
            String address = null;
            // A new map has no entries, so the lookup is skipped and settings are read directly.
            if (specifiedAddresses == null) {
                specifiedAddresses = new SparseArray<>();
            } else {
                address = specifiedAddresses.get(type);
            }
            if (address == null) {
                // A null from settings is stored as well, but get still returns null for it. Such
                // a type is therefore re-read on every call.
                address = prefs.getSpecifiedAddress(type);
                specifiedAddresses.put(type, address);
            }
            return address;
        }
    }

    public static String getSpecifiedWupAddress(Context context) {
        return TafSession.getSpecifiedAddress(context, 1);
    }

    public static byte[] getTokenBytes(Context context) {
        ensureInit(context);
        synchronized (TafSession.class) {
            if (tokenBytes == null) {
                tokenBytes = prefs.getToken();
            }
            byte[] copy = tokenBytes;
            // Returns a copy, as getGuidBytes does. ACTION_TOKEN_CHANGED clears both this cache
            // and the hex string.
            return copy != null ? Arrays.copyOf(copy, copy.length) : null;
        }
    }

    public static String getToken(Context context) {
        // Works like getGuid: it caches the hex form of the token bytes and returns "" when no
        // token is stored.
        if (token == null) {
            synchronized (TafSession.class) {
                if (token == null) {
                    byte[] tokenData = getTokenBytes(context);
                    if (tokenData != null) {
                        token = StringUtils2.bytesToHex(tokenData);
                    }
                }
            }
        }
        String value = token;
        return value == null ? "" : value;
    }

    public static String getDeviceId(Context context) {
        // Checked before ensureInit, because getServerAddress runs the setup itself.
        if (useServerAddressAsDeviceId) {
            return TafSession.getServerAddress(context);
        }
        ensureInit(context);
        if (deviceId == null) {
            synchronized (TafSession.class) {
                if (deviceId == null) {
                    // Loaded once from prefs.getRequestInfo. The receiver never clears it.
                    deviceId = prefs.getRequestInfo();
                }
            }
        }
        String value = deviceId;
        return value == null ? "" : value;
    }

    /**
     * The XUA string sent with requests; the same value getDeviceId gives.
     */
    public static String getXua(Context context) {
        return TafSession.getDeviceId(context);
    }
}
