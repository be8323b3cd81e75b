package com.velmevo.xyaq.school_tongren.util;

/**
 * App-wide settings. The mutable fields are set at run time (login, settings, the broadcast zone).
 */
public class Constants {
    /** Login-directory server; LoginActivity copies the "secreturl" pref into it. */
    public static String Url_All = "";
    /** Server of the account-data update call (MyDataActivity). */
    public static String Url = "";
    /** Host of the broadcast HTTP API (port 51002); set from the "video_url" pref at login. */
    public static String CAll_URL = "";
    /** Host of the broadcast server (TCP port 8000). */
    public static String CAll_URL_NEW = "127.0.0.1";
    /** Base URL of the PA zone controller (BroadcastControllerActivity, RecordingFragment2). */
    public static String PA_URL = "http://203.0.113.10:188";
    /** Host of the hazard-analysis API (Api/dangerv3: DangerListActivity, the DangerAnalysis fragments). */
    public static String DANGER_ANALYSIS_URL = "http://192.168.8.56:81";
    /** Broadcast zone (terminal id) chosen on the broadcast screens. */
    public static String quyu = "";
    /** SMS code that the server returned for the password reset. */
    public static String SmsCpde = "";

    // Third-party accounts (IM, WeChat and QQ share); placeholders until real keys are configured.
    public static final int SDK_APPID = 0;
    public static final int ACCOUNT_TYPE = 0;
    public static final String WxAppId = "YOUR_WX_APP_ID";
    public static final String WxAppSecret = "YOUR_WX_APP_SECRET";
    public static final String QQAppId = "YOUR_QQ_APP_ID";
    public static final String QQAppSecret = "YOUR_QQ_APP_SECRET";
}
