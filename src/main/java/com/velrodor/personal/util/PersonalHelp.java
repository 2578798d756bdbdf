/*
 * Shared constants for the personal-account area, with no methods or state. Ten endpoint URLs are
 * each built by appending a service path to the common base PRE. The push login and logout
 * addresses, an app id string and a set of string codes are written out in full. Other classes
 * read these static final fields directly.
 */
package com.velrodor.personal.util;

public class PersonalHelp {

    /**
     * Base host for the ten URLs from Reset_Pwd_URL through Bind_Unionid_URL. Because each of them
     * concatenates PRE, editing this one value moves all ten together.
     */
    private static final String PRE = "https://r2.stockservice.example";

    public static final String Reset_Pwd_URL = PRE + "/SoftUserService.svc/ResetPassWord";
    public static final String SendCode_URL = PRE + "/SoftUserService.svc/GetNumberCode";
    public static final String ValidateCode_URL = PRE + "/SoftUserService.svc/ConfirmCode";
    public static final String CreateUsername_URL = PRE + "/SoftUserService.svc/CreateUserName";
    public static final String Regist_URL = PRE + "/SoftUserService.svc/MobileRegUser";
    public static final String Test_GetCode_URL = PRE + "/SoftUserService.svc/getCode";
    public static final String Bind_Phone_URL = PRE + "/SoftUserService.svc/MobileBind";
    public static final String Get_Phone_URL = PRE + "/SoftUserService.svc/GetMobileNumber";
    public static final String Bind_Phone_Change_URL = PRE + "/SoftUserService.svc/UpdateMobile";
    public static final String Bind_Unionid_URL = PRE + "/SoftUserService.svc/UnionIdBind";

    /**
     * The push login and logout endpoints use a separate host, independent of PRE.
     */
    public static final String LOGIN_UPLOAD_PUSH_URL = "https://apppush.stockservice.example/app-push/userInfo/login";
    public static final String LOGOUT_UPLOAD_PUSH_URL = "https://apppush.stockservice.example/app-push/userInfo/logout";

    /**
     * Like every field here this is a compile-time constant, so classes that use it embed the
     * literal value and pick up a change only when they are rebuilt.
     */
    public static final String UM_APP_ID = "YOUR_UM_APP_ID";

    /**
     * Plain string codes grouped by prefix. Callers get the literal values, so equals comparisons
     * against these fields match on the string content, not on the constant name.
     */
    public static final String HSL2YH_BJ360 = "HSL2YH_BJ360";
    public static final String HSL2YH_QJ360 = "HSL2YH_QJ360";
    public static final String HSL2YH_YH360 = "HSL2YH_YH360";
    public static final String HSL2YH_MF360 = "HSL2YH_MF360";
    public static final String HSL2YH_YHSJ720 = "HSL2YH_YHSJ720";
    public static final String HSL2YH_YH720 = "HSL2YH_YH720";
    public static final String HSL2YH_JG_50Y = "HSL2YH_JG_50Y";
    public static final String HSL2YH_YH30HSL2YH_YH = "HSL2YH_YH30HSL2YH_YH";

    /**
     * The groups below follow the same pattern; only the literal value of each field matters to
     * code that uses it.
     */
    public static final String UPCFZX_PDJNYH30 = "UPCFZX_PDJNYH30";

    public static final String UPCFZX_PDJN30 = "UPCFZX_PDJNYH30";
    public static final String UPCFZX_PDJN365 = "UPCFZX_PDJN365";
    public static final String UPCFZX_PDJNYHB365 = "UPCFZX_PDJNYHB365";

    public static final String UPCFZX_ZCDJYH30 = "UPCFZX_ZCDJYH30";
    public static final String UPCFZX_ZCDJ30 = "UPCFZX_ZCDJ30";


    public static final String SMBJYH30 = "SMBJYH30";
    public static final String UPCFZX_SMBJYH30 = "UPCFZX_SMBJYH30";

    public static final String UPCFZX_SMBJYHB30 = "UPCFZX_SMBJYHB30";

    public static final String UPCFZX_SMBJYHB365= "UPCFZX_SMBJYHB365";

    public static final String SMBJ30 = "SMBJ30";

    public static final String UPCFZX_SMBJVIP90 = "UPCFZX_SMBJVIP90";

    public static final String UPCFZX_JL2ZH365 = "UPCFZX_JL2ZH365";

    public static final String UPCFZX_FPDS30 = "UPCFZX_FPDS30";
    public static final String UPCFZX_FPDSYHB30 = "UPCFZX_FPDSYHB30";

    public static final String UPCFZX_JCTJ365 = "UPCFZX_JCTJ365";
    public static final String UPCFZX_JCTJYHB365 = "UPCFZX_JCTJYHB365";



}
