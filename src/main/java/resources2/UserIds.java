/*
 * Gives the view ids of the user screens short names. Every R name is user_ids_ followed by the
 * field name in snake case, whatever case style the field uses: CLOSE_BUTTON reads
 * user_ids_close_button, and backButton reads user_ids_back_button.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class UserIds {
    /**
     * These differ from ViewIds.actionBarBack and actionBarTitle, whose R names start view_ids_,
     * so a lookup must use the id its layout declares.
     */
    public static final int action_bar_title = R.id.user_ids_action_bar_title;
    public static final int action_bar_left = R.id.user_ids_action_bar_left;
    /**
     * Find-password and change-password ids; three separate edit ids keep the old, new and
     * confirmed passwords apart.
     */
    public static final int find_password_container = R.id.user_ids_find_password_container;
    public static final int reset_password_layout = R.id.user_ids_reset_password_layout;
    public static final int nickname_edit = R.id.user_ids_nickname_edit;
    public static final int nickname_save_btn = R.id.user_ids_nickname_save_btn;
    public static final int change_password_success_btn = R.id.user_ids_change_password_success_btn;
    public static final int change_password_ok_btn = R.id.user_ids_change_password_ok_btn;
    public static final int old_password_edit = R.id.user_ids_old_password_edit;
    public static final int new_password_edit = R.id.user_ids_new_password_edit;
    public static final int password_confirm_edit = R.id.user_ids_password_confirm_edit;
    /**
     * Phone, SMS-code and button ids; an int here says nothing about which layout holds the view.
     */
    public static final int backButton = R.id.user_ids_back_button;
    public static final int cancelButton = R.id.user_ids_cancel_button;
    public static final int phoneEdit = R.id.user_ids_phone_edit;
    public static final int smsCodeView = R.id.user_ids_sms_code_view;
    public static final int submitButton = R.id.user_ids_submit_button;
    /**
     * Login-screen ids; QQ_LOGIN_BUTTON and WX_LOGIN_BUTTON are different ids from QQ_BUTTON and
     * WX_BUTTON below.
     */
    public static final int CLOSE_BUTTON = R.id.user_ids_close_button;
    public static final int WX_LOGIN_BUTTON = R.id.user_ids_wx_login_button;
    public static final int ONE_KEY_LOGIN_BUTTON = R.id.user_ids_one_key_login_button;
    public static final int PHONE_LOGIN_BUTTON = R.id.user_ids_phone_login_button;
    public static final int QQ_LOGIN_BUTTON = R.id.user_ids_qq_login_button;
    public static final int ACCOUNT_LOGIN_BUTTON = R.id.user_ids_account_login_button;
    public static final int PRIVACY_CHECKBOX = R.id.user_ids_privacy_checkbox;
    public static final int PRIVACY_TEXT = R.id.user_ids_privacy_text;
    /**
     * ONE_KEY_HISTORY_ICON and HISTORY_ICON are separate ids.
     */
    public static final int ONE_KEY_LAYOUT = R.id.user_ids_one_key_layout;
    public static final int ONE_KEY_HISTORY_ICON = R.id.user_ids_one_key_history_icon;
    /**
     * The two radio button ids and their group's id, which is distinct from both buttons' ids.
     */
    public static final int RADIO_SMS = R.id.user_ids_radio_sms;
    public static final int RADIO_ACCOUNT = R.id.user_ids_radio_account;
    public static final int RADIO_GROUP = R.id.user_ids_radio_group;
    public static final int QQ_BUTTON = R.id.user_ids_qq_button;
    public static final int WX_BUTTON = R.id.user_ids_wx_button;
    public static final int THIRD_LOGIN_LAYOUT = R.id.user_ids_third_login_layout;
    public static final int HISTORY_ICON = R.id.user_ids_history_icon;
    /**
     * Three container ids, one each for the fragment, register and bind-phone containers.
     */
    public static final int FRAGMENT_CONTAINER = R.id.user_ids_fragment_container;
    public static final int REGISTER_CONTAINER = R.id.user_ids_register_container;
    public static final int bind_phone_container = R.id.user_ids_bind_phone_container;
    /**
     * Icon, text and marker ids of the service and rights rows.
     */
    public static final int serviceIconView = R.id.user_ids_service_icon_view;
    public static final int serviceTextView = R.id.user_ids_service_text_view;
    public static final int serviceTipView = R.id.user_ids_service_tip_view;
    public static final int rightsNameView = R.id.user_ids_rights_name_view;
    public static final int rightsIconView = R.id.user_ids_rights_icon_view;
    public static final int rightsMarkView = R.id.user_ids_rights_mark_view;
}
