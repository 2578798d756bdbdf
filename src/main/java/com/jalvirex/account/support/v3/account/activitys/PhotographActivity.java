package com.jalvirex.account.support.v3.account.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvirex.account.support.v3.account.tools.EditPhotoView;
import com.jalvirex.account.support_v3.R;

/**
 * The camera screen of the v3 photo screen (CameraActivity asks for it with the image type as
 * img_type): EditPhotoView shows the front camera for a head shot (type "3") and the back camera
 * otherwise; the take button shoots, the picture goes to State and the screen offers to accept it
 * (the caller then reads it from State) or to shoot again. Leaving without accepting cancels.
 */
public class PhotographActivity extends Activity {
    /** The image type being shot; EditPhotoView picks the camera by it. */
    public static String imageType = "";

    private EditPhotoView photoView;
    private Button takeButton;
    private Button okButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("img_type");
        imageType = type == null ? "" : type;
        setContentView(R.layout.fxc_kh_v3_activity_photograph);
        photoView = (EditPhotoView) findViewById(R.id.fxc_kh_v3_photograph_view);
        takeButton = (Button) findViewById(R.id.btn_get_photo);
        okButton = (Button) findViewById(R.id.btn_photo_ok);
        cancelButton = (Button) findViewById(R.id.btn_photo_cancel);

        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditPhotoView enables it again once the picture is taken.
                takeButton.setEnabled(false);
                photoView.takePicture();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                takeButton.setVisibility(View.VISIBLE);
                photoView.close();
                photoView.open(EditPhotoView.cameraType);
            }
        });
    }

    @Override
    protected void onPause() {
        photoView.close();
        super.onPause();
    }
}
