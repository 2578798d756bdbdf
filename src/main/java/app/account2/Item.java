/*
 * Plain data holder whose equality and hash depend only on name, so two Items with the same name
 * collapse into one in hash-based collections.
 */
package app.account2;

public class Item {
    public String uid;
    public String type;

    public String code;
    public String name;
    public String title;
    public String value;
    public String imgUrl;
    public String linkUrl;
    public String markUrl;
    public String moduleId;
    public String operationFlag;

    /**
     * An Item with a null name equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Item) && name!=null && name.equals(((Item)obj).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
