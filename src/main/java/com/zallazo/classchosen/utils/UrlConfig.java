/*
 * Holds one base URL constant per server environment: development, SIT test, UAT test and
 * production.
 */
package com.zallazo.classchosen.utils;

public class UrlConfig {

    public static final String CLASS_BASE_URL_DEV = "http://10.10.10.41:10001/";//开发环境

    public static final String CLASS_BASE_URL_SIT = "http://203.0.113.10:10001/";//测试环境

    public static final String CLASS_BASE_URL_UAT = "http://203.0.113.20/";//测试环境

    public static final String CLASS_BASE_URL_PRD = "https://classes.example/";//线上环境
}
