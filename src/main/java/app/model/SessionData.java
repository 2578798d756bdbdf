/*
 * Flat holder of session fields. kind, level, inOutFlag, minute and type are shorts, so they hold
 * only -32768 to 32767.
 */
package app.model;

public final class SessionData {
    public short kind = 0;
    public int code = 0;
    public double price = 0;
    public long time = 0;
    public short level = 0;
    public int count = 0;
    public int flags = 0;
    public short inOutFlag;
    public short minute;
    public long num;
    public int openInterestDiff;
    public int tradeNum;
    public short type;
    public long volume;
}
