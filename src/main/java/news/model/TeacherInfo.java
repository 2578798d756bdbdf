/*
 * Copies a followed teacher's id, name, portrait, link, brief, follow count, labels and special
 * content out of the protocol record; a null record throws.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

/**
 * 老师信息
 */
public class TeacherInfo {
    /**
     * 老师id
     */
    public String teaId;
    /**
     * 老师姓名
     */
    public String name;
    /**
     * 老师头像
     */
    public String portraitUrl;
    /**
     * 关注数
     */
    public int focusCount;
    /**
     * 老师标签
     */
    public String[] labels;
    /**
     * 老师简介
     */
    public String brief;

    public String specialContent;

    public String skipUrl;

    public TeacherInfo(UserFocusTeacherInfo info) {
        teaId = info.teaId;
        name = info.name;
        portraitUrl = info.portraitUrl;
        skipUrl = info.skipUrl;
        // The brief is read from the field spelled brif.
        brief = info.brif;
        focusCount = info.focusCount;
        // Assigns the record's array reference, so this object and the record share one labels
        // array.
        labels = info.vLable;
        specialContent = info.specialContent;
    }
}
