package com.velrodor.common.ad.image;

import android.graphics.Bitmap;

import com.velrodor.common.ad.UPADMaterial;

/**
 * An image ad ready to show: the downloaded picture, the page it opens and the material it came
 * from (which exposure and click reports name).
 */
public class UPADImgData {
    public Bitmap bitmap;
    public String url;
    public UPADMaterial material;
}
