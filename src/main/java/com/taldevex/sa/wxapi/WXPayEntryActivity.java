package com.taldevex.sa.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 需要在AndroidManifest.xml
 * <activity android:name="[进入项目包名].wxapi.WXPayEntryActivity"
 * android:configChanges="orientation|screenSize" android:exported="true"
 * android:launchMode="singleTop" />
 */

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
