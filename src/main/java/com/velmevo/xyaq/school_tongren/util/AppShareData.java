/*
 * Keeps the signed-in user's login and profile values in static fields so any screen can read them
 * without passing them around. Most getters load lazily: when the field is still unset (null, or 0
 * for lastTime) they read one preference key through PrefsHelper, cache the result and return it.
 * Setters change only the in-memory copy and write nothing back to preferences. clearLoginConfig
 * and clear reset fields to their unset state, so the next getter call reads the preference again
 * rather than returning an empty value. The two account-id fields have no preference key and live
 * only in memory.
 */
package com.velmevo.xyaq.school_tongren.util;

public class AppShareData {
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    private static String loginName;
    private static String loginPwd;
    private static String host;
    private static String imPwd;
    private static String enterpriseId;
    private static String username;
    private static String jid;
    private static String schoolName;
    private static String title;
    private static String avatarUrl;
    private static String avatarBgUrl;
    private static String userId;
    private static String identity;
    private static String address;
    private static String nickName;
    private static String sex;
    private static String deptName;
    private static Boolean sound;
    private static Boolean vibrate;
    private static String permission;
    /**
     * Unlike the other strings, these two start as the empty string instead of null, are never
     * loaded from preferences and are left untouched by clear().
     */
    private static String corridor_check_accountid = "";
    private static String safe_report_accountid = "";
    private static String radioTel;
    /**
     * 0 is the "not loaded yet" marker for getLastTime, so a stored value of 0 is read from
     * preferences again on every call.
     */
    private static long lastTime = 0;

    /**
     * Resets only the cached login name, password, host and username. Because the getters treat
     * null as "not loaded", the next getLoginName() or getHost() reads the preference again, so
     * this does not erase what PrefsHelper has stored.
     */
    public static void clearLoginConfig() {
        setLoginName(null);
        setLoginPwd(null);
        setHost(null);
        setUsername(null);
    }


    /**
     * Resets the login fields plus the profile, permission and notification settings to their
     * unset state. avatarBgUrl, radioTel and the two account ids are not reset here and keep their
     * current values. username is also reset inside clearLoginConfig, so setting it again here has
     * no further effect.
     */
    public static void clear() {
        clearLoginConfig();
        setJid(null);
        setImPwd(null);
        setEnterpriseId(null);
        setUsername(null);
        setUserId(null);
        setSchoolName(null);
        setTitle(null);
        setAvatarUrl(null);
        setDeptName(null);
        setPermission(null);
        setSound(null);
        setVibrate(null);
        setSex(null);
        setNickName(null);
        setAddress(null);
        setIdentity(null);
        setLastTime(0);
    }


    /**
     * Lazy-load pattern shared by most getters below: only a null field triggers a read of its
     * preference key, and the value is cached. If the read also gives null, the field stays null
     * and the next call reads again.
     */
    public static String getPermission() {
        if (permission == null) {
            String prefPermission = PrefsHelper.getPrefsHelper().getPref("xg_permission");
            setPermission(prefPermission);
        }
        return permission;
    }

    private static void setPermission(String permission) {
        AppShareData.permission = permission;
    }

    public static String getTitle() {
        if (title == null) {
            String prefTitle = PrefsHelper.getPrefsHelper().getPref("xg_title");
            setTitle(prefTitle);
        }
        return title;
    }

    private static void setTitle(String title) {
        AppShareData.title = title;
    }


    public static String getAvatarUrl() {
        if (avatarUrl == null) {
            String prefAvatarUrl = PrefsHelper.getPrefsHelper().getPref("xg_avatar_url");
            setAvatarUrl(prefAvatarUrl);
        }
        return avatarUrl;
    }

    /**
     * Public, unlike most setters here, so callers can replace the cached avatar; the preference
     * key read by the getter is not updated.
     */
    public static void setAvatarUrl(String avatarUrl) {
        AppShareData.avatarUrl = avatarUrl;
    }


