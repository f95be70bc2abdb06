/*
 * Declares the HTTP calls for Retrofit, each returning an Observable of the raw ResponseBody so
 * that parsing is left to the caller. Every method takes its URL per call through @Url, so a
 * relative path such as URL_REGISTER resolves against the base URL and an absolute URL replaces
 * it.
 */
package io.dcloud.uniplugin.network;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface APIService {

    /**
     * Map entries become query parameters; a null value fails the request.
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> maps);

    @GET
    Observable<ResponseBody> getDownload(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postFormData(@Url String url, @FieldMap Map<String, Object> maps);

    @POST
    Observable<ResponseBody> postFormData(@Url String url, @Body RequestBody body);

    /**
     * The header declares JSON; the body bytes come unchanged from the RequestBody.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST
    Observable<ResponseBody> post(@Url String url, @Body RequestBody body);

    /* 单文件上传 */
    @Multipart
    @POST
    Observable<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);

    /* 多文件上传 */
    @Multipart
    @POST
    Observable<ResponseBody> uploadAll(@Url String url, @QueryMap Map<String, String> maps, @Part List<MultipartBody.Part> files);

    @PUT
    Observable<ResponseBody> put(@Url String url, @QueryMap Map<String, String> maps);

    @DELETE
    Observable<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> maps);
}
