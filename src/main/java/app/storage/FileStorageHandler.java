/*
 * Resolves storage requests to files under public external directories, mapping a request type
 * such as Pictures to the matching Environment directory. handleRequest prepares a target file Uri
 * after removing any file with the same display name, and handleDownload only removes that file.
 * Unknown or empty types return an unsuccessful MediaHandle.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.velrodor.common.sandbox.request.SAFBaseRequest;

import app.media.MediaHandle;
import storage.StorageRequestHandler;

import java.io.File;
import java.util.HashMap;

public class FileStorageHandler implements StorageRequestHandler {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FileStorageHandler instance;

    public static FileStorageHandler getInstance() {
        if (instance == null) {
            synchronized (FileStorageHandler.class) {
                if (instance == null) {
                    instance = new FileStorageHandler();
                }
            }
        }
        return instance;
    }

    private FileStorageHandler() {
        // typeDirs is already set here, because field initializers run before the constructor body
        // even though the field is declared below.
        typeDirs.put("Audio", Environment.DIRECTORY_MUSIC);
        typeDirs.put("Video", Environment.DIRECTORY_MOVIES);
        typeDirs.put("Pictures", Environment.DIRECTORY_PICTURES);
        typeDirs.put("Downloads", Environment.DIRECTORY_DOWNLOADS);
    }

    private HashMap<String, String> typeDirs = new HashMap<>();

    @Override
    public <T extends SAFBaseRequest> MediaHandle handleRequest(Context context, T request) {
        String type = request.getType();
        if (TextUtils.isEmpty(type)) return new MediaHandle(false);
        String name = typeDirs.get(type);
        if (name == null) return new MediaHandle(false);

        File root = new File(Environment.getExternalStorageDirectory(),name );
        if (!root.exists()) {
            root.mkdirs();
        }

        // The file itself is not created here. An older file with this name is removed first, and
        // the caller receives only the Uri.
        File file = new File(root,request.getDisplayName());
        if(file.exists()) file.delete();

        MediaHandle handle = new MediaHandle(true);
        handle.setUri(Uri.fromFile(file));
        return handle;
    }

    @Override
    public <T extends SAFBaseRequest> MediaHandle handleDownload(Context context, T request) {
        String type = request.getType();
        if (TextUtils.isEmpty(type)) return new MediaHandle(false);
        String name = typeDirs.get(type);
        if (name == null) return new MediaHandle(false);

        File root = new File(Environment.getExternalStorageDirectory(),name );
        File file = new File(root,request.getDisplayName());
        // Success when no file existed or the delete worked.
        boolean ret = true;

        if (file.exists()) {
            ret = file.delete();
        }

        return new MediaHandle(ret);
    }
}
