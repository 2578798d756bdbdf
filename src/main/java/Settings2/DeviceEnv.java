package Settings2;

import android.os.Environment;

/**
 * The device facts the security settings store depends on.
 */
public final class DeviceEnv {
    private DeviceEnv() {
    }

    /**
     * Whether external storage is mounted for reading and writing.
     */
    public static boolean hasExternalStorage() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Throwable t) {
            return false;
        }
    }
}
