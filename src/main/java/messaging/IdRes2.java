/*
 * Copies the app's generated view ids into short constants for the message centre's layouts.
 */
package messaging;

/**
 * Ids of the message centre views.
 */
public final class IdRes2 {
    public static final int adImage = com.velrodor.R.id.message_ad_image;
    /**
     * back, clear and title use ids without the message_ prefix that the other entries carry, so
     * they refer to those shared id names.
     */
    public static final int back = com.velrodor.R.id.back;
    public static final int badgeLayout = com.velrodor.R.id.message_badge_layout;
    public static final int clear = com.velrodor.R.id.clear;
    public static final int descText = com.velrodor.R.id.message_desc_text;
    public static final int emptyView = com.velrodor.R.id.message_empty_view;
    public static final int headImage = com.velrodor.R.id.message_head_image;
    public static final int iconImage = com.velrodor.R.id.message_icon_image;
    public static final int labelText = com.velrodor.R.id.message_label_text;
    public static final int messageList = com.velrodor.R.id.message_list;
    public static final int noticeClose = com.velrodor.R.id.message_notice_close;
    public static final int noticeStub = com.velrodor.R.id.message_notice_stub;
    public static final int noticeText = com.velrodor.R.id.message_notice_text;
    public static final int progressBar = com.velrodor.R.id.message_progress_bar;
    public static final int readAll = com.velrodor.R.id.message_read_all;
    public static final int rootLayout = com.velrodor.R.id.message_root_layout;
    public static final int timeText = com.velrodor.R.id.message_time_text;
    public static final int title = com.velrodor.R.id.title;
    public static final int titleText = com.velrodor.R.id.message_title_text;
    public static final int typeList = com.velrodor.R.id.message_type_list;

    /**
     * The private constructor blocks instances; the class only holds constants.
     */
    private IdRes2() {
    }
}
