package pushcolumns;

/**
 * The short-line movement types asked for when a request names none.
 */
public final class ColumnIds {
    public static final int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private ColumnIds() {
    }
}
