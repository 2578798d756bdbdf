/*
 * Names the layout resource ids of the user screens and dialogs. Each field equals the R.layout id
 * that is layout_ids_ plus the field name in snake case, so a renamed layout file needs the
 * matching R field changed here.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutIds {
    public static final int layoutUserEdit = R.layout.layout_ids_layout_user_edit;
    public static final int layoutUserSmsCode = R.layout.layout_ids_layout_user_sms_code;
    public static final int userInfoActivity = R.layout.layout_ids_user_info_activity;
    public static final int changePhotoDialog = R.layout.layout_ids_change_photo_dialog;
    public static final int chooseNumberDialog = R.layout.layout_ids_choose_number_dialog;
    /**
     * fragmentUserRegister and fragmentUserRegisterSetName are two distinct layouts, each with its
     * own id.
     */
    public static final int fragmentUserRegister = R.layout.layout_ids_fragment_user_register;
    public static final int layoutUserPassword = R.layout.layout_ids_layout_user_password;
    public static final int fragmentUserRegisterSetName = R.layout.layout_ids_fragment_user_register_set_name;
    public static final int fragmentUserLogin = R.layout.layout_ids_fragment_user_login;
    /**
     * layoutUserLogin is a different resource from UserLayouts.LAYOUT_LOGIN.
     */
    public static final int layoutUserLogin = R.layout.layout_ids_layout_user_login;
    public static final int fragmentUserResetPassword = R.layout.layout_ids_fragment_user_reset_password;
}
