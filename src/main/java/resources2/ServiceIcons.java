/*
 * Drawable ids for the service entries, read from R.drawable. The picture each field gives is the
 * one its R name says, which often differs from the field name: messageIcon holds
 * up_user_mine_night_ic, and messageNightIcon holds up_user_mine_day_ic.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ServiceIcons {
    public static final int orderIcon = R.drawable.up_user_mine_order_ic;
    public static final int accountIcon = R.drawable.up_user_mine_advisor_ic;
    public static final int couponIcon = R.drawable.up_user_mine_data_ic;
    public static final int settingsIcon = R.drawable.up_user_mine_setting_ic;
    public static final int helpIcon = R.drawable.up_user_mine_hotline_ic;
    public static final int messageIcon = R.drawable.up_user_mine_night_ic;
    public static final int shareIcon = R.drawable.up_user_mine_risk_ic;
    public static final int feedbackIcon = R.drawable.up_user_mine_shits_ic;
    public static final int walletIcon = R.drawable.up_user_mine_contract_ic;
    public static final int inviteIcon = R.drawable.up_user_mine_privacy_ic;
    public static final int messageNightIcon = R.drawable.up_user_mine_day_ic;
}
