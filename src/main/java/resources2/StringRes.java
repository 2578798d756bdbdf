/*
 * Holds only static int constants that name strings, with no methods or state. The first block is
 * fixed integer literals under letter-based names. The second block reads each value from the
 * generated R.string class, so those values follow the resource table, while the literals stay as
 * written.
 */
package resources2;

import com.velrodor.R;

/**
 * Declared final with only static members, so an instance carries no data of its own.
 */
public final class StringRes {
	/**
	 * Each upper-case letter A to Z gets three literals: a base name, a 0 variant and a 1 variant.
	 * For example, stringA is 2131691285, stringA0 is 2131691358 and stringA1 is 2131691441.
	 */
	public static final int stringA = 2131691285;
	public static final int stringA0 = 2131691358;
	public static final int stringA1 = 2131691441;

	/**
	 * Within each of the three tiers the literals rise from letter to letter. For example, stringA
	 * 2131691285 is below stringB 2131691294, and some neighbors have gaps between them.
	 */
	public static final int stringB = 2131691294;
	public static final int stringB0 = 2131691360;
	public static final int stringB1 = 2131691461;

	public static final int stringC = 2131691295;
	public static final int stringC0 = 2131691361;
	public static final int stringC1 = 2131691465;

	public static final int stringD = 2131691296;
	public static final int stringD0 = 2131691363;
	public static final int stringD1 = 2131691467;

	public static final int stringE = 2131691298;
	public static final int stringE0 = 2131691365;
	public static final int stringE1 = 2131691468;

	public static final int stringF = 2131691300;
	public static final int stringF0 = 2131691366;
	public static final int stringF1 = 2131691469;

	public static final int stringG = 2131691301;
	public static final int stringG0 = 2131691367;
	public static final int stringG1 = 2131691471;

	public static final int stringH = 2131691302;
	public static final int stringH0 = 2131691368;
	public static final int stringH1 = 2131691474;

	public static final int stringI = 2131691303;
	public static final int stringI0 = 2131691369;
	public static final int stringI1 = 2131691475;

	public static final int stringJ = 2131691305;
	public static final int stringJ0 = 2131691370;
	public static final int stringJ1 = 2131691476;

	public static final int stringK = 2131691307;
	public static final int stringK0 = 2131691371;
	public static final int stringK1 = 2131691482;

	public static final int stringL = 2131691310;
	public static final int stringL0 = 2131691372;
	public static final int stringL1 = 2131691483;

	public static final int stringM = 2131691311;
	public static final int stringM0 = 2131691373;
	public static final int stringM1 = 2131691484;

	public static final int stringN = 2131691315;
	public static final int stringN0 = 2131691374;
	public static final int stringN1 = 2131691485;

	public static final int stringO = 2131691316;
	public static final int stringO0 = 2131691375;
	public static final int stringO1 = 2131691486;

	public static final int stringP = 2131691320;
	public static final int stringP0 = 2131691376;
	public static final int stringP1 = 2131691487;

	public static final int stringQ = 2131691321;
	public static final int stringQ0 = 2131691377;
	public static final int stringQ1 = 2131691488;

	public static final int stringR = 2131691322;
	public static final int stringR0 = 2131691378;
	public static final int stringR1 = 2131691489;

	public static final int stringS = 2131691323;
	public static final int stringS0 = 2131691379;
	public static final int stringS1 = 2131691490;

	public static final int stringT = 2131691324;
	public static final int stringT0 = 2131691381;
	public static final int stringT1 = 2131691491;

	public static final int stringU = 2131691325;
	public static final int stringU0 = 2131691382;
	public static final int stringU1 = 2131691492;

	public static final int stringV = 2131691326;
	public static final int stringV0 = 2131691383;
	public static final int stringV1 = 2131691494;

	public static final int stringW = 2131691327;
	public static final int stringW0 = 2131691384;
	public static final int stringW1 = 2131691495;

	public static final int stringX = 2131691328;
	public static final int stringX0 = 2131691385;
	public static final int stringX1 = 2131691496;

	public static final int stringY = 2131691329;
	public static final int stringY0 = 2131691386;
	public static final int stringY1 = 2131691497;

	public static final int stringZ = 2131691330;
	public static final int stringZ0 = 2131691387;
	/**
	 * stringZ1 2131691498 is directly below stringLowerA2 2131691499, the first of the 2 variants.
	 */
	public static final int stringZ1 = 2131691498;

