/*
 * Checks the camera and both storage permissions together and, if any of them is missing, asks for
 * all three at once.
 */
package com.zhixueyun.commonlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PhoneUtils {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkPermission(Activity activity, int requestCode) {
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Requests all three, even ones already granted; the answer arrives later through
                // the activity's permission-result callback, so false only means not yet granted.
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, requestCode);
                return false;
            }
        }
        return true;
    }
}
