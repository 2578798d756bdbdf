/*
 * Holder for one page section: its type, title, cover, subtitle, link, time, sort order, related
 * stocks and nested items.
 */
package news.model;

import java.util.List;

public class NewsSection {
    public String sectionType;
    public String title;
    public String cover;
    public String subtitle;
    public String link;
    public long timestamp;
    public int sortOrder;
    public List<StockItem> stocks;
    public List<SectionItem> sections;

    public NewsSection() {
    }
}
