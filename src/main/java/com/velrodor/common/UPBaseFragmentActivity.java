/*
 * Base activity that, after the superclass onCreate, resolves the statusBarColor resource to a
 * color value and applies it to the window's status bar through AppContextProvider.
 */
package com.velrodor.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import format.AppContextProvider;

public class UPBaseFragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextProvider.setStatusBarColor(getWindow(), getResources().getColor(ColorRes.statusBarColor));
    }
}
