/*
 * Holder of text, type, ids and count; ids stays null until it is assigned.
 */
package news.model;

public class NewsExtra {
    public String text = "";
    public int type = 0;
    public int[] ids = null;
    public int count = 0;

    public NewsExtra() {}
}
