// Stand-in for the app's server: area A shell endpoints — the home tab (user/indexv3: patrol and
// hazard counts, the user's app grid, the latest patrol, hazard and drill) and the app list with
// the choice of the seven home apps (app/appList, app/changeApp), on "apps" and "home_apps"; and the
// month's statistics of the unused "New" statistics tab (Api/dangerv3/index, pref statistics_host).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

public class ShellEndpoints {
    private static final String H = StandInServer.SCHOOL;
    /** the grid of a user who never chose one */
    private static final String DEFAULT_HOME = "1,2,3,4,5,6,7";

    public static void register(final StandInServer s) {
        s.route(H + "/api/user/indexv3", r -> {
            JSONObject user = user(s, r.get("uid"));
            if (user == null) return StandInServer.fail("用户不存在");
            String account = r.get("account_id");
            JSONObject host = new JSONObject();
            host.put("logo", "");
            host.put("total", total(s, user, account));
            host.put("app", homeApps(s, user));
            host.put("inspection", inspection(s, user));
            host.put("danger", latest(s, "dangers", account, "reporttime", "id", "description", "status"));
            host.put("drill", latest(s, "drill_plans", account, "create_time", "plan_id", "title"));
            return StandInServer.ok(host);
        });

        s.route(H + "/Api/dangerv3/index", r -> StandInServer.ok(month(s, r.get("account_id"), r.get("date"))));

        s.route(H + "/api/app/appList", r -> {
            JSONObject user = user(s, r.get("uid"));
            if (user == null) return StandInServer.fail("用户不存在");
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.table("apps").size(); i++) all.add(app(s.table("apps").getJSONObject(i), user));
            JSONObject host = new JSONObject();
            host.put("person", homeApps(s, user));
            host.put("app", all);
            return StandInServer.ok(host);
        });

