package app.home;

/**
 * One video of the home screen's video list, as the video service sends it.
 */
public class VideoItem {
    public String title;
    public String teacherName;
    public String imageUrl;
    public String linkUrl;
    /** The page of all videos of this kind. */
    public String indexPageUrl;
    public String tagNames;
    public String dateTime;
    public int videoStatus;
    public int type;
}
