/*
 * A plain mutable holder of a title, content text and a count.
 */
package pushmodel;

public class PushInfo {
    public String title;
    public String content;
    public int count;
}
