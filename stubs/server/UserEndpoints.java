// Stand-in for the app's server: area A endpoints (login at both levels, choosing an
// account by phone, SMS code and password reset), on the tables "users" and "schools".
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class UserEndpoints {
    private static final String LOGIN = "/index.php/api/user/schoolLogin";
    private static final int SMS_LIMIT = 5;

    public static void register(final StandInServer s) {
        final Map<String, String> codes = new HashMap<String, String>();
        final Map<String, Integer> sends = new HashMap<String, Integer>();
        final SecureRandom random = new SecureRandom();

        // directory level: host = the school server
        s.route(LOGIN, r -> login(s, r) == null ? StandInServer.fail("用户名或密码错误") : StandInServer.ok(s.schoolUrl()));

        // school level: host = the user record LoginActivity saves
        s.route(StandInServer.SCHOOL + LOGIN, r -> {
            JSONObject user = login(s, r);
            return user == null ? StandInServer.fail("用户名或密码错误") : StandInServer.ok(record(s, user));
        });

        s.route(StandInServer.SCHOOL + "/api/user/chooseIphone", r -> {
            JSONArray host = new JSONArray();
            for (JSONObject user : s.rows("users", "iphone", r.get("iphone"))) {
                JSONObject rec = record(s, user), a = new JSONObject();
                for (String k : new String[]{"PID", "UserName", "LoginName", "AccountName"}) a.put(k, rec.get(k));
                host.add(a);
            }
            return StandInServer.ok(host);
        });

        s.route(StandInServer.SCHOOL + "/api/tool/sendSms", r -> {
            String phone = r.get("iphone");
            // a code goes to any mobile number (binding a new one needs it); resetting needs an account
            if (!phone.matches("1\\d{10}")) return StandInServer.fail("手机号码格式不正确");
            int n = sends.containsKey(phone) ? sends.get(phone) : 0;
            if (n >= SMS_LIMIT) return "over limit"; // not JSON: the app reads it as "over 5 SMS"
            sends.put(phone, n + 1);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            s.table("sms").add(new JSONObject().fluentPut("iphone", phone).fluentPut("code", code)); // what the phone receives
            JSONObject host = new JSONObject();
            host.put("auth", code);
            return StandInServer.ok(host);
        });

        s.route(StandInServer.SCHOOL + "/api/user/resetPassword", r -> {
            String phone = r.get("iphone");
            if (codes.remove(phone) == null) return StandInServer.fail("请先获取验证码");
            if (s.rows("users", "iphone", phone).isEmpty()) return StandInServer.fail("该手机号未注册");
            for (JSONObject user : s.rows("users", "iphone", phone)) user.put("Password", r.get("Password"));
            return StandInServer.ok("");
        });
    }

    /** The user whose LoginName or phone is username and whose password matches, or null. */
    private static JSONObject login(StandInServer s, Request r) throws Exception {
        String name = r.get("username");
        List<JSONObject> users = new ArrayList<JSONObject>(s.rows("users", "LoginName", name));
        users.addAll(s.rows("users", "iphone", name));
        for (JSONObject user : users) {
            if (des(user.getString("Password"), s.data.getString("des_key")).equals(r.get("password"))) return user;
        }
        return null;
    }

    /** The user row joined with its school row (AccountName, vender, videos ...), without the password. */
    private static JSONObject record(StandInServer s, JSONObject user) {
        JSONObject rec = new JSONObject();
        for (JSONObject school : s.rows("schools", "AccountID", user.getString("AccountID"))) rec.putAll(school);
        rec.putAll(user);
        rec.remove("Password");
        return rec;
    }

    /** As the app's util.Des.encryptDES: DES/ECB/PKCS5Padding, UTF-8, Base64. */
    static String des(String plain, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
