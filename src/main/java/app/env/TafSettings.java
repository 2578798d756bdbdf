/*
 * Holds SDK configuration and small persisted values for one of three environments. The
 * constructor reads an environment index from a one-byte file, then parses an XML asset into the
 * module, channel, build, flags, configured addresses and name mappings. Later get and save calls
 * read and write small files in a directory under the files dir chosen by that environment, so the
 * environment fixed at construction decides which files every call sees. saveEnvironment only
 * changes the file, so a new value takes effect in a later instance. getAddressList merges any
 * cached address list with the configured addresses.
 */
package app.env;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import app.util2.IoUtils;
import app.util2.StringUtils2;
import app.util2.SystemUtils;

import com.velrodor.taf.login.Address;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import login.XuaBuilder;

import org.xmlpull.v1.XmlPullParser;

/**
 * TAF设置信息
 */
public final class TafSettings {
    /**
     * Settings come from velrodor_taf_config.xml in assets plus per-environment files under the
     * app's files dir.
     */
    private final Context context;
    /**
     * Index 0 takes the "production" address attribute, 1 takes "pre", and any other value takes
     * "test" (see loadConfig). It also picks the per-environment storage directory.
     */
    private final int environment;
    private String module = "sdk";
    private String channel = "";
    /**
     * loadConfig replaces this default only with "DB" or "GA"; any other value in the XML is
     * ignored.
     */
    private String build = "GA";
    private boolean encrypted = false;
    private boolean exGuidEnabled = false;
    /**
     * Filled only by loadConfig, with entries whose type is positive and whose address for the
     * current environment is non-empty.
     */
    private List<Address> addresses;
    private Map<String, String> nameMapping;

    public TafSettings(Context context) {
        this.context = context;

        // A missing or empty file keeps environment 0.
        int env = 0;
        File file = new File(context.getFilesDir(), "velrodor_taf_env.dat");
        byte[] data = IoUtils.readFile(file, 1);
        if (data != null && data.length > 0) {
            // Example: a stored byte 1 gives 1, and a stored byte 4 gives 1 as well. Java bytes
            // are signed, so a negative byte gives a negative remainder.
            env = data[0] % 3;
        }
        this.environment = env;

        // Both collections must exist before loadConfig runs, because it adds to them directly.
        addresses = new ArrayList<>(4);
        nameMapping = new HashMap<>(1);
        loadConfig();
    }

    /**
     * Uses a directory under SystemUtils.getStorageDir() rather than the app's files dir.
     * Environment 0 uses the base name; other environments get the base name plus "_" and the
     * index, e.g. "_2". The result of mkdirs is not checked.
     */
    private File getSharedFile(String path) {
        File sharedDir;
        if (environment == 0) {
            sharedDir = new File(SystemUtils.getStorageDir(), "com.velrodor.taf");
        } else {
            sharedDir = new File(SystemUtils.getStorageDir(), "com.velrodor.taf_" + environment);
        }
        if (!sharedDir.exists()) {
            sharedDir.mkdirs();
        }
        return new File(sharedDir, path);
    }

    private File getFile(String path) {
        return getEnvFile(path, false);
    }

    /**
     * With inProduction set to true, the environment 0 directory is used no matter what the
     * current environment is. That is how specified addresses are shared across all environments.
     */
    private File getEnvFile(String path, boolean inProduction) {
        File dataFile;
        if (environment == 0 || inProduction) {
            dataFile = new File(context.getFilesDir(), "com.velrodor.taf");
        } else {
            dataFile = new File(context.getFilesDir(), "com.velrodor.taf_" + environment);
        }
        if (!dataFile.exists()) {
            dataFile.mkdirs();
        }
        return new File(dataFile, path);
    }

