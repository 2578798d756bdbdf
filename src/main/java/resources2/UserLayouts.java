/*
 * Names the layouts of the password, nickname, bind-phone, login, register and list-item screens.
 * Each field equals R.layout.user_layouts_ plus the field name in snake case, whatever case style
 * the field uses.
 */
package resources2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class UserLayouts {
    public static final int user_find_password_activity = R.layout.user_layouts_user_find_password_activity;
    public static final int user_change_nickname_activity = R.layout.user_layouts_user_change_nickname_activity;
    public static final int user_change_password_success_dialog = R.layout.user_layouts_user_change_password_success_dialog;
    public static final int user_change_password_activity = R.layout.user_layouts_user_change_password_activity;
    public static final int activityThirdBindPhone = R.layout.user_layouts_activity_third_bind_phone;
    public static final int LAYOUT_ONE_KEY_LOGIN = R.layout.user_layouts_layout_one_key_login;
    /**
     * LAYOUT_LOGIN and LAYOUT_REGISTER are separate from LayoutIds.layoutUserLogin and
     * fragmentUserRegister; each class's fields point to its own resources.
     */
    public static final int LAYOUT_LOGIN = R.layout.user_layouts_layout_login;
    public static final int LAYOUT_REGISTER = R.layout.user_layouts_layout_register;
    public static final int user_change_bind_phone_activity = R.layout.user_layouts_user_change_bind_phone_activity;
    /**
     * Layouts of single my-service and my-right items.
     */
    public static final int itemMyService = R.layout.user_layouts_item_my_service;
    public static final int itemMyRight = R.layout.user_layouts_item_my_right;
}
