/*
 * Stand-in for the uni-app runtime's module base class: the runtime sets mWXSDKInstance and hands
 * the host activity's results to onActivityResult.
 */
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
