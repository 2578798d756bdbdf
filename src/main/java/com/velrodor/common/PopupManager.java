package com.velrodor.common;

import java.lang.ref.WeakReference;

/**
 * Lets one popup be shown at a time. A popup asks with {@link #showPopup}; it is refused while a
 * popup of higher priority is up, and otherwise the one that is up is told to close. Every popup
 * reports its closing with {@link #dismissPopup}.
 */
public final class PopupManager {

    /** A popup that can be told to close. */
    public interface PopupDismissible {
        void dismissPopup();
    }

    /** A popup that asks to be shown, with its priority (higher wins). */
    public interface Callback extends PopupDismissible {
        int getPriority();
    }

    private static WeakReference<Callback> current;

    private PopupManager() {
    }

    public static synchronized boolean showPopup(Callback popup) {
        Callback shown = current != null ? current.get() : null;
        if (shown != null && shown != popup) {
            if (shown.getPriority() > popup.getPriority()) {
                return false;
            }
            shown.dismissPopup();
        }
        current = new WeakReference<>(popup);
        return true;
    }

    public static synchronized void dismissPopup(PopupDismissible popup) {
        if (current != null && current.get() == popup) {
            current = null;
        }
    }
}
