package com.android.thinkive.viewlibrary.imageselector;

import android.content.Intent;

/**
 * Answer of an activity started with TKHelper.startActivityForResult.
 */
public interface IRequestCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
