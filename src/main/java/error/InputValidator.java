package error;

/**
 * The sign-up screens' input checks, as PhoneValidator makes them.
 */
public final class InputValidator {

    private InputValidator() {
    }

    public static boolean isValidPhone(CharSequence text) {
        return PhoneValidator.isPhoneValid(text);
    }

    public static boolean isInvalidNickname(String name) {
        return PhoneValidator.isInvalidNickname(name);
    }
}
