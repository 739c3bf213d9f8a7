/*
 * Answers each request under /kyzh in one synchronized method over in-memory users, tokens and
 * paid orders. A request carrying value takes its parameters from that field: it is AES-decrypted
 * with LOGIN_KEY and read as a JSON map; other requests use their parameters as sent. The four app
 * calls answer only for APP_ID. Register and login calls need sign to be the lowercase 32-digit
 * MD5 hex of the listed fields, appended in order, followed by LOGIN_KEY. Every successful login
 * maps a new token to the uid, and smallAdd and roleInfo then require that token.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the own SDK's back end (routes under /kyzh), which is not rebuilt: one registered app
 * (kyzh_demo), its users kept in memory, tokens issued at login, and a pay page that answers unpaid
 * unless setPaid was called for the order.
 */
public class KyzhBackend {
    static final String APP_ID = "kyzh_demo";
    static final String LOGIN_KEY = "kyzh_login_key16";
    static final String NOTICE_ID = "7";
    static final Map<String, String> PACKAGES = Map.of("6", "101", "30", "102", "68", "103", "128", "104", "328", "105", "648", "106");

    static class User {
        String uid, name, phone, passwd, small;
    }

    private final StandInServer server;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    /** The role reports received. */
    public final List<Map<String, String>> roles = new ArrayList<>();

    KyzhBackend(StandInServer server) {
        this.server = server;
        server.route("/kyzh", (path, params) -> answer(path.substring(5), params));
    }

    public synchronized void setPaid(String orderId) {
        paid.add(orderId);
    }

    private synchronized String answer(String path, Map<String, String> p) throws Exception {
        String base = server.url() + "/kyzh";
        Map<String, String> v = p.containsKey("value") ? decrypt(p.get("value")) : p;
        if (path.matches("/(getAppId|appPackage|config|noticeId)") && !APP_ID.equals(p.get("appid"))) {
            return fail(404, "unknown appid");
        }
        User u;
        switch (path) {
            case "/getAppId":
                return ok(Map.of("url", base, "convert_report_seconds", 1, "convert_report_money", 6));
            case "/appPackage":
                return ok(Map.of("app_android", "com.ql.sdk.xingdunhuyu"));
            case "/config":
                return ok(Map.of("pay_url", base + "/pay", "tiaoshi", 1, "juliang_appid", "1001",
                        "zhiyin", "请阅读并同意用户协议与隐私政策。", "gonggao", "欢迎来到游戏，今日维护已完成。"));
            case "/noticeId":
                return ok(Map.of("id", NOTICE_ID));
            case "/userName":
                String name;
                int n = users.size();
                do {
                    name = "kyzh" + (++n);
                } while (find(name) != null);
                return ok(Map.of("username", name));
            case "/sdkLogin":
                u = find(v.get("rand_str"));
                return login(u != null ? u : add(v.get("rand_str"), null, null));
            case "/registerByUsername":
            case "/registerByPhone":
                String account = path.equals("/registerByPhone") ? v.get("phone") : v.get("user_name");
                if (!signed(v, path.equals("/registerByPhone") ? "phone passwd repasswd code appid member_id" : "user_name passwd repasswd appid member_id")) {
                    return fail(401, "bad sign");
                }
                if (find(account) != null) {
                    return fail(409, "account exists");
                }
                return login(path.equals("/registerByPhone") ? add(null, account, v.get("passwd")) : add(account, null, v.get("passwd")));
            case "/passwordLogin":
            case "/fastLogin":
                boolean fast = path.equals("/fastLogin");
                if (!signed(v, fast ? "uid appid" : "user_name passwd appid")) {
                    return fail(401, "bad sign");
                }
                u = find(fast ? v.get("uid") : v.get("user_name"));
                if (u == null) {
                    return fail(404, "unknown user");
                }
                return fast || v.get("passwd").equals(u.passwd) ? login(u) : fail(403, "wrong password");
            case "/smallAdd":
                u = users.get(v.get("small_id"));
                if (u == null || !u.uid.equals(tokens.get(p.get("token")))) {
                    return fail(401, "token invalid");
                }
                if (u.small == null) {
                    User small = add(u.name + "_2", null, u.passwd);
                    small.small = u.uid;
                    u.small = small.uid;
                }
                return login(users.get(u.small));
            case "/roleInfo":
                if (!p.get("uid").equals(tokens.get(p.get("token")))) {
                    return fail(401, "token invalid");
                }
                roles.add(p);
                return ok(Map.of());
            case "/getPackageIdByPrice":
                // Amounts are matched by plain value, so "6.00" and "6" both give package 101.
                String id = PACKAGES.get(new BigDecimal(p.get("amount")).stripTrailingZeros().toPlainString());
                if (String.valueOf(p.get("user_id")).matches("null|")) {
                    return fail(404, "unknown user");
                }
                return id == null ? fail(404, "no package for this amount") : ok(Map.of("id", id));
            case "/pay":
                String order = p.get("orderid");
                return "<a href=\"" + base + "/payResult?orderid=" + URLEncoder.encode(order, StandardCharsets.UTF_8)
                        + "&paid=" + (paid.contains(order) ? 1 : 0) + "\">完成</a>";
            default:
                return fail(404, "no such path");
        }
    }

    private User find(String account) {
        Predicate<User> match = u -> account.equals(u.name) || account.equals(u.phone);
        return users.values().stream().filter(match).findFirst().orElse(null);
    }

    private User add(String name, String phone, String passwd) {
        User u = new User();
        u.uid = String.valueOf(10001 + users.size());
        u.name = name;
        u.phone = phone;
        u.passwd = passwd;
        users.put(u.uid, u);
        return u;
    }

    private String login(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.uid);
        return ok(Map.of("uid", u.uid, "token", token));
    }

    private boolean signed(Map<String, String> v, String keys) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String key : keys.split(" ")) {
            sb.append(v.get(key));
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + LOGIN_KEY).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).equals(v.get("sign"));
    }

    private static Map<String, String> decrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOGIN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
    }

    private static String ok(Map<String, Object> data) {
        return new Gson().toJson(Map.of("code", 200, "message", "ok", "data", data));
    }

    private static String fail(int code, String message) {
        return new Gson().toJson(Map.of("code", code, "message", message));
    }
}
