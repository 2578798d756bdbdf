package com.jalvirex.fxc.open.base.tools;

import android.content.Context;

/**
 * Strings of the app looked up by resource name.
 */
public class ResourceUtil {

    /**
     * The string resource of the app named name, or null when the app has none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
