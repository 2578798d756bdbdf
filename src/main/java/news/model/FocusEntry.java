/*
 * Builds one name, image and link entry from either a followed teacher or a followed column, so
 * both kinds can sit in one list of the same type.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;
import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

public class FocusEntry {
    public String name;
    public String avatarUrl;
    public String skipUrl;

    public FocusEntry(UserFocusTeacherInfo teacherInfo) {
        this.name = teacherInfo.name;
        this.avatarUrl = teacherInfo.portraitUrl;
        this.skipUrl = teacherInfo.skipUrl;
    }

    /**
     * For a column, the background image is used as the avatar and the column name as the name.
     */
    public FocusEntry(UserFocusColumnInfo columnInfo) {
        this.name = columnInfo.columnName;
        this.avatarUrl = columnInfo.backgroudUrl;
        this.skipUrl = columnInfo.toUrl;
    }
}
