package com.velrodor.sdk.hybrid;

import com.velrodor.common.photo.UPPhotoViewActivity;

/**
 * The photo viewer as the hybrid pages and the advisor chat open it: the same extras
 * ("image_url_list", ...) as {@link UPPhotoViewActivity}.
 */
public class UPHybridPhotoViewActivity extends UPPhotoViewActivity {
}
