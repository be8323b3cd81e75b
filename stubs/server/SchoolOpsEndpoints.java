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
