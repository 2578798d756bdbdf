package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ServiceIcons {
    public static final int orderIcon = R.drawable.service_icons_order_icon;
    public static final int accountIcon = R.drawable.service_icons_account_icon;
    public static final int couponIcon = R.drawable.service_icons_coupon_icon;
    public static final int settingsIcon = R.drawable.service_icons_settings_icon;
    public static final int helpIcon = R.drawable.service_icons_help_icon;
    public static final int messageIcon = R.drawable.service_icons_message_icon;
    public static final int shareIcon = R.drawable.service_icons_share_icon;
    public static final int feedbackIcon = R.drawable.service_icons_feedback_icon;
    public static final int walletIcon = R.drawable.service_icons_wallet_icon;
    public static final int inviteIcon = R.drawable.service_icons_invite_icon;
    public static final int messageNightIcon = R.drawable.service_icons_message_night_icon;
}
