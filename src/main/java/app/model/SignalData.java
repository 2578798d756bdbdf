/*
 * Holds a list of SignalItem entries with a count and two flags; the list starts null and count at
 * 0.
 */
package app.model;

import java.util.List;

public class SignalData {
    public int count = 0;
    public boolean flag = false;
    public List<SignalItem> items = null;
    public int date;
    public boolean remain;

    /**
     * Times are split over several fields: startTime and endTime are longs, while minute, second
     * and time are ints. weight is a short.
     */
    public static final class SignalItem {
        public int kind = 0;
        public int level = 0;
        public int status = 0;
        public double price = 0;
        public long startTime = 0;
        public long endTime = 0;
        public short weight = 0;
        public int direction;
        public int minute;
        public int second;
        public int time;
        public long unmatchedVolume;
        public long volume;
    }
}
