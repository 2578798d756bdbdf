/*
 * Static account operations, each fetching the UserManager instance for the context and passing
 * its arguments, context included, to one UserManager method. Nothing is stored here, and
 * asynchronous results arrive only through the given ResultCallback as a Result2. Several entry
 * points share a backend call: getUserSettings with a callback and refreshSession both run
 * updatePrivilege, refreshUser and listFriends both run getUserPrivilegeList, and logout and
 * signOut both run logout. isVip, getLevel and hasFeature read the current RightsInfo
 * synchronously and treat a missing user as having no rights.
 */
package app.account;

import android.content.Context;

import app.account2.AccountInfo;
import app.account2.Item;
import app.account2.RemarkItem;
import app.account2.RemarkList;
import app.account2.RightsInfo;
import com.velrodor.sdk.user.internal.UserManager;

import java.util.List;

public class UserApi {
    /**
     * Runs UserManager.autoLogin with no callback, so the caller gets no completion signal from
     * this method.
     */
    public static void initSdk(Context ctx) {
        UserManager.getInstance(ctx).autoLogin(ctx);
    }

    /**
     * The flag goes to UserManager.init unchanged; this class gives it no meaning of its own.
     */
    public static void setMode(Context ctx, int flag) {
        UserManager.getInstance(ctx).init(ctx, flag);
    }

    /**
     * The phone is forwarded to requestSmsCode, and the String result arrives through callback.
     */
    public static void requestKey(Context ctx,
                                  String phone, ResultCallback<String> callback) {
        UserManager.getInstance(ctx).requestSmsCode(ctx, phone, callback);
    }

