/*
 * Opens BindMobileValidateActivity with isBindPhone set to false and checks the password field's
 * eye icon. The icon must have a laid-out height and a drawable, and a click must switch R.id.pwd
 * to HideReturnsTransformationMethod, which shows the typed characters.
 */
package com.velrodor.personal.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bind mobile, the password check (from the phone-binding prompt): the password's eye is shown and shows the password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindMobileValidateActivityTest {

    @Test
    public void passwordsEyeIsShownAndShowsThePassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindMobileValidateActivity.class).putExtra("isBindPhone", false);
        BindMobileValidateActivity activity = Robolectric.buildActivity(BindMobileValidateActivity.class, intent).setup().get();
        ImageView eye = activity.findViewById(R.id.unsee);
        // Both checks are folded into one string, so a failure shows which of the height and the
        // drawable went wrong.
        assertEquals("true true", (eye.getHeight() > 0) + " " + (eye.getDrawable() != null));
        // The click runs the view's own listener, as a tap would.
        eye.performClick();
        assertEquals(true, ((EditText) activity.findViewById(R.id.pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }
}
