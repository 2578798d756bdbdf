/*
 * Persists a JceStruct as its raw serialized bytes in a file named at construction. read loads the
 * whole file and parses it into a holder supplied by the caller. write serializes into a .tmp
 * sibling and then renames it over the target. Nothing is cached, so each call goes to the file
 * system.
 */
package app.push2;

import android.content.Context;

import com.velrodor.taf.wup.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps one JCE struct per file under files/com.velrodor.taf.push. Writing null deletes the file.
 */
public class JceFileStore<T extends JceStruct> {
    private final Context context;
    private final String fileName;

    public JceFileStore(Context ctx, String fileName) {
        this.context = ctx;
        this.fileName = fileName;
    }

    /**
     * Creates the directory on demand, so reads and writes work before anything has been stored.
     */
    private File getFile() {
        File filesDir = new File(context.getFilesDir(), "com.velrodor.taf.push");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return new File(filesDir, fileName);
    }

    private File getTempFile() {
        File filesDir = new File(context.getFilesDir(), "com.velrodor.taf.push");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return new File(filesDir, fileName + ".tmp");
    }

    /**
     * Returns the same holder object after filling it, or null when the file is absent or when
     * reading or parsing throws.
     */
    public T read(T holder) {
        File f = getFile();
        if (!f.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);
            // Copies in 1024-byte chunks until the end of the stream, so the whole file is in
            // memory before parsing.
            for (int n; (n = fis.read(buffer)) != -1; ) {
                bos.write(buffer, 0, n);
            }
            holder.readFromBytes(bos.toByteArray());
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    public void write(T value) {
        File f = getFile();
        if (value == null) {
            f.delete();
            return;
        }

        File tmpFile = getTempFile();
        FileOutputStream fos = null;
        try {
            // Writing to the temp file first keeps a failed write from leaving a half-written
            // target in place.
            fos = new FileOutputStream(tmpFile);
            fos.write(value.toByteArray());
            fos.flush();
            fos.close();

            tmpFile.renameTo(f);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }
}
