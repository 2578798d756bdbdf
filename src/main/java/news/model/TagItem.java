/*
 * Tag model built from either of two protocol tag records or by NewsItem's parsers; the title
 * comes from a field spelled tittle.
 */
package news.model;

import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsTagInfo;

public class TagItem {
    /**
     * 标签类型
     */
    public int type = 0;

    public int value = 0;
    /**
     * 标签名称
     */
    public String title = "";

    public TagItem() {

    }

    /**
     * Unlike the TagInfo constructor below, this one has no null check, so a null record throws.
     */
    public TagItem(NewsTagInfo nti) {
        type = nti.type;
        value = nti.value;
        title = nti.tittle;
    }

    public TagItem(TagInfo ti) {
        if (ti != null) {
            type = ti.type;
            value = ti.value;
            title = ti.tittle;
        }
    }
}
