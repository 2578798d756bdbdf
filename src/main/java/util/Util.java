package util;

/**
 * Hash codes that combine a key with more fields.
 */
public final class Util {

    private static final int HASH_MULTIPLIER = 31;

    private Util() {
    }

    /** 31 * hash of the object plus the value; a null object counts as 0. */
    public static int hashCode(Object object, int value) {
        return HASH_MULTIPLIER * (object == null ? 0 : object.hashCode()) + value;
    }
}
