package com.velrodor.permission;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.velrodor.common.UPBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The system permissions the app asks for, each with whether it is granted now; tapping one opens
 * the app's system settings page where it can be changed.
 */
public class PermissionsActivity extends UPBaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("系统权限");
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every return, since the user may have changed a permission in the settings.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, buildRows()));
    }

    private List<String> buildRows() {
        List<String> rows = new ArrayList<>();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                    String name = permission.substring(permission.lastIndexOf('.') + 1);
                    rows.add(name + (granted ? "：已开启" : "：未开启"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // no settings page on this device
        }
    }
}
