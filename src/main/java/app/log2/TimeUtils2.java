package app.log2;

/**
 * Times of trading sessions as minutes of the day.
 */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    /**
     * time is HHmm or HHmmss; a time of the following day (a night session past midnight) counts
     * on from 1440.
     */
    public static short toMinuteIndex(int time, boolean nextDay) {
        int hhmm = time >= 10000 ? time / 100 : time;
        int minutes = hhmm / 100 * 60 + hhmm % 100;
        return (short) (nextDay ? minutes + 24 * 60 : minutes);
    }
}
