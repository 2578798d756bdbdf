/*
 * Looks up a namespace's text in a system property and falls back to a file on external storage;
 * the file is read whole into one buffer, decoded as UTF-8, and any read error gives null.
 */
package Settings2;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a namespace's stored JSON text: the system property of that name first, then the copy
 * kept on external storage under .SystemConfig/namespace; null when neither holds one.
 */
public final class SettingsStore {
    private SettingsStore() {
    }

    public static String read(String namespace) {
        String value = System.getProperty(namespace);
        // A non-empty property wins; without mounted external storage the property is returned as
        // it is, which may be null or empty.
        if (!TextUtils.isEmpty(value) || !DeviceEnv.hasExternalStorage()) {
            return value;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + namespace);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop goes on until the buffer is
            // full; a negative count means the file ended early, and only the bytes read are
            // decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
