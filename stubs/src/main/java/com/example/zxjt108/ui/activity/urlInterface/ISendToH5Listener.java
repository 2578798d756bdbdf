/*
 * Stand-in for the zxjt108 video-witness SDK's ISendToH5Listener: the result the SDK hands back to
 * the H5 page.
 */
package com.example.zxjt108.ui.activity.urlInterface;

public interface ISendToH5Listener {
    void returnDate(String result);
}
