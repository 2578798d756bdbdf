/*
 * Keeps debug overrides for market server addresses per mode, and for a servant name and a WUP
 * address. Each value is stored as a MarketAddressDao config entry and cached in a static field.
 * Addresses use the text form host:port@name, which getAddressString produces and getDebugAddress
 * and setDebugAddress parse. Access to the address cache is synchronized on addressCache; the two
 * string caches are plain static fields with no locking.
 */
package app.address2;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.sdk.market.internal.MarketDataManager;

import app.db.market.MarketAddressDao;
import app.db.market.MarketCodeDbManager;
import app.model.ServerConfig;

public final class DebugConfig {
    /**
     * Holds one entry per mode. An empty ServerConfig marks a mode that has been looked up with
     * nothing stored, so the store is read at most once per mode until setDebugAddress replaces
     * the entry.
     */
    private static final SparseArray<ServerConfig> addressCache = new SparseArray();
    private static String servantNameOverride = null;
    private static String wupAddressOverride = null;

    /**
     * Only clears MarketCodeDbManager; the static caches here keep their values.
     */
    public static void reload(Context context) {
        MarketCodeDbManager.getInstance(context).clearAll();
    }

    /**
     * The part before "@" is split at its last colon: "host:9000@svc" gives ip "host", port 9000
     * and "svc" as the third constructor argument. Returns null unless the cached entry has a
     * non-empty ip and the requested mode.
     */
    public static ServerConfig getDebugAddress(Context context, int mode) {
        ServerConfig config;
        synchronized (addressCache) {
            if (addressCache.get(mode) == null) {
                String data = MarketAddressDao.getInstance(context).getConfig("debug_address" + mode);
                if (!TextUtils.isEmpty(data)) {
                    String[] parts = data.split("@");
                    int idx = parts[0].lastIndexOf(":");
                    String ip = parts[0].substring(0, idx);
                    String port = parts[0].substring(idx + 1);
                    ServerConfig info = new ServerConfig(ip, Integer.valueOf(port), parts[1], false, mode);
                    addressCache.append(mode, info);
                } else {
                    addressCache.append(mode, new ServerConfig());
                }
            }
            config = addressCache.get(mode);
        }
        if (TextUtils.isEmpty(config.ip) || config.mode != mode) {
            return null;
        }
        return config;
    }

    public static String getServantName(Context context) {
        // null means not loaded yet; a missing config is cached as "", so the store is queried
        // only once.
        if (servantNameOverride == null) {
            servantNameOverride = MarketAddressDao.getInstance(context).getConfig("debug_basichq_servant_name");
            if (servantNameOverride == null) {
                servantNameOverride = "";
            }
        }
        return servantNameOverride;
    }

    public static String getWupAddress(Context context) {
        if (wupAddressOverride == null) {
            wupAddressOverride = MarketAddressDao.getInstance(context).getConfig("debug_wup_address");
            if (wupAddressOverride == null) {
                wupAddressOverride = "";
            }
        }
        return wupAddressOverride;
    }

    public static String getAddressString(Context context, int mode) {
        ServerConfig info = MarketDataManager.getBestStockInfo(context, mode);
        if (info != null) {
            // Uses the same host:port@name form that setDebugAddress accepts.
            return info.ip + ":" + info.port + "@" + info.serialNo;
        }
        return null;
    }

    /**
     * Empty data deletes the stored entry and caches an empty config, which getDebugAddress then
     * reports as null. Other text is parsed before anything is written, so malformed input returns
     * false and changes neither the cache nor the store. SparseArray.append replaces any existing
     * entry for the mode, and the result of putConfig is returned.
     */
    public static boolean setDebugAddress(Context context, String data, int mode) {
        synchronized (addressCache) {
            if (TextUtils.isEmpty(data)) {
                MarketAddressDao.getInstance(context).deleteConfig("debug_address" + mode);
                ServerConfig info = new ServerConfig();
                addressCache.append(mode, info);
                return true;
            }
            try {
                String[] parts = data.split("@");
                int idx = parts[0].lastIndexOf(":");
                String ip = parts[0].substring(0, idx);
                String port = parts[0].substring(idx + 1);
                ServerConfig info = new ServerConfig(ip, Integer.valueOf(port), parts[1], false, mode);
                addressCache.append(mode, info);
                return MarketAddressDao.getInstance(context).putConfig("debug_address" + mode, data);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Updates the store and the in-memory value together, so getServantName reflects the change
     * without another lookup.
     */
    public static void setServantName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            MarketAddressDao.getInstance(context).deleteConfig("debug_basichq_servant_name");
            servantNameOverride = "";
        } else {
            MarketAddressDao.getInstance(context).putConfig("debug_basichq_servant_name", name);
            servantNameOverride = name;
        }
    }
}
