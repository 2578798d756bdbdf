/*
 * Copies the app's generated string resource ids into constants. These cover the clear dialog, the
 * load results and the labels used to show a message's time.
 */
package messaging;

import com.velrodor.R;

/**
 * Strings of the message centre and of its time labels.
 */
public final class NoticeStrings {
    public static final int clearCancel = R.string.message_clear_cancel;
    public static final int clearConfirm = R.string.message_clear_confirm;
    public static final int clearConfirmMessage = R.string.message_clear_confirm_message;
    public static final int noMoreData = R.string.message_no_more_data;
    public static final int noticeTip = R.string.message_notice_tip;
    public static final int requestFailed = R.string.message_request_failed;
    /**
     * The weekday names, just now, minutes ago and yesterday are the relative time labels.
     */
    public static final int monday = R.string.message_monday;
    public static final int tuesday = R.string.message_tuesday;
    public static final int wednesday = R.string.message_wednesday;
    public static final int thursday = R.string.message_thursday;
    public static final int friday = R.string.message_friday;
    public static final int saturday = R.string.message_saturday;
    public static final int sunday = R.string.message_sunday;
    public static final int justNow = R.string.message_just_now;
    public static final int minutesAgo = R.string.message_minutes_ago;
    public static final int yesterday = R.string.message_yesterday;

    /**
     * The private constructor blocks instances.
     */
    private NoticeStrings() {
    }
}
