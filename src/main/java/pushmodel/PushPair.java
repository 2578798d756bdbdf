/*
 * A plain mutable pair of key and value strings, with no behaviour.
 */
package pushmodel;

public class PushPair {
    public String value;
    public String key;
}
