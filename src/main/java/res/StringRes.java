/*
 * Names the string resource ids for two uses: labels for a price chart's curve axes and its open,
 * high, low, close, previous close, volume and turnover values, and the text of an SMS-code login
 * screen with its privacy agreement. Each one is an id to pass to getString.
 */
package res;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class StringRes {
    public static final int labelCurveX = R.string.string_res_label_curve_x;
    public static final int labelCurveY = R.string.string_res_label_curve_y;
    public static final int labelOpen = R.string.string_res_label_open;
    public static final int labelHigh = R.string.string_res_label_high;
    public static final int labelLow = R.string.string_res_label_low;
    public static final int labelClose = R.string.string_res_label_close;
    public static final int labelPrevClose = R.string.string_res_label_prev_close;
    public static final int labelVolume = R.string.string_res_label_volume;
    public static final int labelTurnover = R.string.string_res_label_turnover;
    /**
     * These field names do not follow the R names' prefixes or suffixes, so search by field, not
     * by resource name.
     */
    public static final int smsCodeSent = R.string.res_string_res_sms_code_sent;
    /**
     * privacyPrefix, privacyAnd, userAgreement and privacyPolicy are four separate strings, and a
     * caller joins them itself.
     */
    public static final int privacyPrefix = R.string.res_string_res_privacy_prefix;
    public static final int privacyAnd = R.string.string_res_privacy_and_p02;
    public static final int userAgreement = R.string.string_res_user_agreement;
    public static final int privacyPolicy = R.string.res_string_res_privacy_policy;
    public static final int phoneHint = R.string.res_string_res_phone_hint;
    public static final int smsCodeHint = R.string.res_string_res_sms_code_hint;
    public static final int smsCodeRequired = R.string.string_res_sms_code_required;
    public static final int agreePrivacyTip = R.string.string_res_agree_privacy_tip;
    public static final int loginSuccess = R.string.res_string_res_login_success;
    public static final int getSmsCode = R.string.string_res_get_sms_code;
}
