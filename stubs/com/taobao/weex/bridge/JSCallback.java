/* Stand-in for the Weex / uni-app runtime's callback into JavaScript. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