	/**
	 * The lower-case names interleave with the upper-case tiers. stringLowerZ 2131691284 is
	 * directly below stringA, and stringZ 2131691330 is directly below stringLowerA0 2131691331.
	 * No two literals in the class are equal.
	 */
	public static final int stringLowerA = 2131691257;
	public static final int stringLowerA0 = 2131691331;
	public static final int stringLowerA1 = 2131691388;
	/**
	 * Only lower-case a to i have a fourth literal with suffix 2. These rise from 2131691499 to
	 * 2131691517 and are the largest literals here.
	 */
	public static final int stringLowerA2 = 2131691499;

	public static final int stringLowerB = 2131691258;
	public static final int stringLowerB0 = 2131691332;
	public static final int stringLowerB1 = 2131691389;
	public static final int stringLowerB2 = 2131691500;

	public static final int stringLowerC = 2131691259;
	public static final int stringLowerC0 = 2131691333;
	public static final int stringLowerC1 = 2131691391;
	public static final int stringLowerC2 = 2131691501;

	public static final int stringLowerD = 2131691260;
	public static final int stringLowerD0 = 2131691335;
	public static final int stringLowerD1 = 2131691392;
	public static final int stringLowerD2 = 2131691510;

	public static final int stringLowerE = 2131691261;
	public static final int stringLowerE0 = 2131691336;
	public static final int stringLowerE1 = 2131691397;
	public static final int stringLowerE2 = 2131691511;

	public static final int stringLowerF = 2131691262;
	public static final int stringLowerF0 = 2131691337;
	public static final int stringLowerF1 = 2131691398;
	public static final int stringLowerF2 = 2131691512;

	public static final int stringLowerG = 2131691263;
	public static final int stringLowerG0 = 2131691338;
	public static final int stringLowerG1 = 2131691399;
	public static final int stringLowerG2 = 2131691514;

	public static final int stringLowerH = 2131691264;
	public static final int stringLowerH0 = 2131691339;
	public static final int stringLowerH1 = 2131691400;
	public static final int stringLowerH2 = 2131691516;

	public static final int stringLowerI = 2131691265;
	public static final int stringLowerI0 = 2131691340;
	public static final int stringLowerI1 = 2131691404;
	public static final int stringLowerI2 = 2131691517;

	public static final int stringLowerJ = 2131691266;
	public static final int stringLowerJ0 = 2131691341;
	/**
	 * From j onward the lower-case names stop at the 1 variant.
	 */
	public static final int stringLowerJ1 = 2131691409;

	public static final int stringLowerK = 2131691267;
	public static final int stringLowerK0 = 2131691342;
	public static final int stringLowerK1 = 2131691410;

	public static final int stringLowerL = 2131691268;
	public static final int stringLowerL0 = 2131691343;
	public static final int stringLowerL1 = 2131691411;

	public static final int stringLowerM = 2131691270;
	public static final int stringLowerM0 = 2131691344;
	public static final int stringLowerM1 = 2131691412;

	public static final int stringLowerN = 2131691272;
	public static final int stringLowerN0 = 2131691345;
	public static final int stringLowerN1 = 2131691413;

	public static final int stringLowerO = 2131691273;
	public static final int stringLowerO0 = 2131691346;
	public static final int stringLowerO1 = 2131691414;

	public static final int stringLowerP = 2131691274;
	public static final int stringLowerP0 = 2131691347;
	public static final int stringLowerP1 = 2131691415;

	public static final int stringLowerQ = 2131691275;
	public static final int stringLowerQ0 = 2131691348;
	public static final int stringLowerQ1 = 2131691416;

	public static final int stringLowerR = 2131691276;
	public static final int stringLowerR0 = 2131691349;
	public static final int stringLowerR1 = 2131691419;

	public static final int stringLowerS = 2131691277;
	public static final int stringLowerS0 = 2131691350;
	public static final int stringLowerS1 = 2131691420;

	public static final int stringLowerT = 2131691278;
	public static final int stringLowerT0 = 2131691351;
	public static final int stringLowerT1 = 2131691427;

	public static final int stringLowerU = 2131691279;
	public static final int stringLowerU0 = 2131691352;
	public static final int stringLowerU1 = 2131691428;

