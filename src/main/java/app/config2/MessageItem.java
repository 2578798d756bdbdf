/*
 * An immutable message-centre entry: category and type as numbers plus title, sub-type, icon and
 * link texts, all set once by the constructor.
 */
package app.config2;

/**
 * One message-centre entry from the remote config.
 */
public final class MessageItem {
    public final int category;
    public final int type;
    public final String title;
    public final String subType;
    public final String icon;
    public final String link;

    public MessageItem(int category, int type, String title, String subType, String icon, String link) {
        this.category = category;
        this.type = type;
        this.title = title;
        this.subType = subType;
        this.icon = icon;
        this.link = link;
    }
}
