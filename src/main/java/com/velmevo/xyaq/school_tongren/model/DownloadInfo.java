package com.velmevo.xyaq.school_tongren.model;

/**
 * A finished download kept by AppDao: the file's URL and where it was saved.
 */
public class DownloadInfo {
    /**
     * Both fields are final, so a row from AppDao.getAllInfos cannot change. A new state needs
     * another updataComplete call.
     */
    private final String url;
    private final String path;

    public DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
