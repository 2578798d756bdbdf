package provider;

/**
 * Told the position (index) of a message-centre entry that changed. Implementors override
 * onPosition or onChanged.
 */
public interface PositionListener {

    default void onPosition(int position) {
        onChanged(position);
    }

    default void onChanged(int position) {
    }
}