    public static String getAvatarBgUrl() {
        if (avatarBgUrl == null) {
            String prefAvatarUrl = PrefsHelper.getPrefsHelper().getPref("xg_avatar_bg_url");
            setAvatarBgUrl(prefAvatarUrl);
        }
        return avatarBgUrl;
    }

    public static void setAvatarBgUrl(String avatarUrl) {
        AppShareData.avatarBgUrl = avatarUrl;
    }

    public static String getSchoolName() {
        if (schoolName == null) {
            String prefSchoolName = PrefsHelper.getPrefsHelper().getPref("xg_school_name");
            setSchoolName(prefSchoolName);
        }
        return schoolName;
    }

    private static void setSchoolName(String schoolName) {
        AppShareData.schoolName = schoolName;
    }

    public static String getUserId() {
        if (userId == null) {
            String prefPid = PrefsHelper.getPrefsHelper().getPref("xg_user_id");
            setUserId(prefPid);
        }
        return userId;
    }

    private static void setUserId(String userId) {
        AppShareData.userId = userId;
    }

    public static String getAddress() {
        if (address == null) {
            String prefPid = PrefsHelper.getPrefsHelper().getPref("xg_Address");
            setAddress(prefPid);
        }
        return address;
    }

    private static void setAddress(String address) {
        AppShareData.address = address;
    }

    public static String getIdentity() {
        if (identity == null) {
            String prefPid = PrefsHelper.getPrefsHelper().getPref("xg_user_identity");
            setIdentity(prefPid);
        }
        return identity;
    }

    private static void setIdentity(String identity) {
        AppShareData.identity = identity;
    }

    /**
     * Uses 0 rather than null as the unloaded marker because the field is a primitive long. The
     * getPref overload is given a default of 0, which keeps the field in the unloaded state.
     */
    public static long getLastTime() {
        if (lastTime == 0) {
            long prefPid = PrefsHelper.getPrefsHelper().getPref("last_time", 0);
            setLastTime(prefPid);
        }
        return lastTime;
    }

    private static void setLastTime(long lastTime) {
        AppShareData.lastTime = lastTime;
    }

    public static String getSex() {
        if (sex == null) {
            String prefPid = PrefsHelper.getPrefsHelper().getPref("xg_sex_new");
            setSex(prefPid);
        }
        return sex;
    }

    private static void setSex(String sex) {
        AppShareData.sex = sex;
    }

    public static String getNickName() {
        if (nickName == null) {
            String prefPid = PrefsHelper.getPrefsHelper().getPref("xg_nickname_new");
            setNickName(prefPid);
        }
        return nickName;
    }

    private static void setNickName(String nickName) {
        AppShareData.nickName = nickName;
    }


    public static String getHost() {
        if (host == null) {
            String prefHost = PrefsHelper.getPrefsHelper().getPref("xg_IPhost");
            setHost(prefHost);
        }
        return host;
    }

    private static void setHost(String host) {
        AppShareData.host = host;
    }

    public static String getJid() {
        if (jid == null) {
            String prefJid = PrefsHelper.getPrefsHelper().getPref("xg_jid");
            setJid(prefJid);
        }
        return jid;
    }

    private static void setJid(String jid) {
        AppShareData.jid = jid;
    }


    /**
     * Passes "XG" as the default to the getPref overload, so after a cache reset an unset
     * preference can still yield a non-null login name.
     */
    public static String getLoginName() {
        if (loginName == null) {
            String prefLoginName = PrefsHelper.getPrefsHelper().getPref("xg_login_name", "XG");
            setLoginName(prefLoginName);
        }
        return loginName;
    }

    private static void setLoginName(String loginName) {
        AppShareData.loginName = loginName;
    }


    public static String getEnterpriseId() {
        if (enterpriseId == null) {
            String prefAccountID = PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id");
            setEnterpriseId(prefAccountID);
        }
        return enterpriseId;
    }

