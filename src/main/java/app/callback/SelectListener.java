package app.callback;

/**
 * Told which item of a picker the user chose.
 */
public interface SelectListener {
    void onSelect(String item);
}
