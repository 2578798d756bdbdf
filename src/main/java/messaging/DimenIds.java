/*
 * Copies the app's generated dimension resource ids into short constants that the message centre
 * code refers to.
 */
package messaging;

/**
 * Dimensions of the message centre.
 */
public final class DimenIds {
    public static final int dividerHeight = com.velrodor.R.dimen.message_divider_height;
    public static final int linePadding = com.velrodor.R.dimen.message_line_padding;
    public static final int message_badge_dot_height = com.velrodor.R.dimen.message_badge_dot_height;
    public static final int message_badge_dot_offset_y = com.velrodor.R.dimen.message_badge_dot_offset_y;
    public static final int message_badge_dot_width = com.velrodor.R.dimen.message_badge_dot_width;
    public static final int message_badge_text_padding = com.velrodor.R.dimen.message_badge_text_padding;
    public static final int message_badge_text_vertical_padding = com.velrodor.R.dimen.message_badge_text_vertical_padding;

    /**
     * The private constructor blocks instances; the class only holds constants.
     */
    private DimenIds() {
    }
}
