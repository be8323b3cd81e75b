// Stand-in for the app's server: area F endpoints (safety patrol: day counts, records, sign-in,
// make-up cards, personal/day/month statistics, rankings, the daily report and the web-login code).
// Tables: "patrol_points" {insp_id,insp_name,type_name,check_usernames,check_time,items[{item_id,name}]},
// "patrol_tasks" {task_id,task_title,insp_id,user_id,start_time,end_time} (each task falls due every day),
// "patrol_checks" {flow_id,task_id,user_id,date,check_time,is_valid "1" signed in / "3" made up,
// itemids_arr,remark,position,longitude,latitude,images}, "rank_points" {user_id,type,points},
// "qr_logins" {token,uid}. A task on a day is done (status 1) with a sign-in, missed (2) when its
// end time is past without one (a make-up card keeps it there with is_valid "3"), else pending (0).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PatrolEndpoints {
    private static final String H = StandInServer.SCHOOL;

    public static void register(final StandInServer s) {
        s.route(H + "/Api/inspectionew/index", r -> {
            int[] n = new int[3];
            for (JSONObject t : due(s, r, day(r.get("static_date")))) n[status(s, t)]++;
            JSONObject host = new JSONObject();
            host.put("unspected", n[0]);
            host.put("inspected", n[1]);
            host.put("leave", n[2]);
            return StandInServer.ok(host);
        });
        s.route(H + "/Api/inspectionew/inspectionflow", r -> {
            JSONArray host = new JSONArray();
            for (JSONObject t : due(s, r, day(r.get("static_date")))) {
                if (String.valueOf(status(s, t)).equals(r.get("status"))) host.add(record(s, t));
            }
            return StandInServer.ok(host);
        });
        // the older officer screens: every task of the day, is_check 1 when signed in
        s.route(H + "/index.php/Api/Inspection/index.html", r -> {
            JSONArray host = new JSONArray();
            for (JSONObject t : due(s, r, day(r.get("static_date")))) {
                JSONObject o = record(s, t);
                o.put("work_time", o.getString("start_time") + "-" + o.getString("end_time"));
                o.put("is_check", status(s, t) == 1 ? "1" : "0");
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/index.php/Api/Inspection/saveinfo.html", r -> {
            JSONObject task = null;
            for (JSONObject t : s.rows("patrol_tasks", "insp_id", r.get("insp_id"))) {
                if (task == null || t.getString("user_id").equals(r.get("pid"))) task = t;
            }
            if (task == null) return raw("0", "巡查点不存在");
            JSONObject c = check(s, task.getString("task_id"), today(), "1");
            c.put("user_id", r.get("pid"));
            for (String k : new String[]{"itemids_arr", "remark", "position", "longitude", "latitude"}) c.put(k, r.get(k));
            int images = 0;
            for (String k : new String[]{"img1", "img2", "img3"}) if (!r.get(k).isEmpty()) images++;
            c.put("images", images);
            return raw("1", "提交成功");
        });
        // make-up card for a missed task (RecordDetailActivity)
        s.route(H + "/api/patrol/resubmit", r -> {
            String[] id = r.get("flow_id").split("_");
            if (id.length != 2 || s.rows("patrol_tasks", "task_id", id[0]).isEmpty()) return StandInServer.fail("记录不存在");
            JSONObject t = instance(s.rows("patrol_tasks", "task_id", id[0]).get(0), LocalDate.parse(id[1]));
            if (status(s, t) != 2 || "3".equals(t.getString("is_valid"))) return StandInServer.fail("该记录无需补卡");
            check(s, id[0], LocalDate.parse(id[1]), "3").put("user_id", r.get("uid"));
            return StandInServer.ok("");
        });
        s.route(H + "/api/patrol/resubmitList", r -> {
            JSONArray host = new JSONArray();
            String month = r.get("date").length() >= 7 ? r.get("date").substring(0, 7) : r.get("date");
            for (JSONObject c : s.rows("patrol_checks", "is_valid", "3")) {
                JSONObject u = user(s, c.getString("user_id"));
                if (!c.getString("date").startsWith(month) || !account(u, r.get("account_id"))) continue;
                if ("0".equals(r.get("isLead")) && !c.getString("user_id").equals(r.get("uid"))) continue;
                JSONObject t = s.rows("patrol_tasks", "task_id", c.getString("task_id")).get(0);
                JSONObject o = person(u);
                o.put("time", c.getString("check_time"));
                o.put("position_name", point(s, t.getString("insp_id")).getString("insp_name"));
                o.put("insp_id", t.getString("insp_id"));
                o.put("flow_id", c.getString("flow_id"));
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/api/patrol/dailyStat", r -> {
            LocalDate d = day(r.get("date"));
            int[] n = new int[3];
            Map<String, Integer> done = new LinkedHashMap<String, Integer>();
            for (JSONObject t : tasks(s, r.get("account_id"), null)) {
                JSONObject i = instance(t, d);
                int st = status(s, i);
                n[st]++;
                if (st == 1) done.merge(t.getString("user_id"), 1, Integer::sum);
            }
            JSONArray rank = new JSONArray();
            done.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                JSONObject o = person(user(s, e.getKey()));
                o.put("num", e.getValue());
                rank.add(o);
            });
            JSONObject host = new JSONObject();
            host.put("doNum", n[1]);
            host.put("undoNum", n[0]);
            host.put("expireNum", n[2]);
            host.put("rank", rank);
            return StandInServer.ok(host);
        });
        s.route(H + "/api/patrol/personStat", r -> StandInServer.ok(stats(s, tasks(s, null, r.get("uid")), day(r.get("date")))));
        s.route(H + "/api/patrol/monthStat", r -> {
            List<JSONObject> tasks = tasks(s, r.get("account_id"), null);
            JSONObject host = stats(s, tasks, day(r.get("date")));
            Set<String> ids = new LinkedHashSet<String>();
            for (JSONObject t : tasks) ids.add(t.getString("user_id"));
            JSONArray people = new JSONArray();
            for (String id : ids) people.add(person(user(s, id)));
            host.put("people", people);
            host.put("peopleNum", people.size());
            host.put("dayExpireNum", host.get("dayUndoNum"));
            host.put("weekExpireNum", host.get("weekUndoNum"));
            host.put("monthExpireNum", host.get("monthUndoNum"));
            return StandInServer.ok(host);
        });
        s.route(H + "/api/user/getUserRank", r -> {
            List<JSONObject> board = board(s, r.get("accountid"));
            JSONArray list = new JSONArray();
            JSONObject me = new JSONObject();
            for (JSONObject o : board) {
                JSONObject u = user(s, o.getString("user_id"));
                JSONObject row = new JSONObject();
                row.put("userName", u.getString("UserName"));
                row.put("rank", o.get("total"));
                row.put("top", o.get("top"));
                row.put("avatar", u.getString("avatar"));
                list.add(row);
                if (o.getString("user_id").equals(r.get("uid"))) me = new JSONObject(new LinkedHashMap<String, Object>(row));
            }
            JSONObject host = new JSONObject();
            host.put("user", me);
            host.put("list", list);
            return StandInServer.ok(host);
        });
        s.route(H + "/api/user/getRankStatistic", r -> {
            JSONObject host = new JSONObject(), me = new JSONObject();
            JSONArray list = new JSONArray();
            for (JSONObject o : board(s, r.get("accountid"))) {
                if (!o.getString("user_id").equals(r.get("uid"))) continue;
                for (int type = 1; type <= 6; type++) {
                    JSONObject row = new JSONObject();
                    row.put("type", String.valueOf(type));
                    row.put("rank", o.getJSONArray("types").get(type - 1));
                    list.add(row);
                }
                me.put("rank", o.get("total"));
                me.put("top", o.get("top"));
            }
            host.put("list", list);
            host.put("user", me);
            return StandInServer.ok(host);
        });
        // patrol statistics page: the month of a timestamp in seconds
        s.route(H + "/index.php/Api/Inspection/get_inspection_total.html", r -> {
            LocalDate d = stamp(r.get("timestamp"));
            int done = 0, all = 0;
            Set<String> users = new LinkedHashSet<String>(), points = new LinkedHashSet<String>();
            List<JSONObject> tasks = tasks(s, r.get("account_id"), null);
            for (LocalDate x = d.withDayOfMonth(1); !x.isAfter(last(d)); x = x.plusDays(1)) {
                for (JSONObject t : tasks) {
                    all++;
                    if (status(s, instance(t, x)) == 1) {
                        done++;
                        users.add(t.getString("user_id"));
                        points.add(t.getString("insp_id"));
                    }
                }
            }
            JSONObject host = new JSONObject();
            host.put("allcount", done);
            host.put("user_num", users.size());
            host.put("allpercent", percent(done, all));
            host.put("pointpercent", percent(points.size(), s.table("patrol_points").size()));
            return StandInServer.ok(host);
        });
        s.route(H + "/index.php/Api/Inspection/getbymonth.html", r -> {
            LocalDate d = stamp(r.get("timestamp"));
            JSONArray host = new JSONArray();
            List<JSONObject> tasks = tasks(s, r.get("account_id"), null);
            for (LocalDate x = d.withDayOfMonth(1); !x.isAfter(last(d)); x = x.plusDays(1)) {
                int n = 0;
                for (JSONObject t : tasks) if (status(s, instance(t, x)) == 1) n++;
                JSONObject o = new JSONObject();
                o.put("day", String.valueOf(x.getDayOfMonth()));
                o.put("count", String.valueOf(n));
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        s.route(H + "/index.php/Api/Inspection/gettypedata.html", r -> {
            Map<String, Integer> types = new LinkedHashMap<String, Integer>();
            for (JSONObject c : s.rows("patrol_checks", "is_valid", "1")) {
                if (!account(user(s, c.getString("user_id")), r.get("account_id"))) continue;
                JSONObject t = s.rows("patrol_tasks", "task_id", c.getString("task_id")).get(0);
                types.merge(point(s, t.getString("insp_id")).getString("type_name"), 1, Integer::sum);
            }
            JSONArray host = new JSONArray();
            for (Map.Entry<String, Integer> e : types.entrySet()) {
                JSONObject o = new JSONObject();
                o.put("name", e.getKey());
                o.put("count", String.valueOf(e.getValue()));
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        // the daily safety report of the last seven days, newest first
        s.route(H + "/index.php/Api/securitylog/securitynum", r -> {
            JSONArray host = new JSONArray();
            List<JSONObject> tasks = tasks(s, r.get("account_id"), null);
            for (int back = 0; back < 7; back++) {
                LocalDate d = today().minusDays(back);
                int done = 0, fresh = 0, open = 0, all = 0;
                for (JSONObject t : tasks) if (status(s, instance(t, d)) == 1) done++;
                for (JSONObject g : s.rows("dangers", "account_id", r.get("account_id"))) {
                    String at = g.getString("reporttime").substring(0, 10), fixed = g.getString("done_time");
                    if (at.compareTo(d.toString()) > 0) continue;
                    all++;
                    if (at.equals(d.toString())) fresh++;
                    if (fixed.isEmpty() || fixed.substring(0, 10).compareTo(d.toString()) > 0) open++;
                }
                JSONObject o = new JSONObject();
                o.put("check_day", d.toString());
                o.put("today_newdanger", fresh);
                o.put("today_undanger", open);
                o.put("today_danger", all);
                o.put("tomorrow_undanger", open);
                o.put("today_alltask", tasks.size());
                o.put("today_task", done);
                o.put("today_untask", tasks.size() - done);
                o.put("tomorrow_task", tasks.size());
                o.put("num", s.rows("users", "AccountID", r.get("account_id")).size());
                host.add(o);
            }
            return StandInServer.ok(host);
        });
        // a web page shows a code with a token; the app confirms it for the user
        s.route(H + "/api/user/loginQRCode", r -> {
            List<JSONObject> q = s.rows("qr_logins", "token", r.get("token"));
            if (q.isEmpty() || !q.get(0).getString("uid").isEmpty()) return raw("0", "二维码已失效");
            q.get(0).put("uid", r.get("uid"));
            return raw("1", "登录成功");
        });
    }

    private static JSONObject raw(String status, String msg) {
        JSONObject o = new JSONObject();
        o.put("status", Integer.parseInt(status));
        o.put("msg", msg);
        return o;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM" (the 1st); empty = today. */
    private static LocalDate day(String d) {
        if (d.isEmpty()) return today();
        return LocalDate.parse(d.length() == 7 ? d + "-01" : d.substring(0, 10));
    }

    private static LocalDate stamp(String seconds) {
        if (seconds.isEmpty()) return today();
        return java.time.Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static LocalDate last(LocalDate d) {
        return d.withDayOfMonth(d.lengthOfMonth());
    }

    private static String percent(int n, int of) {
        return of == 0 ? "0%" : String.format("%.1f%%", n * 100.0 / of);
    }

    private static JSONObject user(StandInServer s, String pid) {
        List<JSONObject> u = s.rows("users", "PID", pid);
        return u.isEmpty() ? new JSONObject() : u.get(0);
    }

    private static boolean account(JSONObject user, String accountId) {
        return accountId.isEmpty() || accountId.equals(user.getString("AccountID"));
    }

    private static JSONObject point(StandInServer s, String inspId) {
        List<JSONObject> p = s.rows("patrol_points", "insp_id", inspId);
        return p.isEmpty() ? new JSONObject() : p.get(0);
    }

    private static JSONObject person(JSONObject u) {
        JSONObject o = new JSONObject();
        o.put("user_id", u.getString("PID"));
        o.put("name", u.getString("UserName"));
        o.put("job", u.getString("job"));
        o.put("avatar", u.getString("avatar"));
        return o;
    }

    /** Tasks of an account (accountId) or of one user (uid). */
    private static List<JSONObject> tasks(StandInServer s, String accountId, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < s.table("patrol_tasks").size(); i++) {
            JSONObject t = s.table("patrol_tasks").getJSONObject(i);
            if (uid != null ? uid.equals(t.getString("user_id")) : account(user(s, t.getString("user_id")), accountId)) out.add(t);
        }
        return out;
    }

    /** The tasks due on a day: a leader's (is_lead not "0") cover the account, a teacher's are his own. */
    private static List<JSONObject> due(StandInServer s, Request r, LocalDate d) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        boolean lead = !"0".equals(r.get("is_lead"));
        for (JSONObject t : lead ? tasks(s, r.get("account_id"), null) : tasks(s, null, r.get("pid"))) out.add(instance(t, d));
        return out;
    }

    /** A task on one day: the task's fields plus date and flow_id "task_date". */
    private static JSONObject instance(JSONObject task, LocalDate d) {
        JSONObject i = new JSONObject(new LinkedHashMap<String, Object>(task));
        i.put("date", d.toString());
        i.put("flow_id", task.getString("task_id") + "_" + d);
        return i;
    }

    private static JSONObject checkOf(StandInServer s, JSONObject i) {
        List<JSONObject> c = s.rows("patrol_checks", "flow_id", i.getString("flow_id"));
        return c.isEmpty() ? null : c.get(c.size() - 1);
    }

    /** 0 pending, 1 done, 2 missed; also puts check_time and is_valid into the instance. */
    private static int status(StandInServer s, JSONObject i) {
        JSONObject c = checkOf(s, i);
        i.put("check_time", c == null ? "" : c.getString("check_time"));
        i.put("is_valid", c == null ? "0" : c.getString("is_valid"));
        if (c != null && "1".equals(c.getString("is_valid"))) return 1;
        return missed(i, LocalDate.parse(i.getString("date"))) ? 2 : 0;
    }

    /** An unsigned task on day d is missed once its end time is past (the home tab's "expired" too). */
    static boolean missed(JSONObject task, LocalDate d) {
        return d.isBefore(today()) || d.equals(today()) && LocalTime.parse(task.getString("end_time")).isBefore(LocalTime.now());
    }

    private static JSONObject record(StandInServer s, JSONObject i) {
        JSONObject o = new JSONObject();
        status(s, i);
        o.put("user_name", user(s, i.getString("user_id")).getString("UserName"));
        for (String k : new String[]{"start_time", "end_time", "task_title", "insp_id", "flow_id", "check_time", "is_valid"}) o.put(k, i.get(k));
        o.put("insp_name", point(s, i.getString("insp_id")).getString("insp_name"));
        return o;
    }

    /** Adds a sign-in ("1") or make-up ("3") row for a task on a day. */
    private static JSONObject check(StandInServer s, String taskId, LocalDate d, String valid) {
        JSONObject c = new JSONObject();
        c.put("flow_id", taskId + "_" + d);
        c.put("task_id", taskId);
        c.put("date", d.toString());
        c.put("check_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        c.put("is_valid", valid);
        s.table("patrol_checks").add(c);
        return c;
    }

    /**
     * Counts over the month of d (up to d, a past month whole): per status a number and a {day,num}
     * list, made-up cards, and the not-done ("Undo") and done counts of the day, its week (from
     * Monday, up to d) and month.
     */
    private static JSONObject stats(StandInServer s, List<JSONObject> tasks, LocalDate d) {
        String[] names = {"undo", "do", "expire", "resubmit"};
        int[] total = new int[4];
        JSONObject host = new JSONObject();
        JSONArray[] lists = new JSONArray[4];
        for (int k = 0; k < 4; k++) lists[k] = new JSONArray();
        int[][] period = new int[3][2];  // day, week, month x done, not done
        LocalDate monday = d.with(DayOfWeek.MONDAY);
        LocalDate end = d.isBefore(today().withDayOfMonth(1)) ? last(d) : d;
        for (LocalDate x = d.withDayOfMonth(1); !x.isAfter(end); x = x.plusDays(1)) {
            int[] n = new int[4];
            for (JSONObject t : tasks) {
                JSONObject i = instance(t, x);
                int st = status(s, i);
                n[st]++;
                if ("3".equals(i.getString("is_valid"))) n[3]++;
                int done = st == 1 ? 0 : 1;
                period[2][done]++;
                if (!x.isBefore(monday) && !x.isAfter(d)) period[1][done]++;
                if (x.equals(d)) period[0][done]++;
            }
            for (int k = 0; k < 4; k++) {
                total[k] += n[k];
                if (n[k] == 0) continue;
                JSONObject o = new JSONObject();
                o.put("day", x.toString());
                o.put("num", String.valueOf(n[k]));
                lists[k].add(o);
            }
        }
        for (int k = 0; k < 4; k++) {
            host.put(names[k] + "Num", total[k]);
            host.put(names[k] + "List", lists[k]);
        }
        String[] p = {"day", "week", "month"};
        for (int k = 0; k < 3; k++) {
            host.put(p[k] + "DoNum", period[k][0]);
            host.put(p[k] + "UndoNum", period[k][1]);
        }
        host.put("dayResubmitNum", count(s, tasks, d, d));
        host.put("weekResubmitNum", count(s, tasks, monday, d));
        host.put("monthResubmitNum", total[3]);
        return host;
    }

    private static int count(StandInServer s, List<JSONObject> tasks, LocalDate from, LocalDate to) {
        int n = 0;
        for (LocalDate x = from; !x.isAfter(to); x = x.plusDays(1)) {
            for (JSONObject t : tasks) if (checkOf(s, instance(t, x)) != null && "3".equals(checkOf(s, instance(t, x)).getString("is_valid"))) n++;
        }
        return n;
    }

    /**
     * The points board of an account: per user the points of types 1..6 ("rank_points"; type 3, duty
     * patrol, also counts each sign-in), the total and the place ("top", 1 = most points).
     */
    private static List<JSONObject> board(StandInServer s, String accountId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject u : s.rows("users", "AccountID", accountId)) {
            int[] types = new int[6];
            for (JSONObject p : s.rows("rank_points", "user_id", u.getString("PID"))) types[p.getIntValue("type") - 1] += p.getIntValue("points");
            for (JSONObject c : s.rows("patrol_checks", "user_id", u.getString("PID"))) if ("1".equals(c.getString("is_valid"))) types[2]++;
            JSONObject o = new JSONObject();
            o.put("user_id", u.getString("PID"));
            JSONArray t = new JSONArray();
            int total = 0;
            for (int v : types) {
                t.add(String.valueOf(v));
                total += v;
            }
            o.put("types", t);
            o.put("total", String.valueOf(total));
            out.add(o);
        }
        out.sort((a, b) -> b.getIntValue("total") - a.getIntValue("total"));
        for (int i = 0; i < out.size(); i++) out.get(i).put("top", String.valueOf(i + 1));
        return out;
    }
}
