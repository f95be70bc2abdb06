/*
 * Stand-in for the face liveness SDK and the device's camera. start answers on the main thread:
 * a failure without init or camera permission, else success with a new token id.
 */
package com.eidlink.face;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.eidlink.face.inter.OnGetResultListener;

import java.util.UUID;

public class FaceSdkManager {
    private static boolean initialized;

    public static void init(String ip, int port, String appId, String appKey, String bizType) {
        initialized = true;
    }

    public static void setModel(boolean action, boolean voice, boolean light, boolean showResult, int actionCount) {
    }

    public static void start(final Activity activity, final OnGetResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                listener.onFailed("-1", "init", "SDK未初始化");
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed("-2", "permission", "没有相机权限");
            } else {
                listener.onSuccess(UUID.randomUUID().toString().replace("-", ""));
            }
        });
    }
}
