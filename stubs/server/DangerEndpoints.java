// Stand-in for the app's server: area E hazard endpoints (report, lists, detail, assign,
// handle, accept, evaluate, revoke, statistics, analysis, patrol feedback, video upload) on the
// tables "dangers", "danger_team", "danger_categories" and "inspection_feedback".
// A hazard's status: 0 reported, 1 assigned, 3 handled, 5 revoked, 6 accepted; sent back = 1.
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

public class DangerEndpoints {
    private static final int PAGE = 10;
    private static final String D = StandInServer.SCHOOL + "/index.php/Api/Danger/";

    public static void register(final StandInServer s) {
        // the four hazard lists; counts of all four go with each page
        final Map<String, String> lists = new LinkedHashMap<String, String>();
        lists.put("reportList", "0");
        lists.put("undoList", "1");
        lists.put("doneList", "3");
        lists.put("acceptList", "6");
        for (final Map.Entry<String, String> list : lists.entrySet()) {
            s.route(StandInServer.SCHOOL + "/api/dangerv2/" + list.getKey(), r -> {
                List<JSONObject> seen = visible(s, r.get("account_id"), r.get("uid"), r.get("is_lead"));
                JSONObject reply = new JSONObject();
                reply.put("status", "1");
                String[] keys = {"reportNum", "undoNum", "doneNum", "acceptanceNum"};
                int k = 0;
                for (String status : lists.values()) reply.put(keys[k++], with(seen, "status", status).size());
                reply.put("data", page(s, with(seen, "status", list.getValue()), r.get("page")));
                return reply;
            });
        }

        s.route(D + "reminddanger.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null) return StandInServer.fail("隐患不存在");
            d.put("remind", d.getIntValue("remind") + 1);
            return StandInServer.ok("").fluentPut("msg", "已提醒");
        });

