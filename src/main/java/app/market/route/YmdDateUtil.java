/*
 * Formats an int date written as yyyyMMdd through UiUtil.formatDateTime. If parsing throws, it
 * logs the value and returns the digits unchanged.
 */
package app.market.route;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.UiUtil;
import app.util2.ErrorLog;

public class YmdDateUtil {
    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static String toDateString(int ymd){
        String dataStr = String.valueOf(ymd);
        try {
            dataStr = UiUtil.formatDateTime(ymdFormat.parse(dataStr).getTime(),false);
        }catch (Exception e){
            ErrorLog.log("MarketL2StrategyEntity ymd = "+ymd);
        }
        return dataStr;
    }
}
