/*
 * Plain holder for a count, its maximum, a level and an active flag.
 */
package app.account2;

public class Metrics {
    public boolean active;
    public int count;
    public int level;
    public int maxCount;

    public Metrics() {
        this.active = false;
    }
}
