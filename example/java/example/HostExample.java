/*
 * Drives one plugin module end to end inside Robolectric, the way the host app would. System
 * properties pick the module and its JSON options file. The module is attached to a bare host
 * activity, and its testAsyncFunc is called with a callback that prints whatever it receives. If
 * the module started a screen for a result, that screen is built from the captured intent and its
 * permission request and any resume prompt are answered. Once the screen finishes, its result is
 * passed back through onActivityResult.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.CourseVideoModule;
import io.dcloud.uniplugin.EidModule;
import io.dcloud.uniplugin.LiveFaceModule;
import io.dcloud.uniplugin.TestHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import uni.dcloud.io.uniplugin_module.R;

/** mvn -q test -Dtest=HostExample -Dmodule=face|video|eid [-Doptions=FILE] [-Dwallet=true] */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("module", "face");
        // With -Dmodule=video and no -Doptions, the file read is example/video.json.
        String file = System.getProperty("options", "example/" + name + ".json");
        JSONObject options = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        // Any module name other than face or video selects the eID module.
        WXModule module = name.equals("face") ? new LiveFaceModule()
                : name.equals("video") ? new CourseVideoModule() : new EidModule();
        Activity host = TestHost.attach(module);
        if (Boolean.getBoolean("wallet")) {
            TestHost.installWallet(host);
        }
        JSCallback callback = data -> System.out.println("JSCallback: " + data);
        // Called through reflection because the variable is typed as the common WXModule base.
        module.getClass().getMethod("testAsyncFunc", JSONObject.class, JSCallback.class).invoke(module, options, callback);
        // One second of looper time lets the module run its posted work and start its screen or
        // show its dialog.
        TestHost.idleFor(1);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        if (started == null) { // the eID module
            System.out.println("notice dialog shown: " + (ShadowDialog.getLatestDialog() != null));
            return;
        }
        Class<? extends Activity> screenClass = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, started.intent).setup();
        Activity activity = screen.get();
        TestHost.answerPermissions(activity, true); // the face screen's camera, audio and storage
        TestHost.idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) { // the video screen's resume prompt
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        // Back closes the video screen here, after five seconds of looper time.
        if (name.equals("video")) {
            TestHost.idleFor(5);
            activity.onBackPressed();
        }
        // Polls for up to about ten seconds, because the face screen finishes only after its
        // network reply.
        TestHost.await(activity::isFinishing);
        // Tearing the screen down runs its pause and destroy handlers before the result goes back
        // to the module.
        screen.pause().stop().destroy();
        TestHost.idleFor(0);
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }
}
