package io.dcloud.uniplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.network.APIConstants;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import livecheck.LiveCheckServer;
import org.robolectric.Robolectric;

/**
 * Does the uni-app runtime's part in the tests: a host activity for a module, and the main looper
 * while replies come in.
 */
public final class TestHost {
    private static String liveCheckBase;

    /**
     * The base URL of the live-check stand-in, started once. RetrofitUtils keeps the first
     * APIConstants.BASE_URL it sees, so every test that reaches it sets this one first.
     */
    public static synchronized String liveCheckBase() throws IOException {
        if (liveCheckBase == null) {
            HttpServer server = LiveCheckServer.start(0);
            liveCheckBase = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        APIConstants.BASE_URL = liveCheckBase;
        return liveCheckBase;
    }

    public static Activity attach(WXModule module) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        module.mWXSDKInstance = new WXSDKInstance(host);
        return host;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
