/*
 * Base for screens that need camera, microphone and storage access. checkPermissions asks for
 * every missing one at once under request code 1. checkCameraAndMicPermission asks only for camera
 * and microphone under code 2 and returns whether both are already held.
 * onRequestPermissionsResult sorts replies by those two codes and, for code 2, calls the
 * overridable camera and microphone hooks. Below Android 6.0 the checks are skipped, because
 * permissions are granted at install time there.
 */
package com.zallazo.liveroom;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BaseContract.IBaseView {

    /**
     * Request codes that let onRequestPermissionsResult tell which of the two request methods
     * opened the dialog.
     */
    static final int REQUEST_CODE_NORMAL = 1;
    static final int REQUEST_CODE_STAGE = 2;



    protected void checkPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Only missing permissions are collected, so a user who already granted the camera is
        // asked only for the rest.
        List<String> permissions = new ArrayList<>();
        if (!checkPermissionAudioRecorder()) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkPermissionCamera()) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (!checkPermissionStorage()) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // With nothing missing, no dialog is shown and requestPermissions is never called with an
        // empty array.
        if (permissions.size() < 1) {
            return;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE_NORMAL);
    }

    public boolean checkCameraAndMicPermission() {
        // 检查推流权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permissions = new ArrayList<>();
        if (!checkPermissionAudioRecorder()) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!checkPermissionCamera()) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // Returns true only when both are already granted. Otherwise it starts a request and
        // returns false, and the outcome arrives later through onRequestPermissionsResult.
        if (permissions.size() < 1) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_CODE_STAGE);
        return false;
    }

    /**
     * 检查录音权限
     */
    public boolean checkPermissionAudioRecorder() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 检查前置摄像头权限
     */
    public boolean checkPermissionCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * 检查内存卡权限
     */
    public boolean checkPermissionStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Empty hooks for subclasses. onRequestPermissionsResult calls them only for denials under
     * code 2.
     */
    public void cameraPermissionResult(boolean allow) {
    }

    public void micPermissionResult(boolean allow) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_NORMAL) {
            // For the broad request, a denied entry only triggers the rationale query and calls no
            // hook.
            for (int j = 0; j < grantResults.length; j++) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[j]);
                }
            }
        } else if (requestCode == REQUEST_CODE_STAGE) {
            // The arrays are paired by index, so grantResults[i] answers permissions[i]. A grant
            // calls no hook, and a denial passes false.
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        cameraPermissionResult(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                }

                if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        micPermissionResult(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
