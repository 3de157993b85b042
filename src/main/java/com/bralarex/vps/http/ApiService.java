/*
 * Declares the Retrofit endpoints. Each call takes its full target URL at runtime through @Url and
 * POSTs either form-encoded fields or multipart parts, returning the raw response body.
 */
package com.bralarex.vps.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {
    @FormUrlEncoded
    @POST( "")
    Call<ResponseBody> doPost(@Url String url, @FieldMap Map<String, String> params);

    @Multipart
    @POST( "")
    Call<ResponseBody> doPostFile(@Url String url, @PartMap Map<String, RequestBody> params);
}
