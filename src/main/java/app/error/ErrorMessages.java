/*
 * Turns negative numeric status codes into localized message strings read through a Context.
 * getErrorMessage holds the full code table: the caller supplies a fallback resource id, and the
 * social account type picks between two texts for -9. getMessage wraps it with the generic text as
 * the fallback. Each other method holds its own smaller table for one kind of operation and falls
 * back to that table's default text. Every table maps -90001 to the same shared text, and no
 * method keeps state between calls.
 */
package app.error;

import android.content.Context;
import android.text.TextUtils;

import resources2.StringRes;

public class ErrorMessages {

    /**
     * statusResId is both input and result: a matched code overwrites it, and an unmatched code
     * keeps the caller's id. For example, code -50 with statusResId 0 returns an empty string.
     * socialAcctType is read only for code -9.
     */
    public static String getErrorMessage(Context context, int statusCode, int statusResId, String socialAcctType) {
        // status code; an unmatched code keeps the passed-in resource id
        if (statusCode == -90001) {
            statusResId =  StringRes.minus90001Text;

        } else if (statusCode == -1) {
            statusResId = StringRes.errorMinus1Text;

        } else if (statusCode == -2) {
            statusResId = StringRes.errorMinus2Text;

        } else if (statusCode == -3) {
            statusResId = StringRes.errorMinus3Text;

        } else if (statusCode == -4) {
            statusResId = StringRes.errorMinus4Text;

        } else if (statusCode == -5) {
            statusResId = StringRes.errorMinus5Text;

        } else if (statusCode == -6) {
            statusResId = StringRes.errorMinus6Text;

        }  else if (statusCode == -7) {
            statusResId = StringRes.errorMinus7Text;

        } else if (statusCode == -8) {
            statusResId = StringRes.errorMinus8Text;

        } else if (statusCode == -9) {
            // TextUtils.equals accepts null, so a null account type takes the plain -9 text rather
            // than failing.
            if (TextUtils.equals(socialAcctType, "qq")) {
                statusResId = StringRes.errorMinus9QqText;
            } else {
                statusResId = StringRes.errorMinus9Text;
            }

        } else if (statusCode == -10) {
            statusResId = StringRes.errorMinus10Text;

        } else if (statusCode == -11) {
            statusResId = StringRes.errorMinus11Text;

        } else if (statusCode == -12) {
            statusResId = StringRes.errorMinus12Text;

        } else if (statusCode == -13) {
            statusResId = StringRes.errorMinus13Text;

        } else if (statusCode == -14) {
            statusResId = StringRes.errorMinus14Text;

        } else if (statusCode == -15) {
            statusResId = StringRes.errorMinus15Text;

        } else if (statusCode == -16) {
            statusResId = StringRes.errorMinus16Text;

        } else if (statusCode == -100) {
            statusResId = StringRes.errorMinus100Text;

        }

        // Only a positive id is resolved. A fallback of 0 or below for an unmatched code yields ""
        // instead of a getString lookup.
        if (statusResId > 0) {
            return context.getString(statusResId);
        }

        return "";
    }

    /**
     * The full code table of getErrorMessage with the generic text for any other code (the head
     * photo upload shows it).
     */
    public static String getMessage(Context context, int statusCode) {
        // The account type passed is null, so code -9 always resolves to the plain -9 text here,
        // never the qq one.
        return getErrorMessage(context, statusCode, StringRes.genericErrorText, null);
    }

