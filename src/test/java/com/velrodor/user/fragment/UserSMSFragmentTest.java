/*
 * Hosts UserSMSFragment inside a bare FragmentActivity and types a phone number into it. The
 * number field is expected to show the 11 digits regrouped 3-4-4 with spaces, and the login button
 * stays disabled because no SMS code has been entered.
 */
package com.velrodor.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.user.view.UserLoginEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import res.ViewIds;

/**
 * SMS login: the phone number is shown grouped 3-4-4 as it is typed, and the login button
 * waits for the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSMSFragmentTest {

    /**
     * Depth-first search in child order for the first EditText, returning null if the subtree has
     * none; the phone view is a wrapper, so the text is typed into its inner box.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText edit = firstEdit(group.getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    @Test
    public void loginWaitsForNumberAndCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment needs a container in the activity's view tree; a generated id gives add() a
        // target.
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        UserSMSFragment fragment = new UserSMSFragment();
        // commitNow runs the transaction immediately, so getView() below already returns the
        // inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        View root = fragment.getView();

        UserLoginEditTest phone = root.findViewById(ViewIds.phoneEdit);
        firstEdit(phone).setText("13812345678");
        // "13812345678" splits as 138, 1234, 5678; the wrapper's getText returns the formatted
        // form.
        assertEquals("138 1234 5678", phone.getText());
        View login = root.findViewById(ViewIds.loginButton);
        // A number alone does not enable login.
        assertFalse(login.isEnabled());
    }
}
