/*
 * A behaviorless holder of per-track values and two arrays of the nested Segment type. Both arrays
 * start null, and nothing here sizes them or ties count or length to their lengths.
 */
package app.model;

public class Track {
    public int date;
    public double preClose;
    public Segment[] segments;
    public int count;
    public double length;
    public Segment[] points;
    public double prevClose;

    public static class Segment {
        public short minute;
        public double price;
        public double averagePrice;
        public short kind;
        public double start;
        public double end;
        public long startTime;
        public double speed;
        public long endTime;
        public long duration;
        public boolean muted;
        public double gain;
        public long volume;
        public long buyVolume;
        public long sellVolume;
        public double amount;
        public long openInterest;
        public double lead;
        public boolean marked;
        public int date;
    }
}
