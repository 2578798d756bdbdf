/*
 * Plain holder of an id with a name and a value, all set once through the constructor.
 */
package news.model;

public class FeedItem {
    public int id;
    public String name;
    public String value;

    public FeedItem(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
