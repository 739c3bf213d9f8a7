/*
 * Answers every request under /juhe from in-memory maps inside one synchronized method, so users,
 * tokens, orders and the paid and banned sets change one request at a time. A login issues a fresh
 * token mapped to the channel user id, and later calls find their user through that token. So
 * inside_login, create_order and logout fail until a login has succeeded. Each request is also
 * kept in received under its path, replacing the one before.
 */
package backend;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the aggregate SDK's back end (routes under /juhe), which is not rebuilt: one app
 * with package 1 on channel 12 (JuHeSdkContainer_WanNeng's), JuHe ids for the channel users it
 * sees, tokens issued at login, orders, and a web pay page that answers unpaid unless setPaid was
 * called for the order.
 */
public class JuHeBackend {
    static final Map<String, String> CHANNELS = Map.of("1", "12");
    /** The channel's app secret, which signs its tokens. */
    static final String CHANNEL_SECRET = "wn100secret";
    static final Map<String, List<String>> ERRORS = Map.of("1_-1", List.of("10001", "渠道初始化失败：参数配置错误"));

    private final StandInServer server;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<String> banned = new HashSet<>();
    /** The last request on each path. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /** What the admin set: the package's pay type, the latest app version, the notice, the permissions the privacy text covers. */
    public volatile String payType = "1";
    public volatile int latestVersion;
    public volatile String notice = "今日 10:00 维护已完成。";
    public final List<String> permissions = new CopyOnWriteArrayList<>();

    JuHeBackend(StandInServer server) {
        this.server = server;
        server.route("/juhe", (path, params) -> answer(path.substring(5), params));
    }

    public synchronized void setPaid(String orderId) {
        paid.add(orderId);
    }

    /** Bars the channel user of that name from logging in. */
    public synchronized void ban(String channelUserName) {
        banned.add(channelUserName);
    }

    private synchronized String answer(String path, Map<String, String> p) {
        String base = server.url() + "/juhe";
        received.put(path, p);
        String pkg = p.get("package_id");
        Map<String, Object> user = users.get(tokens.get(p.get("juhe_token")));
        switch (path) {
            case "/api/init":
                return json(Map.of("server_url", base, "webpay_url", base + "/webpay", "cp_channel_info", channel(pkg),
                        "privacy_info", Map.of("show", true, "title", "隐私政策", "content", "我们只为登录和支付收集必要的设备信息。",
                                "policy_url", base + "/policy", "agreement_url", base + "/agreement", "permissions", permissions),
                        "age_approprivate_tips", Map.of("show", true, "age", "12+", "content", "本游戏适合12岁以上的玩家。")));
            case "/api/server_status":
                return json(channel(pkg));
            case "/api/check_update":
                return Integer.parseInt(p.get("app_version")) < latestVersion
                        ? ok(Map.of("version", latestVersion, "content", "新版本已发布", "url", base + "/download"))
                        : fail("0", "no update");
            case "/api/error_code":
                List<String> e = ERRORS.get(p.get("error_key").replaceFirst("^[^_]*_", ""));
                return e == null ? fail("404", "unknown error") : ok(Map.of("error_code", e.get(0), "error_message", e.get(1)));
            case "/api/login":
                if (banned.contains(p.get("channel_username"))) {
                    return login("-20001", "该账号已被封禁", null);
                }
                String uid = p.get("channel_userid");
                // A channel token passes only when it is the user id, a dot, then the hex of the
                // hash code of the id followed by CHANNEL_SECRET; anything else gets -20002.
                if (!p.get("channel_token").equals(uid + "." + Integer.toHexString((uid + CHANNEL_SECRET).hashCode()))) {
                    return login("-20002", "渠道登录校验失败", null);
                }
                user = users.computeIfAbsent(p.get("channel_userid"), id -> new HashMap<>(Map.of("juhe_userid", "" + (90001 + users.size()),
                        "juhe_username", "jh_" + p.get("channel_username"), "juhe_nickname", p.get("channel_username"),
                        "channel_id", CHANNELS.getOrDefault(pkg, "0"), "channel_name", "WanNeng", "channel_userid", id)));
                return login("0", "ok", user);
            case "/api/inside_login":
                return user == null ? login("-20003", "登录已失效", null) : login("0", "ok", user);
            case "/api/logout":
                return tokens.remove(p.get("juhe_token")) != null ? ok(Map.of()) : fail("-20003", "未登录");
            case "/api/notice":
                return ok(Map.of("title", "公告", "content", notice));
            case "/api/create_order":
                if (user == null) {
                    return fail("-30001", "请先登录");
                }
                String order = "JH" + (1000 + orders.size());
                orders.add(order);
                return ok(Map.of("order_id", order, "paytype", payType, "product_id", p.get("product_id")));
            case "/Api/Interface/oppo":
                return ok(Map.of("enable_bbs", CHANNELS.containsKey(pkg)));
            case "/api/security/activity_param":
                return ok(Map.of("package_id", pkg, "net_status", p.get("net_status")));
            case "/api/active":
            case "/api/submit_game_data":
            case "/api/h5_loading":
            case "/box":
                return ok(Map.of());
            default:
                String id = path.replaceFirst("^/webpay/package_id/", "");
                if (!CHANNELS.containsKey(id) || !orders.contains(p.get("order"))) {
                    return fail("404", "no such page");
                }
                return "<a href=\"" + base + "/webpay/pay_result?order=" + p.get("order") + "&paid=" + (paid.contains(p.get("order")) ? 1 : 0) + "\">完成</a>";
        }
    }

    private static Map<String, Object> channel(String pkg) {
        return CHANNELS.containsKey(pkg)
                ? Map.of("success", true, "code", 0, "data", Map.of("cp_channel_id", "50" + pkg, "channel_id", CHANNELS.get(pkg)))
                : Map.of("success", false, "code", 404, "message", "unknown package");
    }

    private String login(String code, String msg, Map<String, Object> user) {
        Map<String, Object> res = new HashMap<>(Map.of("code", code, "msg", msg));
        if (user != null) {
            String token = java.util.UUID.randomUUID().toString();
            tokens.put(token, user.get("channel_userid").toString());
            user.put("juhe_token", token);
            res.put("data", user);
        }
        return json(res);
    }

    private static String ok(Map<String, Object> data) {
        return json(Map.of("success", true, "code", 0, "data", data));
    }

    private static String fail(String code, String message) {
        return json(Map.of("success", false, "code", code, "message", message));
    }

    private static String json(Object o) {
        return new Gson().toJson(o);
    }
}
