package com.velmevo.xyaq.school_tongren.model;

/**
 * A newer app version offered by the update check.
 */
public class VersionModel {
    /**
     * The offered version, as text; nothing here compares it with the installed version.
     */
    private String version;
    private String upgrade_url;
    private String tips;
    private int is_force;  // 0 = the update dialog can't be cancelled
    private String sha1;  // of the APK; empty = not checked

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgrade_url() {
        return upgrade_url;
    }

    public void setUpgrade_url(String upgrade_url) {
        this.upgrade_url = upgrade_url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * An unset int is 0, so an offer whose is_force was never set also gets a dialog that can't be
     * cancelled.
     */
    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getSha1() {
        return sha1;
    }
}
