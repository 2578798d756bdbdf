package util;

/**
 * Keys of per-stock state maps.
 */
public final class StockUtils {

    private StockUtils() {
    }

    /** "setCode_code", e.g. (1, "600000") gives "1_600000". */
    public static String buildKey(int setCode, String code) {
        return setCode + "_" + code;
    }
}
