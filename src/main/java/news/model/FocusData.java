/*
 * Result holder for the user's follow page: lists of teachers, columns, features, news and follow
 * entries. Each list is filled only by its setter and stays null until then.
 */
package news.model;

import java.util.List;

public class FocusData {

    /**
     * Status code. isOk treats only 0 as success, and 0 is also the default, so a result whose
     * code was never set still reads as ok.
     */
    public int code = 0;
    public int total = 0;
    /**
     * No method here sets this; it stays false unless the field is assigned directly.
     */
    public boolean hasMore;
    private List<TeacherInfo> teachers;
    private List<FocusColumn> columns;
    private List<FocusFeature> features;
    private List<NewsItem> news;
    private List<FocusEntry> focusTeachers;

    public FocusData() {
    }

    public List<FocusEntry> getFocusTeachers() {
        return focusTeachers;
    }

    public List<NewsItem> getNews() {
        return news;
    }

    public List<FocusColumn> getColumns() {
        return columns;
    }

    public List<FocusFeature> getFeatures() {
        return features;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public boolean isOk() {
        return code == 0;
    }

    public void setFocusTeachers(List<FocusEntry> focusTeachers) {
        this.focusTeachers = focusTeachers;
    }

    public void setNews(List<NewsItem> news) {
        this.news = news;
    }

    public void setColumns(List<FocusColumn> columns) {
        this.columns = columns;
    }

    public void setFeatures(List<FocusFeature> features) {
        this.features = features;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }
}
