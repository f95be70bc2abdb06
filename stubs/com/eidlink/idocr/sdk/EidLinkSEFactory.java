/* Stand-in for the eID SDK's factory of readers that talk to the wallet app (see EidLinkSE). */
package com.eidlink.idocr.sdk;

import android.content.Context;
import android.os.Handler;

public class EidLinkSEFactory {

    public static EidLinkSE getEidLinkSE(Handler handler, Context context, String cid, String ip, int port,
                                         int envCode, int appId) {
        return new EidLinkSE(handler, cid);
    }
}
