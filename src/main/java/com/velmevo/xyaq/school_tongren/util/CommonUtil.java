package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.MyUtils;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.CallVO;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload encoding, time stamps and the fixed choice lists of the forms. List ids are what the
 * server stores: "1" for the first entry and so on (screens index them as id - 1).
 */
public class CommonUtil {

    /** The bitmap as JPEG in a "data:image/jpg;base64," text, as the upload endpoints take it. */
    public static String getImageContent(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return MyUtils.getImageContent(out.toByteArray());
    }

    /** The current time as digits ("yyyyMMddHHmmss"), used in photo file names. */
    public static String getDayTime(String type) {
        // type is ignored: the result is always 14 digits in yyyyMMddHHmmss order.
        return DateUtils.getToDate("yyyyMMddHHmmss");
    }

    public static int dip2px(Context context, int dp) {
        return Util.dip2px(context, dp);
    }

    /** Items with ids "1", "2", ... in the given order. */
    private static List<BaseItem> items(String... titles) {
        List<BaseItem> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Ids are 1-based positions, so the third title gets "3". Inserting or reordering
            // titles changes what ids the server already stores mean.
            list.add(item(String.valueOf(i + 1), titles[i]));
        }
        return list;
    }

    private static BaseItem item(String id, String title) {
        BaseItem item = new BaseItem();
        item.setId(id);
        item.setTitle(title);
        return item;
    }

    /** Camera alarm types (the camera server's AlarmType codes; 117 is a video summary). */
    public static List<BaseItem> getAlarmType() {
        List<BaseItem> list = new ArrayList<>();
        list.add(item("1", "移动侦测报警"));
        // These ids are not positions, so the id - 1 indexing does not apply to this list.
        list.add(item("117", "视频摘要"));
        return list;
    }

    public static List<BaseItem> getAccidentType() {
        return items("交通事故", "火灾事故", "溺水事故", "食物中毒", "校园伤害", "其他事故");
    }

    public static List<BaseItem> getNatureType() {
        return items("责任事故", "非责任事故", "自然灾害");
    }

    public static List<BaseItem> getGradeType() {
        return items("一般", "较大", "重大", "特别重大");
    }

    public static List<BaseItem> getStatusType() {
        return items("已处理", "处理中", "未处理");
    }

    /** Reasons for cancelling a danger report (the "cancel_stat" codes). */
    public static List<CallVO> getDangerCause() {
        String[] names = {"重复上报", "不属于安全隐患", "已自行处理", "其他原因"};
        List<CallVO> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            CallVO vo = new CallVO();
            // Numbered the same way as items(): "1" for the first reason.
            vo.setId(String.valueOf(i + 1));
            vo.setName(names[i]);
            list.add(vo);
        }
        return list;
    }

    /** Canteen fuels. */
    public static List<BaseItem> getFuel() {
        return items("天然气", "液化气", "电", "煤", "其他");
    }

    /** Canteen operating patterns. */
    public static List<BaseItem> getPattern() {
        return items("自主经营", "承包经营", "委托管理");
    }

    /** Kinds of purchased food. */
    public static List<BaseItem> getFoodType() {
        return items("粮油", "肉类", "蔬菜", "水果", "调味品", "其他");
    }

    /** Days of the month "1号" .. "31号" (id = the day). */
    public static List<BaseItem> getDay() {
        List<BaseItem> list = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            // Here the id equals the day number, e.g. "15" for "15号".
            list.add(item(String.valueOf(i), i + "号"));
        }
        return list;
    }

    /** Months "1月" .. "12月" (id = the month). */
    public static List<BaseItem> getMonth() {
        List<BaseItem> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(item(String.valueOf(i), i + "月"));
        }
        return list;
    }

    /** Weekdays, Monday first (id 1 = Monday). */
    public static List<BaseItem> getWeek() {
        return items("周一", "周二", "周三", "周四", "周五", "周六", "周日");
    }

    /** Schedule task modes: 1 once, 2 weekly, 3 monthly (CampusUploadActivity reads these ids). */
    public static List<BaseItem> getTaskMode() {
        // CampusUploadActivity relies on these ids, so this order must stay.
        return items("单次任务", "每周任务", "每月任务");
    }
}
