/*
 * Requests storage and phone-state runtime permissions on Android 6.0 and later, asking only for
 * those not yet granted. checkPermission fills the pending list that requestPermission sends.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {
    /**
     * The grant result reaches the activity's onRequestPermissionsResult with this code.
     */
    public static int REQUEST_CODE = 1000;

    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private List<String> permissionList = new ArrayList<>();


    public void checkPermission(Activity activity) {
        // Below API 23 these permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permission[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission[i]);
            }
        }

        if (permissionList.size() > 0) {
            requestPermission(activity);
        }
    }

    /**
     * Sends whatever permissionList holds, so it relies on checkPermission having filled it.
     */
    public void requestPermission(Activity activity) {
        String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
        ActivityCompat.requestPermissions(activity, permissionArray, REQUEST_CODE);
    }
}
