/*
 * Runs a face liveness check for the ID number and name passed in as the "idcard" and "name"
 * extras, and returns the server's verdict to the caller. onCreate configures the face SDK. It
 * starts the capture at once if the permissions are already held, and otherwise waits for
 * onRequestPermissionsResult. A token from a successful capture is posted with the identity fields
 * through the inherited presenter. The presenter's success or error callback then sets the result
 * and finishes the activity.
 */
package io.dcloud.uniplugin.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.eidlink.face.FaceSdkManager;
import com.eidlink.face.inter.OnGetResultListener;
import com.google.gson.Gson;

import io.dcloud.uniplugin.base.BaseActivity;
import io.dcloud.uniplugin.bean.FaceH5Bean;
import io.dcloud.uniplugin.bean.LiveCheckBean;
import io.dcloud.uniplugin.mvp.IView;
import io.dcloud.uniplugin.network.APIConstants;
import io.dcloud.uniplugin.util.AppContants;
import io.dcloud.uniplugin.util.AppManager;
import io.dcloud.uniplugin.util.PermissionUtil;
import io.dcloud.uniplugin.util.ToastUtil;

import java.util.HashMap;

import uni.dcloud.io.uniplugin_module.R;

public class FaceCheckActivity extends BaseActivity implements IView {

    String idnum;
    String name;
    private String h5json;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Form fields for the live-check request. The same map is reused, so each capture overwrites
     * the three keys.
     */
    HashMap params = new HashMap();
    /**
     * Result intent. Its "data" extra carries either the JSON summary or the literal "error".
     */
    Intent intent = new Intent();
    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        loading = findViewById(R.id.loading);
        idnum = getIntent().getStringExtra("idcard");
        name = getIntent().getStringExtra("name");
        //1.初始化SDK
        FaceSdkManager.init(AppContants.FACE_IP, AppContants.FACE_PORT, AppContants.FACE_APPID,
                AppContants.FACE_APPKEY, AppContants.FACE_AUTH_BIZ_TYPE);
        //2.设置SDK参数
        FaceSdkManager.setModel(true, true, true,
                true, 2);

        // When this returns false, startLiveFront is left to onRequestPermissionsResult under the
        // same request code.
        if (PermissionUtil.requestPermissionsIfNeed(this, AppContants.REQUEST_CODE_FACE_CHECK, permissions)) {
            startLiveFront();
        }

    }

    private void startLiveFront() {
        //3.开启SDK，开启认证
        FaceSdkManager.start(FaceCheckActivity.this, new OnGetResultListener() {
            @Override
            public void onSuccess(String tokenId) {
                //此处开始调用服务端的结果查询，更新UI

                loading.setVisibility(View.VISIBLE);
                params.put("tokenId", tokenId);
                params.put("idnum", idnum);
                params.put("name", name);

                // The response arrives in success or error, and both end the activity. The spinner
                // shown above is hidden only on success.
                presenter.startRequestPostForm(APIConstants.URL_LIVE_CHECK, params, LiveCheckBean.class);


            }

            @Override
            public void onFailed(String errorCode, String errorType, String errorMessage) {
                //认证失败
                FaceCheckActivity.this.finish();
                // A capture failure closes the screen without setting a result.
                ToastUtil.showLongToastCenter(FaceCheckActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling. No result is set here.
        AppManager.getInstance().killActivity(FaceCheckActivity.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry of grantResults must be granted for the check to start.
        if (requestCode == AppContants.REQUEST_CODE_FACE_CHECK) {
            // Seeding the flag from the array length makes an empty result count as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                startLiveFront();
            } else {
                ToastUtil.showLongToastCenter(FaceCheckActivity.this, "您没有申请相应的权限");
                this.finish();
            }
        }
    }

    @Override
    public void success(Object data) {

        LiveCheckBean liveCheckBean = (LiveCheckBean) data;
        // Only status 1 counts as a pass. For example, a status of 0 yields "error", just as a
        // request failure would.
        if (liveCheckBean.getStatus() == 1) {
            String similarity = liveCheckBean.getData().getSimilarity();
            String resourceUrl = liveCheckBean.getData().getResourceUrl();
            String verifyCode = liveCheckBean.getData().getVerifyCode();
            FaceH5Bean faceH5Bean = new FaceH5Bean(similarity, resourceUrl, verifyCode);
            Gson gson = new Gson();
            h5json = gson.toJson(faceH5Bean);
        } else {
            h5json = "error";
        }
        intent.putExtra("data", h5json);
        // RESULT_OK is used for both outcomes, so the caller has to inspect the "data" string.
        setResult(Activity.RESULT_OK, intent);
        loading.setVisibility(View.GONE);
        this.finish();

    }

    @Override
    public void error(String e) {
        // Mirrors the failed-status branch of success, so the caller cannot tell a request error
        // from a rejected check.
        h5json = "error";
        intent.putExtra("data", "error");
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }
}
