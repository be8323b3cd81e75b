// Stand-in for the app's server: area B endpoints (organisation tree, people search and
// details, IM group members, feedback, profile updates, picture uploads and the alarm
// receiver), on the tables "users", "departments", "im_groups", "feedback", "uploads", "alarms".
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class PeopleEndpoints {
    /** where the alarm receiver listens (the app's xg_alarm_url setting points here in runs) */
    public static final String ALARM = "/xf/alarmWeiXinInfo.action";
    private static final String[] PROFILE = {"UserName", "job", "email", "phone", "iphone"};

    public static void register(final StandInServer s) {
        // departments of the asking user's school, each with its members
        s.route(StandInServer.SCHOOL + "/api/enterprise/getEnterpriseList", r -> {
            List<JSONObject> me = s.rows("users", "PID", r.get("PID"));
            if (me.isEmpty()) return StandInServer.fail("用户不存在");
            JSONArray host = new JSONArray();
            for (JSONObject d : s.rows("departments", "AccountID", me.get(0).getString("AccountID"))) {
                JSONArray members = new JSONArray();
                for (JSONObject u : s.rows("users", "DepartmentID", d.getString("ID"))) {
                    if (u.getString("AccountID").equals(d.getString("AccountID"))) members.add(member(u));
                }
                JSONObject o = new JSONObject();
                o.put("Name", d.getString("Name"));
                o.put("members", members);
                host.add(o);
            }
            return StandInServer.ok(host);
        });

        // people of a school whose name holds the typed text
        s.route(StandInServer.SCHOOL + "/api/enterprise/userSearch", r -> {
            String name = r.get("name").trim();
            if (name.isEmpty()) return StandInServer.fail("请输入姓名");
            JSONArray host = new JSONArray();
            for (JSONObject u : s.rows("users", "AccountID", r.get("accountid"))) {
                if (u.getString("UserName").contains(name)) host.add(member(u));
            }
            return host.isEmpty() ? StandInServer.fail("查无此人") : StandInServer.ok(host);
        });

        s.route(StandInServer.SCHOOL + "/api/user/getUserInfo", r -> {
            List<JSONObject> users = s.rows("users", "LoginName", r.get("LoginName"));
            if (users.isEmpty()) users = s.rows("users", "PID", r.get("PID"));
            if (users.isEmpty()) return StandInServer.fail("用户不存在");
            JSONObject u = users.get(0), host = new JSONObject();
            for (String k : new String[]{"avatar", "sex", "job", "email", "iphone", "phone", "LoginName"}) host.put(k, u.getString(k));
            return StandInServer.ok(host);
        });

        // members of an IM group of the school, the owner first marked is_owner "1"
        s.route(StandInServer.SCHOOL + "/index.php/Api/TencentIm/get_member.html", r -> {
            for (JSONObject g : s.rows("im_groups", "GroupId", r.get("txim_groupid"))) {
                if (!g.getString("AccountID").equals(r.get("account_id"))) continue;
                JSONArray host = new JSONArray();
                for (String login : g.getString("members").split(",")) {
                    for (JSONObject u : s.rows("users", "LoginName", login)) {
                        JSONObject m = member(u);
                        m.put("is_owner", login.equals(g.getString("Owner")) ? "1" : "0");
                        if (login.equals(g.getString("Owner"))) host.add(0, m); else host.add(m);
                    }
                }
                return StandInServer.ok(host);
            }
            return StandInServer.fail("群不存在");
        });

        s.route(StandInServer.SCHOOL + "/api/user/addFeedback", r -> {
            if (r.get("content").trim().isEmpty()) return StandInServer.fail("请填写反馈内容");
            JSONObject row = new JSONObject();
            for (String k : new String[]{"userId", "content", "phone"}) row.put(k, r.get(k));
            s.table("feedback").add(row);
            return StandInServer.ok("").fluentPut("msg", "反馈成功");
        });

        // one endpoint, four forms: password, avatar, phone or a profile field
        s.route(StandInServer.SCHOOL + "/api/user/updateInfo", r -> {
            List<JSONObject> users = s.rows("users", "PID", r.get("PID"));
            if (users.isEmpty()) return StandInServer.fail("用户不存在");
            JSONObject u = users.get(0);
            if (r.params.containsKey("Password")) {
                if (!u.getString("Password").equals(r.get("oldPassword"))) return StandInServer.fail("原密码错误");
                if (!r.get("Password").equals(r.get("rePassword"))) return StandInServer.fail("两次密码不一致");
                if (r.get("Password").length() < 6 || r.get("Password").length() > 12) return StandInServer.fail("密码长度不正确");
                u.put("Password", r.get("Password"));
                return StandInServer.ok("");
            }
            if (r.params.containsKey("avatar")) {
                String url = store(s, "avatar_" + u.getString("PID"), r.get("avatar"));
                if (url == null) return StandInServer.fail("图片格式不正确");
                u.put("avatar", url);
                JSONObject reply = new JSONObject();
                reply.put("status", 1);
                reply.put("msg", "ok");
                reply.put("data", new JSONObject().fluentPut("avatar", url));
                return reply;
            }
            boolean changed = false;
            for (String k : PROFILE) {
                if (r.params.containsKey(k)) {
                    u.put(k, r.get(k));
                    changed = true;
                }
            }
            return changed ? StandInServer.ok("") : StandInServer.fail("没有要修改的内容");
        });

        // pictures sent as data URIs (img1..img3); replies their URLs
        s.route(StandInServer.SCHOOL + "/index.php/api/file/upload_img.html", r -> {
            JSONArray imgarr = new JSONArray();
            for (String k : Arrays.asList("img1", "img2", "img3")) {
                if (r.get(k).isEmpty()) continue;
                String url = store(s, k, r.get(k));
                if (url == null) return StandInServer.fail("图片格式不正确").fluentPut("status", 0);
                imgarr.add(new JSONObject().fluentPut("url", url));
            }
            JSONObject reply = new JSONObject();
            reply.put("status", imgarr.isEmpty() ? 0 : 1);
            reply.put("imgarr", imgarr);
            return reply;
        });

        // the alarm receiver: alarmData is a JSON array of messages
        s.route(ALARM, r -> {
            JSONArray msgs = JSON.parseArray(r.get("alarmData"));
            if (msgs == null || msgs.isEmpty()) return StandInServer.fail("no alarmData");
            s.table("alarms").add(new JSONObject().fluentPut("messages", msgs));
            return StandInServer.ok("");
        });
    }

    private static JSONObject member(JSONObject u) {
        JSONObject m = new JSONObject();
        for (String k : new String[]{"avatar", "UserName", "job", "LoginName", "PID"}) m.put(k, u.getString(k));
        return m;
    }

    /** Keeps a "data:...;base64," picture in "uploads" and serves it; its URL, or null if it isn't one. */
    private static String store(StandInServer s, String name, String dataUri) {
        byte[] bytes = StandInServer.picture(dataUri);
        if (bytes == null) return null;
        String file = name + "_" + (s.table("uploads").size() + 1) + ".jpg";
        s.table("uploads").add(new JSONObject().fluentPut("file", "/uploads/" + file).fluentPut("size", bytes.length));
        return s.keep(file, bytes);
    }
}
