// Stand-in for Baidu's autoupdate SDK: the SDK-drawn check's completion callback.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