    public static String getGeneralErrorText(Context context, int statusCode) {
        // The ternary chain is tested top to bottom and the codes are distinct, so order does not
        // change the result. Any unlisted code, such as -4 or -5, gets the generic text, so this
        // never returns an empty string, unlike getErrorMessage.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.generalMinus1Text
                : statusCode == -2 ? StringRes.generalMinus2Text
                : statusCode == -3 ? StringRes.generalMinus3Text
                : statusCode == -6 ? StringRes.generalMinus6Text
                : statusCode == -9 ? StringRes.generalMinus9Text
                : statusCode == -10 ? StringRes.generalMinus10Text
                : statusCode == -14 ? StringRes.generalMinus14Text
                : statusCode == -100 ? StringRes.generalMinus100Text
                : StringRes.genericErrorText);
    }

    public static String getPaymentErrorText(Context context, int statusCode) {
        // Same codes as the general table plus -4. Every other code, for example -5, falls through
        // to the generic text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.paymentMinus1Text
                : statusCode == -2 ? StringRes.paymentMinus2Text
                : statusCode == -3 ? StringRes.paymentMinus3Text
                : statusCode == -4 ? StringRes.paymentMinus4Text
                : statusCode == -6 ? StringRes.paymentMinus6Text
                : statusCode == -9 ? StringRes.paymentMinus9Text
                : statusCode == -10 ? StringRes.paymentMinus10Text
                : statusCode == -14 ? StringRes.paymentMinus14Text
                : statusCode == -100 ? StringRes.paymentMinus100Text
                : StringRes.genericErrorText);
    }

    public static String getAuthErrorText(Context context, int statusCode) {
        // Only -3 and -100 have their own texts. Everything else, including -1, resolves to the
        // auth default text rather than the generic one.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -3 ? StringRes.authMinus3Text
                : statusCode == -100 ? StringRes.authMinus100Text
                : StringRes.authDefaultText);
    }

    public static String getUploadErrorText(Context context, int statusCode) {
        // Covers -1, -100, -6, -10, -14 and -15. So -15, which the general table lacks, gets a
        // specific text here, while -2 or -3 get the generic one.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.uploadMinus1Text
                : statusCode == -100 ? StringRes.uploadMinus100Text
                : statusCode == -6 ? StringRes.uploadMinus6Text
                : statusCode == -10 ? StringRes.uploadMinus10Text
                : statusCode == -14 ? StringRes.uploadMinus14Text
                : statusCode == -15 ? StringRes.uploadMinus15Text
                : StringRes.genericErrorText);
    }

    public static String getDefaultErrorText(Context context, int statusCode) {
        // Distinguishes only -90001. Every other code, including 0, resolves to the single default
        // error text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : StringRes.defaultErrorText);
    }

    public static String getSyncErrorText(Context context, int statusCode) {
        // Only -1 and -100 are specific. Any other failing code shows the generic text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.syncMinus1Text
                : statusCode == -100 ? StringRes.syncMinus100Text
                : StringRes.genericErrorText);
    }

    public static String getTimeoutErrorText(Context context, int statusCode) {
        // Anything other than -90001 and -1 resolves to the timeout default text, not the generic
        // one.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.timeoutMinus1Text
                : StringRes.timeoutDefaultText);
    }

    public static String getServerErrorText(Context context, int statusCode) {
        // Specific texts exist for -1, -4 and -100. Other codes fall back to the generic text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.serverMinus1Text
                : statusCode == -4 ? StringRes.serverMinus4Text
                : statusCode == -100 ? StringRes.serverMinus100Text
                : StringRes.genericErrorText);
    }

    public static String getDownloadErrorText(Context context, int statusCode) {
        // Unmatched codes resolve to the download default text, not the generic one. Code -2 is
        // tested after -100, which makes no difference because the codes are distinct.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.downloadMinus1Text
                : statusCode == -100 ? StringRes.authMinus100Text
                : statusCode == -2 ? StringRes.downloadMinus2Text
                : StringRes.downloadDefaultText);
    }

    public static String getSearchErrorText(Context context, int statusCode) {
        // Covers the same codes as getGeneralErrorText, each mapped to a search-specific text,
        // with the generic text for the rest.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.searchMinus1Text
                : statusCode == -2 ? StringRes.searchMinus2Text
                : statusCode == -3 ? StringRes.searchMinus3Text
                : statusCode == -6 ? StringRes.searchMinus6Text
                : statusCode == -9 ? StringRes.searchMinus9Text
                : statusCode == -10 ? StringRes.searchMinus10Text
                : statusCode == -14 ? StringRes.searchMinus14Text
                : statusCode == -100 ? StringRes.searchMinus100Text
                : StringRes.genericErrorText);
    }

    public static String getLoginErrorText(Context context, int statusCode) {
        // Covers -1, -100, -4, -5, -7, -8 and -16. For example, -2 falls through to the generic
        // text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.loginMinus1Text
                : statusCode == -100 ? StringRes.loginMinus100Text
                : statusCode == -4 ? StringRes.loginMinus4Text
                : statusCode == -5 ? StringRes.loginMinus5Text
                : statusCode == -7 ? StringRes.loginMinus7Text
                : statusCode == -8 ? StringRes.loginMinus8Text
                : statusCode == -16 ? StringRes.loginMinus16Text
                : StringRes.genericErrorText);
    }

    public static String getRegisterErrorText(Context context, int statusCode) {
        // Covers the same codes as the general and search tables, each mapped to a
        // registration-specific text.
        return context.getString(statusCode == -90001 ? StringRes.minus90001Text
                : statusCode == -1 ? StringRes.registerMinus1Text
                : statusCode == -2 ? StringRes.registerMinus2Text
                : statusCode == -3 ? StringRes.registerMinus3Text
                : statusCode == -6 ? StringRes.registerMinus6Text
                : statusCode == -9 ? StringRes.registerMinus9Text
                : statusCode == -10 ? StringRes.registerMinus10Text
                : statusCode == -14 ? StringRes.registerMinus14Text
                : statusCode == -100 ? StringRes.registerMinus100Text
                : StringRes.genericErrorText);
    }

}
