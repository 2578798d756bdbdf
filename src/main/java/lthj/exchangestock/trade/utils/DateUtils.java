package lthj.exchangestock.trade.utils;

/**
 * Dates of the trade answers.
 */
public class DateUtils {

    /**
     * "yyyyMMdd" with the separator between its parts ("20100501", "-" gives "2010-05-01"); any
     * other text is kept.
     */
    public static String formatDate(String date, String separator) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + separator + date.substring(4, 6) + separator + date.substring(6);
    }
}
