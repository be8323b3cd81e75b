// Stand-in for Baidu's autoupdate SDK: an update already downloaded for install (never, here).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
