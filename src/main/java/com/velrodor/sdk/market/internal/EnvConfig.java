/*
 * Lazily loads market SDK settings from a bundled XML asset into static fields, and serves fixed
 * trading-session tables by integer key. Each getter checks its own field and, on the first null,
 * calls loadConfig. That call parses the whole file once and fills every field it finds, so
 * whichever getter runs first populates the rest. A getter takes the class monitor only while its
 * field is null, and the static synchronized methods use that same monitor. Fallbacks depend on
 * how the load ended: after a full parse applyDefaults sets missing servant names to an empty
 * string, while the getters' own defaults apply only when the parse failed. The session tables are
 * built in code on their first request and are not rebuilt afterwards.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.db.market.MarketAddressDao;
import app.model.ServerConfig;
import app.util2.Logger2;
import app.log2.QuoteConverter;

// Market SDK settings read from the assets file up_market_sdk_config.xml, plus the trading session tables.
public final class EnvConfig {
    /**
     * Null until the first getSessionTimes call; built once by initSessionTimes and then only
     * looked up by key.
     */
    private static SparseArray<short[][]> sSessionTimes;
    /**
     * Null until the first getSessionTimesByGroup call; maps a group id to an array of keys that
     * also appear in sSessionTimes.
     */
    private static SparseArray<short[]> sSessionTimesByGroup;
    /**
     * Filled by default-address elements with addressType 1; stays null when the file has none, so
     * getDefaultAddresses then returns null for kind 1.
     */
    private static List<ServerConfig> sDefaultIndexAddresses;
    /**
     * Receives every other default-address element, both the isL2 0 entries and the rest, in file
     * order.
     */
    private static List<ServerConfig> sDefaultL1Addresses;
    private static String businessName;
    /**
     * Boxed so that null means not loaded yet; loadConfig or applyDefaults assigns it.
     */
    private static Boolean disableLocalCode;
    private static String indexServantName;
    private static Boolean supportIndex;
    private static String hqServantName;
    private static String stockChangeServantName;
    private static Boolean singleHSGTConfig;
    /**
     * Last value written by setBjsOpen; null until the first call.
     */
    private static Boolean bseOpen;

    /**
     * The fast path reads the field without locking, and the second check inside the lock keeps a
     * waiting caller of this getter from parsing again. businessName is not covered by
     * applyDefaults, so when the file has no market-config element, or loading fails, the fallback
     * below assigns mobile.
     */
    public static String getBusinessName(Context ctx) {
        if (businessName == null) {
            synchronized (EnvConfig.class) {
                if (businessName == null) {
                    loadConfig(ctx);
                }
                if (businessName == null) {
                    businessName = "mobile";
                }
            }
        }
        return businessName;
    }

    /**
     * The file is parsed only while both lists are null, so a file with no default-address
     * elements is reparsed on every call. A dataKind of 1 selects the index list and any other
     * value selects the L1 list; either may be null when no matching element was read. The list
     * object itself is returned, so callers see any entries a later loadConfig run appends.
     */
    static synchronized List<ServerConfig> getDefaultAddresses(Context context, int dataKind) {
        if (sDefaultL1Addresses == null && sDefaultIndexAddresses == null) {
            loadConfig(context);
        }
        return dataKind == 1 ? sDefaultIndexAddresses : sDefaultL1Addresses;
    }

    /**
     * Returns the stored row array for the key, or null when the key has no entry, for example 49
     * or 50. Keys built by QuoteConverter.packDateKey sit beside plain keys in the same table.
     */
    static synchronized short[][] getSessionTimes(int key) {
        if (sSessionTimes == null) {
            initSessionTimes();
        }
        return sSessionTimes.get(key);
    }

    /**
     * Returns the stored key array for a group, or null for any group other than 4, 5 and 6.
     */
    static synchronized short[] getSessionTimesByGroup(int groupId) {
        if (sSessionTimesByGroup == null) {
            initSessionTimesGroups();
        }
        return sSessionTimesByGroup.get(groupId);
    }

    /**
     * After any complete parse applyDefaults has already set false, so the inner fallback only
     * matters when loadConfig threw before reaching applyDefaults.
     */
    public static boolean isDisableLocalCode(Context context) {
        if (disableLocalCode == null) {
            synchronized (EnvConfig.class) {
                if (disableLocalCode == null) {
                    loadConfig(context);
                }
                if (disableLocalCode == null) {
                    disableLocalCode = Boolean.valueOf(false);
                }
            }
        }
        return disableLocalCode;
    }

    /**
     * After a complete parse without an hq-servant element, or with one that lacks servantName,
     * the result is the empty string from applyDefaults, not hq_basichq. hq_basichq is returned
     * only when loading failed.
     */
    public static String getHqServantName(Context context) {
        if (hqServantName == null) {
            synchronized (EnvConfig.class) {
                if (hqServantName == null) {
                    loadConfig(context);
                }
                if (hqServantName == null) {
                    hqServantName = "hq_basichq";
                }
            }
        }
        return hqServantName;
    }

    /**
     * Follows the same rule as getHqServantName: ic_index only after a failed load, otherwise the
     * parsed value or an empty string.
     */
    public static String getIndexServantName(Context context) {
        if (indexServantName == null) {
            synchronized (EnvConfig.class) {
                if (indexServantName == null) {
                    loadConfig(context);
                }
                if (indexServantName == null) {
                    indexServantName = "ic_index";
                }
            }
        }
        return indexServantName;
    }

    /**
     * Follows the same rule as getHqServantName: stock_anomaly only after a failed load, otherwise
     * the parsed value or an empty string.
     */
    static String getStockChangeServantName(Context context) {
        if (stockChangeServantName == null) {
            synchronized (EnvConfig.class) {
                if (stockChangeServantName == null) {
                    loadConfig(context);
                }
                if (stockChangeServantName == null) {
                    stockChangeServantName = "stock_anomaly";
                }
            }
        }
        return stockChangeServantName;
    }

    /**
     * Streams the asset with a pull parser and acts only on start tags, so nesting and text are
     * ignored and elements are handled in file order. A repeated single-value element overwrites
     * the earlier one, while default-address elements accumulate. Each run appends to the address
     * lists rather than replacing them. A missing asset or any parse error is caught and
     * swallowed: fields set before the failure keep their values, applyDefaults is not reached,
     * and the calling getter applies its own default.
     */
    private static void loadConfig(Context context) {
        XmlPullParser parser;
        int eventType;
        InputStream is = null;
        String packageName;
        try {
            is = context.getAssets().open("up_market_sdk_config.xml");
            parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            // Event 1 is XmlPullParser.END_DOCUMENT and event 2 is START_TAG.
            for (eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                if (eventType == 2) {
                    // packageName holds the current element name.
                    packageName = parser.getName();
                    if ("market-config".equals(packageName)) {
                        // An empty or missing business attribute falls back to mobile here, so a
                        // parsed market-config never leaves the field null.
                        businessName = parser.getAttributeValue(null, "business");
                        if (TextUtils.isEmpty(businessName)) {
                            businessName = "mobile";
                        }
                        Logger2.info(context, "UPMarketSDKConfig", "sBusinessName=" + businessName);
                    } else if ("default-address".equals(packageName)) {
                        ServerConfig config;
                        String ip = parser.getAttributeValue(null, "ip");
                        // parseInt throws NumberFormatException when port is missing or not
                        // numeric; the outer catch then ends the whole load, so later elements are
                        // never read.
                        int port = Integer.parseInt(parser.getAttributeValue(null, "port"));
                        String servantName = parser.getAttributeValue(null, "servantName");
                        String isL2 = parser.getAttributeValue(null, "isL2");
                        // addressType 1 is checked first and wins over isL2: an element with
                        // addressType 1 and isL2 1 still goes to the index list with the fourth
                        // constructor argument false.
                        if ("1".equals(parser.getAttributeValue(null, "addressType"))) {
                            config = new ServerConfig(ip, port, servantName, false, 1);
                            config.local = true;
                            if (sDefaultIndexAddresses == null) {
                                // Lists are created on first use, so a kind with no entries stays
                                // null.
                                sDefaultIndexAddresses = new ArrayList(1);
                            }
                            sDefaultIndexAddresses.add(config);
                            Logger2.info(context, "UPMarketSDKConfig", "sDefaultIndexAddress=" + config.ip + ":" + config.port + "@" + config.serialNo);
                        } else if ("0".equals(isL2)) {
                            config = new ServerConfig(ip, port, servantName, false, 0);
                            config.local = true;
                            if (sDefaultL1Addresses == null) {
                                sDefaultL1Addresses = new ArrayList(2);
                            }
                            sDefaultL1Addresses.add(config);
                            Logger2.info(context, "UPMarketSDKConfig", "sDefaultL1Address=" + config.ip + ":" + config.port + "@" + config.serialNo);
                        } else {
                            config = new ServerConfig(ip, port, servantName, true, 0);
                            config.local = true;
                            if (sDefaultL1Addresses == null) {
                                sDefaultL1Addresses = new ArrayList(2);
                            }
                            sDefaultL1Addresses.add(config);
                            Logger2.info(context, "UPMarketSDKConfig", "sDefaultL2Address=" + config.ip + ":" + config.port + "@" + config.serialNo);
                        }
                    } else if ("hq-servant".equals(packageName)) {
                        // A missing servantName leaves null here, which applyDefaults later turns
                        // into an empty string.
                        hqServantName = parser.getAttributeValue(null, "servantName");
                        Logger2.info(context, "UPMarketSDKConfig", "sHqServantName=" + hqServantName);
                    } else if ("index-servant".equals(packageName)) {
                        indexServantName = parser.getAttributeValue(null, "servantName");
                        String supportIndexValue = parser.getAttributeValue(null, "supportIndex");
                        // Only an explicit 0 disables index support; a missing attribute, 1 or any
                        // other text gives true.
                        supportIndex = "0".equals(supportIndexValue) ? Boolean.valueOf(false) : Boolean.valueOf(true);
                        Logger2.info(context, "UPMarketSDKConfig", "sIndexServantName=" + indexServantName + ", supportIndex:" + supportIndex);
                    } else if ("stock-change-servant".equals(packageName)) {
                        stockChangeServantName = parser.getAttributeValue(null, "servantName");
                        Logger2.info(context, "UPMarketSDKConfig", "sStockChangeServantName=" + stockChangeServantName);
                    } else if ("code-config".equals(packageName)) {
                        String disableLocalCodeValue = parser.getAttributeValue(null, "disableLocalCode");
                        // Both flags are true only for the exact string 1, so a code-config
                        // element without these attributes sets both to false.
                        if ("1".equals(disableLocalCodeValue)) {
                            disableLocalCode = Boolean.valueOf(true);
                        } else {
                            disableLocalCode = Boolean.valueOf(false);
                        }
                        String singleHSGTConfigValue = parser.getAttributeValue(null, "singleHSGTConfig");
                        if ("1".equals(singleHSGTConfigValue)) {
                            singleHSGTConfig = Boolean.valueOf(true);
                        } else {
                            singleHSGTConfig = Boolean.valueOf(false);
                        }
                        Logger2.info(context, "UPMarketSDKConfig", "sDisableLocalCode=" + disableLocalCode + ", sSingleHSGTConfig:" + singleHSGTConfig);
                    }
                }
            }
            // Reached only when the whole document parsed without an exception. An exception jumps
            // to the catch and skips both this and the close below, and the catch repeats the
            // close.
            applyDefaults();
            try {
                is.close();
            } catch (IOException e) {
            }
        } catch (Exception e2) {
            // is is still null when opening the asset itself failed, so there is nothing to close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                }
            }
            // Errors and other throwables that are not Exceptions still propagate, after the
            // stream is closed.
            throw th;
        }
    }

    // Only applied after the whole file was parsed.
    private static void applyDefaults() {
        // Fills only the fields the parse left null; businessName and singleHSGTConfig are not
        // touched, and the default-address lists stay null when empty.
        if (hqServantName == null) {
            hqServantName = "";
        }
        if (indexServantName == null) {
            indexServantName = "";
        }
        if (stockChangeServantName == null) {
            stockChangeServantName = "";
        }
        if (disableLocalCode == null) {
            disableLocalCode = Boolean.valueOf(false);
        }
        if (supportIndex == null) {
            supportIndex = Boolean.valueOf(true);
        }
    }

    private static void initSessionTimesGroups() {
        // Group 4 maps to keys 90 through 93, group 5 to 94 and 95, and group 6 to 96 and 97. This
        // class does not resolve them into rows.
        sSessionTimesByGroup = new SparseArray();
        sSessionTimesByGroup.put(4, new short[]{(short) 90, (short) 91, (short) 92, (short) 93});
        sSessionTimesByGroup.put(5, new short[]{(short) 94, (short) 95});
        sSessionTimesByGroup.put(6, new short[]{(short) 96, (short) 97});
    }

    // Each session is {start, end, type}, start and end in minutes of the day.
    private static void initSessionTimes() {
        // Rows keep their listed order and are not sorted by start: key 4 lists 1260 to 1590
        // before 540 to 615. End values above 1440 pass midnight, so 1590 lands 150 minutes into
        // the next day (1590 - 1440). For example, key 0 holds 570 to 690 and 780 to 900, which is
        // 9:30 to 11:30 and 13:00 to 15:00.
        sSessionTimes = new SparseArray();
        sSessionTimes.put(0, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(QuoteConverter.packDateKey(0, 29), new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 930, (short) 0}});
        sSessionTimes.put(QuoteConverter.packDateKey(0, 37), new short[][]{new short[]{(short) 570, (short) 720, (short) 0}, new short[]{(short) 780, (short) 960, (short) 0}});
        sSessionTimes.put(1, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        // The only entry with a type 1 row: a third row from 905 to 930 follows the 780 to 900
        // row.
        sSessionTimes.put(QuoteConverter.packDateKey(1, 27), new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}, new short[]{(short) 905, (short) 930, (short) 1}});
        sSessionTimes.put(QuoteConverter.packDateKey(1, 28), new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 930, (short) 0}});
        sSessionTimes.put(2, new short[][]{new short[]{(short) 570, (short) 720, (short) 0}, new short[]{(short) 780, (short) 960, (short) 0}});
        sSessionTimes.put(3, new short[][]{new short[]{(short) 555, (short) 690, (short) 0}, new short[]{(short) 780, (short) 915, (short) 0}});
        sSessionTimes.put(QuoteConverter.packDateKey(3, 168), new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(4, new short[][]{new short[]{(short) 1260, (short) 1590, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(5, new short[][]{new short[]{(short) 1260, (short) 1410, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(6, new short[][]{new short[]{(short) 1260, (short) 1410, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(7, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(8, new short[][]{new short[]{(short) 1200, (short) 1590, (short) 0}, new short[]{(short) 540, (short) 690, (short) 0}, new short[]{(short) 810, (short) 930, (short) 0}});
        // A single row past midnight: 360 to 1739 ends at minute 299 of the next day (1739 -
        // 1440).
        sSessionTimes.put(9, new short[][]{new short[]{(short) 360, (short) 1739, (short) 0}});
        sSessionTimes.put(10, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(11, new short[][]{new short[]{(short) 360, (short) 1710, (short) 0}});
        sSessionTimes.put(12, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(13, new short[][]{new short[]{(short) 1290, (short) 1680, (short) 0}});
        sSessionTimes.put(14, new short[][]{new short[]{(short) 1290, (short) 1680, (short) 0}});
        sSessionTimes.put(15, new short[][]{new short[]{(short) 1290, (short) 1680, (short) 0}});
        sSessionTimes.put(16, new short[][]{new short[]{(short) 570, (short) 720, (short) 0}, new short[]{(short) 780, (short) 960, (short) 0}});
        sSessionTimes.put(17, new short[][]{new short[]{(short) 1290, (short) 1680, (short) 0}});
        sSessionTimes.put(18, new short[][]{new short[]{(short) 480, (short) 630, (short) 0}, new short[]{(short) 690, (short) 840, (short) 0}});
        sSessionTimes.put(19, new short[][]{new short[]{(short) 480, (short) 840, (short) 0}});
        sSessionTimes.put(20, new short[][]{new short[]{(short) 540, (short) 825, (short) 0}});
        sSessionTimes.put(21, new short[][]{new short[]{(short) 540, (short) 750, (short) 0}, new short[]{(short) 840, (short) 1020, (short) 0}});
        sSessionTimes.put(22, new short[][]{new short[]{(short) 540, (short) 750, (short) 0}, new short[]{(short) 870, (short) 1020, (short) 0}});
        sSessionTimes.put(23, new short[][]{new short[]{(short) 660, (short) 810, (short) 0}, new short[]{(short) 930, (short) 1050, (short) 0}});
        sSessionTimes.put(24, new short[][]{new short[]{(short) 600, (short) 780, (short) 0}, new short[]{(short) 870, (short) 1020, (short) 0}});
        sSessionTimes.put(25, new short[][]{new short[]{(short) 480, (short) 840, (short) 0}});
        sSessionTimes.put(26, new short[][]{new short[]{(short) 420, (short) 780, (short) 0}});
        sSessionTimes.put(27, new short[][]{new short[]{(short) 690, (short) 1110, (short) 0}});
        sSessionTimes.put(28, new short[][]{new short[]{(short) 1290, (short) 1680, (short) 0}});
        sSessionTimes.put(29, new short[][]{new short[]{(short) 360, (short) 1725, (short) 0}});
        sSessionTimes.put(30, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(31, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(32, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(33, new short[][]{new short[]{(short) 900, (short) 1380, (short) 0}});
        sSessionTimes.put(34, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(35, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(36, new short[][]{new short[]{(short) 1260, (short) 1710, (short) 0}});
        sSessionTimes.put(37, new short[][]{new short[]{(short) 840, (short) 1365, (short) 0}});
        sSessionTimes.put(38, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(39, new short[][]{new short[]{(short) 300, (short) 1739, (short) 0}});
        sSessionTimes.put(40, new short[][]{new short[]{(short) 900, (short) 1410, (short) 0}});
        sSessionTimes.put(41, new short[][]{new short[]{(short) 360, (short) 1755, (short) 0}});
        sSessionTimes.put(42, new short[][]{new short[]{(short) 480, (short) 1560, (short) 0}});
        sSessionTimes.put(43, new short[][]{new short[]{(short) 360, (short) 1755, (short) 0}});
        sSessionTimes.put(44, new short[][]{new short[]{(short) 480, (short) 1245, (short) 0}, new short[]{(short) 1290, (short) 1575, (short) 0}});
        sSessionTimes.put(45, new short[][]{new short[]{(short) 540, (short) 1740, (short) 0}});
        sSessionTimes.put(46, new short[][]{new short[]{(short) 570, (short) 900, (short) 0}});
        sSessionTimes.put(47, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(48, new short[][]{new short[]{(short) 540, (short) 630, (short) 0}});
        // Keys 51 to 53 cover the whole day, from minute 0 to 1439.
        sSessionTimes.put(51, new short[][]{new short[]{(short) 0, (short) 1439, (short) 0}});
        sSessionTimes.put(52, new short[][]{new short[]{(short) 0, (short) 1439, (short) 0}});
        sSessionTimes.put(53, new short[][]{new short[]{(short) 0, (short) 1439, (short) 0}});
        // SparseArray.put on an existing key replaces its value, so key 53 still holds a single
        // entry.
        sSessionTimes.put(53, new short[][]{new short[]{(short) 0, (short) 1439, (short) 0}});
        sSessionTimes.put(64, new short[][]{new short[]{(short) 570, (short) 720, (short) 0}, new short[]{(short) 780, (short) 960, (short) 0}});
        sSessionTimes.put(66, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(67, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(68, new short[][]{new short[]{(short) 570, (short) 690, (short) 0}, new short[]{(short) 780, (short) 900, (short) 0}});
        sSessionTimes.put(90, new short[][]{new short[]{(short) 1260, (short) 1500, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(91, new short[][]{new short[]{(short) 1260, (short) 1380, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(92, new short[][]{new short[]{(short) 1260, (short) 1590, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(93, new short[][]{new short[]{(short) 1260, (short) 1590, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(94, new short[][]{new short[]{(short) 1260, (short) 1410, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        // Keys 95 and 97 have only the three daytime rows, without the leading 1260 row that 94
        // and 96 carry.
        sSessionTimes.put(95, new short[][]{new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(96, new short[][]{new short[]{(short) 1260, (short) 1410, (short) 0}, new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
        sSessionTimes.put(97, new short[][]{new short[]{(short) 540, (short) 615, (short) 0}, new short[]{(short) 630, (short) 690, (short) 0}, new short[]{(short) 810, (short) 900, (short) 0}});
    }

    /**
     * Writes open_bse to MarketAddressDao only when the value differs from the cached one. The
     * first call always writes because the cache starts null. The cache lives only in memory and
     * is not read back from the store here.
     */
    public static void setBjsOpen(Context context, boolean isOpen) {
        if (bseOpen == null || bseOpen.booleanValue() != isOpen) {
            MarketAddressDao.getInstance(context).putConfig("open_bse", isOpen ? "1" : "0");
            bseOpen = Boolean.valueOf(isOpen);
            Logger2.info(context, "SDKConfig", "setBJSOpen:" + isOpen);
        }
    }

    /**
     * Yields true when index-servant lacks supportIndex or, after a full parse, is absent; the
     * inner fallback covers a failed load.
     */
    public static boolean isSupportIndex(Context context) {
        if (supportIndex == null) {
            synchronized (EnvConfig.class) {
                if (supportIndex == null) {
                    loadConfig(context);
                }
                if (supportIndex == null) {
                    supportIndex = Boolean.valueOf(true);
                }
            }
        }
        return supportIndex;
    }
}
