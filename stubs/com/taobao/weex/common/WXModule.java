/*
 * Stand-in for the Weex / uni-app runtime's module base class, which is not served here: the
 * runtime sets mWXSDKInstance and forwards the host activity's results to onActivityResult.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
