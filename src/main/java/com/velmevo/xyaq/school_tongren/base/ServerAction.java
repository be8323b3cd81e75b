/*
 * Holds the relative paths of the server's API endpoints and builds full GET URLs from them. Each
 * constant is the shared API prefix plus a controller and an action. getURL puts the host from
 * AppShareData in front of a path and appends the query string made by GetParameter, while getURLs
 * builds the URL the same way against a fixed host. For example, getURL(LOGIN, a map of uid to 5)
 * gives the host followed by /index.php/api/userapi/parent_login?uid=5.
 */
package com.velmevo.xyaq.school_tongren.base;

import android.net.Uri;

import com.velmevo.xyaq.school_tongren.util.AppShareData;

import java.util.Map;
import java.util.Set;

/**
 * 接口路径
 */
public class ServerAction {

    /**
     * These are compile-time constants, so their values are copied into the code that uses them;
     * after changing one, those callers must be rebuilt.
     */
    public static final String API = "/index.php/api/";

    // 家长登录
    public static final String LOGIN = API + "userapi/parent_login";
    // 学院动态
    public static final String XYZX = API + "zxInfoApi/zxInfo";
    // 查询
    public static final String ACTION_SEARCH = API + "moreinfoApi/searchInfo";
    // 家长通知 列表
    public static final String ACTION_NOTICE_LIST = API + "outnoticeApi/noticelist";
    // 家长通知 详情
    public static final String ACTION_NOTICE_CLASS = API + "outnoticeApi/index";
    // 上传家长通知 接收者
    public static final String ACTION_NOTICE_CLASS_LS = API + "outnoticeApi/getlist";

    // 获取课表接口
    public static final String ACTION_CURRICULUM = API + "syllabusApi/getCourse";

    // 安全专区-动态
    public static final String ACTION_SAFETY_DYNAMIC = API + "moreinfoApi/dynamicIndex";
    // 安全专区-教育
    public static final String ACTION_SAFETY_EDUCATION = API + "moreinfoApi/educationIndex";
    // 获取新闻内容
    public static final String ACTION_NEW_CONTENT = API + "zxInfoApi/getArcContent";


    // 安全宣传
    public static final String SAFETY = API + "safetyInfoApi/safety";
    public static final String KBMRES = API + "categoryApi/getkbmres";
    // 安全讲堂
    public static final String SAFETY_LOAD = API + "zxInfoApi/saftyEd";
    // 作业布置
    public static final String ACTION_HOMEWORK = API + "homeworkApi/index";
    // 回复家长标记作业已阅读
    public static final String ACTION_HOMEWORK_READ = API + "homeworkApi/save_read";
    // 回复家长备注
    public static final String ACTION_HOMEWORK_REMARK = API + "homeworkApi/save_remark";
    // 首页
    public static final String ACTION_HOME = API + "indexApi/index";
    // 获取校园动态
    public static final String ACTION_CAMPUS_NEWS = API + "moreinfoApi/campusNewsIndex";

    /**
     * 门禁
     */

    // 列表
    public static final String ACTION_GATE_LIST = API + "studentsignApi/index";
    // 详情
    public static final String ACTION_GATE_DETAIL = API + "studentsignApi/detail";

    /**
     * 卡务
     */
    // 列表
    public static final String ACTION_CARD_DETAIL = API + "cardrelationApi/index";
    // 挂失接口
    public static final String ACTION_CARD_UPDATE = API + "cardrelationApi/updatechildData";
    // 头像上传
    public static final String ACTION_HEADER_IMAGE_CHILD = API + "cardrelationApi/childHeaderImg";
    // 家长头像
    public static final String ACTION_HEADER_IMAGE = API + "updateuserApi/userHeaderImg";
    // 切换为家长状态
    public static final String ACTION_USER_RANK = API + "updateuserApi/UserRank";
    //修改用户信息
    public static final String ACTION_USER_UPDATE = API + "updateuserApi/updateuserData";
    //用户意见反馈
    public static final String ACTION_USER_FEEDBACK = API + "updateuserApi/feedback";

    /**
     * 安全隐患
     */
    // 查找分类
    public static final String ACTION_DANGER_CATEGORY = API + "dangerApi/getcategory";
    // 查找负责人
    public static final String ACTION_DANGER_DATA = API + "dangerApi/getlist";
    // 创建隐患信息
    public static final String ACTION_DANGER_CREATE = API + "dangerApi/createdanger";
    // 详情
    public static final String ACTION_DANGER_DETAIL = API + "dangerApi/detail";
    // 隐患接收
    public static final String ACTION_DANGER_ACCEPT = API + "dangerApi/changeaccept";
    // 隐患提醒
    public static final String ACTION_DANGER_REMIND = API + "dangerApi/reminddanger";


    /**
     * 消息盒子
     */

    public static final String ACTION_FRIEND_LIST = API + "chatRoomApi/getlist";
    // 详情
    public static final String ACTION_FRIEND_DATA = API + "chatRoomApi/getdetail";

    /**
     * 拼接请求链接
     * 
     * @param MethodName
     *            接口路径
     * @param map
     *            参数的键值
     * @return 请求链接
     */
    public static String getURL(String MethodName, Map<String, Object> map) {
        // The host is read on every call, so a changed host applies to the next URL built.
        String host = AppShareData.getHost();
        // The path is appended as given, so MethodName must start with a slash and the host must
        // not end with one, or the URL gets a missing or doubled slash.
        String url = host + MethodName + "?"
                + GetParameter(map);
        return url;

    }

    /**
     * 拼接测试服务器的请求链接
     *
     * @param MethodName
     *            接口路径
     * @param map
     *            参数的键值
     * @return 请求链接
     */
    public static String getURLs(String MethodName, Map<String, Object> map) {
        // Uses one fixed host instead of AppShareData; the rest of the URL is built the same way
        // as in getURL.
        String url = "http://192.168.8.106" + MethodName + "?"
                + GetParameter(map);
        return url;

    }

    /**
     * Builds "k1=v1&k2=v2" in the map's iteration order, with each value URL-encoded. A null value
     * turns into the text "null". An empty map gives "", so the URL ends in "?".
     */
    public static String GetParameter(Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        Set<Map.Entry<String, Object>> set = map.entrySet();
        for (Map.Entry<String, Object> item : set) {
            // Only the values are encoded; keys are written as given.
            sb.append(item.getKey() + "=");
            // Uri.encode escapes everything except letters, digits and _-!.~'()*, so a space
            // becomes %20 and & becomes %26.
            sb.append(Uri.encode(String.valueOf(item.getValue())) + "&");
        }
        // Without this early return, substring(0, -1) on the empty buffer would throw.
        if (sb.length() == 0) {
            return "";
        }
        // 去掉末尾的"&"
        return sb.substring(0, sb.length() - 1);
    }


}
