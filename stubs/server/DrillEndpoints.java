// Stand-in for the app's server: area E emergency endpoints (drill plans, their start/stop and
// voices, notices and run records, the drill statistics, accident reports), on the tables
// "drill_plans", "drill_maps", "drill_devices", "drill_voices", "drill_team", "drill_notices",
// "drill_records" and "accidents".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DrillEndpoints {
    private static final String DRILL = StandInServer.SCHOOL + "/index.php/api/safetydrillapi/";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public static void register(final StandInServer s) {
        s.route(DRILL + "getlist", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject plan : s.rows("drill_plans", "account_id", r.get("account_id"))) {
                data.add(pick(plan, "plan_id", "direct_name", "vice_direct_name", "title", "create_time", "status", "plan_type"));
            }
            return reply(1, "ok", data);
        });

        s.route(DRILL + "getdetail", r -> {
            JSONObject plan = plan(s, r);
            if (plan == null) return reply(0, "预案不存在", null);
            JSONObject data = new JSONObject();
            data.put("info", pick(plan, "direct_name", "content", "title", "create_time", "play_type"));
            data.put("map", of(s, "drill_maps", plan, "file_url"));
            data.put("device", of(s, "drill_devices", plan, "device_num", "device_name", "device_position"));
            data.put("voice", of(s, "drill_voices", plan, "voice_id", "voice_name", "is_play"));
            data.put("team", of(s, "drill_team", plan, "mobile", "name"));
            return reply(1, "ok", data);
        });

        // status 0 starts the plan (a run record opens), 1 stops it (the record gets its length)
        s.route(DRILL + "changestatus", r -> {
            JSONObject plan = plan(s, r);
            if (plan == null) return reply(0, "预案不存在", null);
            String status = r.get("status");
            if (!"0".equals(status) && !"1".equals(status)) return reply(0, "状态错误", null);
            if (status.equals(plan.getString("status"))) return reply(0, "0".equals(status) ? "预案已在运行" : "预案未启动", null);
            String id = plan.getString("plan_id");
            plan.put("status", Integer.parseInt(status));
            if ("0".equals(status)) {
                JSONObject run = new JSONObject();
                run.put("plan_id", id);
                run.put("start", System.currentTimeMillis());
                run.put("time", new SimpleDateFormat(TIME).format(new Date()));
                run.put("persons", s.rows("drill_team", "plan_id", id).size());
                run.put("voices", 0);
                s.table("drill_records").add(run);
                JSONObject notice = new JSONObject();
                notice.put("plan_id", id);
                notice.put("pid", "");
                notice.put("create_time", run.getString("time"));
                notice.put("title", plan.getString("title") + "已启动");
                notice.put("content", "总指挥" + plan.getString("direct_name") + "已启动预案,请按预案行动。");
                s.table("drill_notices").add(notice);
                return reply(1, "预案已启动", null);
            }
            JSONObject run = openRun(s, id);
            if (run != null) {
                long secs = (System.currentTimeMillis() - run.getLongValue("start")) / 1000;
                run.put("playtime", secs / 60 + "分" + secs % 60 + "秒");
            }
            for (JSONObject voice : s.rows("drill_voices", "plan_id", id)) voice.put("is_play", 0);
            return reply(1, "预案已停止", null);
        });

        // type 1 plays a voice of a running plan, 3 stops it
        s.route(DRILL + "playvoice", r -> {
            JSONObject plan = plan(s, r);
            if (plan == null) return reply(0, "预案不存在", null);
            if (plan.getIntValue("status") != 0) return reply(0, "请启动预案后再播放", null);
            JSONObject voice = null;
            for (JSONObject v : s.rows("drill_voices", "plan_id", plan.getString("plan_id"))) {
                if (v.getString("voice_id").equals(r.get("voice_id"))) voice = v;
            }
            if (voice == null) return reply(0, "广播不存在", null);
            if ("1".equals(r.get("type"))) {
                voice.put("is_play", 1);
                JSONObject run = openRun(s, plan.getString("plan_id"));
                if (run != null) run.put("voices", run.getIntValue("voices") + 1);
                return reply(1, "开始播放" + voice.getString("voice_name"), null);
            }
            if ("3".equals(r.get("type"))) {
                voice.put("is_play", 0);
                return reply(1, "已停止播放", null);
            }
            return reply(0, "类型错误", null);
        });

        // the plan's notices for everyone ("" pid) or for the asking user
        s.route(DRILL + "getnotice", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject n : s.rows("drill_notices", "plan_id", r.get("plan_id"))) {
                String pid = n.getString("pid");
                if (pid == null || pid.isEmpty() || pid.equals(r.get("pid"))) data.add(pick(n, "create_time", "title", "content"));
            }
            return reply(1, "ok", data);
        });

        // finished runs of the plan
        s.route(DRILL + "getskits", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject run : s.rows("drill_records", "plan_id", r.get("plan_id"))) {
                if (run.containsKey("playtime")) data.add(pick(run, "time", "playtime"));
            }
            return reply(1, "ok", data);
        });

        // per month of the account's runs: runs, persons taking part, voices played
        s.route(StandInServer.SCHOOL + "/api/safe/getSkitsTotal", r -> {
            Map<String, JSONObject> months = new TreeMap<String, JSONObject>();
            for (JSONObject plan : s.rows("drill_plans", "account_id", r.get("accountid"))) {
                for (JSONObject run : s.rows("drill_records", "plan_id", plan.getString("plan_id"))) {
                    String ym = run.getString("time").substring(0, 7);
                    JSONObject m = months.get(ym);
                    if (m == null) {
                        m = new JSONObject();
                        m.put("month", String.valueOf(Integer.parseInt(ym.substring(5))));
                        months.put(ym, m);
                    }
                    m.put("count", String.valueOf(m.getIntValue("count") + 1));
                    m.put("persons", String.valueOf(m.getIntValue("persons") + run.getIntValue("persons")));
                    m.put("voices", String.valueOf(m.getIntValue("voices") + run.getIntValue("voices")));
                }
            }
            return StandInServer.ok(new JSONArray(new java.util.ArrayList<Object>(months.values())));
        });

        s.route(StandInServer.SCHOOL + "/Api/safeaccident/index", r -> {
            if (r.get("account_id").isEmpty()) return StandInServer.fail("学校不能为空");
            if (r.get("toUser").isEmpty()) return StandInServer.fail("请选择接收人");
            JSONObject row = new JSONObject();
            row.putAll(r.params);
            row.put("id", String.valueOf(s.table("accidents").size() + 1));
            s.table("accidents").add(row);
            return StandInServer.ok(row.getString("id"));
        });
    }

    /** The drill APIs' envelope: {status, msg, data}. */
    private static JSONObject reply(int status, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject plan(StandInServer s, Request r) {
        List<JSONObject> plans = s.rows("drill_plans", "plan_id", r.get("plan_id"));
        return plans.isEmpty() ? null : plans.get(0);
    }

    /** The plan's run that has not been stopped yet, or null. */
    private static JSONObject openRun(StandInServer s, String planId) {
        for (JSONObject run : s.rows("drill_records", "plan_id", planId)) {
            if (!run.containsKey("playtime")) return run;
        }
        return null;
    }

    private static JSONArray of(StandInServer s, String table, JSONObject plan, String... fields) {
        JSONArray out = new JSONArray();
        for (JSONObject row : s.rows(table, "plan_id", plan.getString("plan_id"))) out.add(pick(row, fields));
        return out;
    }

    private static JSONObject pick(JSONObject row, String... fields) {
        JSONObject o = new JSONObject();
        for (String f : fields) o.put(f, row.get(f));
        return o;
    }
}
