/*
 * Turns an error code string into a message from the app's string resources. The text is parsed to
 * an int, and then a switch picks one resource for each known code. Any code with no case, and any
 * text that cannot be parsed, keeps the other_error string. Each lookup goes through the given
 * Context's resources, so the wording follows the resource set that Context resolves to. The class
 * holds no state, and one static method does all the work.
 */
package com.velrodor.trade.util;

import android.content.Context;
import android.util.Log;

import com.velrodor.R;

/**
 * 各接口统一错误码消息提示类。若错误码在以下列表未有显示则显示“其他错误”。
 */
public class ErrorCodeUtil {
    /**
     * Log tag used only when the code string fails to parse.
     */
    public static final String TAG = "ErrorCodeUtil";

    /**
     * 传入错误码转成错误消息并返回
     * 
     * @param errorCode
     *            错误码
     * @return 错误信息
     */
    public static final String getErrorMsg(Context mContext, String errorCode) {
        // Starts at 0, which no case matches, so a failed parse falls to default and returns the
        // other_error message.
        int error = 0;
        try {
            // Throws NumberFormatException for null, empty, non-numeric or out-of-int-range text
            // such as "abc" or "99999999999"; surrounding spaces also fail, so " -1" is not read
            // as -1.
            error = Integer.parseInt(errorCode);
        } catch (Exception e) {
            // The exception is only logged, not rethrown, so bad input still produces a message
            // instead of an error.
            Log.e(TAG, "Parse errorcode exception." + e.getMessage());
        }
        // Fallback chosen before the switch, so unlisted codes and the parse-failure value 0 both
        // return it; toString on the returned String yields the same text.
        String msg = mContext.getResources().getString(R.string.other_error).toString();
        // Example: "-2" parses to -2 and selects pwd_error; "10052" parses fine but has no case,
        // so msg stays other_error.
        switch (error) {
        // The small negative codes -1 to -6 each have their own entry.
        case -1:
            // Example: errorCode "-1" ends here and returns the user_not_exist string.
            msg = mContext.getResources().getString(R.string.user_not_exist).toString();
            // Every case ends in break; dropping one would let the next case overwrite msg with
            // the following code's text.
            break;
        case -2:
            msg = mContext.getResources().getString(R.string.pwd_error).toString();
            break;
        case -3:
            msg = mContext.getResources().getString(R.string.login_forbidden).toString();
            break;
        case -4:
            msg = mContext.getResources().getString(R.string.key_error).toString();
            break;
        // -5 loads other_error explicitly, the same text the default path already set.
        case -5:
            msg = mContext.getResources().getString(R.string.other_error).toString();
            break;
        case -6:
            msg = mContext.getResources().getString(R.string.trade_forbidden).toString();
            break;
        // Only -201, -203 and -204 have entries among the -2xx codes; -202 falls to default.
        case -201:
            msg = mContext.getResources().getString(R.string.identity_error).toString();
            break;
        // unknown_error is a separate resource from other_error, so the two codes can show
        // different wording.
        case -203:
            msg = mContext.getResources().getString(R.string.unknown_error).toString();
            break;
        case -204:
            msg = mContext.getResources().getString(R.string.server_error).toString();
            break;
        // From 10002 upward each code reads the resource named person_regist_error1_ followed by
        // the same number, for example 10002 reads person_regist_error1_10002. Adding a code needs
        // both a case and a matching string resource; without the resource the R reference will
        // not compile.
        case 10002:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10002).toString();
            break;
        case 10003:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10003).toString();
            break;
        case 10004:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10004).toString();
            break;
        case 10005:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10005).toString();
            break;
        case 10006:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10006).toString();
            break;
        case 10007:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10007).toString();
            break;
        case 10008:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10008).toString();
            break;
        case 10009:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10009).toString();
            break;
        case 10010:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10010).toString();
            break;
        case 10011:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10011).toString();
            break;
        case 10012:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10012).toString();
            break;
        case 10013:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10013).toString();
            break;
        case 10014:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10014).toString();
            break;
        case 10015:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10015).toString();
            break;
        case 10016:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10016).toString();
            break;
        case 10017:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10017).toString();
            break;
        case 10018:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10018).toString();
            break;
        case 10019:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10019).toString();
            break;
        case 10020:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10020).toString();
            break;
        case 10021:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10021).toString();
            break;
        case 10022:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10022).toString();
            break;
        case 10023:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10023).toString();
            break;
        case 10024:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10024).toString();
            break;
        case 10025:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10025).toString();
            break;
        case 10026:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10026).toString();
            break;
        case 10027:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10027).toString();
            break;
        case 10028:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10028).toString();
            break;
        case 10029:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10029).toString();
            break;
        case 10030:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10030).toString();
            break;
        case 10031:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10031).toString();
            break;
        case 10032:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10032).toString();
            break;
        case 10033:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10033).toString();
            break;
        case 10034:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10034).toString();
            break;
        case 10035:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10035).toString();
            break;
        case 10036:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10036).toString();
            break;
        case 10037:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10037).toString();
            break;
        case 10038:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10038).toString();
            break;
        case 10039:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10039).toString();
            break;
        case 10040:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10040).toString();
            break;
        case 10041:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10041).toString();
            break;
        case 10042:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10042).toString();
            break;
        case 10043:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10043).toString();
            break;
        case 10044:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10044).toString();
            break;
        case 10045:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10045).toString();
            break;
        case 10046:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10046).toString();
            break;
        case 10047:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10047).toString();
            break;
        case 10048:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10048).toString();
            break;
        case 10049:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10049).toString();
            break;
        case 10050:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10050).toString();
            break;
        // 10051 ends the unbroken run that began at 10002.
        case 10051:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10051).toString();
            break;
        // Codes 10052 to 10056 have no case and return the fallback; the numbered run resumes here
        // and continues to 10063.
        case 10057:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10057).toString();
            break;
        case 10058:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10058).toString();
            break;
        case 10059:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10059).toString();
            break;
        case 10060:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10060).toString();
            break;
        case 10061:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10061).toString();
            break;
        case 10062:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10062).toString();
            break;
        case 10063:
            msg = mContext.getResources().getString(R.string.person_regist_error1_10063).toString();
            break;
        // Unlisted values, including 0 from a failed parse, 10001 and anything above 10063, leave
        // msg unchanged.
        default:
            break;
        }
        // Returns the resource text chosen above, or the other_error text when no case matched.
        return msg;
    }
}
