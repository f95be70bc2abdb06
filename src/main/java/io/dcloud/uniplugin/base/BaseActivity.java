/*
 * Ties each screen's lifetime to a fresh Presenter and to the AppManager list. Both are set up
 * after the framework's onCreate and released in onDestroy before the framework's own teardown, so
 * subclasses may use presenter once their onCreate has called super.
 */
package io.dcloud.uniplugin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.dcloud.uniplugin.mvp.Presenter;
import io.dcloud.uniplugin.util.AppManager;

/**
 * 页面基类：持有与本页面绑定的 Presenter，页面交由 AppManager 管理
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until onCreate; a new one is made each time onCreate runs.
     */
    protected Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new Presenter();
        presenter.attach(this);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
