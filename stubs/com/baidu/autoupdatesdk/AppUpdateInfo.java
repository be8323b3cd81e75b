// Stand-in for Baidu's autoupdate SDK (served by no registry): a version published on the update service.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final String appSname, appVersionName, appUrl, appChangeLog;
    private final long appSize;

    public AppUpdateInfo(String appSname, String appVersionName, String appUrl, String appChangeLog, long appSize) {
        this.appSname = appSname;
        this.appVersionName = appVersionName;
        this.appUrl = appUrl;
        this.appChangeLog = appChangeLog;
        this.appSize = appSize;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAppSname() {
        return appSname;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    @Override
    public String toString() {
        return appSname + " " + appVersionName + " " + appUrl;
    }
}
