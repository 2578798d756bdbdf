package com.velrodor.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J02: the advisor popup (PopupTGFragment) can be closed by its close button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AdvisorPopupCloseTest {

    @Test
    public void closeButtonDrawsItsPictureAndClosesThePopup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        PopupTGFragment popup = new PopupTGFragment();
        popup.show(activity.getSupportFragmentManager(), "PopupTGFragment");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = popup.getDialog();
        ImageView close = dialog.findViewById(R.id.close);
        String seen = close.getWidth() + "x" + close.getHeight() + " " + (close.getDrawable() != null);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the 24dp close art, 36px at hdpi
        assertEquals("36x36 true false", seen + " " + dialog.isShowing());
    }
}
