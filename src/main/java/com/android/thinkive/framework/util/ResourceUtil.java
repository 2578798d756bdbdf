package com.android.thinkive.framework.util;

import android.content.Context;

/**
 * Looks resources up by name in the app package (0 when there is none).
 */
public class ResourceUtil {

    public static int getResourceID(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceXmlId(Context context, String name) {
        return getResourceID(context, "xml", name);
    }
}
