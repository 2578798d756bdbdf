package error;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Local checks of what a user types before it goes to the account servants: a mainland mobile
 * number (11 digits starting with 1) and a nickname (Chinese characters, letters, digits, '_'
 * and '-' only).
 */
public final class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    private PhoneValidator() {
    }

    public static boolean isMobile(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text.trim()).matches();
    }

    // The login screens show the number grouped 3-4-4 ("138 1234 5678"): only its digits count.
    public static boolean isPhoneNumberValid(CharSequence text) {
        return text != null && isMobile(text.toString().replaceAll("[^\\d]", ""));
    }

    public static boolean isPhoneValid(CharSequence text) {
        return isPhoneNumberValid(text);
    }

    public static boolean isInvalidNickname(String name) {
        return TextUtils.isEmpty(name) || !NICKNAME.matcher(name).matches();
    }
}
