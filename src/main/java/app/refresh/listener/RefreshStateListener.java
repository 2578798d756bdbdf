package app.refresh.listener;

/**
 * Marks the pull-to-refresh parts (headers, footers) that follow the layout's refresh states.
 */
public interface RefreshStateListener {
}