        s.route(D + "detail.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null) return StandInServer.fail("暂无数据");
            String account = d.getString("account_id");
            JSONObject data = new JSONObject();
            data.put("is_builder", r.get("pid").equals(d.getString("pid")) ? "1" : "0");
            data.put("is_captain", captain(s, account, r.get("pid")) ? "1" : "0");
            JSONObject info = new JSONObject();
            for (String k : new String[]{"id", "title", "description", "position", "status", "acceptpid",
                    "auth_change", "video_img", "video_url", "do_time", "img", "img2", "img3", "zgimg", "zgimg2",
                    "zgimg3", "remark", "cancel_stat"}) {
                info.put(k, d.containsKey(k) ? d.getString(k) : "");
            }
            info.put("category_name", d.getString("typeName"));
            data.put("dangerinfo", info);
            JSONArray team = new JSONArray();
            for (JSONObject u : s.rows("users", "AccountID", account)) {
                team.add(new JSONObject().fluentPut("acceptpid", u.getString("PID"))
                        .fluentPut("acceptusername", u.getString("UserName")));
            }
            data.put("teamarr", team);
            data.put("categoryarr", s.rows("danger_categories", "account_id", account));
            // flow: the report, the steps between, and the closing step once there is one
            JSONArray flow = d.getJSONArray("flow");
            JSONArray steps = new JSONArray();
            boolean closed = "5".equals(d.getString("status")) || "6".equals(d.getString("status"));
            for (int i = 1; i < flow.size() - (closed ? 1 : 0); i++) steps.add(flow.get(i));
            data.put("flowarr", new JSONArray().fluentAdd(flow.get(0)).fluentAdd(steps)
                    .fluentAdd(closed ? flow.get(flow.size() - 1) : null));
            return new JSONObject().fluentPut("status", "1").fluentPut("data", data);
        });

        s.route(D + "checkteam.html", r -> {
            JSONArray team = new JSONArray();
            team.addAll(s.rows("danger_team", "account_id", r.get("account_id")));
            return new JSONObject().fluentPut("status", team.isEmpty() ? "0" : "1").fluentPut("teamarr", team);
        });

        s.route(D + "createdanger.html", r -> {
            if (r.get("description").isEmpty() || r.get("position").isEmpty()) return StandInServer.fail("请填写隐患描述和地点");
            if (r.get("leader_id").isEmpty()) return StandInServer.fail("请选择一个安全主任");
            JSONObject user = user(s, r.get("pid"));
            if (user == null) return StandInServer.fail("用户不存在");
            JSONObject d = new JSONObject();
            d.put("id", String.valueOf(s.data.getIntValue("danger_next_id") + 1));
            s.data.put("danger_next_id", d.getIntValue("id"));
            for (String k : new String[]{"pid", "account_id", "title", "position", "description", "leader_id",
                    "leader_name", "video_url"}) {
                d.put(k, r.get(k));
            }
            for (String k : new String[]{"img", "img2", "img3", "video_img"}) {
                String url = picture(s, d.getString("id"), k, r.get(k));
                if (url == null) return StandInServer.fail("图片格式不正确");
                d.put(k, url);
            }
            if (d.getString("img").isEmpty() && d.getString("video_url").isEmpty()) {
                return StandInServer.fail("请至少上传一张图片或视频！");
            }
            d.put("status", "0");
            // "handle it now": the reporter is the assignee at once
            if ("1".equals(r.get("status"))) assign(d, r.get("pid"), user.getString("UserName"));
            d.put("start_time", now());
            d.put("reporttime", d.getString("start_time"));
            d.put("is_rate", "0");
            d.put("rate_score", "0");
            d.put("flow", new JSONArray().fluentAdd(step(user.getString("UserName") + "上报了隐患", "")));
            s.table("dangers").add(d);
            return StandInServer.ok("").fluentPut("msg", "上报成功");
        });

        s.route(D + "sendsave.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || !"0".equals(d.getString("status"))) return StandInServer.fail("该隐患不能指派");
            if (!captain(s, d.getString("account_id"), r.get("pid"))) return StandInServer.fail("没有指派权限");
            if (r.get("acceptpid").isEmpty()) return StandInServer.fail("请选择处理人");
            assign(d, r.get("acceptpid"), r.get("acceptusername"));
            d.put("category", r.get("category"));
            for (JSONObject c : s.rows("danger_categories", "id", r.get("category"))) d.put("typeName", c.getString("name"));
            d.put("do_time", r.get("do_time"));
            d.put("auth_change", r.get("auth_change"));
            flow(d, "指派给" + r.get("acceptusername") + "，" + r.get("do_time") + "小时内完成", "");
            return StandInServer.ok("").fluentPut("msg", "指派成功");
        });

        s.route(D + "changeordo.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || !"1".equals(d.getString("status")) || !r.get("pid").equals(d.getString("acceptpid"))) {
                return StandInServer.fail("该隐患不由你处理");
            }
            String to = r.get("acceptpid");
            if (!to.isEmpty() && !to.equals(r.get("pid"))) {
                // passed on to another person
                if (!"1".equals(d.getString("auth_change"))) return StandInServer.fail("不允许重新指派");
                assign(d, to, r.get("acceptusername"));
                flow(d, "转交给" + r.get("acceptusername"), r.get("remark"));
                return StandInServer.ok("").fluentPut("msg", "已转交");
            }
            if (r.get("zgimg").isEmpty()) return StandInServer.fail("处理请添加整改图片");
            for (String k : new String[]{"zgimg", "zgimg2", "zgimg3"}) {
                String url = picture(s, d.getString("id"), k, r.get(k));
                if (url == null) return StandInServer.fail("图片格式不正确");
                d.put(k, url);
            }
            d.put("status", "3");
            d.put("remark", r.get("remark"));
            d.put("done_time", now());
            flow(d, d.getString("acceptusername") + "已处理", r.get("remark"));
            return StandInServer.ok("").fluentPut("msg", "处理成功");
        });

        s.route(D + "changeaccept.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || !"3".equals(d.getString("status"))) return StandInServer.fail("该隐患不能验收");
            if (!captain(s, d.getString("account_id"), r.get("pid"))) return StandInServer.fail("没有验收权限");
            boolean pass = "1".equals(r.get("flag"));
            d.put("status", pass ? "6" : "1");
            if (pass) d.put("accept_time", now());
            flow(d, pass ? "验收通过" : "验收不通过，退回处理", r.get("remark"));
            return StandInServer.ok("").fluentPut("msg", pass ? "验收成功" : "已退回");
        });

        s.route(StandInServer.SCHOOL + "/index.php/Api/danger/ratedetail.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || !"1".equals(d.getString("is_rate"))) return StandInServer.fail("暂无评价");
            JSONObject host = new JSONObject();
            for (String k : new String[]{"rate_score", "rate_remark", "fast_rate"}) host.put(k, d.getString(k));
            return StandInServer.ok(host.toJSONString());
        });

        s.route(StandInServer.SCHOOL + "/index.php/Api/danger/saverate.html", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || !"6".equals(d.getString("status"))) return StandInServer.fail("验收后才能评价");
            if ("1".equals(d.getString("is_rate"))) return StandInServer.fail("已评价");
            d.put("is_rate", "1");
            d.put("rate_score", r.get("rate_score"));
            d.put("fast_rate", r.get("fast_rate"));
            d.put("rate_remark", r.get("rate_remark"));
            return StandInServer.ok("").fluentPut("msg", "评价成功");
        });

        s.route(StandInServer.SCHOOL + "/index.php/api/dangerv2/cancel", r -> {
            JSONObject d = danger(s, r.get("id"));
            if (d == null || "5".equals(d.getString("status")) || "6".equals(d.getString("status"))) {
                return StandInServer.fail("该隐患不能撤销");
            }
            if (r.get("status").isEmpty()) return StandInServer.fail("请选择撤销原因");
            d.put("status", "5");
            d.put("cancel_stat", r.get("status"));
            d.put("remark", r.get("text"));
            flow(d, "已撤销", r.get("text"));
            return StandInServer.ok("").fluentPut("msg", "撤销成功");
        });

        // statistics page: one month of the account
        s.route(StandInServer.SCHOOL + "/api/safe/getDangerTotal", r -> {
            List<JSONObject> month = month(s, r.get("accountid"), r.get("timestamp"));
            int treatment = with(month, "status", "1").size(), expire = 0;
            for (JSONObject d : with(month, "status", "1")) {
                if (hours(d.getString("assign_time"), now()) > d.getDoubleValue("do_time")) expire++;
            }
            JSONObject host = new JSONObject();
            host.put("total", month.size() - with(month, "status", "5").size());
            host.put("treatment", treatment - expire);
            host.put("expire", expire);
            host.put("approved", with(month, "status", "6").size());
            return StandInServer.ok(host.toJSONString());
        });

        s.route(StandInServer.SCHOOL + "/api/safe/getDangerDayTotal", r -> {
            Map<Integer, Integer> days = new LinkedHashMap<Integer, Integer>();
            for (JSONObject d : month(s, r.get("accountid"), r.get("timestamp"))) {
                int day = Integer.parseInt(d.getString("start_time").substring(8, 10));
                days.put(day, days.containsKey(day) ? days.get(day) + 1 : 1);
            }
            JSONArray host = new JSONArray();
            for (int day = 1; day <= 31; day++) {
                if (days.containsKey(day)) host.add(new JSONObject().fluentPut("day", day).fluentPut("count", days.get(day)));
            }
            return StandInServer.ok(host.toJSONString());
        });

        s.route(StandInServer.SCHOOL + "/api/safe/getDangerTypeList", r -> {
            JSONArray host = new JSONArray();
            for (Map.Entry<String, Integer> e : countBy(live(s, r.get("accountid")), "typeName").entrySet()) {
                host.add(new JSONObject().fluentPut("name", e.getKey()).fluentPut("count", e.getValue()));
            }
            return StandInServer.ok(host.toJSONString());
        });

        // analysis of a year: counts, and the hazards behind each count
        final String v3 = StandInServer.SCHOOL + "/Api/dangerv3/";
        s.route(v3 + "reportTime", r -> {
            JSONArray list = new JSONArray();
            Map<String, Integer> months = countBy(year(s, r.get("account_id"), r.get("year")), "month");
            for (int m = 1; m <= 12; m++) {
                Integer n = months.get(String.valueOf(m));
                if (n != null) list.add(new JSONObject().fluentPut("month", m).fluentPut("num", n));
            }
            return StandInServer.ok(new JSONObject().fluentPut("list", list).toJSONString());
        });
        s.route(v3 + "handleTime", r -> {
            JSONArray list = new JSONArray();
            Map<String, Integer> types = countBy(year(s, r.get("account_id"), r.get("year")), "handle_type");
            for (int t = 0; t <= 4; t++) {
                Integer n = types.get(String.valueOf(t));
                if (n != null) list.add(new JSONObject().fluentPut("type", t).fluentPut("num", n));
            }
            return StandInServer.ok(new JSONObject().fluentPut("list", list).toJSONString());
        });
        s.route(v3 + "position", r -> {
            JSONArray host = new JSONArray();
            for (Map.Entry<String, Integer> e : countBy(year(s, r.get("account_id"), r.get("year")), "position").entrySet()) {
                host.add(new JSONObject().fluentPut("position", e.getKey()).fluentPut("num", e.getValue()));
            }
            return StandInServer.ok(host.toJSONString());
        });
        s.route(v3 + "category", r -> {
            JSONArray host = new JSONArray();
            for (Map.Entry<String, Integer> e : countBy(year(s, r.get("account_id"), r.get("year")), "category").entrySet()) {
                String name = "";
                for (JSONObject c : s.rows("danger_categories", "id", e.getKey())) name = c.getString("name");
                host.add(new JSONObject().fluentPut("id", e.getKey()).fluentPut("name", name).fluentPut("num", e.getValue()));
            }
            return StandInServer.ok(host.toJSONString());
        });
        // the filtered lists: reportTimes by date "yyyy-M", the others by year and a field
        String[][] filters = {{"reportTimes", "month", "date"}, {"positions", "position", "position"},
                {"categories", "category", "cid"}, {"handleTimes", "handle_type", "type"}};
        for (final String[] f : filters) {
            s.route(v3 + f[0], r -> {
                String year = f[0].equals("reportTimes") ? r.get("date").split("-")[0] : r.get("year");
                List<JSONObject> rows = f[0].equals("categories") ? live(s, r.get("account_id"))
                        : year(s, r.get("account_id"), year);
                String value = f[0].equals("reportTimes") ? r.get("date").split("-")[1] : r.get(f[2]);
                JSONObject reply = StandInServer.ok("");
                reply.put("data", page(s, with(derived(rows), f[1], value), r.get("page")));
                return reply;
            });
        }

        s.route(StandInServer.SCHOOL + "/api/InspectionFeedback/create.html", r -> {
            if (r.get("content").isEmpty()) return StandInServer.fail("请填写反馈内容");
            JSONObject row = new JSONObject();
            for (String k : new String[]{"pid", "account_id", "insp_id", "insp_name", "content"}) row.put(k, r.get(k));
            for (String k : new String[]{"img1", "img2", "img3"}) {
                String url = picture(s, "feedback" + s.table("inspection_feedback").size(), k, r.get(k));
                if (url == null) return StandInServer.fail("图片格式不正确");
                row.put(k, url);
            }
            row.put("create_time", now());
            s.table("inspection_feedback").add(row);
            return StandInServer.ok("").fluentPut("msg", "反馈成功");
        });

        // a recorded video: kept, and its address given back
        s.route(StandInServer.SCHOOL + "/index.php/api/file/upload_video.html", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return StandInServer.fail("没有视频文件");
            JSONArray videos = s.table("danger_videos");
            String url = s.keep("video/" + (videos.size() + 1) + "_" + r.get("file"), file);
            videos.add(new JSONObject().fluentPut("url", url).fluentPut("size", file.length));
            return StandInServer.ok(url);
        });
    }

    private static JSONObject danger(StandInServer s, String id) {
        List<JSONObject> rows = s.rows("dangers", "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static JSONObject user(StandInServer s, String pid) {
        List<JSONObject> rows = s.rows("users", "PID", pid);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean captain(StandInServer s, String account, String pid) {
        for (JSONObject t : s.rows("danger_team", "account_id", account)) {
            if (t.getString("leader_id").equals(pid)) return true;
        }
        return false;
    }

    /** The account's hazards a user sees: all for a leader or captain, else his own and his tasks. */
    private static List<JSONObject> visible(StandInServer s, String account, String uid, String isLead) {
        boolean all = "1".equals(isLead) || captain(s, account, uid);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : s.rows("dangers", "account_id", account)) {
            if (all || uid.equals(d.getString("pid")) || uid.equals(d.getString("acceptpid"))) out.add(d);
        }
        return out;
    }

    /** The account's hazards that were not revoked. */
    private static List<JSONObject> live(StandInServer s, String account) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : s.rows("dangers", "account_id", account)) {
            if (!"5".equals(d.getString("status"))) out.add(d);
        }
        return out;
    }

    private static List<JSONObject> year(StandInServer s, String account, String year) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : live(s, account)) {
            if (d.getString("start_time").startsWith(year + "-")) out.add(d);
        }
        return derived(out);
    }

    /** The hazards of the month that holds the timestamp (seconds). */
    private static List<JSONObject> month(StandInServer s, String account, String timestamp) {
        String ym = new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong(timestamp) * 1000));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : s.rows("dangers", "account_id", account)) {
            if (d.getString("start_time").startsWith(ym)) out.add(d);
        }
        return out;
    }

    /** Copies with the month of the report and the handle-time bracket (0: over 8 h ... 4: under 1 h). */
    private static List<JSONObject> derived(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : rows) {
            JSONObject c = d.clone();
            c.put("month", String.valueOf(Integer.parseInt(d.getString("start_time").substring(5, 7))));
            String done = d.getString("done_time");
            if (done != null && !done.isEmpty()) {
                double h = hours(d.getString("start_time"), done);
                c.put("handle_type", h > 8 ? "0" : h > 5 ? "1" : h > 3 ? "2" : h >= 1 ? "3" : "4");
            }
            out.add(c);
        }
        return out;
    }

    private static List<JSONObject> with(List<JSONObject> rows, String field, String value) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject d : rows) {
            if (value.equals(d.getString(field))) out.add(d);
        }
        return out;
    }

    private static Map<String, Integer> countBy(List<JSONObject> rows, String field) {
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        for (JSONObject d : rows) {
            String k = d.getString(field);
            if (k == null || k.isEmpty()) continue;
            out.put(k, out.containsKey(k) ? out.get(k) + 1 : 1);
        }
        return out;
    }

    /** One page (10 rows, newest first) as the list rows show them, with the reporter's name. */
    private static JSONArray page(StandInServer s, List<JSONObject> rows, String page) {
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        JSONArray out = new JSONArray();
        for (int i = rows.size() - 1 - (p - 1) * PAGE; i >= 0 && out.size() < PAGE; i--) {
            JSONObject d = rows.get(i), row = new JSONObject();
            for (Map.Entry<String, Object> e : d.entrySet()) {
                if (!(e.getValue() instanceof JSONArray)) row.put(e.getKey(), e.getValue());
            }
            JSONObject u = user(s, d.getString("pid"));
            row.put("name", u == null ? "" : u.getString("UserName"));
            row.put("username", row.getString("name"));
            row.put("avatar", u == null ? "" : u.getString("avatar"));
            row.put("job", u == null ? "" : u.getString("job"));
            out.add(row);
        }
        return out;
    }

    private static void assign(JSONObject d, String pid, String name) {
        d.put("status", "1");
        d.put("acceptpid", pid);
        d.put("acceptusername", name);
        d.put("assign_time", now());
    }

    private static JSONObject step(String content, String remark) {
        return new JSONObject().fluentPut("content", content).fluentPut("time", now()).fluentPut("remark", remark);
    }

    private static void flow(JSONObject d, String content, String remark) {
        d.getJSONArray("flow").add(step(content, remark));
    }

    /** The address a sent picture (a data:image text) is kept under; "" when none, null when not a picture. */
    private static String picture(StandInServer s, String id, String key, String content) {
        if (content.isEmpty()) return "";
        byte[] bytes = StandInServer.picture(content);
        return bytes == null ? null : s.keep("danger/" + id + "_" + key + ".jpg", bytes);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double hours(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return (f.parse(to).getTime() - f.parse(from).getTime()) / 3600000.0;
        } catch (ParseException e) {
            return 0;
        }
    }
}
