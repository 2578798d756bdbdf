/*
 * Holds static SDK settings: a licence string, the version name, a mutable ARGB base colour and a
 * scan flag.
 */
package cn.com.zalronix.www.fcscsdklib;

public class AppConfig {

    public static final String licence = "YOUR_LICENCE_KEY";

    public static final String SDK_VERSION_NAME = "3.2.002";  //SDK版本号



    public static int AppBaseColor = 0xff2288dd;

    public static boolean isUseScan = true;

}
