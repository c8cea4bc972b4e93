/*
 * Declares the app's Retrofit endpoints, each returning an RxJava Observable that emits one Result
 * wrapper around the payload. Every annotation holds an absolute URL, so Retrofit ignores any base
 * URL for these calls. RequestManager.request subscribes to these Observables, unwraps Result and
 * reports through ResultCallback. Most payloads stay raw Strings for the caller to parse.
 */
package com.talsavex.videoformat.http;

import com.talsavex.videoformat.bean.HelpBean;
import com.talsavex.videoformat.bean.MyAppInfo;
import com.talsavex.videoformat.bean.Result;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each FieldMap entry becomes a form-encoded body field, with Object values turned to strings by
 * Retrofit; the QueryMap in feedback and getFeedbackList goes into the URL query instead.
 */
public interface ApiService {

    //服务器时间
    @GET("http://service.example/api/admin/login/getTime")
    Observable<Result<String>> getTime();

    //获取我的应用
    @GET("https://apps.example/api/home/appapi/myapplist")
    Observable<Result<List<MyAppInfo>>> getMyAppList();

    //提交意见反馈
    @FormUrlEncoded
    @POST("https://apps.example/api/home/appapi/feedback")
    Observable<Result<String>> feedback(@Field("content") String content, @QueryMap Map<String, String> publicParamsMap);

    //反馈列表
    @GET("https://apps.example/api/home/appapi/feedbackList")
    Observable<Result<String>> getFeedbackList(@QueryMap Map<String, String> publicParamsMap);

    //登陆
    @FormUrlEncoded
    @POST("http://service.example/api/admin/login/appLogin")
    Observable<Result<String>> appLogin(@FieldMap Map<String, String> publicParamsMap);

    //获取订单信息
    @FormUrlEncoded
    @POST("http://service.example/api/admin/login/orderList")
    Observable<Result<String>> getOrderList(@FieldMap Map<String, Object> publicParamsMap);

    //检查会员
    @FormUrlEncoded
    @POST("http://service.example/api/admin/login/isMember")
    Observable<Result<String>> checkMember(@FieldMap Map<String, Object> publicParamsMap);

    //微信支付
    @FormUrlEncoded
    @POST("http://service.example/api/admin/wxpayandroid/wxpayandroid")
    Observable<Result<String>> wxPay(@FieldMap Map<String, Object> publicParamsMap);

    //获取价格
    @FormUrlEncoded
    @POST("http://service.example/api/admin/login/priceList")
    Observable<Result<String>> getPriceList(@FieldMap Map<String, Object> publicParamsMap);

    /**
     * Along with getMyAppList, the only call whose data arrives typed as a list rather than a raw
     * String.
     */
    @GET("http://help.example/videoformat/help.php")
    Observable<Result<List<HelpBean>>> getHelp();
}
