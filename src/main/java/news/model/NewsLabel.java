/*
 * Plain pair of a key and a label value, filled by direct field access.
 */
package news.model;

public class NewsLabel {
    public String key;
    public String labelValue;
    public NewsLabel() {
    }
}
