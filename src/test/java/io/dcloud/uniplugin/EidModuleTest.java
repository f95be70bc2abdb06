/*
 * Tests the eID module against a bare host activity. With the wallet package installed, a read
 * gives JS a result containing the wallet display text. A failure message on the module's handler
 * shows a toast with the error code. Without the wallet, a notice dialog appears whose close
 * button dismisses it. In the failure and missing-wallet cases the JS callback is never called.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.uniplugin.util.EIDConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uni.dcloud.io.uniplugin_module.R;

@RunWith(RobolectricTestRunner.class)
public class EidModuleTest {
    /**
     * Collects everything the module passes to the JS callback, in order.
     */
    private final List<Object> js = new ArrayList<>();
    private final EidModule module = new EidModule();

    private void read(boolean walletInstalled) {
        Activity host = TestHost.attach(module);
        if (walletInstalled) {
            TestHost.installWallet(host);
        }
        // Empty options; each JS reply is appended to js.
        module.testAsyncFunc(new JSONObject(), js::add);
    }

    @Test
    public void walletReadGivesTheSdkResultToJs() {
        read(true);
        // Zero seconds still runs the tasks already posted to the main looper, after which the
        // result is in js.
        TestHost.idleFor(0);
        assertTrue(((String) js.get(0)).contains(EIDConfig.DataToBeDisplayed));
    }

    @Test
    public void failedReadShowsTheReasonAndCallsNoJs() throws Exception {
        TestHost.attach(module);
        // The handler is private, so it is reached by reflection to inject a failure without
        // running a real read.
        Field handler = EidModule.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(module)).obtainMessage(EidModule.READ_CARD_FAILED, 1001, 0).sendToTarget();
        TestHost.idleFor(0);

        // The error code sent as arg1 appears in the toast text.
        assertEquals("读卡失败:1001,请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(js.isEmpty());
    }

    @Test
    public void missingWalletShowsTheNoticeWithAClosingButton() {
        read(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(js.isEmpty());
    }
}
