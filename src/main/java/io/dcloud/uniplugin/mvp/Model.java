/*
 * Sends HTTP requests through the shared RetrofitUtils singleton and turns each response into
 * calls on the given IView. Every observer puts its subscription into compositeDisposable, which
 * BasePresenter.detach clears to cancel requests still in flight. Except for downloads, the body
 * is read as text and Gson parses it into the caller's class before success is called. A read or
 * parse failure is sent to the same onError as network errors. Callbacks run on the Android main
 * thread because RetrofitUtils observes there.
 */
package io.dcloud.uniplugin.mvp;

import com.google.gson.Gson;

import io.dcloud.uniplugin.network.RetrofitUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 数据层
 */
public class Model {

    /**
     * Shared by all requests of this Model; clear() disposes every tracked request but leaves the
     * container usable for later adds, unlike dispose().
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CompositeDisposable getCompositeDisposable(){
        return compositeDisposable;
    }

    /**
     * Hands the raw ResponseBody to the view without reading it, so reading and closing it is left
     * to the receiver; an exception thrown by success is only printed and is not reported through
     * error.
     */
    public void requestDownload(String url, final IView<Object> iView){
        RetrofitUtils.getInstance().getDownload(url,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracking the Disposable lets detach cancel this request; once it is disposed,
                // neither onNext nor onError reaches the view.
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    if (iView != null) {
                        iView.success(responseBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures arrive here, and so do non-2xx responses through the RxJava
                // call adapter; for a 404 the message reads like "HTTP 404 Not Found".
                // getMessage() may be null, and the view receives it as is.
                if (iView != null) {
                    iView.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * params become query parameters. dataClass is the Gson target: with a class that has an int
     * field code, {"code":0} becomes an instance whose code is 0, passed to success as Object.
     */
    public void requestGet(String url,Map<String,Object> params,final Class dataClass, final IView<Object> iView){
        RetrofitUtils.getInstance().get(url, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body into memory and closes it, so it can be called
                    // only once per response.
                    String json = responseBody.string();
                    Gson gson = new Gson();
                    // An empty body yields null; malformed JSON throws and goes to onError below.
                    Object object = gson.fromJson(json, dataClass);
                    if (iView != null) {
                        iView.success(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Calling onError directly sends read and parse failures down the same path as
                    // network errors; the catch also covers exceptions thrown inside
                    // iView.success, so error can then follow success.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends requestBody unchanged, so its content type and encoding are the caller's; the response
     * is parsed as in requestGet.
     */
    public void requestPostForm(String url,RequestBody requestBody,final Class dataClass, final IView iView){
        RetrofitUtils.getInstance().postFormData(url, requestBody, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Gson gson = new Gson();
                    Object object = gson.fromJson(json, dataClass);
                    if (iView != null) {
                        iView.success(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Map entries are sent as form-url-encoded fields, each value in its string form; a null value
     * makes the request fail through onError.
     */
    public void requestPostForm(String url, Map<String,Object> params,final Class dataClass, final IView callBack){
        RetrofitUtils.getInstance().postFormData(url, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Gson gson = new Gson();
                    Object object = gson.fromJson(json, dataClass);
                    if (callBack != null) {
                        callBack.success(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callBack != null) {
                    callBack.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The body goes out under the JSON content-type header declared on APIService.post; the caller
     * builds the JSON itself.
     */
    public void requestPost(String url, RequestBody requestBody, final Class dataClass, final IView iView){
        RetrofitUtils.getInstance().post(url,requestBody,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Gson gson = new Gson();
                    Object object = gson.fromJson(json, dataClass);
                    if (iView != null) {
                        iView.success(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * params go in the query string as in requestGet, and the response is parsed the same way.
     */
    public void requestDelete(String url, Map<String,Object> params,final Class dataClass, final IView<Object> iView){
        RetrofitUtils.getInstance().delete(url, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (d != null && !d.isDisposed()) {
                    compositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Gson gson = new Gson();
                    Object object = gson.fromJson(json, dataClass);
                    if (iView != null) {
                        iView.success(object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (iView != null) {
                    iView.error(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
