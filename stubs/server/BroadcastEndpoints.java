// Stand-in for the app's server: area C (campus broadcast) endpoints on the tables
// "broadcast_boxes" (areas of a school), "broadcast_zones" (the PA controller's zones per box),
// "broadcast_voices" (programmes), "broadcast_records" (broadcasts logged), "broadcast_uploads"
// (recordings sent, bytes in Base64) and "broadcast_plays" (programme plays counted).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

public class BroadcastEndpoints {
    public static void register(final StandInServer s) {
        // the area list: {status:1, data:[{box_num, box_name, box_id}]}, new and old API
        Endpoint boxes = r -> list(s, "broadcast_boxes", r.get("account_id"), "暂无广播区域");
        s.route(StandInServer.SCHOOL + "/index.php/Api/SafevoicenewApi/getbox.html", boxes);
        s.route(StandInServer.SCHOOL + "/index.php/api/safevoiceApi/getbox", boxes);

        // the programmes: {status:1, data:[{voice_title, file_id, typeName, online_url, file_url, ...}]}
        Endpoint voices = r -> list(s, "broadcast_voices", r.get("account_id"), "暂无广播文件");
        s.route(StandInServer.SCHOOL + "/index.php/Api/SafevoicenewApi/getvoicelist.html", voices);
        s.route(StandInServer.SCHOOL + "/index.php/api/safevoiceApi/getvoicelist", voices);

        // one controller per box: host = [{Controllername, Controller:[{box_num, box_name, electric_source}]}]
        s.route(StandInServer.SCHOOL + "/index.php/api/SafevoicenewApi/getdatabybox.html", r -> {
            JSONObject controller = new JSONObject();
            JSONArray zones = new JSONArray();
            for (JSONObject z : s.rows("broadcast_zones", "box_id", r.get("box_id"))) {
                controller.put("Controllername", z.getString("Controllername"));
                JSONObject zone = new JSONObject();
                zone.put("box_num", z.getString("box_num"));
                zone.put("box_name", z.getString("box_name"));
                zone.put("electric_source", z.getIntValue("electric_source"));
                zones.add(zone);
            }
            if (zones.isEmpty()) return StandInServer.fail("该区域没有控制器");
            controller.put("Controller", zones);
            JSONArray host = new JSONArray();
            host.add(controller);
            return StandInServer.ok(host);
        });

        s.route(StandInServer.SCHOOL + "/index.php/api/SafevoicenewApi/playstatic.html", r -> {
            JSONObject play = new JSONObject();
            play.put("account_id", r.get("account_id"));
            play.put("time", System.currentTimeMillis());
            s.table("broadcast_plays").add(play);
            return StandInServer.ok(s.rows("broadcast_plays", "account_id", r.get("account_id")).size());
        });

        // a broadcast logged: type 1 talk, 2 programme, 3 recording
        s.route(StandInServer.SCHOOL + "/Api/radio/index", r -> {
            if (r.get("account_id").isEmpty() || r.get("type").isEmpty()) return StandInServer.fail("参数错误");
            JSONObject rec = new JSONObject();
            for (String k : new String[]{"account_id", "user_id", "type", "title"}) rec.put(k, r.get(k));
            rec.put("time", System.currentTimeMillis());
            s.table("broadcast_records").add(rec);
            return StandInServer.ok("");
        });

        // a recording sent: multipart filename + files
        s.route(StandInServer.SCHOOL + "/Api/upload/index", r -> {
            byte[] file = r.files.get("files");
            if (file == null || file.length == 0 || r.get("filename").isEmpty()) return StandInServer.fail("上传失败");
            JSONObject up = new JSONObject();
            up.put("filename", r.get("filename"));
            up.put("size", file.length);
            up.put("data", Base64.getEncoder().encodeToString(file));
            s.table("broadcast_uploads").add(up);
            return StandInServer.ok("");
        });
    }

    /** {status:1, msg, data:[rows of the account]}, or status 0 when there are none. */
    private static JSONObject list(StandInServer s, String table, String account, String none) {
        JSONArray data = new JSONArray();
        data.addAll(s.rows(table, "account_id", account));
        JSONObject o = new JSONObject();
        o.put("status", data.isEmpty() ? 0 : 1);
        o.put("msg", data.isEmpty() ? none : "ok");
        o.put("data", data);
        return o;
    }
}
