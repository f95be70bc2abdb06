/*
 * Starts each request type on the Model and adapts the outcome for the attached view. Each call
 * passes an anonymous IView that reads view when the response arrives, so results for a detached
 * presenter are dropped. Messages beginning with "Unable to resolve host" are replaced with
 * "请检查网络" (check the network) before they reach the view. The map form of startRequestPostForm
 * passes every message through unchanged.
 */
package io.dcloud.uniplugin.mvp;

import java.util.Map;

import okhttp3.RequestBody;

public class Presenter extends BasePresenter {

    /**
     * dataClass decides the type handed to view.success; it arrives as Object, and the view must
     * cast it.
     */
    public void startRequestGet(String url, Map<String,Object> params,Class dataClass){
        model.requestGet(url, params,dataClass, new IView<Object>() {
            @Override
            public void success(Object obj) {
                // view is read at callback time, not at request time, so a detach before the
                // response arrives silences this call.
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    // Example: "Unable to resolve host "x": No address associated with hostname"
                    // becomes "请检查网络". A null message skips the prefix test and is passed on as
                    // null.
                    if (msg != null && msg.startsWith("Unable to resolve host")) {
                        view.error("请检查网络");
                    } else {
                        view.error(msg);
                    }
                }
            }
        });
    }

    /**
     * obj is the raw ResponseBody from Model.requestDownload, not a parsed object.
     */
    public void startRequestDownload(String url){
        model.requestDownload(url, new IView<Object>() {
            @Override
            public void success(Object obj) {
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    if (msg != null && msg.startsWith("Unable to resolve host")) {
                        view.error("请检查网络");
                    } else {
                        view.error(msg);
                    }
                }
            }
        });
    }

    public void startRequestPostForm(String url,RequestBody requestBody,Class dataClass){
        model.requestPostForm(url,requestBody,dataClass, new IView<Object>() {
            @Override
            public void success(Object obj) {
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    if (msg != null && msg.startsWith("Unable to resolve host")) {
                        view.error("请检查网络");
                    } else {
                        view.error(msg);
                    }
                }
            }
        });
    }

    /**
     * Uses a raw IView with no host-message mapping, so the view sees the original error text.
     */
    public void startRequestPostForm(String url,Map<String,Object> params,Class dataClass){
        model.requestPostForm(url, params,dataClass, new IView() {
            @Override
            public void success(Object obj) {
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    view.error(msg);
                }
            }
        });
    }

    public void startRequestPost(String url, RequestBody requestBody, Class dataClass){
        model.requestPost(url,requestBody,dataClass, new IView<Object>() {
            @Override
            public void success(Object obj) {
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    if (msg != null && msg.startsWith("Unable to resolve host")) {
                        view.error("请检查网络");
                    } else {
                        view.error(msg);
                    }
                }
            }
        });
    }

    public void startRequestDelete(String url, Map<String,Object> params,Class dataClass){
        model.requestDelete(url, params,dataClass, new IView<Object>() {
            @Override
            public void success(Object obj) {
                if(view != null){
                    view.success(obj);
                }
            }

            @Override
            public void error(String msg) {
                if(view != null){
                    if (msg != null && msg.startsWith("Unable to resolve host")) {
                        view.error("请检查网络");
                    } else {
                        view.error(msg);
                    }
                }
            }
        });
    }
}
