/*
 * Reads an identity credential through an installed wallet app and returns the result to uni-app
 * JS. testAsyncFunc first checks that the wallet package is installed. If it is, it stores the JS
 * callback, builds an EidLinkSE bound to mHandler and starts readWalletEC; otherwise it shows a
 * dialog with a close button. The SDK reports back by posting Messages to mHandler, which either
 * calls the stored callback or shows a toast with the failure code.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.eidlink.idocr.sdk.EidLinkSE;
import com.eidlink.idocr.sdk.EidLinkSEFactory;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.dcloud.uniplugin.util.EIDConfig;
import io.dcloud.uniplugin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import uni.dcloud.io.uniplugin_module.R;

public class EidModule extends WXModule {
    private View view;
    AlertDialog.Builder builder;
    public static final int READ_CARD_START = 10000001;
    public static final int READ_CARD_SUCCESS = 30000003;
    public static final int READ_CARD_FAILED = 90000009;
    private EidLinkSE eid;

    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        if (mWXSDKInstance != null) {
            boolean isActivity = mWXSDKInstance.getContext() instanceof Activity;
            if (isActivity) {
                boolean isInstall = isAvilible(mWXSDKInstance.getContext(), EIDConfig.WalletPackage);
                if (isInstall) {
                    // Stored before the SDK object is created, so the callback is in place before
                    // any success message can reach mHandler; if creation throws, the method
                    // returns with the callback stored but no read started.
                    jsCallback = callback;
                    try {
                        eid = EidLinkSEFactory.getEidLinkSE(
                                mHandler,
                                mWXSDKInstance.getContext(),
                                EIDConfig.CID,
                                EIDConfig.IP,
                                EIDConfig.PORT,
                                3,
                                26814);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    eid.readWalletEC(EIDConfig.getDataToSign(), EIDConfig.DataToBeDisplayed);
                    ToastUtil.showShortToastCenter(mWXSDKInstance.getContext(), "正在读卡中，请耐心等待...");
                } else {
                    // The builder is created once and reused across calls, but a fresh view is
                    // inflated each time because a View can have only one parent.
                    if (builder == null) {
                        builder = new AlertDialog.Builder(mWXSDKInstance.getContext());
                    }
                    view = View.inflate(mWXSDKInstance.getContext(), R.layout.dialog_eid, null);
                    Button btnClose = view.findViewById(R.id.close);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // Touches outside the dialog do not dismiss it; the close button's listener
                    // does.
                    dialog.setCanceledOnTouchOutside(false);
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * Per instance, and replaced on every call that reaches the read; mHandler reads it when a
     * success message arrives.
     */
    JSCallback jsCallback;// 读卡后返回数据的回调

    /*判断钱包是否安装*/
    public static boolean isAvilible(Context context, String packageName) {
        // Collects every installed package name into a list and checks membership; if
        // getInstalledPackages returns null, the list stays empty and the result is false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String n = pinfo.get(i).packageName;
                pName.add(n);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Bound to the main looper so handleMessage runs on the UI thread, where the toast is shown.
     * As a field initializer it already exists when testAsyncFunc passes it to the factory.
     * Message codes other than success and failure are ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case READ_CARD_SUCCESS: {
                    jsCallback.invoke(msg.obj);
                    break;
                }
                case READ_CARD_FAILED: {
                    ToastUtil.showLongToastCenter(mWXSDKInstance.getContext(), "读卡失败:" + msg.arg1 + ",请稍后重试");
                    break;
                }
            }
        }
    };

}
