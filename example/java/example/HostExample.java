package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.CourseVideoModule;
import io.dcloud.uniplugin.EidModule;
import io.dcloud.uniplugin.LiveFaceModule;
import io.dcloud.uniplugin.util.EIDConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import uni.dcloud.io.uniplugin_module.R;

/**
 * Plays the uni-app host for one module, with Robolectric as Android: makes the module on a host
 * activity, calls its testAsyncFunc with the options file, prints what its JSCallback receives,
 * runs the screen it opens as a user would and hands the result back. PNGs go to target/.
 * mvn -q test -Dtest=HostExample -Dmodule=face|video|eid [-Doptions=FILE] [-Dwallet=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("module", "face");
        String file = System.getProperty("options", "example/" + name + ".json");
        JSONObject options = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (Boolean.getBoolean("wallet")) {
            PackageInfo wallet = new PackageInfo();
            wallet.packageName = EIDConfig.WalletPackage;
            shadowOf(host.getPackageManager()).installPackage(wallet);
        }

        WXModule module = name.equals("face") ? new LiveFaceModule()
                : name.equals("video") ? new CourseVideoModule() : new EidModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
        JSCallback callback = data -> System.out.println("JSCallback: " + data);
        module.getClass().getMethod("testAsyncFunc", JSONObject.class, JSCallback.class).invoke(module, options, callback);
        idle(1);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) {
                png(dialog.getWindow().getDecorView(), name + "-dialog");
            }
            return;
        }
        Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, started.intent).setup();
        Activity activity = screen.get();
        if (name.equals("face")) {
            // The user grants what the screen asks for.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            idle(0);
            png(activity.getWindow().getDecorView(), name);
        } else {
            png(activity.getWindow().getDecorView(), name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                png(dialog.getWindow().getDecorView(), name + "-dialog");
                dialog.findViewById(R.id.tv_confirm).performClick();
            }
            idle(5);
            png(activity.getWindow().getDecorView(), name + "-playing");
            activity.onBackPressed();
        }
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        screen.pause().stop().destroy();
        idle(0);
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void png(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/" + name + ".png");
    }
}
