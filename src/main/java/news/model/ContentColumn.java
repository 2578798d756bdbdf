/*
 * Copies a content column's summary, title and link out of a protocol record; only code in this
 * package can construct one.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsContentColumn;

public class ContentColumn {
    public String summary = "";
    public String title = "";
    public String url = "";

    ContentColumn(NewsContentColumn newsContentColumn) {
        summary = newsContentColumn.summary;
        title = newsContentColumn.title;
        url = newsContentColumn.toUrl;
    }
}
