package app.cache;

import com.velrodor.taf.wup.jce.JceStruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * One TAF struct kept in a file, so that the last server answer survives a restart. write
 * replaces the file through a temporary file, so a crash leaves the old or the new content.
 */
public class FileCache<T extends JceStruct> {

    private final File file;

    public FileCache(File dir, String name) {
        this.file = new File(dir, name);
    }

    /** Fills proto from the file and returns it; null when there is no file or it cannot be read. */
    public T read(T proto) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            proto.readFromBytes(out.toByteArray());
            return proto;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** false when the file could not be written; null data deletes it. */
    public boolean write(T data) {
        if (data == null) {
            return file.delete();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data.toByteArray());
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }
}
