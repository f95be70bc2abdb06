/*
 * Starts a native liveness face-check page from uni-app JS and returns its result. testAsyncFunc
 * splits the given server URL into a scheme-plus-host part and a path part and stores them in
 * static APIConstants fields. It then launches FaceCheckActivity for a result with the name and ID
 * number. onActivityResult matches request code 1000 and passes the page's "data" string to the
 * saved callback.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.network.APIConstants;
import io.dcloud.uniplugin.view.FaceCheckActivity;

public class LiveFaceModule extends WXModule {
	String TAG = "TestModule";
    public static int REQUEST_CODE = 1000;
     JSCallback jsCallback;

     /**接收活体验证页面返回的结果**/
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Only this module's request code is handled here, and every other code goes to the
         // superclass; resultCode is not consulted, so the "data" extra is forwarded whatever the
         // outcome.
         if(requestCode == REQUEST_CODE) {//调动活体控件 返回的结果，需要自己手动回调到uniapp
             String rtnValue = data.getStringExtra("data");
             jsCallback.invoke(rtnValue);
             Log.e("xxx","原生页面返回:"+data.getStringExtra("data"));
         } else {
             super.onActivityResult(requestCode, resultCode, data);
         }
     }

	@JSMethod(uiThread = true)
	public void testAsyncFunc(JSONObject options, JSCallback callback) {
        if (mWXSDKInstance != null) {
            boolean isActivity = mWXSDKInstance.getContext() instanceof Activity;
            if (isActivity) {
				String  name = options.getString("name");//*姓名(必传) */
				String  idnum = options.getString("idnum");//***身份证号(必传) */
				String  baseUrl = options.getString("faceUrl");//*** 服务器域名地址(必传) http://server.example:8080/ */
				// These fields are static, so the values stay for the whole process and the last
				// call wins.
				APIConstants.BASE_URL = getBaseUrl(baseUrl);
				APIConstants.URL_LIVE_CHECK = getFaceUrl(baseUrl);

				Intent intent = new Intent(mWXSDKInstance.getContext(), FaceCheckActivity.class);
				intent.putExtra("name",name);
				// The ID number is sent under the extra key "idcard", not "idnum".
				intent.putExtra("idcard",idnum);
				((Activity)(mWXSDKInstance.getContext())).startActivityForResult(intent, REQUEST_CODE);
				jsCallback = callback;
            }
        }
	}

	//获取域名地址
	private static  String getBaseUrl(String baseUrl){
		String withoutPrefix = "";
		if (baseUrl.startsWith("http://")) {
			withoutPrefix = baseUrl.replace("http://", "");
		}else{
			withoutPrefix = baseUrl.replace("https://", "");
		}
		String url = withoutPrefix.substring(0,withoutPrefix.indexOf("/"));
		if (baseUrl.startsWith("http://")) {
			return "http://"+url;
		}else{
			return "https://"+url;
		}
	}
	//获取文件路径
	private static  String getFaceUrl(String baseUrl){
		String withoutPrefix = "";
		if (baseUrl.startsWith("http://")) {
			withoutPrefix = baseUrl.replace("http://", "");
		}else{
			withoutPrefix = baseUrl.replace("https://", "");
		}
		String url = withoutPrefix.substring(withoutPrefix.indexOf("/"));
		return url;
	}

}
