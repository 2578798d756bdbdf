/*
 * Copies the app's generated layout resource ids into short constants for the message centre's
 * screens and rows.
 */
package messaging;

/**
 * Layouts of the message centre.
 */
public final class LayoutRes2 {
    public static final int adImageItem = com.velrodor.R.layout.message_ad_image_item;
    public static final int messageListActivity = com.velrodor.R.layout.message_list_activity;
    public static final int messageListItem = com.velrodor.R.layout.message_list_item;
    public static final int messageTypeActivity = com.velrodor.R.layout.message_type_activity;
    public static final int messageTypeItem = com.velrodor.R.layout.message_type_item;

    private LayoutRes2() {
    }
}
