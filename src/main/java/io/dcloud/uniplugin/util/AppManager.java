/*
 * Keeps one process-wide list of open screens in the order they registered. BaseActivity adds
 * itself on create and removes itself on destroy, and killActivity finishes every listed screen of
 * one exact class. The same screen added twice stays listed twice, because remove drops only the
 * first match.
 */
package io.dcloud.uniplugin.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理打开的页面：BaseActivity 创建时加入，销毁时移除
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public void killActivity(Class<?> cls) {
        // An explicit iterator allows removal while walking the list; removing through the list
        // itself would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class match, so screens of subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                // Removed before finish, so the later removeActivity from onDestroy finds nothing
                // to remove.
                iterator.remove();
                activity.finish();
            }
        }
    }
}
