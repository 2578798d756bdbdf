package app.provider;

import provider.PositionListener;

/**
 * The message-centre change listener under the name the message screens use.
 */
public interface MessageChangeListener extends PositionListener {
}
