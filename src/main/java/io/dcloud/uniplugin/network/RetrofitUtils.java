/*
 * Builds one Retrofit client with a shared OkHttp configuration and exposes one wrapper for each
 * APIService method. Each wrapper subscribes the given Observer with network work on the RxJava IO
 * scheduler and callbacks on the Android main thread, then returns the singleton for chaining. The
 * client and its base URL are fixed at first use, so APIConstants.BASE_URL must be assigned before
 * getInstance is first called.
 */
package io.dcloud.uniplugin.network;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Copied once at class initialization; later changes to APIConstants.BASE_URL do not reach the
     * client.
     */
    private static String BASE_URL = APIConstants.BASE_URL;

    private APIService apiService;

    /**
     * The holder class is initialized on the first getInstance call, which the JVM makes lazy and
     * thread-safe without explicit locking.
     */
    private static class RetrofitHolder {
        private static final RetrofitUtils retrofitUtils = new RetrofitUtils();
    }

    public static RetrofitUtils getInstance(){
        return RetrofitHolder.retrofitUtils;
    }

    private RetrofitUtils() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC level logs request lines and response codes, not the bodies with identity data.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Read, write and connect may each take up to 10 seconds; retryOnConnectionFailure lets
        // OkHttp retry some connection failures before onError sees them.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true);
        // baseUrl must be a valid http or https URL ending in "/". Otherwise Retrofit throws here,
        // which fails the holder's initialization and so every getInstance call.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient.build())
                .baseUrl(BASE_URL)
                .build();
        apiService = retrofit.create(APIService.class);
    }

    public RetrofitUtils getDownload(String url,Observer observer){
        // subscribeOn moves the call off the caller's thread; observeOn runs the Observer on the
        // main thread, where views can be updated.
        apiService.getDownload(url).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    public RetrofitUtils get(String url,Map<String,Object> params,Observer observer){
        apiService.get(url,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }
    /**
     * 表单提交，请求体由调用方构造
     */
    public RetrofitUtils postFormData(String url,RequestBody requestBody,Observer observer){
        apiService.postFormData(url,requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    public RetrofitUtils postFormData(String url,Map<String,Object> params,Observer observer){
        apiService.postFormData(url,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        // Returns this, the same object that getInstance returns, since only one instance exists.
        return RetrofitUtils.this;
    }

    public RetrofitUtils post(String url,RequestBody requestBody,Observer observer){
        apiService.post(url,requestBody).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    /** 单文件上传
     */
    public RetrofitUtils upload(String url,MultipartBody.Part file,Observer observer){
        apiService.upload(url,file).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    /** 多文件上传
     */
    public RetrofitUtils uploadMore(String url,Map<String,String> params,List<MultipartBody.Part> parts,Observer observer){
        apiService.uploadAll(url,params,parts).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    /**
     * PUT资源修改
     */
    public RetrofitUtils put(String url,Map<String,String> params,Observer observer){
        apiService.put(url,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }

    /**
     * DELETE 删除
     */
    public RetrofitUtils delete(String url,Map<String,Object> params,Observer observer){
        apiService.delete(url,params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        return RetrofitUtils.getInstance();
    }
}
