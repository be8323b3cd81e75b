// Stand-in for the app's server and the camera clouds: area D endpoints. The school server's
// camera groups (table "camera_groups", per vender or all) and EZVIZ access token; the EZVIZ open API's
// alarm list ("ez_alarms", for tokens the school server issued); the Lechange open API's user
// token and device list ("lechange_devices", by the account's phone number).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoEndpoints {
    static final int ALARM_PAGE = 10;

    static void register(final StandInServer s) {
        // group_list for one vender; cameraGroup (vender not sent) for all of them
        Endpoint groups = r -> {
            JSONArray host = new JSONArray();
            for (JSONObject g : s.rows("camera_groups", "account_id", r.get("account_id"))) {
                if (!r.get("vender").isEmpty() && !g.getString("vender").equals(r.get("vender"))) continue;
                JSONObject group = new JSONObject();
                group.put("group_name", g.get("group_name"));
                group.put("list", g.get("list"));
                host.add(group);
            }
            return StandInServer.ok(host);
        };
        s.route(StandInServer.SCHOOL + "/api/camera/group_list", groups);
        s.route(StandInServer.SCHOOL + "/api/camera/cameraGroup", groups);

        // the reply is read as plain {status, token, msg}
        s.route(StandInServer.SCHOOL + "/api/user/ysToken", r -> {
            JSONObject t = new JSONObject();
            t.put("token", "at." + UUID.randomUUID().toString().replace("-", ""));
            s.table("ez_tokens").add(t);
            JSONObject reply = new JSONObject();
            reply.put("status", "1");
            reply.put("msg", "ok");
            reply.put("token", t.get("token"));
            return reply;
        });

        s.route("/api/lapp/alarm/device/list", r -> {
            // Nothing here removes a token from ez_tokens, so once issued it never expires in this
            // stub, unlike EZVIZ, whose access tokens expire after seven days and then give 10002.
            if (s.rows("ez_tokens", "token", r.get("accessToken")).isEmpty()) {
                return ezReply("10002", "accessToken过期或异常", null);
            }
            List<JSONObject> all = s.rows("ez_alarms", "deviceSerial", r.get("deviceSerial"));
            int from = Math.min(Integer.parseInt(r.get("pageStart")) * ALARM_PAGE, all.size());
            return ezReply("200", "操作成功", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + ALARM_PAGE, all.size())))));
        });

        s.route("/lechange/openapi/userToken", r -> {
            if (s.rows("lechange_devices", "phone", r.get("phone")).isEmpty()) {
                return lcReply("TK1004", "用户不存在", null);
            }
            JSONObject t = new JSONObject();
            t.put("userToken", "lc." + UUID.randomUUID().toString().replace("-", ""));
            t.put("phone", r.get("phone"));
            s.table("lechange_tokens").add(t);
            return lcReply("0", "操作成功", t);
        });

        s.route("/lechange/openapi/deviceList", r -> {
            List<JSONObject> tokens = s.rows("lechange_tokens", "userToken", r.get("token"));
            if (tokens.isEmpty()) return lcReply("TK1002", "token无效", null);
            JSONObject data = new JSONObject();
            data.put("devices", s.rows("lechange_devices", "phone", tokens.get(0).getString("phone")));
            return lcReply("0", "操作成功", data);
        });
    }

    private static JSONObject ezReply(String code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    private static JSONObject lcReply(String code, String msg, Object data) {
        JSONObject o = new JSONObject(), result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        o.put("result", result);
        return o;
    }
}
