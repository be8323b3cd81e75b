// Stand-in for the app's server: area G endpoints (knowledge base, safety classes, safety
// tests, news) and the web pages the app opens (articles, lesson and exercise pages, the
// collection page, class resource files), from the tables kbm_*, class*, exercises,
// test_records, hot_news and safety_news.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EducationEndpoints {
    private static final int PAGE_SIZE = 10;

    public static void register(final StandInServer s) {
        // news lists at the directory base (Constants.Url_All)
        for (final String[] n : new String[][]{{"/api/news/newslist", "hot_news"}, {"/api/ad/safetyList", "safety_news"}}) {
            s.route(n[0], r -> {
                JSONArray host = new JSONArray();
                for (JSONObject row : page(s.table(n[1]), r.get("page"))) {
                    JSONObject o = pick(row, "id", "title", "summary", "created_at", "img");
                    o.put("link", link(s, n[1], row));
                    host.add(o);
                }
                return StandInServer.ok(host);
            });
        }

        // an article page of any table: its title and text
        s.route("/page/article.html", r -> {
            List<JSONObject> rows = s.rows(r.get("table"), "id", r.get("id"));
            if (rows.isEmpty()) return html("未找到", "");
            JSONObject row = rows.get(0);
            return html(row.getString("title"), first(row, "content", "summary", "remark"));
        });

        // the feedback form CollectionActivity shows
        s.route("/Api/kbm/collection.html", r -> html("安全情况收集反馈",
                "<form method=\"post\"><textarea name=\"content\"></textarea><button>提交</button></form>"));
    }

    /** The absolute address of a row's article page. */
    static String link(StandInServer s, String table, JSONObject row) {
        return s.directoryUrl() + "/page/article.html?table=" + table + "&id=" + row.getString("id");
    }

    /** Page n (from 1, "" = 1) of rows. */
    static List<JSONObject> page(JSONArray rows, String n) {
        int p = n.isEmpty() ? 1 : Integer.parseInt(n);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(rows.size(), p * PAGE_SIZE); i++) out.add(rows.getJSONObject(i));
        return out;
    }

    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, row.containsKey(k) ? row.get(k) : "");
        return o;
    }

    private static String first(JSONObject row, String... keys) {
        for (String k : keys) if (row.getString(k) != null) return esc(row.getString(k));
        return "";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
