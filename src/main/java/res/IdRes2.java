/*
 * Names the view ids for a dialog (title area, content container, positive, negative, neutral and
 * extra buttons, top and bottom dividers, message and input text) and for a page with a title bar,
 * a web view frame, another frame, a reload button and a fragment container. They are plain ints
 * for findViewById.
 */
package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class IdRes2 {
    public static final int titleLayout = R.id.id_res2_title_layout;
    public static final int titleText = R.id.id_res2_title_text;
    public static final int contentContainer = R.id.id_res2_content_container;
    public static final int positiveButton = R.id.id_res2_positive_button;
    public static final int negativeButton = R.id.id_res2_negative_button;
    public static final int neutralButton = R.id.id_res2_neutral_button;
    public static final int extraButton = R.id.id_res2_extra_button;
    public static final int dividerTop = R.id.id_res2_divider_top;
    public static final int dividerBottom = R.id.id_res2_divider_bottom;
    public static final int messageText = R.id.id_res2_message_text;
    public static final int inputText = R.id.id_res2_input_text;
    public static final int tv_close = R.id.id_res2_tv_close;
    public static final int qualanix_title = R.id.id_res2_qualanix_title;
    public static final int linear_bar = R.id.id_res2_linear_bar;
    public static final int tv_title_name = R.id.id_res2_tv_title_name;
    /**
     * fl_webview and fl_other are separate containers, and callers decide what each one shows.
     */
    public static final int fl_webview = R.id.id_res2_fl_webview;
    public static final int fl_other = R.id.id_res2_fl_other;
    public static final int btn_reload = R.id.id_res2_btn_reload;
    public static final int fragment_container = R.id.id_res2_fragment_container;
}
