/*
 * Mutable record of a named entry with market, sector, type, flags, a timestamp and a start and
 * end time; the constructor sets empty strings, zeros and false in every field except id.
 */
package app.account2;

public class QuoteInfo {
    public String name;
    public int type;
    public String market;
    public String sector;
    public int flags;
    public long timestamp;
    public long startTime;
    public long endTime;
    public boolean enabled;
    public int id;

    public QuoteInfo() {
        this.name = "";
        this.type = 0;
        this.market = "";
        this.sector = "";
        this.flags = 0;
        this.timestamp = 0L;
        this.startTime = 0L;
        this.endTime = 0L;
        this.enabled = false;
    }
}
