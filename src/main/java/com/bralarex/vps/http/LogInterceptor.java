/*
 * Rewrites outgoing POST requests before they reach the network: form and multipart bodies get
 * device and app-version fields, an optional token, and an MD5 "sig" computed over the sorted
 * parameters plus a secret constant. Every request except the download-url call also gets JSON and
 * Chinese-language Accept headers, and is timed and logged. Its URL and body text are kept in
 * preUrl. The response body is read once and rebuilt so that callers can still consume it.
 */
package com.bralarex.vps.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bralarex.vps.VPSApp;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.MD5;
import com.bralarex.vps.utils.SharePrefUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {

  /**
   * Static, so it is shared by all instances and threads; it is overwritten after each completed
   * request except the heartbeat.
   */
  public static String preUrl;//上一条请求url


  /**
   * Stays null if the package lookup in the constructor fails.
   */
  private String versionName;

  /**
   * Reads the installed app's versionName once, so every request built through this instance
   * reports the same version.
   */
  public LogInterceptor()  {
    try {
      PackageManager pm = VPSApp.getInstance().getPackageManager();
      PackageInfo pi = pm.getPackageInfo(VPSApp.getInstance().getPackageName(), PackageManager.GET_ACTIVITIES);
      versionName=pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override public Response intercept(Chain chain) throws IOException {

    // Requests whose URL contains the download_url path are passed on unchanged: no extra fields,
    // no headers, no logging and no preUrl update.
    if(chain.request().url().toString().contains(com.velvovik.library.Config.URL_API_HOST + "/1/file/download_url")) {
      return chain.proceed(chain.request());
    }
    Request oldRequest = chain.request();
    Request.Builder newRequestBuild = oldRequest.newBuilder();
    String method = oldRequest.method();
    String postBodyString = "";
    // Only POST bodies are rewritten. Other methods keep their request apart from the added
    // headers, and postBodyString stays empty for them.
    if ("POST".equals(method)) {
      RequestBody oldBody = oldRequest.body();
      if (oldBody instanceof FormBody) {
        // Collects the original form fields so they are part of the signature.
        List<RequestParam> requestParams = new ArrayList<>();

        for (int i = 0; i < ((FormBody) oldBody).size(); i++) {
          requestParams.add(new RequestParam(((FormBody) oldBody).name(i), ((FormBody) oldBody).value(i)));
        }
        LogUtil.d("JML","oldRequest.url().toString() = " +oldRequest.url().toString());
        //登录、欢迎页、系统心跳不传值vpstoken
        if (!oldRequest.url().toString().contains(Constant.LOGIN_URL)
                &&!oldRequest.url().toString().contains(Constant.ADVER_DETAIL)
                &&!oldRequest.url().toString().contains(Constant.SYSTEM_HEART)) {
          // The token joins the signature list here, but it is added to the new body only after
          // sig has been computed further down.
          requestParams.add(new RequestParam("vpsToken", SharePrefUtil.getStr("vpsToken")));
        }
        // This builder holds only the new fields; the original form fields are merged back in as
        // text later.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Each standard field is added to both the signature list and the new body only when an
        // equal parameter is not already present, so a caller-supplied identical pair is not sent
        // twice.
        if (!requestParams.contains(new RequestParam("device", android.os.Build.MODEL))) {
          requestParams.add(new RequestParam("device", android.os.Build.MODEL));
          formBodyBuilder.add("device", android.os.Build.MODEL);
        }
        if (!requestParams.contains(new RequestParam("deviceType", "android"))) {
          requestParams.add(new RequestParam("deviceType", "android"));
          formBodyBuilder.add("deviceType", "android");
        }
        if (!requestParams.contains(new RequestParam("version", versionName))) {
          requestParams.add(new RequestParam("version", versionName));
          formBodyBuilder.add("version", versionName);
        }
        if (!requestParams.contains(new RequestParam("systemVersion", android.os.Build.VERSION.RELEASE))) {
          requestParams.add(new RequestParam("systemVersion", android.os.Build.VERSION.RELEASE));
          formBodyBuilder.add("systemVersion", android.os.Build.VERSION.RELEASE);
        }

        // Sorting by key with String.compareTo makes the signature independent of field order,
        // e.g. device, deviceType, systemVersion, version, vpsToken.
        Collections.sort(requestParams, new Comparator<RequestParam>() {
          @Override
          public int compare(RequestParam lhs, RequestParam rhs) {
            return (lhs.getKey().compareTo(rhs.getKey()));
          }
        });
        StringBuilder sb = new StringBuilder();
        for (RequestParam requestParam : requestParams) {
          sb.append(requestParam.getKey()).append("=").append(requestParam.getValue()).append("&");
        }
        // Drops the trailing "&". The list always holds at least a device entry, so it is never
        // empty here. Example: a=1 and b=2 give "a=1&b=2" before the secret is appended.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(Constant.VPSSECRETKEY);

        // sig is the MD5 of the joined parameters followed by the secret constant.
        formBodyBuilder.add("sig", MD5.md5(sb.toString()));


        if (!oldRequest.url().toString().contains(Constant.LOGIN_URL)
                &&!oldRequest.url().toString().contains(Constant.ADVER_DETAIL)
                &&!oldRequest.url().toString().contains(Constant.SYSTEM_HEART)) {
          //登录、欢迎页、系统心跳不传值vpstoken
          formBodyBuilder.add("vpsToken", SharePrefUtil.getStr("vpsToken"));
        }

        newRequestBuild = oldRequest.newBuilder();

        RequestBody formBody = formBodyBuilder.build();
        // Rebuilds the body as raw text: the original encoded fields, an "&" only if they were
        // non-empty, then the new fields. For example, "a=1" plus "device=X&...&sig=..." gives
        // "a=1&device=X&...&sig=...". The same string is later stored in preUrl.
        postBodyString = bodyToString(oldRequest.body());
        postBodyString += ((postBodyString.length() > 0) ? "&" : "") + bodyToString(formBody);
        newRequestBuild.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"),
                postBodyString));
      } else if (oldBody instanceof MultipartBody) {
        List<RequestParam> requestParams = new ArrayList<>();
        List<MultipartBody.Part> parts=((MultipartBody) oldBody).parts();
        for (int i = 0; i < parts.size(); i++) {
          // Expects the first header value to look like form-data; name="title". Cutting from two
          // characters past the first "=" up to the last character then yields title.
          String headerValue=parts.get(i).headers().value(0);
          // Only text/plain parts are read and signed. Other parts, such as files, appear in
          // postBodyString through their body's toString() and are left out of the signature.
          if(!parts.get(i).body().contentType().toString().contains("text/plain")){
            postBodyString+=headerValue.substring(headerValue.indexOf("=")+2,headerValue.length()-1)+"="+parts.get(i).body().toString()+"&";
          }else {
            requestParams.add(new RequestParam(headerValue.substring(headerValue.indexOf("=")+2,headerValue.length()-1),bodyToString(parts.get(i).body())));
            postBodyString+=headerValue.substring(headerValue.indexOf("=")+2,headerValue.length()-1)+"="+bodyToString(parts.get(i).body())+"&";

          }
        }



        // The new multipart body gets the added fields first, then vpsToken and sig, then all
        // original parts in their original order.
        MultipartBody.Builder builder=new MultipartBody.Builder();


        if (!requestParams.contains(new RequestParam("device", android.os.Build.MODEL))) {
          requestParams.add(new RequestParam("device", android.os.Build.MODEL));
          builder.setType(MultipartBody.FORM).addFormDataPart("device", android.os.Build.MODEL);
        }
        if (!requestParams.contains(new RequestParam("deviceType", "android"))) {
          requestParams.add(new RequestParam("deviceType", "android"));
          builder.setType(MultipartBody.FORM).addFormDataPart("deviceType", "android");
        }
        if (!requestParams.contains(new RequestParam("version",versionName))) {
          requestParams.add(new RequestParam("version", versionName));
          builder.setType(MultipartBody.FORM).addFormDataPart("version", versionName);

        }
        if (!requestParams.contains(new RequestParam("systemVersion", android.os.Build.VERSION.RELEASE))) {
          requestParams.add(new RequestParam("systemVersion", android.os.Build.VERSION.RELEASE));
          builder.setType(MultipartBody.FORM).addFormDataPart("systemVersion", android.os.Build.VERSION.RELEASE);
        }
        // Unlike the form branch, the token is always signed and sent here, whatever the URL.
        requestParams.add(new RequestParam("vpsToken", SharePrefUtil.getStr("vpsToken")));
        Collections.sort(requestParams, new Comparator<RequestParam>() {
          @Override
          public int compare(RequestParam lhs, RequestParam rhs) {
            return (lhs.getKey().compareTo(rhs.getKey()));
          }
        });
        StringBuilder sb = new StringBuilder();
        for (RequestParam requestParam : requestParams) {
          sb.append(requestParam.getKey()).append("=").append(requestParam.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(Constant.VPSSECRETKEY);

        // setType is repeated so the body is form-data even when none of the standard fields were
        // added.
        builder.setType(MultipartBody.FORM).addFormDataPart("vpsToken", SharePrefUtil.getStr("vpsToken"));
        builder.setType(MultipartBody.FORM).addFormDataPart("sig", MD5.md5(sb.toString()));



        for (int i = 0; i < parts.size(); i++) {
          builder.addPart(parts.get(i));

        }

          newRequestBuild = oldRequest.newBuilder();
          MultipartBody multipartBody = builder.build();
          newRequestBuild.post(multipartBody);
      }

    }
      Request newRequest = newRequestBuild.addHeader("Accept","application/json")
              .addHeader("Accept-Language", "zh").build();
     // The measured duration covers the rest of the chain and the network round trip, but not the
     // body read below.
     long startTime = System.currentTimeMillis();
    LogUtil.d("NHTTP","请求 url = "+newRequest.url());
    Response netResponse = chain.proceed(newRequest);
    long endTime = System.currentTimeMillis();
    long duration = endTime - startTime;
    MediaType mediaType = netResponse.body().contentType();
    // string() consumes the response stream, so the response is rebuilt below with a fresh body
    // from the saved content.
    String content = netResponse.body().string();
    int httpStatus = netResponse.code();
    // Calls whose full URL equals SYSTEM_HEART leave preUrl untouched. The stored value is the
    // URL, then "?", then the POST body text.
    if (!(newRequest.url().toString() == null || newRequest.url().toString().equals(Constant.SYSTEM_HEART))) {
      preUrl = newRequest.url().toString() + "?" + postBodyString;//记录上一条请求
    }
    LogUtil.d("NHTTP","请求 url = "+newRequest.url() +"    httpCode="+httpStatus+"; duration = " + duration);
    return netResponse.newBuilder().body(okhttp3.ResponseBody.create(mediaType, content)).build();




  }

  /**
   * Serializes a body into a buffer and reads it as UTF-8. It returns "" for null and the literal
   * "did not work" when writing fails.
   */
  private static String bodyToString(final RequestBody request){
    try {
      final Buffer buffer = new Buffer();
      if(request != null)
        request.writeTo(buffer);
      else
        return "";
      return buffer.readUtf8();
    }
    catch (final IOException e) {
      return "did not work";
    }
  }


}
