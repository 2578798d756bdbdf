/*
 * Holds a process-wide LiveEntity and a share-success action string, both static and non-final, so
 * any class can read or replace them.
 */
package com.velrodor.understand.helper;

import com.velrodor.understand.entity.LiveEntity;

public class UnderstandParam {
    public static LiveEntity liveentity;
    public static String ACTION_SHARE_SUCCESS = "ACTION_SHARE_SUCCESS";
}
