/*
 * Holds a long timestamp and a long date, with a byte kind that can only hold -128 to 127.
 */
package app.model;

public final class TimestampInfo {
    public long timestamp = 0;
    public byte kind = 0;
    public long date;
    public int status;
}
