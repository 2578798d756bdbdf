/*
 * Icon entry set up once by its constructor: a drawable resource id, a title and a url. Only
 * getters follow, with no setters.
 */
package model;

public class IconItem {
    private String url;
    private int iconResId;
    private String title;

    public IconItem(int iconResId, String title, String url) {
        this.iconResId = iconResId;
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
