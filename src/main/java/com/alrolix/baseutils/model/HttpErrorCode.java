/*
 * Error codes held as strings. "600" lies outside the HTTP status range and marks a data decode
 * failure.
 */
package com.alrolix.baseutils.model;

public class HttpErrorCode {
    /*未知错误*/
    public static final String UNDEFINED = "400";
    /*登录信息被踢*/
    public static final String IDENTITY_INVALID = "403";
    /*数据解析失败*/
    public static final String DATA_DECODE_FAIL = "600";
}
