/* Stand-in for the face liveness SDK's result listener. */
package com.eidlink.face.inter;

public interface OnGetResultListener {
    void onSuccess(String tokenId);

    void onFailed(String errorCode, String errorType, String errorMessage);
}
