package app.position;

/**
 * Keys that identify a watch-list group or item; the position helper appends them to a position
 * so that two positions never compare equal.
 */
public final class OptionalPositionKeyBuilder {

    private OptionalPositionKeyBuilder() {
    }

    public static String buildGroupKey(String type, String uid) {
        return "g_" + type + "_" + (uid == null ? "" : uid);
    }

    public static String buildItemKey(String type, String code, String name, String uid) {
        return "i_" + type + "_" + code + "_" + (name == null ? "" : name) + "_" + (uid == null ? "" : uid);
    }

    public static String build(String type, String code, String name, String uid) {
        return buildItemKey(type, code, name, uid);
    }

    public static String buildKey(int market, String code) {
        return market + "_" + code;
    }
}
