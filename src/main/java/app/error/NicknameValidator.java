package app.error;

import error.PhoneValidator;

/**
 * The profile screens' input checks, as PhoneValidator makes them.
 */
public final class NicknameValidator {

    private NicknameValidator() {
    }

    public static boolean isInvalid(String name) {
        return PhoneValidator.isInvalidNickname(name);
    }

    public static boolean isValid(CharSequence phone) {
        return PhoneValidator.isPhoneValid(phone);
    }
}
