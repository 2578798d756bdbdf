/*
 * A plain mutable holder of a code with its create and start counts.
 */
package pushmodel;

public class ProcessRecord {
    public String code;
    public int createCount;
    public int startCount;
}
