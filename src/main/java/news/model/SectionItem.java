/*
 * Plain name, value and type holder, used as the nested items of a NewsSection.
 */
package news.model;

public class SectionItem {
    public String name;
    public String value;
    public int type;

    public SectionItem() {
    }
}
