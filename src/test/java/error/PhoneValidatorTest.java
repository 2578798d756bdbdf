package error;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SMS login pages check the number as they show it, grouped 3-4-4: only its digits count,
 * and they must make a mainland mobile number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneValidatorTest {

    @Test
    public void groupedNumberCountsByItsDigits() {
        assertTrue(PhoneValidator.isPhoneNumberValid("138 1234 5678"));
        assertTrue(PhoneValidator.isPhoneValid("13812345678"));
        assertFalse(PhoneValidator.isPhoneNumberValid("138 1234 567"));
        assertFalse(PhoneValidator.isPhoneNumberValid("238 1234 5678"));
        assertFalse(PhoneValidator.isPhoneNumberValid(""));
    }
}
