package util;

/**
 * The picture format of uploaded bytes, read from their leading signature.
 */
public final class ImageTypeDetector {

    private ImageTypeDetector() {
    }

    /** "jpg", "png", "gif", "bmp" or "webp"; "" for bytes of no known format. */
    public static String getImageType(byte[] data) {
        if (data == null || data.length < 4) {
            return "";
        }
        int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
        if (b0 == 0xFF && b1 == 0xD8) {
            return "jpg";
        }
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return "png";
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return "gif";
        }
        if (b0 == 'B' && b1 == 'M') {
            return "bmp";
        }
        if (data.length >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
