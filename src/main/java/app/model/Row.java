/*
 * A behaviorless holder of two public strings and four public ints.
 */
package app.model;

public class Row {
    public String key;
    public String value;
    public int start;
    public int end;
    public int width;
    public int height;
}
