/*
 * Stand-in for the Weex / uni-app runtime's page instance, which is not served here: the runtime
 * makes one for the page that hosts a module and hands it to the module.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
