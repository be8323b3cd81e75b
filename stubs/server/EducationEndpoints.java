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
    /** rows per page of the class lists and of the older knowledge screen */
    private static final int CLASS_PAGE = 2;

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

        knowledge(s);
        classroom(s);
        tests(s);

        // the feedback form CollectionActivity shows
        s.route("/Api/kbm/collection.html", r -> html("安全情况收集反馈",
                "<form method=\"post\"><textarea name=\"content\"></textarea><button>提交</button></form>"));
    }

    private static void knowledge(final StandInServer s) {
        final String api = StandInServer.SCHOOL + "/api/kbm/";
        // top categories with their first two articles (of one file type for getFIleCategory)
        s.route(api + "index", r -> plain(index(s, "")));
        s.route(api + "getFIleCategory", r -> plain(index(s, r.get("cateId"))));
        s.route(api + "getCategoryList", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : s.rows("kbm_categories", "pid", r.get("id"))) data.add(pick(c, "id", "name"));
            return plain(data);
        });
        s.route(api + "getKbmList", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject k : s.rows("kbm", "cate_id", r.get("id"))) data.add(article(s, k));
            return plain(data);
        });
        s.route(StandInServer.SCHOOL + "/Api/kbm/searchKbm", r -> {
            String word = r.get("keyword").trim();
            if (word.isEmpty()) return StandInServer.fail("请输入关键字");
            JSONArray list = new JSONArray();
            for (int i = 0; i < s.table("kbm").size(); i++) {
                JSONObject k = s.table("kbm").getJSONObject(i);
                if (k.getString("title").contains(word) || k.getString("content").contains(word)) {
                    JSONObject o = pick(k, "id", "title", "img", "createtime");
                    o.put("link", link(s, "kbm", k));
                    list.add(o);
                }
            }
            JSONObject host = new JSONObject();
            host.put("list", list);
            return StandInServer.ok(host);
        });
        // the older knowledge screen: its filter tree, and one page of articles by filter and order
        final String old = StandInServer.SCHOOL + "/index.php/api/";
        s.route(old + "categoryApi/getkbmres", r -> {
            JSONArray sort = new JSONArray();
            for (JSONObject c : s.rows("kbm_categories", "pid", "0")) {
                JSONObject o = pick(c, "id", "name");
                JSONArray cls = new JSONArray();
                for (JSONObject sub : s.rows("kbm_categories", "pid", c.getString("id"))) cls.add(pick(sub, "id", "name"));
                o.put("class", cls);
                sort.add(o);
            }
            JSONObject a = new JSONObject(), b = new JSONObject();
            a.put("sort", sort);
            b.put("grade", s.table("grades"));
            JSONArray data = new JSONArray();
            data.add(a);
            data.add(b);
            return plain(data);
        });
        s.route(old + "moreinfoApi/educationIndex", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (int i = 0; i < s.table("kbm").size(); i++) {
                JSONObject k = s.table("kbm").getJSONObject(i);
                JSONObject cate = s.rows("kbm_categories", "id", k.getString("cate_id")).get(0);
                if (matches(r.get("mid"), cate.getString("pid")) && matches(r.get("cid"), k.getString("cate_id"))
                        && matches(r.get("gid"), k.getString("grade"))) rows.add(k);
            }
            final int sign = "1".equals(r.get("order")) ? -1 : 1;
            rows.sort((x, y) -> sign * x.getString("createtime").compareTo(y.getString("createtime")));
            JSONArray data = new JSONArray();
            int p = Integer.parseInt(r.get("page"));
            for (int i = (p - 1) * CLASS_PAGE; i < Math.min(rows.size(), p * CLASS_PAGE); i++) data.add(article(s, rows.get(i)));
            return plain(data);
        });
        s.route(old + "zxInfoApi/getArcContent", r -> {
            List<JSONObject> rows = s.rows("kbm", "id", r.get("arcId"));
            if (rows.isEmpty()) return StandInServer.fail("文章不存在");
            JSONObject data = new JSONObject();
            data.put("image", rows.get(0).getString("img"));
            return plain(data);
        });
    }

    /** A filter value: "" or "0" takes all. */
    private static boolean matches(String want, String value) {
        return want.isEmpty() || "0".equals(want) || want.equals(value);
    }

    /** The knowledge-base reply shape: {status, msg, data}. */
    private static JSONObject plain(Object data) {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        o.put("msg", "ok");
        o.put("data", data);
        return o;
    }

    private static JSONObject article(StandInServer s, JSONObject k) {
        JSONObject o = pick(k, "id", "title", "content", "createtime");
        o.put("image", k.getString("img"));
        o.put("link", link(s, "kbm", k));
        return o;
    }

    private static JSONObject index(StandInServer s, String fileType) {
        JSONArray cats = new JSONArray();
        JSONObject top = null;
        for (JSONObject c : s.rows("kbm_categories", "pid", "0")) {
            JSONObject o = pick(c, "id", "name");
            JSONArray list = new JSONArray();
            for (JSONObject sub : s.rows("kbm_categories", "pid", c.getString("id"))) {
                for (JSONObject k : s.rows("kbm", "cate_id", sub.getString("id"))) {
                    if (list.size() < 2 && (fileType.isEmpty() || fileType.equals(k.getString("file_type")))) {
                        JSONObject item = pick(k, "id", "img", "title");
                        item.put("cateName", sub.getString("name"));
                        item.put("link", link(s, "kbm", k));
                        list.add(item);
                    }
                }
            }
            o.put("list", list);
            cats.add(o);
        }
        for (JSONObject k : s.rows("kbm", "top", "1")) {
            top = pick(k, "id", "img", "title");
            top.put("link", link(s, "kbm", k));
        }
        JSONObject data = new JSONObject();
        data.put("kbmCategory", cats);
        data.put("top", top);
        return data;
    }

    private static void classroom(final StandInServer s) {
        final String api = StandInServer.SCHOOL + "/api/classroom/";
        s.route(api + "index", r -> {
            JSONObject host = new JSONObject();
            host.put("recommend", lessons(s.rows("classroom", "recommend", "1")));
            host.put("hot", lessons(top(s.table("classroom"), "visit")));
            host.put("new", lessons(top(s.table("classroom"), "create_time")));
            return StandInServer.ok(host);
        });
        // one page of a grade's or a category's lessons; an empty page is "no more"
        s.route(api + "gradeList", r -> pageOf(lessons(ofGrade(s, r.get("gradeId"))), r.get("page")));
        s.route(api + "categoryList", r -> pageOf(lessons(s.rows("classroom", "cate_id", r.get("cateId"))), r.get("page")));
        // the groups of the two popups, each with its first two lessons
        s.route(api + "grade", r -> {
            JSONArray host = new JSONArray();
            for (int g = 1; g <= 5; g++) host.add(group(String.valueOf(g), null, ofGrade(s, String.valueOf(g))));
            return StandInServer.ok(host);
        });
        s.route(api + "category", r -> {
            JSONArray host = new JSONArray();
            for (int i = 0; i < s.table("classroom_categories").size(); i++) {
                JSONObject c = s.table("classroom_categories").getJSONObject(i);
                host.add(group(c.getString("id"), c.getString("name"), s.rows("classroom", "cate_id", c.getString("id"))));
            }
            return StandInServer.ok(host);
        });
        // a lesson with its resource files; each read counts as a visit
        s.route(api + "details", r -> {
            List<JSONObject> rows = s.rows("classroom", "id", r.get("class_id"));
            if (rows.isEmpty()) return StandInServer.fail("课程不存在");
            JSONObject row = rows.get(0);
            row.put("visit", String.valueOf(row.getIntValue("visit") + 1));
            JSONObject host = pick(row, "title", "visit", "remark", "create_time", "grade_type", "img");
            for (JSONObject c : s.rows("classroom_categories", "id", row.getString("cate_id"))) host.put("type_name", c.getString("name"));
            JSONArray list = new JSONArray();
            for (JSONObject res : s.rows("classroom_resources", "class_id", row.getString("id"))) {
                JSONObject o = pick(res, "title", "create_time", "resource_id");
                o.put("file_size", res.getString("content").getBytes(StandardCharsets.UTF_8).length + "B");
                o.put("file_url", s.schoolUrl() + "/files/" + res.getString("file"));
                list.add(o);
            }
            host.put("list", list);
            return StandInServer.ok(host);
        });
        // the resource files themselves
        for (int i = 0; i < s.table("classroom_resources").size(); i++) {
            final JSONObject res = s.table("classroom_resources").getJSONObject(i);
            s.route(StandInServer.SCHOOL + "/files/" + res.getString("file"), r -> res.getString("content").getBytes(StandardCharsets.UTF_8));
        }
        // the lesson page and its exercise page
        final String mobile = StandInServer.SCHOOL + "/index.php/Exercise/Mobile/";
        s.route(mobile + "school_index.html", r -> {
            List<JSONObject> rows = s.rows("classroom", "id", r.get("classroom_id"));
            return rows.isEmpty() ? html("未找到", "") : html(rows.get(0).getString("title"), "<p>" + esc(rows.get(0).getString("remark")) + "</p>");
        });
        s.route(mobile + "school_exercise.html", r -> {
            StringBuilder b = new StringBuilder("<ol>");
            for (JSONObject e : s.rows("exercises", "classroom_id", r.get("classroom_id"))) {
                b.append("<li>").append(esc(e.getString("exercise")));
                for (Object a : e.getJSONArray("answer")) {
                    JSONObject o = (JSONObject) a;
                    b.append("<br>").append(o.getString("title")).append(". ").append(esc(o.getString("content")));
                }
                b.append("</li>");
            }
            return html("课后习题", b.append("</ol>").toString());
        });
    }

    private static void tests(final StandInServer s) {
        final String api = StandInServer.SCHOOL + "/index.php/Api/";
        // a paper's questions (Type = paper number; all questions without it)
        s.route(api + "Exercises/index.html", r -> {
            JSONArray host = new JSONArray();
            for (int i = 0; i < s.table("exercises").size(); i++) {
                JSONObject e = s.table("exercises").getJSONObject(i);
                if (r.get("Type").isEmpty() || r.get("Type").equals(e.getString("paper"))) {
                    host.add(pick(e, "exercise", "exercise_id", "type", "answer"));
                }
            }
            return StandInServer.ok(host);
        });
        s.route(api + "Exercisesnum/index.html", r -> {
            java.util.TreeSet<Integer> papers = new java.util.TreeSet<Integer>();
            for (int i = 0; i < s.table("exercises").size(); i++) papers.add(s.table("exercises").getJSONObject(i).getIntValue("paper"));
            return StandInServer.ok(new JSONArray(new ArrayList<Object>(papers)));
        });
        // with right/error: a submitted paper; without: the student's totals
        s.route(api + "qualitytest/index", r -> {
            if (r.params.containsKey("right") || r.params.containsKey("error")) {
                JSONObject rec = new JSONObject();
                rec.put("student_id", r.get("student_id"));
                rec.put("right", r.get("right"));
                rec.put("error", r.get("error"));
                s.table("test_records").add(rec);
                return StandInServer.ok("");
            }
            int right = 0, error = 0;
            for (JSONObject rec : s.rows("test_records", "student_id", r.get("student_id"))) {
                right += count(rec.getString("right"));
                error += count(rec.getString("error"));
            }
            JSONObject host = new JSONObject();
            host.put("rightnum", right);
            host.put("errornum", error);
            host.put("percent", right + error == 0 ? 0 : right * 100 / (right + error));
            return StandInServer.ok(host);
        });
    }

    private static int count(String ids) {
        return ids == null || ids.isEmpty() ? 0 : ids.split(",").length;
    }

    private static List<JSONObject> ofGrade(StandInServer s, String grade) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < s.table("classroom").size(); i++) {
            JSONObject row = s.table("classroom").getJSONObject(i);
            if (java.util.Arrays.asList(row.getString("grade_type").split(",")).contains(grade)) out.add(row);
        }
        return out;
    }

    /** The first four rows by a field, highest first. */
    private static List<JSONObject> top(JSONArray rows, final String field) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < rows.size(); i++) out.add(rows.getJSONObject(i));
        out.sort((a, b) -> field.equals("visit") ? b.getIntValue(field) - a.getIntValue(field) : b.getString(field).compareTo(a.getString(field)));
        return out.subList(0, Math.min(4, out.size()));
    }

    private static JSONArray lessons(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) out.add(pick(row, "id", "title", "img", "remark"));
        return out;
    }

    private static JSONObject group(String id, String name, List<JSONObject> rows) {
        JSONObject g = new JSONObject();
        g.put("id", id);
        if (name != null) g.put("name", name);
        g.put("list", lessons(rows.subList(0, Math.min(2, rows.size()))));
        return g;
    }

    private static Object pageOf(JSONArray rows, String n) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        int p = n.isEmpty() ? 1 : Integer.parseInt(n);
        for (int i = (p - 1) * CLASS_PAGE; i < Math.min(rows.size(), p * CLASS_PAGE); i++) out.add(rows.getJSONObject(i));
        return out.isEmpty() ? StandInServer.fail("暂无更多内容") : StandInServer.ok(out);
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
