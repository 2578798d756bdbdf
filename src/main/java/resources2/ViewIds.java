/*
 * Gives the view ids of the account, user-info, register, login and photo screens short names.
 * Each field equals R.id.view_ids_ plus its name in snake case; loginButton is the one exception.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ViewIds {
    /**
     * These are distinct from UserIds.action_bar_left and action_bar_title; a view is found only
     * by the id its layout declares.
     */
    public static final int actionBarBack = R.id.view_ids_action_bar_back;
    public static final int actionBarTitle = R.id.view_ids_action_bar_title;
    /**
     * The clear button and its edit text have two ids; the SMS pair below has its own.
     */
    public static final int clearButton = R.id.view_ids_clear_button;
    public static final int editText = R.id.view_ids_edit_text;
    public static final int smsEditText = R.id.view_ids_sms_edit_text;
    public static final int smsSendButton = R.id.view_ids_sms_send_button;
    /**
     * Row ids of the user-info items. Each row id differs from the id of the text or image inside
     * it, as with nicknameItem and nicknameText.
     */
    public static final int serviceHotlineItem = R.id.view_ids_service_hotline_item;
    public static final int logoutButton = R.id.view_ids_logout_button;
    public static final int headPhotoItem = R.id.view_ids_head_photo_item;
    public static final int changePasswordItem = R.id.view_ids_change_password_item;
    public static final int nicknameItem = R.id.view_ids_nickname_item;
    public static final int bindPhoneItem = R.id.view_ids_bind_phone_item;
    public static final int bindWeixinItem = R.id.view_ids_bind_weixin_item;
    public static final int bindQQItem = R.id.view_ids_bind_qq_item;
    public static final int wechatPublicItem = R.id.view_ids_wechat_public_item;
    /**
     * Value views shown in those rows.
     */
    public static final int nicknameText = R.id.view_ids_nickname_text;
    public static final int headPhotoImage = R.id.view_ids_head_photo_image;
    public static final int usernameText = R.id.view_ids_username_text;
    public static final int phoneNumberText = R.id.view_ids_phone_number_text;
    public static final int weixinText = R.id.view_ids_weixin_text;
    public static final int qqText = R.id.view_ids_qq_text;
    public static final int wechatPublicText = R.id.view_ids_wechat_public_text;
    /**
     * Two number choices and a cancel id; each choice has its own id.
     */
    public static final int phoneNumberFirst = R.id.view_ids_phone_number_first;
    public static final int phoneNumberSecond = R.id.view_ids_phone_number_second;
    public static final int chooseNumberCancel = R.id.view_ids_choose_number_cancel;
    /**
     * Take-photo and pick-photo button ids.
     */
    public static final int takePhotoButton = R.id.view_ids_take_photo_button;
    public static final int pickPhotoButton = R.id.view_ids_pick_photo_button;
    /**
     * Register form ids, from the phone and SMS code to the privacy text.
     */
    public static final int registerPhone = R.id.view_ids_register_phone;
    public static final int registerSmsCode = R.id.view_ids_register_sms_code;
    public static final int registerPassword = R.id.view_ids_register_password;
    public static final int registerCheckbox = R.id.view_ids_register_checkbox;
    public static final int registerButton = R.id.view_ids_register_button;
    public static final int registerSwitch = R.id.view_ids_register_switch;
    public static final int registerPrivacy = R.id.view_ids_register_privacy;
    /**
     * Password field ids; the show-password check box has a different id from
     * loginShowPasswordCheckBox below.
     */
    public static final int passwordEditText = R.id.view_ids_password_edit_text;
    public static final int passwordClearButton = R.id.view_ids_password_clear_button;
    public static final int passwordShowCheckBox = R.id.view_ids_password_show_check_box;
    public static final int setNameEdit = R.id.view_ids_set_name_edit;
    public static final int setNameConfirm = R.id.view_ids_set_name_confirm;
    public static final int loginUserName = R.id.view_ids_login_user_name;
    public static final int loginPassword = R.id.view_ids_login_password;
    /**
     * Its R name is resources2_view_ids_login_button, unlike the view_ids_ names around it, so a
     * search by that prefix misses it.
     */
    public static final int loginButton = R.id.resources2_view_ids_login_button;
    public static final int loginFindPassword = R.id.view_ids_login_find_password;
    public static final int loginCheckbox = R.id.view_ids_login_checkbox;
    public static final int loginPrivacy = R.id.view_ids_login_privacy;
    /**
     * A second pair of login edit and clear ids, apart from loginUserName and loginPassword.
     */
    public static final int loginEditText = R.id.view_ids_login_edit_text;
    public static final int loginClearButton = R.id.view_ids_login_clear_button;
    public static final int loginShowPasswordCheckBox = R.id.view_ids_login_show_password_check_box;
    /**
     * Reset-password edit and confirm ids, separate from UserIds.reset_password_layout.
     */
    public static final int resetPasswordEdit = R.id.view_ids_reset_password_edit;
    public static final int resetPasswordConfirm = R.id.view_ids_reset_password_confirm;
}
