/*
 * Activity base class that registers itself with PopupManager in onCreate and finishes at once
 * when a higher-level popup holds the screen. Being displaced by another popup also finishes it,
 * and onDestroy frees its slot.
 */
package com.velrodor.common.popup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity类型的弹窗基类。
 *
 */
public abstract class UPPopupBaseActivity extends AppCompatActivity implements PopupManager.PopupHost {

    @Override
    public abstract int getLevel();

    @Override
    public void dismissExt() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!PopupManager.tryShow(this)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        PopupManager.release(this);
        super.onDestroy();
    }
}
