/*
 * Four log detail levels, NONE through BODY, in that declared order.
 */
package com.talsavex.videoformat.http;

//日志输出级别
public enum HttpLoggingInterceptor$Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