        s.route(H + "/api/app/changeApp", r -> {
            if (user(s, r.get("uid")) == null) return StandInServer.fail("用户不存在");
            List<String> ids = Arrays.asList(r.get("appIds").split(","));
            if (ids.size() != 7 || ids.stream().distinct().count() != 7) return StandInServer.fail("首页展示模块必须选择7个");
            for (String id : ids) if (s.rows("apps", "app_id", id).isEmpty()) return StandInServer.fail("应用不存在");
            List<JSONObject> mine = s.rows("home_apps", "uid", r.get("uid"));
            JSONObject row = mine.isEmpty() ? new JSONObject() : mine.get(0);
            if (mine.isEmpty()) s.table("home_apps").add(row);
            row.put("uid", r.get("uid"));
            row.put("app_ids", r.get("appIds"));
            return StandInServer.ok("").fluentPut("msg", "修改成功");
        });
    }

    /** A month's counts of the school (the month of date) and its day by day trend. */
    private static JSONObject month(StandInServer s, String account, String date) {
        String ym = date.length() >= 7 ? date.substring(0, 7) : LocalDate.now().toString().substring(0, 7);
        int undo = 0, insp = 0, drill = 0, acc = 0;
        int days = LocalDate.parse(ym + "-01").lengthOfMonth();
        int[][] trend = new int[days + 1][5];  // report, done, insp, uninsp (missed), reinsp (made up)
        for (JSONObject d : s.rows("dangers", "account_id", account)) {
            if (d.getString("reporttime").startsWith(ym)) {
                trend[day(d.getString("reporttime"))][0]++;
                if ("0".equals(d.getString("status")) || "1".equals(d.getString("status"))) undo++;
            }
            if (d.getString("done_time") != null && d.getString("done_time").startsWith(ym)) trend[day(d.getString("done_time"))][1]++;
        }
        for (int i = 0; i < s.table("patrol_checks").size(); i++) {
            JSONObject c = s.table("patrol_checks").getJSONObject(i);
            JSONObject u = user(s, c.getString("user_id"));
            if (u == null || !u.getString("AccountID").equals(account) || !c.getString("date").startsWith(ym)) continue;
            int k = "1".equals(c.getString("is_valid")) ? 2 : "3".equals(c.getString("is_valid")) ? 4 : 3;
            trend[day(c.getString("date"))][k]++;
            if (k == 2) insp++;
        }
        for (JSONObject p : s.rows("drill_plans", "account_id", account)) {
            for (JSONObject run : s.rows("drill_records", "plan_id", p.getString("plan_id"))) if (run.getString("time").startsWith(ym)) drill++;
        }
        for (JSONObject a : s.rows("accidents", "account_id", account)) if (String.valueOf(a.getString("happen_time")).startsWith(ym)) acc++;
        JSONArray points = new JSONArray();
        for (int d = 1; d <= days; d++) {
            JSONObject o = new JSONObject();
            o.put("day", d);
            o.put("report", trend[d][0]);
            o.put("done", trend[d][1]);
            o.put("undone", Math.max(0, trend[d][0] - trend[d][1]));
            o.put("insp", trend[d][2]);
            o.put("uninsp", trend[d][3]);
            o.put("reinsp", trend[d][4]);
            points.add(o);
        }
        JSONObject host = new JSONObject();
        host.put("undoNum", String.valueOf(undo));
        host.put("inspNum", String.valueOf(insp));
        host.put("drillNum", String.valueOf(drill));
        host.put("accNum", String.valueOf(acc));
        host.put("trend", points);
        return host;
    }

    private static int day(String time) {
        return Integer.parseInt(time.substring(8, 10));
    }

    private static JSONObject user(StandInServer s, String pid) {
        List<JSONObject> u = s.rows("users", "PID", pid);
        return u.isEmpty() ? null : u.get(0);
    }

    /** An app row as the user sees it: auth 0 for a leaders' app and a user who is no leader. */
    private static JSONObject app(JSONObject row, JSONObject user) {
        JSONObject a = new JSONObject();
        for (String k : new String[]{"app_id", "name", "img", "group", "sort"}) a.put(k, row.get(k));
        a.put("auth", "1".equals(row.getString("lead_only")) && "0".equals(user.getString("isLead")) ? 0 : 1);
        return a;
    }

    /** The user's seven home apps in his order. */
    private static JSONArray homeApps(StandInServer s, JSONObject user) {
        List<JSONObject> mine = s.rows("home_apps", "uid", user.getString("PID"));
        JSONArray out = new JSONArray();
        for (String id : (mine.isEmpty() ? DEFAULT_HOME : mine.get(0).getString("app_ids")).split(",")) {
            for (JSONObject row : s.rows("apps", "app_id", id)) out.add(app(row, user));
        }
        return out;
    }

    /** Today's patrol tasks (a leader's: the school's) by done, pending, past their end; the hazards by state. */
    private static JSONObject total(StandInServer s, JSONObject user, String account) {
        int done = 0, undo = 0, expired = 0;
        for (JSONObject t : todaysTasks(s, user)) {
            if (checked(s, t)) done++;
            else if (PatrolEndpoints.missed(t, LocalDate.now())) expired++;
            else undo++;
        }
        JSONObject total = new JSONObject();
        total.put("do_patrol", String.valueOf(done));
        total.put("undo_patrol", String.valueOf(undo));
        total.put("expire_patrol", String.valueOf(expired));
        total.put("report_danger", String.valueOf(dangers(s, account, "0")));
        total.put("undo_danger", String.valueOf(dangers(s, account, "1")));
        return total;
    }

    private static List<JSONObject> todaysTasks(StandInServer s, JSONObject user) {
        List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        boolean lead = !"0".equals(user.getString("isLead"));
        for (int i = 0; i < s.table("patrol_tasks").size(); i++) {
            JSONObject t = s.table("patrol_tasks").getJSONObject(i);
            JSONObject owner = user(s, t.getString("user_id"));
            if (lead ? owner != null && owner.getString("AccountID").equals(user.getString("AccountID"))
                    : t.getString("user_id").equals(user.getString("PID"))) out.add(t);
        }
        return out;
    }

    private static boolean checked(StandInServer s, JSONObject task) {
        for (JSONObject c : s.rows("patrol_checks", "flow_id", task.getString("task_id") + "_" + LocalDate.now())) {
            if ("1".equals(c.getString("is_valid"))) return true;
        }
        return false;
    }

    private static int dangers(StandInServer s, String account, String status) {
        int n = 0;
        for (JSONObject d : s.rows("dangers", "account_id", account)) if (status.equals(d.getString("status"))) n++;
        return n;
    }

    /** The user's next unchecked patrol today as {insp_id, time}, or "" when there is none. */
    private static Object inspection(StandInServer s, JSONObject user) {
        for (JSONObject t : todaysTasks(s, user)) {
            if (!checked(s, t) && t.getString("user_id").equals(user.getString("PID"))) {
                return new JSONObject().fluentPut("insp_id", t.getString("insp_id"))
                        .fluentPut("time", LocalDate.now() + " " + t.getString("start_time"));
            }
        }
        return "";
    }

    /** The newest row of the account (by the time field, sent as "time") with the named fields, or "". */
    private static Object latest(StandInServer s, String table, String account, String timeField, String... fields) {
        JSONObject best = null;
        for (JSONObject row : s.rows(table, "account_id", account)) {
            if (best == null || row.getString(timeField).compareTo(best.getString(timeField)) > 0) best = row;
        }
        if (best == null) return "";
        JSONObject o = new JSONObject();
        for (String f : fields) o.put(f, best.get(f));
        o.put("time", best.getString(timeField));
        return o;
    }
}