	public static final int stringLowerV = 2131691280;
	public static final int stringLowerV0 = 2131691353;
	public static final int stringLowerV1 = 2131691429;

	public static final int stringLowerW = 2131691281;
	public static final int stringLowerW0 = 2131691354;
	public static final int stringLowerW1 = 2131691430;

	public static final int stringLowerX = 2131691282;
	public static final int stringLowerX0 = 2131691355;
	public static final int stringLowerX1 = 2131691432;

	public static final int stringLowerY = 2131691283;
	public static final int stringLowerY0 = 2131691356;
	public static final int stringLowerY1 = 2131691435;

	public static final int stringLowerZ = 2131691284;
	public static final int stringLowerZ0 = 2131691357;
	public static final int stringLowerZ1 = 2131691440;

	/**
	 * The public constructor creates an object with no instance fields.
	 */
	public StringRes() {
	}
    /**
     * From here each value comes from R.string rather than a literal. Most names are the
     * camel-case form of the R entry with its string_res_ prefix dropped; for example,
     * errorMinus3Text reads string_res_error_minus3_text.
     */
    public static final int minus90001Text = R.string.string_res_minus90001_text;
    public static final int errorMinus1Text = R.string.string_res_error_minus1_text;
    public static final int errorMinus2Text = R.string.string_res_error_minus2_text;
    public static final int errorMinus3Text = R.string.string_res_error_minus3_text;
    public static final int errorMinus4Text = R.string.string_res_error_minus4_text;
    public static final int errorMinus5Text = R.string.string_res_error_minus5_text;
    public static final int errorMinus6Text = R.string.string_res_error_minus6_text;
    public static final int errorMinus7Text = R.string.string_res_error_minus7_text;
    public static final int errorMinus8Text = R.string.string_res_error_minus8_text;
    /**
     * errorMinus9QqText and errorMinus9Text read two separate entries.
     */
    public static final int errorMinus9QqText = R.string.string_res_error_minus9_qq_text;
    public static final int errorMinus9Text = R.string.string_res_error_minus9_text;
    public static final int errorMinus10Text = R.string.string_res_error_minus10_text;
    public static final int errorMinus11Text = R.string.string_res_error_minus11_text;
    public static final int errorMinus12Text = R.string.string_res_error_minus12_text;
    public static final int errorMinus13Text = R.string.string_res_error_minus13_text;
    public static final int errorMinus14Text = R.string.string_res_error_minus14_text;
    public static final int errorMinus15Text = R.string.string_res_error_minus15_text;
    public static final int errorMinus16Text = R.string.string_res_error_minus16_text;
    /**
     * errorMinus100Text closes the error group; no fields exist between Minus16 and Minus100.
     */
    public static final int errorMinus100Text = R.string.string_res_error_minus100_text;
    /**
     * The general group has names only for Minus1, 2, 3, 6, 9, 10, 14 and 100, so there is no
     * generalMinus4Text, for example.
     */
    public static final int generalMinus1Text = R.string.string_res_general_minus1_text;
    public static final int generalMinus2Text = R.string.string_res_general_minus2_text;
    public static final int generalMinus3Text = R.string.string_res_general_minus3_text;
    public static final int generalMinus6Text = R.string.string_res_general_minus6_text;
    public static final int generalMinus9Text = R.string.string_res_general_minus9_text;
    public static final int generalMinus10Text = R.string.string_res_general_minus10_text;
    public static final int generalMinus14Text = R.string.string_res_general_minus14_text;
    public static final int generalMinus100Text = R.string.string_res_general_minus100_text;
    public static final int genericErrorText = R.string.string_res_generic_error_text;
    /**
     * The payment group adds Minus4 to the general set: 1, 2, 3, 4, 6, 9, 10, 14 and 100.
     */
    public static final int paymentMinus1Text = R.string.string_res_payment_minus1_text;
    public static final int paymentMinus2Text = R.string.string_res_payment_minus2_text;
    public static final int paymentMinus3Text = R.string.string_res_payment_minus3_text;
    public static final int paymentMinus4Text = R.string.string_res_payment_minus4_text;
    public static final int paymentMinus6Text = R.string.string_res_payment_minus6_text;
    public static final int paymentMinus9Text = R.string.string_res_payment_minus9_text;
    public static final int paymentMinus10Text = R.string.string_res_payment_minus10_text;
    public static final int paymentMinus14Text = R.string.string_res_payment_minus14_text;
    public static final int paymentMinus100Text = R.string.string_res_payment_minus100_text;
    /**
     * The auth group has only Minus3, Minus100 and a Default field.
     */
    public static final int authMinus3Text = R.string.string_res_auth_minus3_text;
    public static final int authMinus100Text = R.string.string_res_auth_minus100_text;
    public static final int authDefaultText = R.string.string_res_auth_default_text;
    /**
     * The upload group lists Minus1, Minus100, Minus6, Minus10, Minus14 and Minus15, in that order
     * rather than in order of suffix.
     */
    public static final int uploadMinus1Text = R.string.string_res_upload_minus1_text;
    public static final int uploadMinus100Text = R.string.string_res_upload_minus100_text;
    public static final int uploadMinus6Text = R.string.string_res_upload_minus6_text;
    public static final int uploadMinus10Text = R.string.string_res_upload_minus10_text;
    public static final int uploadMinus14Text = R.string.string_res_upload_minus14_text;
    public static final int uploadMinus15Text = R.string.string_res_upload_minus15_text;
    /**
     * defaultErrorText and genericErrorText read separate entries.
     */
    public static final int defaultErrorText = R.string.string_res_default_error_text;
    /**
     * The sync, timeout, server and download groups each have a short set. timeout and download
     * end with a Default field instead of Minus100.
     */
    public static final int syncMinus1Text = R.string.string_res_sync_minus1_text;
    public static final int syncMinus100Text = R.string.string_res_sync_minus100_text;
    public static final int timeoutMinus1Text = R.string.string_res_timeout_minus1_text;
    public static final int timeoutDefaultText = R.string.string_res_timeout_default_text;
    public static final int serverMinus1Text = R.string.string_res_server_minus1_text;
    public static final int serverMinus4Text = R.string.string_res_server_minus4_text;
    public static final int serverMinus100Text = R.string.string_res_server_minus100_text;
    public static final int downloadMinus1Text = R.string.string_res_download_minus1_text;
    public static final int downloadMinus2Text = R.string.string_res_download_minus2_text;
    public static final int downloadDefaultText = R.string.string_res_download_default_text;
    /**
     * The search group uses the same suffixes as the general group.
     */
    public static final int searchMinus1Text = R.string.string_res_search_minus1_text;
    public static final int searchMinus2Text = R.string.string_res_search_minus2_text;
    public static final int searchMinus3Text = R.string.string_res_search_minus3_text;
    public static final int searchMinus6Text = R.string.string_res_search_minus6_text;
    public static final int searchMinus9Text = R.string.string_res_search_minus9_text;
    public static final int searchMinus10Text = R.string.string_res_search_minus10_text;
    public static final int searchMinus14Text = R.string.string_res_search_minus14_text;
    public static final int searchMinus100Text = R.string.string_res_search_minus100_text;
    /**
     * The login group has Minus1, Minus100, Minus4, Minus5, Minus7, Minus8 and Minus16.
     */
    public static final int loginMinus1Text = R.string.string_res_login_minus1_text;
    public static final int loginMinus100Text = R.string.string_res_login_minus100_text;
    public static final int loginMinus4Text = R.string.string_res_login_minus4_text;
    public static final int loginMinus5Text = R.string.string_res_login_minus5_text;
    public static final int loginMinus7Text = R.string.string_res_login_minus7_text;
    public static final int loginMinus8Text = R.string.string_res_login_minus8_text;
    public static final int loginMinus16Text = R.string.string_res_login_minus16_text;
    /**
     * The register group uses the same suffixes as the general and search groups.
     */
    public static final int registerMinus1Text = R.string.string_res_register_minus1_text;
    public static final int registerMinus2Text = R.string.string_res_register_minus2_text;
    public static final int registerMinus3Text = R.string.string_res_register_minus3_text;
    public static final int registerMinus6Text = R.string.string_res_register_minus6_text;
    public static final int registerMinus9Text = R.string.string_res_register_minus9_text;
    public static final int registerMinus10Text = R.string.string_res_register_minus10_text;
    public static final int registerMinus14Text = R.string.string_res_register_minus14_text;
    public static final int registerMinus100Text = R.string.string_res_register_minus100_text;
    /**
     * From here the names mix snake_case, camelCase and upper-case styles. A snake_case name such
     * as find_password_title equals its R entry without the string_res_ prefix.
     */
    public static final int find_password_title = R.string.string_res_find_password_title;
    public static final int find_password_subtitle = R.string.string_res_find_password_subtitle;
    public static final int sms_code_next = R.string.string_res_sms_code_next;
    public static final int smsCountdownText = R.string.string_res_sms_countdown_text;
    public static final int smsResendText = R.string.string_res_sms_resend_text;
    /**
     * This R entry starts with resources2_string_res_ rather than string_res_. The same holds for
     * phoneHint, smsCodeSent, privacyPolicy, privacyPrefix and loginSuccess below.
     */
    public static final int smsCodeHint = R.string.resources2_string_res_sms_code_hint;
    public static final int change_nickname_title = R.string.string_res_change_nickname_title;
    public static final int change_nickname_hint = R.string.string_res_change_nickname_hint;
    /**
     * nickname_invalid reads string_res_nickname_invalid, while nicknameInvalid further down reads
     * string_res_nickname_invalid_p02, so they are two entries.
     */
    public static final int nickname_invalid = R.string.string_res_nickname_invalid;
    public static final int change_nickname_success = R.string.string_res_change_nickname_success;
    public static final int logoutSuccess = R.string.string_res_logout_success;
    public static final int userInfoTitle = R.string.string_res_user_info_title;
    public static final int uploadHeadPhotoSuccess = R.string.string_res_upload_head_photo_success;
    public static final int imagePickFailed = R.string.string_res_image_pick_failed;
    public static final int imageCropFailed = R.string.string_res_image_crop_failed;
    public static final int dialFailed = R.string.string_res_dial_failed;
    public static final int wechatPublicFollowed = R.string.string_res_wechat_public_followed;
    public static final int wechatPublicNotFollowed = R.string.string_res_wechat_public_not_followed;
    public static final int notBound = R.string.string_res_not_bound;
    public static final int bound = R.string.string_res_bound;
    public static final int logoutConfirmMessage = R.string.string_res_logout_confirm_message;
    public static final int cancel = R.string.string_res_cancel;
    public static final int confirm = R.string.string_res_confirm;
    public static final int bindPhoneFirstHint = R.string.string_res_bind_phone_first_hint;
    public static final int unbindPhoneHint = R.string.string_res_unbind_phone_hint;
    public static final int unbindTitle = R.string.string_res_unbind_title;
    public static final int unbindMessage = R.string.string_res_unbind_message;
    public static final int weixinNotInstalled = R.string.string_res_weixin_not_installed;
    public static final int authFailed = R.string.string_res_auth_failed;
    public static final int bindSuccess = R.string.string_res_bind_success;
    public static final int bindFailed = R.string.string_res_bind_failed;
    public static final int unbindSuccess = R.string.string_res_unbind_success;
    public static final int unbindFailed = R.string.string_res_unbind_failed;
    public static final int change_password_title = R.string.string_res_change_password_title;
    public static final int old_password_hint = R.string.string_res_old_password_hint;
    public static final int new_password_hint = R.string.string_res_new_password_hint;
    public static final int password_confirm_hint = R.string.string_res_password_confirm_hint;
    public static final int password_not_match = R.string.string_res_password_not_match;
    public static final int phoneHint = R.string.resources2_string_res_phone_hint;
    /**
     * bindPhoneSuccess here and bind_phone_success below read different entries; the latter has
     * the _p02 suffix.
     */
    public static final int bindPhoneSuccess = R.string.string_res_bind_phone_success;
    /**
     * stringServicePhone and customer_service_phone both read up_user_customer_number, so they
     * always hold the same value.
     */
    public static final int stringServicePhone = R.string.up_user_customer_number;
    public static final int smsCodeSent = R.string.resources2_string_res_sms_code_sent;
    /**
     * phoneAlreadyBound and phone_already_bound read different entries, and so do
     * callCustomerService and call_customer_service; in each pair the snake_case name has _p02.
     */
    public static final int phoneAlreadyBound = R.string.string_res_phone_already_bound;
    public static final int callCustomerService = R.string.string_res_call_customer_service;
    /**
     * These upper-case names still read ordinary string_res_ entries. PRIVACY_POLICY reads
     * string_res_privacy_policy, not the resources2_ entry behind privacyPolicy.
     */
    public static final int PRIVACY_DECLARE = R.string.string_res_privacy_declare;
    public static final int PRIVACY_AND = R.string.string_res_privacy_and;
    public static final int SERVICE_AGREEMENT = R.string.string_res_service_agreement;
    public static final int PRIVACY_POLICY = R.string.string_res_privacy_policy;
    public static final int ONE_KEY_LOGIN_FAILED = R.string.string_res_one_key_login_failed;
    /**
     * LOGIN_SUCCESS and loginSuccess read different entries; the latter has the resources2_
     * prefix.
     */
    public static final int LOGIN_SUCCESS = R.string.string_res_login_success;
    public static final int LOGIN_FAILED = R.string.string_res_login_failed;
    public static final int AGREE_AGREEMENT_TIP = R.string.string_res_agree_agreement_tip;
    public static final int REGISTER_TITLE = R.string.string_res_register_title;
    public static final int registerPasswordHint = R.string.string_res_register_password_hint;
    public static final int registerSwitchThird = R.string.string_res_register_switch_third;
    public static final int registerSwitchNormal = R.string.string_res_register_switch_normal;
    public static final int privacyPolicy = R.string.resources2_string_res_privacy_policy;
    public static final int privacyAgreement = R.string.string_res_privacy_agreement;
    public static final int privacyPrefix = R.string.resources2_string_res_privacy_prefix;
    public static final int privacyConjunction = R.string.string_res_privacy_conjunction;
    public static final int customer_service_phone = R.string.up_user_customer_number;
    public static final int call_phone_failed = R.string.string_res_call_phone_failed;
    public static final int phone_already_bound = R.string.string_res_phone_already_bound_p02;
    public static final int phone_bound_cancel = R.string.string_res_phone_bound_cancel;
    public static final int call_customer_service = R.string.string_res_call_customer_service_p02;
    public static final int verify_old_phone_title = R.string.string_res_verify_old_phone_title;
    public static final int verify_old_phone_subtitle = R.string.string_res_verify_old_phone_subtitle;
    public static final int bind_phone_title = R.string.string_res_bind_phone_title;
    public static final int bind_phone_subtitle = R.string.string_res_bind_phone_subtitle;
    public static final int sms_code_submit = R.string.string_res_sms_code_submit;
    public static final int bind_new_phone_title = R.string.string_res_bind_new_phone_title;
    public static final int bind_new_phone_subtitle = R.string.string_res_bind_new_phone_subtitle;
    public static final int change_bind_phone_success = R.string.string_res_change_bind_phone_success;
    public static final int bind_phone_success = R.string.string_res_bind_phone_success_p02;
    public static final int nicknameHint = R.string.string_res_nickname_hint;
    public static final int nicknameInvalid = R.string.string_res_nickname_invalid_p02;
    public static final int userNameHint = R.string.string_res_user_name_hint;
    public static final int passwordHint = R.string.string_res_password_hint;
    public static final int agreementUnchecked = R.string.string_res_agreement_unchecked;
    public static final int loginSuccess = R.string.resources2_string_res_login_success;
    public static final int resetPasswordTitle = R.string.string_res_reset_password_title;
    public static final int resetPasswordHint = R.string.string_res_reset_password_hint;
    public static final int resetPasswordSuccess = R.string.string_res_reset_password_success;
    /**
     * In this last block the field names and R entry names do not line up. For example, orderText
     * reads up_user_service_order_text but accountText reads up_user_service_adviser_text, so go
     * by the R name on the right.
     */
    public static final int orderText = R.string.up_user_service_order_text;
    public static final int accountText = R.string.up_user_service_adviser_text;
    public static final int couponText = R.string.up_user_service_data_text;
    public static final int settingsText = R.string.up_user_service_setting_text;
    /**
     * helpText reads string_res_customer_service_phone, which is a different entry from the
     * up_user_customer_number read by stringServicePhone.
     */
    public static final int helpText = R.string.string_res_customer_service_phone;
    public static final int messageText = R.string.up_user_service_night_text;
    public static final int shareText = R.string.up_user_service_risk_text;
    public static final int feedbackText = R.string.up_user_service_shits_text;
    public static final int walletText = R.string.up_user_service_contract_text;
    public static final int inviteText = R.string.up_user_service_privacy_text;
    public static final int messageNightText = R.string.up_user_service_day_text;
}
