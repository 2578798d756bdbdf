package com.android.thinkive.framework.network;

/** How a request's params are sent: as a form (NONE) or as one JSON body (JSON). */
public enum NetContentType {
    NONE,
    JSON
}
