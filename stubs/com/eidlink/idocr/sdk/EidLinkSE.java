/*
 * Stand-in for the eID SDK's card reader, which works through the wallet app. A read reports to
 * the handler: started, then succeeded with the result string, or failed with a reason code.
 */
package com.eidlink.idocr.sdk;

import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.UUID;

public class EidLinkSE {
    static final int READ_START = 10000001;
    static final int READ_SUCCESS = 30000003;
    static final int READ_FAILED = 90000009;
    static final int REASON_NO_DATA_TO_SIGN = 1001;

    private final Handler handler;
    private final String cid;

    EidLinkSE(Handler handler, String cid) {
        this.handler = handler;
        this.cid = cid;
    }

    public void readWalletEC(String dataToSign, String dataToBeDisplayed) {
        handler.sendEmptyMessage(READ_START);
        if (TextUtils.isEmpty(dataToSign)) {
            handler.obtainMessage(READ_FAILED, REASON_NO_DATA_TO_SIGN, 0).sendToTarget();
            return;
        }
        String result = "{\"reqId\":" + JSONObject.quote(UUID.randomUUID().toString())
                + ",\"cid\":" + JSONObject.quote(cid)
                + ",\"dataToSign\":" + JSONObject.quote(dataToSign)
                + ",\"dataToBeDisplayed\":" + JSONObject.quote(dataToBeDisplayed) + "}";
        handler.obtainMessage(READ_SUCCESS, result).sendToTarget();
    }
}
