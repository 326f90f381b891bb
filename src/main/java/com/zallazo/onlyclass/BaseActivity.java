/*
 * Base activity that sets the status bar icon style when created and gives subclasses a
 * non-blocking runtime request for the external storage read and write permissions.
 * checkCameraAndMicPermission collects only the storage permissions not yet granted and asks for
 * all of them in one system dialog under REQUEST_CODE. The user's answer comes back later through
 * onRequestPermissionsResult, which passes it on to the superclass. Each private check helper
 * compares one permission's current state with PERMISSION_GRANTED.
 */
package com.zallazo.onlyclass;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.luck.picture.lib.tools.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request code 1 tags the storage request so its answer can be recognised in
     * onRequestPermissionsResult; it has package access, so only classes in this package can see
     * it.
     */
    final static int REQUEST_CODE = 1;

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Called for every subclass right after super.onCreate, so each screen gets the same
        // status bar icon setting.
        ToolbarUtil.changStatusIconCollor(this,
                true);
    }

    // 非强制要求权限申请
    protected void checkCameraAndMicPermission() {
        // Below Android 6.0 (API 23), dangerous permissions are granted at install time, so there
        // is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> pemissionList = new ArrayList<>();

        // 外部存储空间读写权限
        if (!checkPermissionStorage()) {
            pemissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // 外部存储空间读权限检测
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            pemissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // When both permissions are already granted the list is empty and no dialog is shown.
        if (pemissionList.size() < 1) {
            return;
        }

        String[] permissions = pemissionList.toArray(new String[]{});
        // Returns at once; the user's choice arrives later in onRequestPermissionsResult with
        // requestCode 1.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    /**
     * Each helper returns true only when the permission is granted now, and false when it is
     * denied or has never been asked for.
     */
    private boolean checkPermissionAudioRecorder() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkPermissionCamera() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkPermissionStorage() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkPermissionInternetState() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED);
    }


    private boolean checkPermissionWifiState() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkPermissionPhotoState() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean checkPermissionNetWorkState() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }



    /**
     * Only results tagged with REQUEST_CODE are inspected; permissions and grantResults are
     * parallel arrays, so one index addresses a permission and its result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Results for every request code are forwarded to the superclass.
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
