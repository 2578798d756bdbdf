package com.velrodor.common.widget;

/**
 * Hears the answer of a confirmation (e.g. of a dialog).
 */
public interface ConfirmCallback<T> {
    void onResult(T result);
}
