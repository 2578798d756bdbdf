package app.account;

/**
 * Handed along with an asynchronous watch-list group update; the update reports through the
 * data-change listeners, not through this callback.
 */
public interface UpdateCallback {
}
