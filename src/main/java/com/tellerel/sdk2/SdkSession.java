package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.LoginBean;

/** The SDK's state for the running process. */
public class SdkSession {
    public static String appId;
    public static String loginKey;
    public static String payKey;
    public static String memberId;
    public static String channel;
    public static String packageName;
    public static Config.Data config;
    public static boolean integrationValid;
    public static boolean initialized;
    public static String token = "";
    public static String loginName = "";
    public static boolean loggedIn;
    /** The account in play (a sub-account after a switch). */
    public static LoginBean.Data currentAccount;
    public static String juheUserId;
    /** Delay of the register report, in seconds. */
    public static int convertReportSeconds;
    public static Integer convertReportMoney;
}
