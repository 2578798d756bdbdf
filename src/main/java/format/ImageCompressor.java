package format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks pictures before they are uploaded or shared: decoding with a sample size that fits a
 * bound, and JPEG re-encoding at falling quality until the bytes fit a byte limit.
 */
public final class ImageCompressor {

    private static final int MIN_QUALITY = 10;

    private ImageCompressor() {
    }

    /** The file's bytes; an empty array when it cannot be read. */
    public static byte[] readFile(Context context, File file) {
        if (file == null) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * JPEG bytes of the picture no larger than maxBytes: the quality falls in steps of 10, then
     * the picture is halved in size until it fits. Null when the bytes are no picture.
     */
    public static byte[] compress(Context context, byte[] data, long maxBytes) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        return compressBitmap(bitmap, maxBytes);
    }

    public static byte[] compressBytes(Context context, byte[] data, int maxBytes) {
        return compress(context, data, maxBytes);
    }

    public static byte[] compressFile(Context context, File file, int maxBytes) {
        return compress(context, readFile(context, file), maxBytes);
    }

    /** The file decoded within maxWidth x maxHeight, as JPEG at quality 90. Null when unreadable. */
    public static byte[] compressFile(Context context, File file, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeFile(context, file, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    public static Bitmap decodeFile(Context context, File file, int maxWidth, int maxHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        return decodeBounded(readFile(context, file), maxWidth, maxHeight);
    }

    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : decodeBounded(readAll(in), maxWidth, maxHeight);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** Power-of-two sample size so that both sides fit; a bound of 0 or less leaves its side free. */
    static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        while ((maxWidth > 0 && width / sample > maxWidth) || (maxHeight > 0 && height / sample > maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decodeBounded(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] compressBitmap(Bitmap bitmap, long maxBytes) {
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int quality = 100; quality >= MIN_QUALITY; quality -= 10) {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= maxBytes) {
                    return out.toByteArray();
                }
            }
            if (current.getWidth() <= 1 || current.getHeight() <= 1) {
                return out.toByteArray();
            }
            current = Bitmap.createScaledBitmap(current, current.getWidth() / 2, current.getHeight() / 2, true);
        }
    }
}
