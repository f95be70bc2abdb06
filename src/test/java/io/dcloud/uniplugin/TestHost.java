/*
 * Plays the host runtime's part for the tests and the example. It starts one local live-check
 * server per process and points APIConstants.BASE_URL at it, gives a module a bare host activity
 * and makes the wallet package look installed. It also answers a screen's permission request and
 * advances or polls the paused main looper. Tests call attach before anything that uses the
 * module's instance, and call answerPermissions after the screen is set up.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.network.APIConstants;
import io.dcloud.uniplugin.util.EIDConfig;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import livecheck.LiveCheckServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The uni-app runtime's part in the tests and the example: a module's host activity, the looper. */
public final class TestHost {
    /**
     * Cached for the whole JVM, so every test shares one server.
     */
    private static String liveCheckBase;

    /** The live-check stand-in, started once: RetrofitUtils keeps the first BASE_URL it sees. */
    public static String liveCheckBase() throws IOException {
        if (liveCheckBase == null) {
            // Port 0 lets the system pick a free port, which is read back from the bound address.
            HttpServer server = LiveCheckServer.start(0);
            liveCheckBase = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        // Reset on each call, because opening a face screen rewrites BASE_URL from its faceUrl.
        APIConstants.BASE_URL = liveCheckBase;
        return liveCheckBase;
    }

    public static Activity attach(WXModule module) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The module works through this instance, so screens it starts appear in the host's shadow
        // as started for a result.
        module.mWXSDKInstance = new WXSDKInstance(host);
        return host;
    }

    public static void installWallet(Activity host) {
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = EIDConfig.WalletPackage;
        // The module's wallet check then finds this package through the package manager.
        shadowOf(host.getPackageManager()).installPackage(wallet);
    }

    public static void answerPermissions(Activity screen, boolean grant) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // No recorded request means the screen never asked, so there is nothing to answer.
        if (asked == null) {
            return;
        }
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            // Granting on the application makes later permission checks pass. The results array
            // stays all zeros, which equals PERMISSION_GRANTED.
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, 1, results.length, PackageManager.PERMISSION_DENIED);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds. Each sleep lets background threads
        // finish, and each idle runs the main-looper tasks they posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false when the limit is reached.
        assertTrue(done.getAsBoolean());
    }

    public static void idleFor(int seconds) {
        // Moves the looper clock forward and runs the tasks due within that span; 0 runs only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
