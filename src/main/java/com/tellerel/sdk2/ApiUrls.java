/*
 * Holds the SDK's server addresses. baseUrl is built once from the sdk.server system property,
 * falling back to a local port 8080, with /kyzh appended. The path fields are suffixes that
 * callers join to it, as NoticeApi does with baseUrl plus roleInfoPath.
 */
package com.tellerel.sdk2;

public class ApiUrls {
    /** The first back end, asked for the real one (getAppId); a setting. */
    public static String baseUrl = System.getProperty("sdk.server", "http://127.0.0.1:8080") + "/kyzh";
    public static String domain;
    /**
     * Null here; KyzhPayWebActivity.start parses it, so it must be set before any payment starts.
     */
    public static String payUrl;
    public static String getAppIdPath = "/getAppId";
    public static String appPackagePath = "/appPackage";
    public static String configPath = "/config";
    public static String sdkLoginPath = "/sdkLogin";
    public static String fastLoginPath = "/fastLogin";
    public static String passwordLoginPath = "/passwordLogin";
    public static String registerByPhonePath = "/registerByPhone";
    public static String userNamePath = "/userName";
    public static String registerByUsernamePath = "/registerByUsername";
    public static String smallAddPath = "/smallAdd";
    public static String getPackageIdByPricePath = "/getPackageIdByPrice";
    public static String roleInfoPath = "/roleInfo";
    public static String noticeIdPath = "/noticeId";
}
