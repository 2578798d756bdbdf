package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class LayoutIds {
    public static final int smsCodeFragment = R.layout.layout_ids_sms_code_fragment;
    public static final int smsLoginFragment = R.layout.layout_ids_sms_login_fragment;
}
