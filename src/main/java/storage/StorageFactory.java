/*
 * Picks the storage handler that fits the running device.
 */
package storage;

import android.os.Build;
import android.os.Environment;

import app.storage.FileStorageHandler;
import app.storage.MediaStoreHandler;

/**
 * StorageHandler 工厂方法
 */
public class StorageFactory {
    public static StorageRequestHandler createHandler() {
        // Before Android Q, or while the app keeps legacy external storage access, file-based
        // storage is used; otherwise requests go through MediaStore.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy()) {
            return FileStorageHandler.getInstance();
        }
        return MediaStoreHandler.getInstance();
    }
}
