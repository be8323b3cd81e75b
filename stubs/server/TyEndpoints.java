// Stand-in for the app's server: area D endpoints (TY channels and alarm recordings), on the
// tables "ty_channels" (a row per channel of a device) and "ty_alarms".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TyEndpoints {
    private static final String TY = StandInServer.SCHOOL + "/Api/ty/";
    static final int PAGE = 5;

    public static void register(final StandInServer s) {
        // devices of the school with their channels
        s.route(TY + "newlist", r -> {
            Map<String, JSONArray> devices = new LinkedHashMap<String, JSONArray>();
            for (JSONObject row : s.rows("ty_channels", "account_id", r.get("account_id"))) {
                if (!devices.containsKey(row.getString("DeviceNo"))) devices.put(row.getString("DeviceNo"), new JSONArray());
                JSONObject ch = new JSONObject();
                for (String k : new String[]{"ChannelNo", "ChannelIp", "ChannelName", "ChannelImage"}) ch.put(k, row.getString(k));
                devices.get(row.getString("DeviceNo")).add(ch);
            }
            if (devices.isEmpty()) return StandInServer.fail("暂无设备");
            JSONArray host = new JSONArray();
            for (Map.Entry<String, JSONArray> e : devices.entrySet()) {
                JSONObject d = new JSONObject();
                d.put("DeviceNo", e.getKey());
                d.put("ChannelData", e.getValue());
                host.add(d);
            }
            return StandInServer.ok(host);
        });

        // type 1: the channel's snapshot (files = image text); type 2: its name
        s.route(TY + "change", r -> {
            JSONObject ch = null;
            for (JSONObject row : s.rows("ty_channels", "DeviceNo", r.get("DeviceNo"))) {
                if (row.getString("ChannelNo").equals(r.get("ChannelNo"))) ch = row;
            }
            if (ch == null) return StandInServer.fail("通道不存在");
            if (r.get("type").equals("1")) ch.put("ChannelImage", r.get("files"));
            else ch.put("ChannelName", r.get("ChannelName"));
            return StandInServer.ok("");
        });

        // alarms, newest first, filtered by device, type, channel and "from to until", PAGE a page
        s.route(TY + "index", r -> {
            List<JSONObject> found = new ArrayList<JSONObject>();
            String[] time = r.get("AlarmTime").split(" to ");
            for (int i = 0; i < s.table("ty_alarms").size(); i++) {
                JSONObject a = s.table("ty_alarms").getJSONObject(i);
                String at = a.getString("AlarmTime");
                if (!r.get("DeviceNo").isEmpty() && !r.get("DeviceNo").equals(a.getString("DeviceNo"))) continue;
                if (!r.get("AlarmType").isEmpty() && !r.get("AlarmType").equals(a.getString("AlarmType"))) continue;
                if (!r.get("ChannelNo").isEmpty() && !r.get("ChannelNo").equals(a.getString("ChannelNo"))) continue;
                if (time.length == 2 && (at.compareTo(time[0]) < 0 || at.substring(0, 16).compareTo(time[1]) > 0)) continue;
                found.add(a);
            }
            found.sort((x, y) -> y.getString("AlarmTime").compareTo(x.getString("AlarmTime")));
            int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
            JSONArray host = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                JSONObject a = found.get(i).clone();
                String video = a.getString("VideoData");
                if (!video.isEmpty()) a.put("VideoData", s.schoolUrl() + video);
                host.add(a);
            }
            return host.isEmpty() ? StandInServer.fail("暂无数据") : StandInServer.ok(host);
        });

        // the recording plan the app read from the TY server
        s.route(TY + "length", r -> {
            List<JSONObject> rows = s.rows("ty_alarms", "AlarmId", r.get("AlarmId"));
            if (rows.isEmpty()) return StandInServer.fail("报警不存在");
            rows.get(0).put("TotalLength", r.get("totalLength"));
            rows.get(0).put("FixLength", r.get("fixLength"));
            rows.get(0).put("PartCount", r.get("partCount"));
            return StandInServer.ok("");
        });

        // downloaded recordings (VideoData paths): the alarm's recording bytes
        for (Object o : s.table("ty_alarms")) {
            final JSONObject a = (JSONObject) o;
            if (!a.getString("VideoData").isEmpty()) {
                s.route(StandInServer.SCHOOL + a.getString("VideoData"), r -> "recording of alarm " + a.getString("AlarmId"));
            }
        }
    }
}
