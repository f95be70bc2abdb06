/*
 * Tests the face-check module through its whole round trip. Options go to testAsyncFunc, the
 * started FaceCheckActivity is built from the captured intent and its permission request is
 * answered. Once the screen finishes, its result is handed back to the module, which passes a
 * string to JS. The screen calls a local live-check server, so the verdict, the error path and the
 * URL split can all be checked. The screen and requestCode fields carry state from open to
 * resultToJs.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.uniplugin.bean.FaceH5Bean;
import io.dcloud.uniplugin.network.APIConstants;
import io.dcloud.uniplugin.view.FaceCheckActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import livecheck.LiveCheckServer;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveFaceModuleTest {
    private final List<Object> js = new ArrayList<>();
    private final LiveFaceModule module = new LiveFaceModule();
    private FaceCheckActivity screen;
    private int requestCode;

    /**
     * Each call sets up a new face screen, replacing the screen and request code of any earlier
     * call.
     */
    private void open(String name, String faceUrl) {
        JSONObject options = new JSONObject();
        options.put("name", name);
        options.put("idnum", "110101199003071234");
        options.put("faceUrl", faceUrl);
        Activity host = TestHost.attach(module);
        module.testAsyncFunc(options, js::add);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        screen = Robolectric.buildActivity(FaceCheckActivity.class, started.intent).setup().get();
    }

    private Object resultToJs() throws InterruptedException {
        // The screen finishes only after its network reply, so the looper is polled rather than
        // idled once.
        TestHost.await(screen::isFinishing);
        module.onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return js.get(0);
    }

    @Test
    public void faceCheckSendsTheServersVerdictToJs() throws Exception {
        List<String> logged = new ArrayList<>();
        // Every OkHttp log record is captured to check that the id number field never appears in
        // logged traffic.
        Logger.getLogger(OkHttpClient.class.getName()).setFilter(record -> logged.add(record.getMessage()));
        // liveCheckBase plus the server's path points the screen at the local server.
        open("张三", TestHost.liveCheckBase() + LiveCheckServer.PATH);
        TestHost.answerPermissions(screen, true);

        FaceH5Bean verdict = new Gson().fromJson((String) resultToJs(), FaceH5Bean.class);
        assertTrue(verdict.getResourceUrl().startsWith(TestHost.liveCheckBase()));
        // A result with the video module's request code and no intent must not throw.
        module.onActivityResult(CourseVideoModule.REQUEST_CODE, 0, null);
        assertFalse(logged.toString().contains("idnum"));
    }

    @Test
    public void anotherStatusOrAFailedRequestGivesError() throws Exception {
        // With an empty name the server answers with another status, which the module reports as
        // error.
        open("", TestHost.liveCheckBase() + LiveCheckServer.PATH);
        TestHost.answerPermissions(screen, true);
        assertEquals("error", resultToJs());

        js.clear();
        // A path the server does not serve fails the request. No permission answer is needed
        // because the grant made earlier in this test still holds.
        open("张三", TestHost.liveCheckBase() + "/shian-huoti/livePhotoCheck/missing");
        assertEquals("error", resultToJs());
    }

    @Test
    public void faceUrlSplitsIntoHostAndPathAndDeniedPermissionClosesTheScreen() {
        // Opening the screen splits faceUrl into scheme, host and port, and the path.
        open("张三", "https://face.example.com:8443/shian-huoti/livePhotoCheck/check");
        assertEquals("https://face.example.com:8443", APIConstants.BASE_URL);
        assertEquals("/shian-huoti/livePhotoCheck/check", APIConstants.URL_LIVE_CHECK);

        TestHost.answerPermissions(screen, false);
        assertTrue(screen.isFinishing());
        assertEquals("您没有申请相应的权限", ShadowToast.getTextOfLatestToast());
    }
}
