/*
 * Copies a followed column's id, name, brief, background image and link from the protocol record;
 * brief and backgroundUrl come from the fields spelled brif and backgroudUrl.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;

public class FocusColumn {
    public String columnId;
    public String columnName;
    public String brief;
    public String backgroundUrl;
    public String toUrl;

    public FocusColumn(UserFocusColumnInfo info) {
        this.columnId = info.columnId;
        this.columnName = info.columnName;
        this.brief = info.brif;
        this.backgroundUrl = info.backgroudUrl;
        this.toUrl = info.toUrl;
    }
}
