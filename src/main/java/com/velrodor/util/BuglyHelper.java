/*
 * Holds one app ID string constant for classes that implement or reference this interface.
 */
package com.velrodor.util;

public interface BuglyHelper {
    public static final String BUYLY_APPID = "YOUR_BUGLY_APP_ID";
}
