/*
 * Two boolean queries that an implementing component answers about its release and
 * background-check state.
 */
package com.velrodor.common;

public interface ReleasableComponent {

    boolean isReleased();

    boolean isNeedCheckBackground();
}
