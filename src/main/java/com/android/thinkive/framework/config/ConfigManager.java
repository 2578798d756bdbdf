package com.android.thinkive.framework.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.parse.SocketAddressParser;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.util.ResourceUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the framework's system configuration values by name, read from the app's res/xml/configuration
 * ({@code <item name=".." value=".."/>}) on first use once the framework has its context; a value it
 * does not hold answers the caller's default. The socket servers come from the app's socket address
 * configuration (SocketAddressParser, read on first use).
 */
public class ConfigManager {
    private static ConfigManager sInstance;

    private final Map<String, String> mSystemConfig = new HashMap<>();
    /** Url names declared as a reference ("ref") to another server's name, by url name. */
    private final Map<String, String> mUrlName2Ref = new HashMap<>();
    /** The socket type declared for a reference url name, by url name. */
    private final Map<String, String> mUrlName2SocketType = new HashMap<>();
    /** The function configuration file declared for a url name, by url name. */
    private final Map<String, String> mUrlName2FunctionConfig = new HashMap<>();
    private SocketAddressParser mSocketAddressParser;
    private boolean mSystemConfigRead;

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    /** The same process-wide configuration; the context is not needed to read it. */
    public static ConfigManager getInstance(Context context) {
        return getInstance();
    }

    public String getSystemConfigValue(String name) {
        readSystemConfig();
        return mSystemConfig.get(name);
    }

    public String getSystemConfigValue(String name, String defaultValue) {
        readSystemConfig();
        String value = mSystemConfig.get(name);
        return value != null ? value : defaultValue;
    }

    private synchronized void readSystemConfig() {
        Context context = JalvirexInitializer.getInstance().getContext();
        if (mSystemConfigRead || context == null) {
            return;
        }
        mSystemConfigRead = true;
        int resId = ResourceUtil.getResourceID(context, "xml", "configuration");
        if (resId <= 0) {
            return;
        }
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    mSystemConfig.putIfAbsent(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    /** Records that urlName is served by the server named refName (a "ref" entry of the address config). */
    public void putUrlName2RefMap(String urlName, String refName) {
        mUrlName2Ref.put(urlName, refName);
    }

    /** The server name a url name refers to; a name that refers to none is its own server. */
    public String getRefFromUrlName(String urlName) {
        String ref = mUrlName2Ref.get(urlName);
        return ref != null ? ref : urlName;
    }

    /**
     * The socket address configuration, read from the app's resources on first use once the
     * framework has its context (an empty one before that).
     */
    private synchronized SocketAddressParser socketAddressParser() {
        Context context = JalvirexInitializer.getInstance().getContext();
        if (context == null) {
            return new SocketAddressParser(null);
        }
        if (mSocketAddressParser == null) {
            mSocketAddressParser = new SocketAddressParser(context);
            mSocketAddressParser.parseXml("socket_address");
        }
        return mSocketAddressParser;
    }

    public SocketAddressBean getSocketAddressBean() {
        return socketAddressParser().getSocketAddressBean();
    }

    /** The address configuration of the server a url name refers to; null when none is configured. */
    public AddressConfigBean getAddressConfigBean(String urlName) {
        return socketAddressParser().getAddressConfigBean(urlName);
    }

    /** The address configuration named exactly so (references not followed); null when none. */
    public AddressConfigBean getSrcSocketAddressConfigBean(String name) {
        return socketAddressParser().getSrcAddressConfigBean(name);
    }

    /**
     * Makes value the priority address of the socket server name; with save it is also kept for
     * the next run (as the speed test keeps its choice).
     */
    public void setSocketPriorityValue(String name, String value, boolean save) {
        AddressConfigBean bean = getSrcSocketAddressConfigBean(name);
        if (bean != null) {
            bean.setPriorityValue(value);
        }
        if (save) {
            PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), name + "_PriorityValue", value);
        }
    }

    /** Records the socket type declared for a reference url name. */
    public void putUrlName2SocketTypeMap(String urlName, String socketType) {
        mUrlName2SocketType.put(urlName, socketType);
    }

    /** Records the function configuration file declared for a url name (none when empty). */
    public void initUrlConfigFile(Context context, String urlName, String functionConfig) {
        if (functionConfig != null && functionConfig.length() > 0) {
            mUrlName2FunctionConfig.put(urlName, functionConfig);
        }
    }

    /**
     * The item of a catalog of the configuration (e.g. "networkTest" / "http"). No catalog
     * configuration ships with this app: null.
     */
    public CatalogBean getCatalogConfig(String catalogName, String itemName) {
        return null;
    }
}