    private static void setEnterpriseId(String enterpriseId) {
        AppShareData.enterpriseId = enterpriseId;
    }

    public static String getLoginPwd() {
        if (loginPwd == null) {
            String prefLoginPwd = PrefsHelper.getPrefsHelper().getPref("xg_login_pwd");
            setLoginPwd(prefLoginPwd);
        }
        return loginPwd;
    }

    /**
     * Public setter: callers can replace the cached password in memory, and clearLoginConfig uses
     * it to reset the value to null.
     */
    public static void setLoginPwd(String loginPwd) {
        AppShareData.loginPwd = loginPwd;
    }


    public static String getImPwd() {
        if (imPwd == null) {
            String prefImPwd = PrefsHelper.getPrefsHelper().getPref("xg_im_pwd");
            setImPwd(prefImPwd);
        }
        return imPwd;
    }

    private static void setImPwd(String imPwd) {
        AppShareData.imPwd = imPwd;
    }


    /**
     * A fixed default display name is passed to getPref, so the getter can return a name even
     * before one is stored.
     */
    public static String getUsername() {
        if (username == null) {
            String prefUserName = PrefsHelper.getPrefsHelper().getPref("xg_username", "校鸽用户");
            setUsername(prefUserName);
        }
        return username;
    }

    private static void setUsername(String username) {
        AppShareData.username = username;
    }


    public static String getDeptName() {
        if (deptName == null) {
            String prefDeptName = PrefsHelper.getPrefsHelper().getPref("xg_dept_name");
            setDeptName(prefDeptName);
        }
        return deptName;
    }

    private static void setDeptName(String deptName) {
        AppShareData.deptName = deptName;
    }


    /**
     * vibrate is a boxed Boolean so null can mean "not loaded"; the preference default is true.
     * Calling setVibrate(null), as clear() does, makes the next call read the preference again.
     */
    public static Boolean getVibrate() {
        if (vibrate == null) {
            boolean isVibrate = PrefsHelper.getPrefsHelper().getPref("vibration", true);
            setVibrate(isVibrate);
        }
        return vibrate;
    }

    /**
     * 设置是否震动参数
     *
     * @param isVibrate
     */
    public static void setVibrate(Boolean isVibrate) {
        // Changes only the cached flag; nothing in this class writes the preference, so the
        // getter's stored value is unaffected.
        AppShareData.vibrate = isVibrate;
    }

    /**
     * 设置是否有声音参数
     *
     * @param isSound
     */
    public static void setSound(Boolean isSound) {
        AppShareData.sound = isSound;
    }


    /**
     * Same lazy pattern as getVibrate, with true as the default when the "sound" preference is
     * read.
     */
    public static Boolean getSound() {
        if (sound == null) {
            boolean isSound = PrefsHelper.getPrefsHelper().getPref("sound", true);
            setSound(isSound);
        }
        return sound;
    }

    /**
     * Plain accessors with no preference backing: the value lasts only while the process lives and
     * starts as "".
     */
    public static String getCorridor_check_accountid() {
        return corridor_check_accountid;
    }

    public static void setCorridor_check_accountid(String corridor_check_accountid) {
        AppShareData.corridor_check_accountid = corridor_check_accountid;
    }

    public static String getSafe_report_accountid() {
        return safe_report_accountid;
    }

    public static void setSafe_report_accountid(String safe_report_accountid) {
        AppShareData.safe_report_accountid = safe_report_accountid;
    }

    /**
     * The empty-string default passed to getPref lets the getter return "" rather than null when
     * no number has been stored.
     */
    public static String getRadioTel() {
        if (radioTel == null) {
            String tel = PrefsHelper.getPrefsHelper().getPref("xg_radioTel", "");
            setRadioTel(tel);
        }
        return radioTel;
    }

    public static void setRadioTel(String radioTel) {
        AppShareData.radioTel = radioTel;
    }
}
