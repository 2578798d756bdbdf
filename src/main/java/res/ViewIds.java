package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class ViewIds {
    public static final int phoneEdit = R.id.view_ids_phone_edit;
    public static final int smsCodeView = R.id.view_ids_sms_code_view;
    public static final int confirmButton = R.id.view_ids_confirm_button;
    public static final int loginButton = R.id.res_view_ids_login_button;
    public static final int agreementCheckbox = R.id.view_ids_agreement_checkbox;
    public static final int privacyText = R.id.view_ids_privacy_text;
}
