// Stand-in for the app's server: area H endpoints (attendance, gate records, timetable tasks,
// notices, canteen, homework, visitors and safety activities), on the seed tables named below.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchoolOpsEndpoints {
    private static final String H = StandInServer.SCHOOL;

    public static void register(final StandInServer s) {
        registerGate(s);
        registerAttendance(s);
        registerHomework(s);
        registerVisitors(s);
        registerTimetable(s);
        registerSafety(s);
        registerCanteen(s);
        registerNotices(s);
    }

    // ---- notices: "notices" {id,account_id,is_super 1 (from above)/2 (the school's),title,redhead,
    // content,created_at,UserId,UserName,toUser "2,3",link,isread (times read)}; expiring archives
    // "appliance_archives" {app_id,account_id,app_code,expire_date}, "fire_archives" {fire_id,...,fire_code}

    private static void registerNotices(final StandInServer s) {
        s.route(H + "/Api/notice/newlist", r -> {
            JSONArray host = new JSONArray();
            for (JSONObject n : visibleNotices(s, r.get("account_id"), r.get("UserId"))) {
                if (n.getString("is_super").equals(r.get("is_super"))) host.add(n);
            }
            return host.isEmpty() ? StandInServer.fail("暂无数据") : StandInServer.ok(host);
        });
        s.route(H + "/Api/notice/click", r -> {
            List<JSONObject> n = s.rows("notices", "id", r.get("id"));
            if (n.isEmpty()) return StandInServer.fail("通知不存在");
            n.get(0).put("isread", n.get(0).getIntValue("isread") + 1);
            return StandInServer.ok("");
        });
        s.route(H + "/Api/notice/addinfo", r -> {
            if (r.get("title").isEmpty()) return StandInServer.fail("标题不能为空");
            if (r.get("toUser").isEmpty()) return StandInServer.fail("请选择接收人");
            JSONObject n = new JSONObject();
            for (String k : new String[]{"account_id", "UserId", "title", "redhead", "content", "toUser"}) n.put(k, r.get(k));
            n.put("id", nextId(s.table("notices")));
            n.put("is_super", "2");
            n.put("created_at", now("yyyy-MM-dd HH:mm"));
            n.put("UserName", user(s, r.get("UserId")).getString("UserName"));
            n.put("isread", 0);
            byte[] file = r.files.get("file");
            n.put("link", file == null ? "" : s.keep("notice_" + n.getString("id") + "_" + r.get("file"), file));
            s.table("notices").add(n);
            return StandInServer.envelope("1", "发布成功", "");
        });
        s.route(H + "/api/notice/noticeActivityList", r -> {
            String account = r.get("account_id");
            JSONArray notice = new JSONArray(), activity = new JSONArray();
            for (JSONObject n : visibleNotices(s, account, r.get("uid"))) {
                JSONObject o = pick(n, "id", "title", "content", "created_at", "link");
                o.put("pubName", n.getString("UserName"));
                notice.add(o);
            }
            for (JSONObject a : s.rows("safe_activities", "account_id", account)) {
                JSONObject o = new JSONObject();
                o.put("id", a.getString("id"));
                o.put("title", a.getString("name"));
                o.put("content", a.getString("content"));
                o.put("created_at", a.getString("start_time"));
                o.put("pubName", user(s, a.getString("userid")).getString("UserName"));
                o.put("link", "");
                activity.add(o);
            }
            JSONObject data = new JSONObject();
            data.put("notice", notice);
            data.put("activity", activity);
            data.put("appliance", expiring(s, "appliance_archives", account));
            data.put("firefighting", expiring(s, "fire_archives", account));
            return plain(data);
        });
    }

    /** A school's notices that a user sent or was sent, oldest first. */
    private static List<JSONObject> visibleNotices(StandInServer s, String account, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : s.rows("notices", "account_id", account)) {
            if (uid.equals(n.getString("UserId")) || has(n.getString("toUser"), uid)) out.add(n);
        }
        out.sort((a, b) -> a.getIntValue("id") - b.getIntValue("id"));
        return out;
    }

    /** Archives of a school that expire within the next three days. */
    private static JSONArray expiring(StandInServer s, String table, String account) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(java.util.Calendar.DAY_OF_MONTH, 3);
        String last = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        JSONArray out = new JSONArray();
        for (JSONObject a : s.rows(table, "account_id", account)) {
            String d = a.getString("expire_date");
            if (d.compareTo(today) >= 0 && d.compareTo(last) <= 0) {
                JSONObject o = a.clone();
                o.put("created_at", today);
                out.add(o);
            }
        }
        return out;
    }

    // ---- canteen: "canteens" {id,account_id,name,location,area,staff_num,camera_num,pattern,fuel,
    // safe_team,img,manager_id,manager_name}, "foods" {id,canteen_id,food_name,food_num,kind,shelf_life,
    // vendor,vendor_user,vendor_phone,producer,remark,img1..img3,create_time}

    private static final String[] FOOD = {"food_name", "food_num", "kind", "shelf_life", "vendor", "vendor_user",
            "vendor_phone", "producer", "remark"};

    private static void registerCanteen(final StandInServer s) {
        s.route(H + "/api/canteen/canteenList", r -> {
            List<JSONObject> c = s.rows("canteens", "account_id", r.get("account_id"));
            return c.isEmpty() ? StandInServer.fail("暂无食堂") : StandInServer.ok(new JSONArray(new ArrayList<Object>(c)));
        });
        s.route(H + "/api/canteen/canteenInfo", r -> {
            List<JSONObject> c = s.rows("canteens", "id", r.get("id"));
            return c.isEmpty() ? StandInServer.fail("食堂不存在") : StandInServer.ok(c.get(0));
        });
        s.route(H + "/api/canteen/foodList", r -> {
            List<JSONObject> f = s.rows("foods", "canteen_id", r.get("canteen_id"));
            f.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
            return StandInServer.ok(new JSONArray(new ArrayList<Object>(f)));
        });
        s.route(H + "/api/canteen/foodInfo", r -> {
            List<JSONObject> f = s.rows("foods", "id", r.get("id"));
            return f.isEmpty() ? StandInServer.fail("记录不存在") : StandInServer.ok(f.get(0));
        });
        s.route(H + "/api/canteen/addfood", r -> {
            if (s.rows("canteens", "id", r.get("canteen_id")).isEmpty()) return StandInServer.fail("食堂不存在");
            JSONObject f = new JSONObject();
            for (String k : FOOD) f.put(k, r.get(k));
            f.put("id", nextId(s.table("foods")));
            f.put("canteen_id", r.get("canteen_id"));
            f.put("create_time", now("yyyy-MM-dd HH:mm"));
            for (String k : new String[]{"img1", "img2", "img3"}) {
                f.put(k, picture(s, "food_" + f.getString("id") + "_" + k, r.get(k)));
            }
            s.table("foods").add(f);
            return StandInServer.envelope("1", "上报成功", "");
        });
    }

    /** Serves a sent "data:image/...;base64," picture from the stand-in; its URL ("" when none was sent). */
    static String picture(StandInServer s, String name, String dataUri) {
        byte[] bytes = StandInServer.picture(dataUri);
        return bytes == null ? "" : s.keep(name + ".jpg", bytes);
    }

    // ---- safety activities: "safe_activities" {id,account_id,userid,users "2,3",joined "2",name,
    // start_time,end_time,content,img}

    private static void registerSafety(final StandInServer s) {
        s.route(H + "/Api/safeactivity/getlist", r -> {
            List<JSONObject> list = s.rows("safe_activities", "account_id", r.get("account_id"));
            list.sort((x, y) -> y.getString("id").compareTo(x.getString("id")));
            JSONArray host = new JSONArray();
            for (JSONObject a : list) {
                JSONObject o = a.clone();
                o.put("user_num", a.getString("users").split(",").length);
                o.put("join_num", a.getString("joined").isEmpty() ? 0 : a.getString("joined").split(",").length);
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/Api/safeactivity/addinfo", r -> {
            if (r.get("users").isEmpty() || r.get("name").isEmpty()) return StandInServer.fail("不允许为空");
            JSONObject a = new JSONObject();
            for (String k : new String[]{"account_id", "userid", "users", "name", "start_time", "end_time", "content"}) {
                a.put(k, r.get(k));
            }
            a.put("id", nextId(s.table("safe_activities")));
            a.put("joined", "");
            a.put("txim_groupid", "");
            byte[] img = r.files.get("files");
            a.put("img", img == null ? "" : s.keep("safe_" + a.getString("id") + ".jpg", img));
            s.table("safe_activities").add(a);
            return StandInServer.envelope("1", "发布成功", "");
        });
        s.route(H + "/Api/safeactivity/userinfo", r -> {
            List<JSONObject> a = s.rows("safe_activities", "id", r.get("id"));
            if (a.isEmpty()) return StandInServer.fail("活动不存在");
            List<JSONObject> people = new ArrayList<JSONObject>();
            for (String uid : a.get(0).getString("users").split(",")) {
                JSONObject u = user(s, uid.trim());
                if (u.isEmpty()) continue;
                JSONObject o = new JSONObject();
                o.put("userName", u.getString("UserName"));
                o.put("job", u.getString("job"));
                o.put("dept_name", deptName(s, u.getString("DepartmentID")));
                o.put("isjoin", has(a.get(0).getString("joined"), uid.trim()) ? "1" : "0");
                people.add(o);
            }
            people.sort((x, y) -> x.getString("dept_name").compareTo(y.getString("dept_name")));
            return StandInServer.ok(new JSONArray(new ArrayList<Object>(people)));
        });
    }

    /** The name of a department of the school ("departments" {ID, Name}). */
    private static String deptName(StandInServer s, String id) {
        List<JSONObject> d = s.rows("departments", "ID", id);
        return d.isEmpty() ? "其他" : d.get(0).getString("Name");
    }

    // ---- timetable tasks: "rest_categories" {cate_id,cate_name}, "rest_voices" {voice_id,voice_title,
    // seconds}, "rest_boxes" {box_id,box_name}, "rest_tasks" {rest_id,task_id,account_id,title,rest_type
    // 1 once/2 week/3 month,cate_type,progids,tids,days,begin_day,end_day,begin_time,day_sel,status,username}

    private static void registerTimetable(final StandInServer s) {
        s.route(H + "/index.php/Api/schoolrest/getlist.html", r -> {
            String day = r.get("get_date");
            JSONArray host = new JSONArray();
            for (int i = 0; i < s.table("rest_categories").size(); i++) {
                JSONObject c = s.table("rest_categories").getJSONObject(i);
                JSONArray list = new JSONArray();
                for (JSONObject t : s.rows("rest_tasks", "cate_type", c.getString("cate_id"))) {
                    if (!t.getString("account_id").equals(r.get("account_id")) || !runsOn(t, day)) continue;
                    JSONObject o = pick(t, "rest_id", "cate_type", "title", "begin_time", "progids", "task_id", "status");
                    String titles = "";
                    int seconds = 0;
                    for (String id : t.getString("progids").split(",")) {
                        for (JSONObject v : s.rows("rest_voices", "voice_id", id)) {
                            titles += (titles.isEmpty() ? "" : "、") + v.getString("voice_title");
                            seconds += v.getIntValue("seconds");
                        }
                    }
                    o.put("voice_item", titles);
                    o.put("play_time", String.valueOf(seconds));
                    list.add(o);
                }
                if (list.isEmpty()) continue;
                list.sort((a, b) -> ((JSONObject) a).getString("begin_time").compareTo(((JSONObject) b).getString("begin_time")));
                JSONObject g = new JSONObject();
                g.put("cate_name", c.getString("cate_name"));
                g.put("list", list);
                host.add(g);
            }
            return host.isEmpty() ? StandInServer.fail("当天没有作息任务") : StandInServer.ok(host);
        });
        s.route(H + "/api/Schoolrest/getinfo", r -> {
            JSONObject host = new JSONObject();
            host.put("categories", s.table("rest_categories"));
            host.put("voices", s.table("rest_voices"));
            host.put("boxes", s.table("rest_boxes"));
            return StandInServer.ok(host);
        });
        s.route(H + "/api/Schoolrest/getOne", r -> {
            List<JSONObject> t = s.rows("rest_tasks", "rest_id", r.get("id"));
            return t.isEmpty() ? StandInServer.fail("任务不存在") : StandInServer.ok(t.get(0));
        });
        s.route(H + "/api/Schoolrest/changeStatus", r -> {
            List<JSONObject> t = s.rows("rest_tasks", "task_id", r.get("task_id"));
            if (t.isEmpty()) return StandInServer.fail("任务不存在");
            t.get(0).put("status", r.get("status"));
            return StandInServer.envelope("1", "修改成功", "");
        });
        s.route(H + "/api/Schoolrest/editTask", r -> {
            List<JSONObject> t = s.rows("rest_tasks", "rest_id", r.get("rest_id"));
            if (t.isEmpty()) return StandInServer.fail("任务不存在");
            if (r.get("progids").isEmpty()) return StandInServer.fail("请选择音频资源");
            t.get(0).put("progids", r.get("progids"));
            t.get(0).put("username", r.get("username"));
            return StandInServer.envelope("1", "修改成功", "");
        });
        String[] modes = {"addOnce", "addWeek", "addMonth"};
        for (int m = 0; m < modes.length; m++) {
            final String type = String.valueOf(m + 1);
            s.route(H + "/api/Schoolrest/" + modes[m], r -> {
                if (r.get("progids").isEmpty() || r.get("tids").isEmpty()) return StandInServer.fail("请选择音频和盒子资源");
                if (!"1".equals(type) && r.get("end_day").length() != 10) return StandInServer.fail("请选择终止日期");
                JSONObject t = new JSONObject();
                for (String k : new String[]{"account_id", "title", "cate_type", "username", "begin_day", "begin_time", "tids", "progids", "day_sel"}) {
                    t.put(k, r.get(k));
                }
                t.put("rest_type", type);
                t.put("end_day", "1".equals(type) ? r.get("begin_day") : r.get("end_day"));
                t.put("days", r.get("weekdate"));
                t.put("rest_id", nextId(s.table("rest_tasks"), "rest_id"));
                t.put("task_id", "T" + t.getString("rest_id"));
                t.put("status", "1");
                s.table("rest_tasks").add(t);
                return StandInServer.envelope("1", "添加成功", "");
            });
        }
    }

    /** Whether a task plays on day (yyyy-MM-dd): once on its day; weekly on its weekdays (1 = Monday);
     *  monthly in its months on day_sel; both within begin_day..end_day. */
    private static boolean runsOn(JSONObject t, String day) throws ParseException {
        if (day.compareTo(t.getString("begin_day")) < 0 || day.compareTo(t.getString("end_day")) > 0) return false;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        switch (t.getString("rest_type")) {
            case "2":
                return has(t.getString("days"), String.valueOf((c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1));
            case "3":
                return has(t.getString("days"), String.valueOf(c.get(java.util.Calendar.MONTH) + 1))
                        && t.getString("day_sel").equals(String.valueOf(c.get(java.util.Calendar.DAY_OF_MONTH)));
            default:
                return true;
        }
    }

    // ---- visitors: "visitors" {visitor_id,account_id,username,iphone,company,goal,peplenum,begintime,
    // charge_name,userId,noticeUser,img_url}

    private static void registerVisitors(final StandInServer s) {
        s.route(H + "/api/visitor/visitorList", r -> {
            List<JSONObject> v = s.rows("visitors", "account_id", r.get("account_id"));
            v.sort((a, b) -> b.getString("begintime").compareTo(a.getString("begintime")));
            return StandInServer.ok(new JSONArray(new ArrayList<Object>(v)));
        });
        s.route(H + "/api/visitor/addVisitor", r -> {
            JSONObject v = new JSONObject();
            for (String k : new String[]{"account_id", "userId", "username", "iphone", "company", "goal", "peplenum", "charge_name"}) {
                v.put(k, r.get(k));
            }
            if (!r.get("peplenum").matches("[1-9][0-9]*")) return StandInServer.fail("来访人数有误");
            v.put("visitor_id", nextId(s.table("visitors"), "visitor_id"));
            v.put("begintime", now("yyyy-MM-dd HH:mm"));
            v.put("noticeUser", "");
            v.put("img_url", "");
            s.table("visitors").add(v);
            return StandInServer.envelope("1", "登记成功", "");
        });
    }

    // ---- homework: "subjects" {sid,subjectName}, "homework" {hid,uid,sid,subjectName,title,content,
    // deptId,create_time,create_user,icon,note,comment[{nickName,remark}]}

    private static void registerHomework(final StandInServer s) {
        s.route(H + "/api/homework/getSubject", r -> StandInServer.ok(s.table("subjects")));
        s.route(H + "/api/homework/addHomework", r -> {
            JSONObject w = new JSONObject();
            for (String k : new String[]{"uid", "sid", "title", "content", "subjectName"}) w.put(k, r.get(k));
            w.put("deptId", r.get("deptid"));
            w.put("hid", nextId(s.table("homework"), "hid"));
            w.put("create_time", now("yyyy-MM-dd HH:mm:ss"));
            w.put("create_user", user(s, r.get("uid")).getString("UserName"));
            w.put("icon", "");
            w.put("note", "");
            w.put("comment", new JSONArray());
            s.table("homework").add(w);
            return StandInServer.envelope("1", "布置成功", "");
        });
        s.route(H + "/api/homework/getHomeworkList", r -> {
            JSONArray host = new JSONArray();
            for (int i = 0; i < s.table("classes").size(); i++) {
                JSONObject c = s.table("classes").getJSONObject(i);
                if (!has(c.getString("teachers"), r.get("uid"))) continue;
                List<JSONObject> works = s.rows("homework", "deptId", c.getString("deptId"));
                works.sort((x, y) -> y.getString("create_time").compareTo(x.getString("create_time")));
                JSONArray list = new JSONArray();
                for (JSONObject w : works) list.add(pick(w, "hid", "title", "create_time", "create_user", "icon"));
                JSONObject g = new JSONObject();
                g.put("deptName", c.getString("deptName"));
                g.put("list", list);
                host.add(g);
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/api/homework/getHomeworkInfo", r -> {
            List<JSONObject> w = s.rows("homework", "hid", r.get("hid"));
            return w.isEmpty() ? StandInServer.fail("作业不存在") : StandInServer.ok(pick(w.get(0), "content", "note", "comment"));
        });
        s.route(H + "/api/homework/getNote", r -> {
            List<JSONObject> w = s.rows("homework", "hid", r.get("hid"));
            if (w.isEmpty()) return StandInServer.fail("作业不存在");
            w.get(0).put("note", r.get("note"));
            return StandInServer.envelope("1", "备注成功", "");
        });
    }

    // ---- attendance: "clock_times" (one schedule per account: approver, place, scope in metres and
    // the four slot times), "clock_ins" {id,uid,type,time "yyyy-MM-dd HH:mm:ss",status,location,...},
    // "resubmits" (make-up requests) {id,uid,approver_id,type,resub_time,remarks,time,resub_state 1/2/3}

    private static void registerAttendance(final StandInServer s) {
        s.route(H + "/api/clockIn/index", r -> {
            JSONObject host = new JSONObject();
            host.put("time", schedule(s, r.get("account_id")));
            host.put("list", dayRecords(s, r.get("uid"), now("yyyy-MM-dd")));
            return StandInServer.ok(host);
        });
        s.route(H + "/api/clockIn/addOne", r -> {
            JSONObject c = new JSONObject();
            for (String k : new String[]{"uid", "account_id", "type", "location", "status", "remarks", "time_id"}) {
                c.put(k, r.get(k));
            }
            c.put("id", nextId(s.table("clock_ins")));
            c.put("time", now("yyyy-MM-dd HH:mm:ss"));
            s.table("clock_ins").add(c);
            return StandInServer.envelope("1", "打卡成功", "");
        });
        s.route(H + "/api/ClockIn/updateOne", r -> {
            List<JSONObject> c = s.rows("clock_ins", "id", r.get("id"));
            if (c.isEmpty()) return StandInServer.fail("打卡记录不存在");
            c.get(0).put("time", now("yyyy-MM-dd HH:mm:ss"));
            return StandInServer.envelope("1", "更新打卡成功", "");
        });
        s.route(H + "/api/clockIn/resubmit", r -> {
            if (r.get("resub_time").length() < 16) return StandInServer.fail("补卡时间有误");
            JSONObject q = new JSONObject();
            for (String k : new String[]{"uid", "approver_id", "clock_id", "resub_time", "remarks", "type", "time_id"}) {
                q.put(k, r.get(k));
            }
            q.put("id", nextId(s.table("resubmits")));
            q.put("time", now("yyyy-MM-dd HH:mm"));
            q.put("resub_state", "1");
            s.table("resubmits").add(q);
            return StandInServer.envelope("1", "提交成功", "");
        });
        s.route(H + "/api/clockIn/clockInList", r -> {
            String uid = r.get("uid"), date = r.get("date"), month = date.substring(0, 7);
            String today = now("yyyy-MM-dd");
            JSONObject sch = schedule(s, user(s, uid).getString("AccountID"));
            int slots = 0;
            for (String k : new String[]{"am_in", "am_out", "pm_in", "pm_out"}) {
                if (!"00:00:00".equals(sch.getString(k))) slots++;
            }
            List<String> days = new ArrayList<String>();
            int later = 0, early = 0, lost = 0;
            for (JSONObject c : s.rows("clock_ins", "uid", uid)) {
                String d = c.getString("time").substring(0, 10);
                if (!d.startsWith(month) || d.compareTo(date) > 0) continue;
                if (!days.contains(d)) days.add(d);
                if ("3".equals(c.getString("status"))) later++;
                if ("4".equals(c.getString("status"))) early++;
            }
            for (String d : days) {
                if (d.compareTo(today) < 0) lost += Math.max(0, slots - dayRecords(s, uid, d).size());
            }
            JSONObject host = new JSONObject();
            host.put("work", days.size());
            host.put("later", later);
            host.put("early", early);
            host.put("lost", lost);
            host.put("time", sch);
            host.put("list", dayRecords(s, uid, date));
            return StandInServer.ok(host);
        });
        s.route(H + "/api/clockIn/approveList", r -> {
            String month = r.get("date").substring(0, 7);
            JSONArray host = new JSONArray();
            for (JSONObject q : s.rows("resubmits", "approver_id", r.get("uid"))) {
                if (q.getString("resub_time").startsWith(month)) host.add(request(s, q));
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/api/clockIn/approve", r -> {
            List<JSONObject> q = s.rows("resubmits", "id", r.get("id"));
            if (q.isEmpty()) return StandInServer.fail("申请不存在");
            q.get(0).put("resub_state", "1".equals(r.get("type")) ? "2" : "3");
            return StandInServer.envelope("1", "审批成功", "");
        });
        s.route(H + "/api/clockIn/resubmitList", r -> {
            List<JSONObject> mine = s.rows("resubmits", "uid", r.get("uid"));
            mine.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
            int page = Integer.parseInt(r.get("page")), size = 10;
            JSONArray host = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) host.add(request(s, mine.get(i)));
            return host.isEmpty() && page > 1 ? StandInServer.fail("没有更多了") : StandInServer.ok(host);
        });
    }

    private static JSONObject schedule(StandInServer s, String account) {
        List<JSONObject> t = s.rows("clock_times", "account_id", account);
        return t.isEmpty() ? new JSONObject() : t.get(0);
    }

    private static JSONObject user(StandInServer s, String pid) {
        List<JSONObject> u = s.rows("users", "PID", pid);
        return u.isEmpty() ? new JSONObject() : u.get(0);
    }

    /** A user's clock-ins of a day (time as HH:mm:ss) plus make-up requests (status 5) for the other slots, by slot. */
    private static JSONArray dayRecords(StandInServer s, String uid, String day) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        List<String> types = new ArrayList<String>();
        for (JSONObject c : s.rows("clock_ins", "uid", uid)) {
            if (!c.getString("time").startsWith(day)) continue;
            JSONObject o = pick(c, "id", "type", "status", "location", "latitude", "longitude", "time_id");
            o.put("time", c.getString("time").substring(11));
            o.put("resub_state", "");
            out.add(o);
            types.add(c.getString("type"));
        }
        for (JSONObject q : s.rows("resubmits", "uid", uid)) {
            if (!q.getString("resub_time").startsWith(day) || types.contains(q.getString("type"))) continue;
            JSONObject o = pick(q, "id", "type", "resub_state", "time_id");
            o.put("time", q.getString("resub_time").substring(11, 16));
            o.put("status", "5");
            o.put("location", "");
            out.add(o);
            types.add(q.getString("type"));
        }
        out.sort((a, b) -> a.getString("type").compareTo(b.getString("type")));
        return new JSONArray(new ArrayList<Object>(out));
    }

    /** A make-up request as the lists show it: with the asker and the schedule's times. */
    private static JSONObject request(StandInServer s, JSONObject q) {
        JSONObject o = q.clone();
        JSONObject u = user(s, q.getString("uid"));
        o.put("name", u.getString("UserName"));
        o.put("avatar", u.getString("avatar"));
        o.put("job", u.getString("job"));
        JSONObject sch = schedule(s, u.getString("AccountID"));
        for (String k : new String[]{"am_in", "am_out", "pm_in", "pm_out"}) o.put(k, sch.getString(k));
        return o;
    }

    // ---- gate records: tables "classes" {deptId,deptName,teachers "1,2",teacher_id}, "students"
    // {card_id,name,deptId}, "gate_passes" {card_id, time "yyyy-MM-dd HH:mm:ss", gate_status (1/3 out)}

    private static void registerGate(final StandInServer s) {
        s.route(H + "/api/homework/getClassList", r -> {
            JSONArray host = new JSONArray();
            for (int i = 0; i < s.table("classes").size(); i++) {
                JSONObject c = s.table("classes").getJSONObject(i);
                if (has(c.getString("teachers"), r.get("uid"))) host.add(pick(c, "deptId", "deptName"));
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/api/school/getSchoolRecordList", r -> {
            String day = day(Long.parseLong(r.get("timestamp")));
            JSONArray host = new JSONArray();
            for (JSONObject st : s.rows("students", "deptId", r.get("deptId"))) {
                String[] io = inOut(s, st.getString("card_id"), day);
                JSONObject o = new JSONObject();
                o.put("name", st.getString("name"));
                o.put("inTime", io[0]);
                o.put("outTime", io[1]);
                o.put("cardId", st.getString("card_id"));
                host.add(o);
            }
            return host.isEmpty() ? StandInServer.fail("该班级暂无学生") : StandInServer.ok(host);
        });
        s.route(H + "/api/school/getStudentRecordList", r -> {
            String card = r.get("cardId");
            String[] today = inOut(s, card, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // days with passes, newest first, grouped by month
            List<String> days = new ArrayList<String>();
            for (JSONObject p : s.rows("gate_passes", "card_id", card)) {
                String d = p.getString("time").substring(0, 10);
                if (!days.contains(d)) days.add(d);
            }
            days.sort((a, b) -> b.compareTo(a));
            Map<String, JSONArray> months = new LinkedHashMap<String, JSONArray>();
            for (String d : days) {
                String m = d.substring(0, 4) + "年" + d.substring(5, 7) + "月";
                if (!months.containsKey(m)) months.put(m, new JSONArray());
                String[] io = inOut(s, card, d);
                JSONObject o = new JSONObject();
                o.put("is_in", io[0]);
                o.put("is_out", io[1]);
                o.put("day", d);
                o.put("day_show", d.substring(5, 7) + "月" + d.substring(8) + "日");
                months.get(m).add(o);
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> e : months.entrySet()) {
                JSONObject o = new JSONObject();
                o.put("month", e.getKey());
                o.put("data", e.getValue());
                list.add(o);
            }
            JSONObject t = new JSONObject();
            t.put("is_in", today[0]);
            t.put("is_out", today[1]);
            JSONObject data = new JSONObject();
            data.put("today", t);
            data.put("list", list);
            return plain(data);
        });
        s.route(H + "/api/school/getSchoolRecordOne", r -> {
            String day = day(Long.parseLong(r.get("getday")));
            JSONArray morning = new JSONArray(), afternoon = new JSONArray();
            for (JSONObject p : passes(s, r.get("cardId"), day)) {
                JSONObject o = new JSONObject();
                o.put("time", p.getString("time").substring(11, 16));
                o.put("gate_status", p.getIntValue("gate_status"));
                (p.getString("time").substring(11, 13).compareTo("12") < 0 ? morning : afternoon).add(o);
            }
            JSONObject data = new JSONObject();
            data.put("morning", morning);
            data.put("afternoon", afternoon);
            return plain(data);
        });
        s.route(H + "/index.php/Api/school/statistic_by_day.html", r -> {
            String day = r.get("gate_date");
            int allIn = 0, allOut = 0;
            JSONArray data = new JSONArray();
            for (int i = 0; i < s.table("classes").size(); i++) {
                JSONObject c = s.table("classes").getJSONObject(i);
                int in = 0, out = 0;
                for (JSONObject st : s.rows("students", "deptId", c.getString("deptId"))) {
                    if (inOut(s, st.getString("card_id"), day)[0].isEmpty()) out++;
                    else in++;
                }
                JSONObject teacher = user(s, c.getString("teacher_id"));
                JSONObject o = new JSONObject();
                o.put("class_id", c.getString("deptId"));
                o.put("className", c.getString("deptName"));
                o.put("classTeacher", teacher.getString("UserName"));
                o.put("phone", teacher.getString("iphone"));
                o.put("inNumber", in);
                o.put("outNumber", out);
                data.add(o);
                allIn += in;
                allOut += out;
            }
            JSONObject o = plain(data);
            o.put("allin", allIn);
            o.put("allout", allOut);
            return o;
        });
        s.route(H + "/api/school/getCardidList", r -> {
            JSONArray host = new JSONArray();
            for (JSONObject st : s.rows("students", "deptId", r.get("deptId"))) host.add(pick(st, "card_id", "name"));
            return StandInServer.ok(host);
        });
    }

    /** A student's passes on day (yyyy-MM-dd), in time order. */
    private static List<JSONObject> passes(StandInServer s, String card, String day) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : s.rows("gate_passes", "card_id", card)) {
            if (p.getString("time").startsWith(day)) out.add(p);
        }
        out.sort((a, b) -> a.getString("time").compareTo(b.getString("time")));
        return out;
    }

    /** First entry and last exit (HH:mm) of a student on day; "" where there is none. */
    private static String[] inOut(StandInServer s, String card, String day) {
        String in = "", out = "";
        for (JSONObject p : passes(s, card, day)) {
            String t = p.getString("time").substring(11, 16);
            boolean exit = "1".equals(p.getString("gate_status")) || "3".equals(p.getString("gate_status"));
            if (exit) out = t;
            else if (in.isEmpty()) in = t;
        }
        return new String[]{in, out};
    }

    // ---- shared helpers

    /** One more than the largest numeric id of a table. */
    static String nextId(JSONArray table) {
        return nextId(table, "id");
    }

    static String nextId(JSONArray table, String key) {
        int max = 0;
        for (int i = 0; i < table.size(); i++) max = Math.max(max, table.getJSONObject(i).getIntValue(key));
        return String.valueOf(max + 1);
    }

    /** {status:1, data} — the shape of the replies that the app reads without ResponseVO. */
    static JSONObject plain(Object data) {
        JSONObject o = new JSONObject();
        o.put("status", 1);
        o.put("msg", "ok");
        o.put("data", data);
        return o;
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.get(k));
        return o;
    }

    /** Whether the comma list holds id. */
    static boolean has(String list, String id) {
        if (list == null) return false;
        for (String x : list.split(",")) if (x.trim().equals(id)) return true;
        return false;
    }

    /** The local date (yyyy-MM-dd) of a time stamp in seconds. */
    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    static long stamp(String text, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(text).getTime() / 1000;
    }
}
