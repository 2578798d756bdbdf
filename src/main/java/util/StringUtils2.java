package util;

/**
 * Blank checks of texts.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /** True for null, "" and text of whitespace only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** Not blank and not the text "null" that a missing value turns into. */
    public static boolean isValid(String text) {
        return !isBlank(text) && !"null".equalsIgnoreCase(text.trim());
    }
}
