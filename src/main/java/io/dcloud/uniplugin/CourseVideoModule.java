/*
 * Opens a native video player page from uni-app JS and relays its outcome back through a
 * broadcast. testAsyncFunc copies four string options into Intent extras, starts VideoPlayActivity
 * for a result and keeps the JS callback in a static field. MyBroadcastReceiver later reads that
 * field and hands it the broadcast's "data" string.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.util.AppContants;
import io.dcloud.uniplugin.view.VideoPlayActivity;

/**
 * uni-app module，打开原生视频播放页面，并通过广播把结果回调给uniapp
 */
public class CourseVideoModule extends WXModule {
    /**
     * Static so that the separate MyBroadcastReceiver instance can reach it; each call to
     * testAsyncFunc replaces the previous callback.
     */
    static JSCallback jsCallback;

    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        if (mWXSDKInstance != null) {
            boolean isActivity = mWXSDKInstance.getContext() instanceof Activity;
            // Without an Activity context nothing is started and no callback is stored, so the JS
            // side never hears back.
            if (isActivity) {
                Activity activity = (Activity) mWXSDKInstance.getContext();
                String playAuth = options.getString("playAuth");
                String currentVideo = options.getString("currentVideo");
                String currentChapter = options.getString("currentChapter");
                String pauseTime = options.getString("pauseTime");

                Intent intent = new Intent(mWXSDKInstance.getContext(), VideoPlayActivity.class);
                //传递数据
                intent.putExtra("playAuth", playAuth);
                intent.putExtra("currentVideo", currentVideo);
                intent.putExtra("currentChapter", currentChapter);
                intent.putExtra("pauseTime", pauseTime);

                activity.startActivityForResult(intent, REQUEST_CODE);
                jsCallback=callback; //立即保存callback的引用
            }
        }
    }

    /**
     * 1001 keeps this request distinct from LiveFaceModule's 1000.
     */
    public static int REQUEST_CODE = 1001;

    @JSMethod(uiThread = true)
    public void getSTSTokenAsyncFunc(JSONObject options, JSCallback callback) {

        if (mWXSDKInstance != null) {
            boolean isActivity = mWXSDKInstance.getContext() instanceof Activity;
        }
    }

    public static class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only broadcasts whose action matches AppContants.ACTION_VIDEO and that arrive after
            // a callback was stored are forwarded; the "data" extra is passed on as-is and may be
            // null.
            if (action.equals(AppContants.ACTION_VIDEO) && jsCallback != null) {
                String result = intent.getStringExtra("data");
                jsCallback.invoke(result);
            }
        }
    }
}
