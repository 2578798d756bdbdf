/*
 * Stand-in for the vivo push SDK's IPushActionListener: the state a push switch ended in (0 = on).
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