    public static void getUserSettings(
            Context ctx, ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).updatePrivilege(ctx, callback);
    }

    /**
     * Synchronous check answered by UserManager.isUserRightInit rather than by any flag kept here.
     */
    public static boolean isReady(Context ctx) {
        return UserManager.getInstance(ctx).isUserRightInit(ctx);
    }

    /**
     * Reports whether UserManager holds local login info; it does not read the current RightsInfo.
     */
    public static boolean isLoggedIn(Context ctx) {
        return UserManager.getInstance(ctx).hasLocalLoginInfo(ctx);
    }

    /**
     * May return null, which is why isVip, getLevel, hasFeature and OptUidHelper.getUid each check
     * for it.
     */
    public static RightsInfo getCurrentUser(Context ctx) {
        return UserManager.getInstance(ctx).getUser(ctx);
    }

    /**
     * Forwards the phone to UserManager.sendCode, which is a different call from the
     * requestSmsCode used by requestKey.
     */
    public static void fetchProfile(Context ctx,
                                    String phone, ResultCallback<String> callback) {
        UserManager.getInstance(ctx).sendCode(ctx, phone, callback);
    }

    /**
     * Typed form of listFriends: the same getUserPrivilegeList call, with the result given as a
     * list of Item.
     */
    public static void refreshUser(Context ctx, ResultCallback<List<Item>> callback) {
        UserManager.getInstance(ctx).getUserPrivilegeList(ctx, callback);
    }

    /**
     * All six values go to bindOpen in the order received, and a RightsInfo comes back through
     * callback.
     */
    public static void loginUser(Context ctx, String phone, String name, String key, String extra,
                                 AccountInfo info, ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).bindOpen(ctx, phone, name, key, extra, info, callback);
    }

    /**
     * The phone string is the single value passed to modifyInvestPreference, and its String result
     * comes through callback.
     */
    public static void getSession(Context ctx, String phone,
                                  ResultCallback<String> callback) {
        UserManager.getInstance(ctx).modifyInvestPreference(ctx, phone, callback);
    }

    /**
     * Forwards to resetPassword with a raw ResultCallback, so the result data is untyped.
     */
    public static void registerUser(Context ctx, String phone, String name, String key, String code,
                                    ResultCallback callback) {
        UserManager.getInstance(ctx).resetPassword(ctx, phone, name, key, code, callback);
    }

    public static void bindPhone(Context ctx, String phone, String name, String key,
                                 ResultCallback callback) {
        UserManager.getInstance(ctx).firstBindNewPhone(ctx, phone, name, key, callback);
    }

    /**
     * Callback form of signing out; signOut makes the same call with a null callback.
     */
    public static void logout(Context ctx, ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).logout(ctx, callback);
    }

    /**
     * Passes phone and key to modifyRemark; because the data type is Void, only the status code
     * carries meaning.
     */
    public static void unbindAccount(Context ctx, String phone, String key,
                                     ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).modifyRemark(ctx, phone, key, callback);
    }

    /**
     * Forwards phone and key to register, and a String result comes back.
     */
    public static void changePassword(Context ctx, String phone, String key,
                                      ResultCallback<String> callback) {
        UserManager.getInstance(ctx).register(ctx, phone, key, callback);
    }

    /**
     * Forwards the phone to deleteRemark; the Void result carries only a code.
     */
    public static void deleteAccount(Context ctx, String phone,
                                     ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).deleteRemark(ctx, phone, callback);
    }

    public static String getDeviceId(Context ctx) {
        return UserManager.getInstance(ctx).getLastLoginUserName(ctx);
    }

    public static void bindAccount(Context ctx, String phone,
                                   String key, ResultCallback callback) {
        UserManager.getInstance(ctx).modifyPassword(ctx, phone, key, callback);
    }

    /**
     * Untyped twin of refreshUser that makes the same getUserPrivilegeList request.
     */
    public static void listFriends(Context ctx, ResultCallback callback) {
        UserManager.getInstance(ctx).getUserPrivilegeList(ctx, callback);
    }

    /**
     * Looks up the remark for one stock, identified by type and code, through getRemarkByStock.
     */
    public static void fetchNotice(Context ctx,
                                   int type, String code, ResultCallback<RemarkItem> callback) {
        UserManager.getInstance(ctx).getRemarkByStock(ctx, type, code, callback);
    }

    /**
     * Passes type, name and data to addRemark; the Void result reports success or failure only
     * through its code.
     */
    public static void checkPermissions(Context ctx, int type,
                                        String name, String data, ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).addRemark(ctx, type, name, data, callback);
    }

    /**
     * Sends the types array and flag to getOrderListCount, and the Integer result carries the
     * count.
     */
    public static void getAuthState(Context ctx, int[] types, int flag, ResultCallback<Integer> callback) {
        UserManager.getInstance(ctx).getOrderListCount(ctx, types, flag, callback);
    }

    public static void createOrder(Context ctx, String phone, ResultCallback callback) {
        UserManager.getInstance(ctx).uploadHeadPhoto(ctx, phone, callback);
    }

    /**
     * False when there is no current user; otherwise the result of RightsInfo.isExpired for name.
     */
    public static boolean isVip(Context ctx, String name) {
        RightsInfo userInfo = getCurrentUser(ctx);
        return userInfo != null && userInfo.isExpired(name);
    }

    /**
     * Yields 0 when there is no current user, else RightsInfo.getDaysLeft for name, so a 0 result
     * cannot tell these two cases apart.
     */
    public static int getLevel(Context ctx, String name) {
        RightsInfo userInfo = getCurrentUser(ctx);
        return userInfo != null ? userInfo.getDaysLeft(name) : 0;
    }

    /**
     * False when there is no current user; otherwise RightsInfo.isActive for name.
     */
    public static boolean hasFeature(Context ctx, String name) {
        RightsInfo userInfo = getCurrentUser(ctx);
        return userInfo != null && userInfo.isActive(name);
    }

    /**
     * The Boolean answer for phone and key comes back through callback.
     */
    public static void sendOtp(Context ctx,
                               String phone, String key, ResultCallback<Boolean> callback) {
        UserManager.getInstance(ctx).isFollowWeChatPublic(ctx, phone, key, callback);
    }

    /**
     * Forwards phone and key to UserManager.login and returns the resulting RightsInfo through
     * callback.
     */
    public static void loginWithOtp(Context ctx, String phone, String key,
                                    ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).login(ctx, phone, key, callback);
    }

    public static void reportAction(Context ctx, String phone, String key, String extra,
                                    ResultCallback callback) {
        UserManager.getInstance(ctx).verifySmsCode(ctx, phone, key, extra, callback);
    }

    public static void registerThirdParty(Context ctx, String phone, String name, String key,
                                          AccountInfo info, ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).thirdPartyLogin(ctx, phone, name, key, info, callback);
    }

    /**
     * Forwards phone and key to simLogin, and a RightsInfo comes back through callback.
     */
    public static void loginThirdParty(Context ctx, String phone, String key,
                                       ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).simLogin(ctx, phone, key, callback);
    }

    public static void updateProfile(Context ctx, String profile,
                                     ResultCallback<String> callback) {
        UserManager.getInstance(ctx).modifyNickName(ctx, profile, callback);
    }

    public static void loginWithToken(Context ctx, String token, String name, String key, String code,
                                      ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).unbindOpen(ctx, token, name, key, code, callback);
    }

    /**
     * Reloads the user's rights, e.g. after a purchase or a new registration.
     */
    public static void refreshSession(Context ctx, ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).updatePrivilege(ctx, callback);
    }

    /**
     * Reloads the user's risk evaluation and contract state after a login.
     */
    public static void syncSession(Context ctx, ResultCallback<Void> callback) {
        UserManager.getInstance(ctx).updateRiskAndContract(ctx, callback);
    }

    // Signs out without waiting for a result.
    public static void signOut(Context ctx) {
        UserManager.getInstance(ctx).logout(ctx, null);
    }

    /**
     * page and size are passed unchanged to getAllRemark, and the RemarkList arrives through
     * callback.
     */
    public static void getRemarkList(Context ctx, int page, int size,
                                     ResultCallback<RemarkList> callback) {
        UserManager.getInstance(ctx).getAllRemark(ctx, page, size, callback);
    }

    /**
     * Synchronous read of UserManager.getUserInfo; getUserSettings(ctx) returns the same value.
     */
    public static AccountInfo getAccountInfo(Context ctx) {
        return UserManager.getInstance(ctx).getUserInfo(ctx);
    }

    /**
     * The signed-in user's account settings (nick name, creation time, ...); the same as
     * getAccountInfo, under the name the screens call.
     */
    public static AccountInfo getUserSettings(Context ctx) {
        return getAccountInfo(ctx);
    }

    public static void loginByAccount(Context ctx, String account, String password, String code,
                                      String extra, ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).mobileLogin(ctx, account, password, code, extra, callback);
    }

    /**
     * All seven values reach mobileLoginAndBind in the order received.
     */
    public static void registerByAccount(Context ctx, String account, String password, String name,
                                         String code, String key, String extra,
                                         ResultCallback<RightsInfo> callback) {
        UserManager.getInstance(ctx).mobileLoginAndBind(ctx, account, password, name, code, key, extra,
                callback);
    }

    public static void submitUserData(Context ctx, String account, String name, String key,
                                      String code, String extra, ResultCallback callback) {
        UserManager.getInstance(ctx).modifyBindPhone(ctx, account, name, key, code, extra, callback);
    }
}
