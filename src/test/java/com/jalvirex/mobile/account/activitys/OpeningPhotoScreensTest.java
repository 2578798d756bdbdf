/*
 * Drives the opening flow's photo and scanner screens under Robolectric, each started from an
 * intent that carries an IntentTransformer under BaseConstant.INTENT_TRANS_PARAMS. Each test
 * builds a screen with setup() or create(), then checks the views it shows, the next activity it
 * starts, or whether it finishes. setUp initialises the framework before any screen is built. The
 * permissions test empties the package's requested permissions, so both scanners find the camera
 * not granted and take their closing path.
 */
package com.jalvirex.mobile.account.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.jalvirex.android.ui.TKIDScannerMainActivity2;
import com.jalvirex.android.ui.TKIDScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.mobile.account.idscaner.activity.TKBankScannerMainActivity;
import com.jalvirex.mobile.accountdyqh.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The ID card and bank card screens of the opening flow start from the intents the page's
 * handlers give them: with the camera allowed they show their screen, without it they say so and
 * close (the bank card scanner offers the permission settings first).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpeningPhotoScreensTest {

    /**
     * Set again before every test by setUp and used as the context for every intent.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so the framework is initialised before any screen below is built.
        JalvirexInitializer.getInstance().initialze(app);
    }

    /**
     * Builds an intent for the given screen with a fixed user id "1001", the given image type and
     * a URL. The image type picks the card side or sides the screen works on; the tests use "4",
     * "5" and "4,5".
     */
    private Intent intentFor(Class<?> screen, String imgType) {
        IntentTransformer transformer = new IntentTransformer();
        transformer.setUserId("1001");
        transformer.setImgType(imgType);
        transformer.setUrl("http://127.0.0.1:1/servlet/json");
        return new Intent(app, screen).putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
    }

    @Test
    public void takePhotoScreenShowsTheSideToShoot() {
        // setup() runs create, start and resume. With image type "5" the screen is expected to
        // show the back-side notice and the emblem image with a drawable, and to hide the portrait
        // image.
        IdentityTakePhotoActivity2 screen = Robolectric.buildActivity(IdentityTakePhotoActivity2.class,
                intentFor(IdentityTakePhotoActivity2.class, "5")).setup().get();

        assertEquals("拍摄身份证反面照片",
                ((TextView) screen.findViewById(R.id.fxc_kh_takephoto_tv_notice1)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fxc_kh_takephoto_img_guohui).getVisibility());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.fxc_kh_takephoto_img_guohui)).getDrawable());
        assertEquals(View.GONE, screen.findViewById(R.id.fxc_kh_takephoto_img_touxiang).getVisibility());
    }

    @Test
    public void albumPhotoScreenOpensTheAlbum() {
        IdentityPhotoActivity2 screen = Robolectric.buildActivity(IdentityPhotoActivity2.class,
                intentFor(IdentityPhotoActivity2.class, "4")).setup().get();

        // The album screen is expected to start a pick intent during setup, so the first started
        // activity is that ACTION_PICK on external images.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void frameScannerHandsThePageParametersToThePhotoScreen() throws Exception {
        // Only create() runs, so this scanner never reaches start or resume here.
        TKIDScannerMainActivity2 scanner = Robolectric.buildActivity(TKIDScannerMainActivity2.class,
                intentFor(TKIDScannerMainActivity2.class, "4")).create().get();
        // the scan view the engine's camera screen shows
        Field scanView = TKIDScannerMainActivity2.class.getDeclaredField("customView");
        // customView is private and reached by reflection. Renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        scanView.setAccessible(true);

        ((View) scanView.get(scanner)).findViewById(R.id.btn_take_photo_id).performClick();
        // The click is expected to start IdentityTakePhotoActivity2. That same intent then builds
        // the photo screen, whose front-side notice shows that the scanner's image type "4" was
        // passed on.
        Intent photo = shadowOf(scanner).getNextStartedActivity();
        assertEquals(IdentityTakePhotoActivity2.class.getName(), photo.getComponent().getClassName());
        IdentityTakePhotoActivity2 screen = Robolectric.buildActivity(IdentityTakePhotoActivity2.class, photo).setup().get();
        assertEquals("拍摄身份证正面照片",
                ((TextView) screen.findViewById(R.id.fxc_kh_takephoto_tv_notice1)).getText().toString());
    }

    @Test
    public void scannersWithoutTheCameraCloseAfterSayingSo() {
        // getInternalMutablePackageInfo edits the package info that Robolectric's package manager
        // reports. With both arrays empty, the app requests no permissions, so the camera reads as
        // not granted.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[0];
        // The flags array is kept the same length as the permissions array, zero here.
        info.requestedPermissionsFlags = new int[0];

        // With "4,5" and no camera, the ID scanner is expected to toast the missing-permission
        // text and finish during setup.
        TKIDScannerMainActivity3 idScanner = Robolectric.buildActivity(TKIDScannerMainActivity3.class,
                intentFor(TKIDScannerMainActivity3.class, "4,5")).setup().get();
        assertTrue(idScanner.isFinishing());
        assertEquals("暂未打开相机权限，请设置允许访问相机", ShadowToast.getTextOfLatestToast());

        // Built without extras. Instead of finishing at once, the bank card scanner is expected to
        // show an alert first.
        TKBankScannerMainActivity bankScanner = Robolectric.buildActivity(TKBankScannerMainActivity.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's work is posted to the paused main looper, so it must be idled
        // before the settings intent is read and before the scanner finishes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(bankScanner).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(bankScanner.isFinishing());
    }
}
