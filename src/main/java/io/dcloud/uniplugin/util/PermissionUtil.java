/*
 * Checks a set of runtime permissions and asks the user only for those not yet granted.
 */
package io.dcloud.uniplugin.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 权限都已授予时返回 true；否则申请缺少的权限（结果回到 onRequestPermissionsResult）并返回 false
     */
    public static boolean requestPermissionsIfNeed(Activity activity, int requestCode, String[] permissions) {
        // An empty permissions array leaves this list empty, so the method returns true without
        // asking.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested. The caller must wait for
        // onRequestPermissionsResult with the same requestCode before going on.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
