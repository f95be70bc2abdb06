/*
 * Shows short or long toasts. Both go through one helper that centers the toast with zero offset.
 */
package io.dcloud.uniplugin.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕居中显示的提示
 */
public class ToastUtil {

    public static void showShortToastCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToastCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        // Gravity is set before show so it applies to the toast being shown.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
