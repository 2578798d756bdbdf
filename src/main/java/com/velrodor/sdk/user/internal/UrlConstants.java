/*
 * Holds the endpoint addresses used by the user package as static final strings. Each base host
 * picks a test or production address from OptUidHelper.optedIn, and each endpoint is a base plus a
 * fixed path, so one flag switches every endpoint at once.
 */
package com.velrodor.sdk.user.internal;

import app.account.OptUidHelper;

class UrlConstants {

    /**
     * Each ternary reads OptUidHelper.optedIn once, during class initialization, so changing the
     * flag afterwards leaves these strings unchanged for the life of the process.
     */
    static final String ssoApiUrl = OptUidHelper.optedIn ? "http://ssoapi.test.staging-vendor.example" : "https://ssoapi.vendor-product.example";
    static final String appUrl = OptUidHelper.optedIn ? "http://app.test.vendor.example" : "https://app.vendor-product.example";
    static final String crmUrl = OptUidHelper.optedIn ? "http://crm.test.staging-vendor.example" : "https://r2.vendor-product.example";
    static final String r2Url = OptUidHelper.optedIn ? "http://r2.test.vendor.example" : "https://r2.vendor-product.example";
    static final String userWebUrl = OptUidHelper.optedIn ? "http://userweb.test.staging-vendor.example/login" : "https://r2.vendor.example/login";
    static final String etgApiUrl = OptUidHelper.optedIn ? "http://etgapi.test.staging-vendor.example" : "https://api.advisor-service.example";
    static final String uposUrl = OptUidHelper.optedIn ? "http://upos.test.staging-vendor.example" : "https://app.vendor-product.example";

    // 修改 头像昵称
    static final String updateNickNameUrl = appUrl + "/uc/UserCenter/UpdateNickName.cspx";
    static final String uploadHeadImgUrl = appUrl + "/uc/UserCenter/UploadHeadimg.ashx";
    static final String updateHeadPicUrl = appUrl + "/uc/UserCenter/UpdateHeadPic.cspx";

    /**
     * Endpoints concatenate a base declared above them; moving an endpoint above its base would be
     * an illegal forward reference that Java rejects.
     */
    static final String modifyPasswordUrl = uposUrl + "/upos_service/modifypassword";
    static final String getNumberCodeUrl = crmUrl + "/SoftUserService.svc/GetNumberCode";
    static final String confirmCodeUrl = crmUrl + "/SoftUserService.svc/ConfirmCode";
    static final String updateMobileUrl = crmUrl + "/SoftUserService.svc/UpdateMobile";
    static final String mobileBindUrl = crmUrl + "/SoftUserService.svc/MobileBind";
    static final String resetPasswordUrl = crmUrl + "/SoftUserService.svc/ResetPassWord";
    static final String getPhoneCodeUrl = userWebUrl + "/scgi/get_phone_code";

    static final String appModuleListUrl = r2Url + "/ModuleService.svc/AppModuleList";
    static final String appUserModuleUrl = r2Url + "/ModuleService.svc/AppUserModule";

    static final String checkPermissionUrl = etgApiUrl + "/userInfo/checkPermission";
    static final String orderUrl = etgApiUrl + "/userInfo/order";
    /**
     * Repeats the test/production choice inline instead of using r2Url; both branches resolve to
     * the same bases that r2Url holds.
     */
    static final String softOrderListUrl = (OptUidHelper.optedIn ? "http://r2.test.vendor.example" : "https://r2.vendor-product.example") + "/ProductService.svc/GetSoftOrderListV2";
    static final String orderCountUrl = etgApiUrl + "/userInfo/orderCount";

    /**
     * Unlike the other endpoints this one ends with a slash, so an identifier can be appended
     * directly.
     */
    static final String ssoUidUrl = ssoApiUrl + "/ssodb/uid/";
}
