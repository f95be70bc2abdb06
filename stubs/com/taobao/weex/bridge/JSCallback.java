/*
 * Stand-in for the Weex / uni-app runtime's callback into JavaScript, which is not served here.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
