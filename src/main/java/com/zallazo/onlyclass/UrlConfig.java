/*
 * Base URLs for four server environments; ClassApiService paths start with "/", so Retrofit
 * resolves them from the host root and ignores any path in these bases.
 */
package com.zallazo.onlyclass;

/**
 * 统一维护地址
 *
 *  BaseUrl怎么写很重要,变化第一个/ 后面的  ，而且要加上反斜杠。
 */

public class UrlConfig {

    public static final String CLASS_BASE_URL_UAT = "http://203.0.113.11/";

    public static final String CLASS_BASE_URL_PRD = "https://api.school.example/";

    public static final String CLASS_BASE_URL_DEV = "https://dev.school.example";

    public static final String CLASS_BASE_URL_SIT = "http://203.0.113.10:10001/";
}