    // 加载配置信息
    private void loadConfig() {
        XmlPullParser parser;
        InputStream is = null;
        // Any exception, including a failed parse, ends parsing silently and keeps whatever was
        // read up to that point.
        try {
            is = context.getAssets().open("velrodor_taf_config.xml");
            parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // A missing or empty attribute keeps the field default. The encrypt and
                    // ex_guid attributes can only switch their flags on, and the match ignores
                    // case, e.g. "TRUE".
                    if ("taf-config".equals(tagName)) {
                        String module = parser.getAttributeValue(null, "module");
                        String channel = parser.getAttributeValue(null, "channel");
                        String build = parser.getAttributeValue(null, "build");
                        String encrypted = parser.getAttributeValue(null, "encrypt");
                        String exGuidEnabled = parser.getAttributeValue(null, "ex_guid");
                        if (!TextUtils.isEmpty(module)) {
                            this.module = module;
                        }
                        if (!TextUtils.isEmpty(channel)) {
                            this.channel = channel;
                        }
                        if (!TextUtils.isEmpty(build) && (build.equals("DB") || build.equals("GA"))) {
                            this.build = build;
                        }
                        if (StringUtils2.equalsIgnoreCase(encrypted, "true")) {
                            this.encrypted = true;
                        }
                        if (StringUtils2.equalsIgnoreCase(exGuidEnabled, "true")) {
                            this.exGuidEnabled = true;
                        }
                    } else if ("address".equals(tagName)) {
                        String type = parser.getAttributeValue(null, "type");
                        // A missing or non-numeric type throws here, which stops parsing of all
                        // later tags.
                        int addrType = Integer.parseInt(type);
                        // Address entries with a type of zero or less are dropped.
                        if (addrType > 0) {
                            String name = parser.getAttributeValue(null, "name");
                            String addr;
                            if (environment == 0) {
                                addr = parser.getAttributeValue(null, "production");
                            } else if (environment == 1) {
                                addr = parser.getAttributeValue(null, "pre");
                            } else {
                                addr = parser.getAttributeValue(null, "test");
                            }
                            String servants = parser.getAttributeValue(null, "servants");
                            String[] arrServants = null;
                            if (!TextUtils.isEmpty(servants)) {
                                // Example: "a,b" gives ["a","b"]. The array stays null when the
                                // attribute is absent or empty.
                                arrServants = servants.split(",");
                            }
                            // An address with no value for the current environment is skipped, so
                            // each environment can hold a different subset of addresses.
                            if (!TextUtils.isEmpty(addr)) {
                                Address address = new Address();
                                address.type = addrType;
                                address.name = name;
                                address.address = addr;
                                address.servants = arrServants;
                                address.priority = 1;
                                addresses.add(address);
                            }
                        }
                    } else if ("mapping".equals(tagName)) {
                        String fromName = parser.getAttributeValue(null, "from");
                        String toName = parser.getAttributeValue(null, "to");
                        if (!TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(toName)) {
                            // A later mapping with the same "from" name overwrites an earlier one.
                            nameMapping.put(fromName, toName);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    public boolean saveGuid(byte[] guid) {
        File dataFile = getFile("guid.dat");
        return IoUtils.writeFile(guid, dataFile);
    }

    /**
     * 保存渠道
     *
     * @param channel 渠道
     * @return true表示保存成功，false表示保存失败
     */
    public boolean saveChannel(String channel) {
        File dataFile = getFile("channel.dat");
        // getBytes uses the platform default charset. The readers decode with new String(data),
        // which also uses the default charset, so the two stay matched.
        return IoUtils.writeFile(channel.getBytes(), dataFile);
    }

    /**
     * 保存公网IP
     *
     * @param publicIp 公网IP
     * @return true表示保存成功，false表示保存失败
     */
    public boolean savePublicIp(String publicIp) {
        File dataFile = getFile("public_ip.dat");
        return IoUtils.writeFile(publicIp.getBytes(), dataFile);
    }

    public boolean saveToken(byte[] token) {
        File dataFile = getFile("token.dat");
        return IoUtils.writeFile(token, dataFile);
    }

    public void saveEnvironment(int env) {
        File dataFile = new File(context.getFilesDir(), "velrodor_taf_env.dat");
        // Deleting the file is enough for environment 0, because the constructor reads a missing
        // file as 0. This instance's environment field does not change.
        if (env == 0) {
            if (dataFile.exists()) {
                dataFile.delete();
            }
        } else {
            byte[] data = new byte[1];
            data[0] = (byte) env;
            IoUtils.writeFile(data, dataFile);
        }
    }

    public void saveSpecifiedAddress(int type, String address) {
        String filePath = "specified_address_" + type + ".dat";
        File dataFile = getEnvFile(filePath, true);
        // A null or empty address deletes the stored file, so getSpecifiedAddress then returns "".
        if (!TextUtils.isEmpty(address)) {
            IoUtils.writeFile(address.getBytes(), dataFile);
        } else if (dataFile.exists()) {
            dataFile.delete();
        }
    }

    /**
     * Changes the given set in place, using a type_address key. Example: the set holds type 1 at
     * "h:1" and the configuration has type 1 at "h:1" plus type 2 at "h:2"; only the type 2 entry
     * is added. When there are no configured addresses, nothing happens.
     */
    public void addMissingAddresses(Set<Address> newAddresses) {
        if (addresses != null && !addresses.isEmpty()) {
            Set<String> keys = new HashSet<>(8);
            if (newAddresses.size() > 0) {
                for (Address addr : newAddresses) {
                    keys.add(addr.type+"_"+addr.address);
                }
            }
            for (Address addr : addresses) {
               if(!keys.contains(addr.type + "_" + addr.address)){
                   newAddresses.add(addr);
               }
            }
        }
    }

    /**
     * 保存当前渠道
     *
     * @param currentChannel 当前渠道
     * @return true表示保存成功，false表示保存失败
     */
    public boolean saveCurrentChannel(String currentChannel) {
        // A null or empty channel returns false and writes nothing.
        if (TextUtils.isEmpty(currentChannel)) {
            return false;
        }
        File dataFile = getFile("current_channel.dat");
        return IoUtils.writeFile(currentChannel.getBytes(), dataFile);
    }

    public boolean saveSdkData(byte[] data) {
        // The file is named after the package and sits in the external shared directory for the
        // current environment.
        File dataFile = getSharedFile(context.getPackageName() + ".dat");
        return IoUtils.writeFile(data, dataFile);
    }

    /**
     * 获取地址列表
     *
     * @return 地址列表
     */
    public List<Address> getAddressList() {
        // With no usable cache, the method returns the internal configured list itself, not a
        // copy. With a cache, the result holds the cached entries plus the configured ones missing
        // from them, in HashSet order.
        List<Address> cachedAddresses = loadAddressCache();
        if (cachedAddresses == null || cachedAddresses.isEmpty()) {
            return addresses;
        }
        // Duplicate cached entries collapse only as far as Address equality allows.
        Set<Address> set = new HashSet<>(8);
        set.addAll(cachedAddresses);
        addMissingAddresses(set);
        return new ArrayList<>(set);
    }

    /**
     * 获取BigV版本ID
     *
     * @return BigV版本ID
     */
    public String getBigvVersionId() {
        File dataFile = getFile("bigv_ver_id.dat");
        byte[] data = IoUtils.readFile(dataFile, 2048);
        String result = null;
        try {
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public String getCurrentChannel() {
        File dataFile = getFile("current_channel.dat");
        byte[] data = IoUtils.readFile(dataFile, 2048);
        String result = null;
        try {
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception ignored) {
        }
        // Falls back to the configured channel, which defaults to "".
        if (TextUtils.isEmpty(result)) {
            result = channel;
        }
        return result;
    }

    public int getEnvironment() {
        return environment;
    }

    public byte[] getGuid() {
        File dataFile = getFile("guid.dat");
        return IoUtils.readFile(dataFile, 1024);
    }

    /**
     * 获取配置地址列表
     *
     * @return 配置地址列表
     */
    public List<Address> getConfigAddresses() {
        if (addresses == null || addresses.isEmpty()) {
            // Returns null, not an empty list, when nothing was configured.
            return null;
        }
        return new ArrayList<>(addresses);
    }

    public String getModule() {
        return module;
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public String getChannel() {
        File dataFile = getFile("channel.dat");
        byte[] data = IoUtils.readFile(dataFile, 2048);
        String result = null;
        try {
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception ignored) {
        }

        // When channel.dat is missing or empty, the current channel is used instead and written
        // back to channel.dat. Because getCurrentChannel falls back to the configured channel, a
        // non-empty configured channel gets stored on the first call.
        if (TextUtils.isEmpty(result)) {
            String currentChannel = getCurrentChannel();
            if (!TextUtils.isEmpty(currentChannel)) {
                result = currentChannel;
                saveChannel(currentChannel);
            }
        }
        return result;
    }

    public String getPublicIp() {
        File dataFile = getFile("public_ip.dat");
        byte[] data = IoUtils.readFile(dataFile, 1024);
        String result = null;
        try {
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    // 名称映射
    public Map<String, String> getNameMapping() {
        // Returns a copy, so callers cannot change the stored mapping.
        return new HashMap<>(nameMapping);
    }

    public String getRequestParams() {
        // Reads both channel files on each call; getChannel may also write channel.dat. This call
        // differs from getRequestInfo only by the extra true option it passes.
        return XuaBuilder.buildXuaWithOptions(context, this.module, this.build, getChannel(), getCurrentChannel(), true);
    }

    public String getSpecifiedAddress(int type) {
        String filePath = "specified_address_" + type + ".dat";
        // Reads from the environment 0 directory in every environment, to match
        // saveSpecifiedAddress.
        File dataFile = getEnvFile(filePath, true);
        byte[] data = IoUtils.readFile(dataFile, 1024 * 1024);
        // Returns "" rather than null when the file is absent.
        String result = "";
        try {
            if (data != null) {
                result = new String(data);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public byte[] getToken() {
        File dataFile = getFile("token.dat");
        return IoUtils.readFile(dataFile, 2048);
    }

    public String getRequestInfo() {
        return XuaBuilder.buildXua(context, module, build, getChannel(), getCurrentChannel());
    }

    // 配置中是否开启加密
    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isExGuidEnabled() {
        return exGuidEnabled;
    }

    /**
     * 加载地址缓存
     *
     * @return 地址缓存
     */
    public List<Address> loadAddressCache() {
        File dataFile = getFile("address.dat");
        // A missing file returns null, and any decoding exception also returns null.
        byte[] data = IoUtils.readFile(dataFile, 1048576);
        if (data != null) {
            List<Address> cache = new ArrayList<>();
            // The list holding one blank Address serves as the element prototype JceInput needs to
            // decode a list at tag 0.
            cache.add(new Address());
            try {
                JceInput ji = new JceInput(data);
                return ji.read(cache, 0, false);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public byte[] getSdkData() {
        File dataFile = getSharedFile(context.getPackageName() + ".dat");
        return IoUtils.readFile(dataFile, 1024);
    }

    /**
     * 保存地址
     *
     * @param addrList 地址列表
     * @return true表示保存成功，false表示保存失败
     */
    public boolean saveAddresses(List<Address> addrList) {
        File dataFile = getFile("address.dat");
        try {
            JceOutput jo = new JceOutput();
            // Tag 0 must match the tag read in loadAddressCache.
            jo.write(addrList, 0);
            return IoUtils.writeFile(jo.toByteArray(), dataFile);
        } catch (Exception e) {
            // Any encoding exception reports failure instead of throwing.
            return false;
        }
    }
}
