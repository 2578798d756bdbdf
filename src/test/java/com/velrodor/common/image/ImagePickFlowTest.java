/*
 * Follows the crop-picking flow through its intents. The builder on a plain host starts the pick
 * screen. That screen opens the gallery for a result, and the chosen picture is handed on to the
 * crop screen with the builder's ratio and size. Crop results come back to the host through the
 * pick screen's result intent, read with ImagePicker.getError and getResultFile. A last test
 * long-presses a QR-code photo in the photo viewer and expects the decode dialog fragment.
 */
package com.velrodor.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velrodor.common.UPResourceIds;
import com.velrodor.common.photo.UPPhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Picking a picture to crop goes host → pick screen → gallery → crop screen with the
 * picture and the asked ratio and size; the crop screen's failure comes back to the host as
 * error 1, a cancel as error 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickFlowTest {

    /**
     * Shared first half of the flow, up to the picture's return from the gallery. Callers then
     * take the crop start from the pick screen's queue of activities started for a result.
     */
    private static UPImagePickActivity openPickToCrop(Uri picture) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 7 is arbitrary; the 1:1 ratio and the 150x150 size are what the crop intent
        // is checked for later.
        ImagePicker.gallery().aspectRatio(1, 1).outputSize(150, 150).start(host, 7);
        Intent pickIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(UPImagePickActivity.class.getName(), pickIntent.getComponent().getClassName());

        UPImagePickActivity pick = Robolectric.buildActivity(UPImagePickActivity.class, pickIntent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Delivering RESULT_OK with the picture as data is what makes the pick screen start the
        // crop screen.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        return pick;
    }

    @Test
    public void pickedPictureGoesToTheCropScreenAndAFailedCropComesBackAsError1() {
        Uri picture = Uri.parse("content://media/external/images/media/42");
        UPImagePickActivity pick = openPickToCrop(picture);

        ShadowActivity.IntentForResult crop = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(UPImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picture, crop.intent.getParcelableExtra(UPImageCropActivity.EXTRA_SOURCE));
        assertEquals(1, crop.intent.getIntExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_X, 0));
        // With a 1:1 ratio and a 150x150 output, the x ratio must be 1 and the height 150.
        assertEquals(150, crop.intent.getIntExtra(UPImageCropActivity.EXTRA_OUTPUT_HEIGHT, 0));

        // A crop failure arrives as RESULT_CANCELED with EXTRA_ERROR set. The extra is what
        // separates it from a plain cancel.
        shadowOf(pick).receiveResult(crop.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(UPImageCropActivity.EXTRA_ERROR, "crop failed"));
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
        assertEquals(1, ImagePicker.getError(shadowOf(pick).getResultIntent()));
    }

    @Test
    public void cancelledCropComesBackAsError0() {
        UPImagePickActivity pick = openPickToCrop(Uri.parse("content://media/external/images/media/43"));
        ShadowActivity.IntentForResult crop = shadowOf(pick).getNextStartedActivityForResult();
        // A cancel with no data intent at all maps to error 0 and leaves no result file.
        shadowOf(pick).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, ImagePicker.getError(shadowOf(pick).getResultIntent()));
        assertEquals(null, ImagePicker.getResultFile(shadowOf(pick).getResultIntent()));
    }

    @Test
    public void longPressOnAQrCodePhotoOpensTheDecodeDialog() {
        // The qrcode=true query on the image URL marks the photo as one that may hold a QR code.
        Intent intent = new Intent().putStringArrayListExtra(UPPhotoViewActivity.EXTRA_IMAGE_URL_LIST,
                new ArrayList<>(Collections.singletonList("https://img.example/a.png?qrcode=true")));
        UPPhotoViewActivity viewer = Robolectric.buildActivity(UPPhotoViewActivity.class, intent).setup().get();
        // Idling runs work the viewer posted during setup before the long press.
        shadowOf(Looper.getMainLooper()).idle();
        viewer.findViewById(UPResourceIds.photo_view_image).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by its fragment tag, so a renamed tag would fail here.
        assertNotNull(viewer.getSupportFragmentManager().findFragmentByTag("UPQRCodeDecode"));
    }
}
