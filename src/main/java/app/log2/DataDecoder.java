package app.log2;

/**
 * Decodes the data of a WUP answer of encode type 101, as BufferDecoder does for socket packets.
 */
public final class DataDecoder {

    private DataDecoder() {
    }

    public static byte[] decode(byte[] data) {
        return BufferDecoder.decode(data);
    }
}
