// Stand-in for the SDK server (no registry serves the real one): the SDK's form-encoded requests
// answered as {"code":0,"msg":"…","data":{…}}, every answer computed from the request and the data
// it holds in memory. JDK classes only. Start: java stubs/server/sdkserver/SdkServer.java [port]
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public static final int DEFAULT_PORT = 18765;
    /** Every request the server has answered, for a host that waits on it. */
    public static final AtomicInteger requests = new AtomicInteger();
    /** What the report URL got, a query a line. */
    public static final List<String> reports = new ArrayList<>();
    private static final long WEEK_MILLIS = 7L * 24 * 3600 * 1000;

    private static class User {
        String userId;
        String idcard = "0";
    }

    private static class Order {
        String userId;
        String roleId;
        double price;
        boolean paid;
        long paidAt;
    }

    private final Map<String, User> usersByOpenid = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, Map<String, String>> roles = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    /** Serves on 127.0.0.1:port; null when the port is taken already (by a server started before). */
    public static SdkServer start(int port) throws IOException {
        SdkServer sdkServer = new SdkServer();
        try {
            sdkServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null;
        }
        sdkServer.server.createContext("/", sdkServer::handle);
        sdkServer.server.start();
        System.out.println("[sdk-server] listening on http://127.0.0.1:" + port + "/");
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        String type = "application/json; charset=utf-8";
        if (path.equals("identify") && exchange.getRequestMethod().equals("GET")) {
            answer = identifyForm(params.getOrDefault("user_token", ""));
            type = "text/html; charset=utf-8";
        } else {
            answer = answer(path, params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        }
        System.out.println("[sdk-server] " + exchange.getRequestMethod() + " /" + path + " " + params + " -> "
                + (type.startsWith("text/html") ? "identify form" : answer));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        requests.incrementAndGet();
    }

    private String answer(String path, Map<String, String> params, String baseUrl) {
        User user = usersByToken.get(params.getOrDefault("user_token", ""));
        switch (path) {
            case "startup":
                if (params.getOrDefault("appid", "").isEmpty()) {
                    return fail("缺少appid");
                }
                return ok(map("appid", params.get("appid"), "server_time", System.currentTimeMillis() / 1000));
            case "channelLogin":
                String openid = params.getOrDefault("openid", "");
                if (openid.isEmpty() || params.getOrDefault("access_token", "").isEmpty()) {
                    return fail("渠道登录校验失败");
                }
                User known = usersByOpenid.computeIfAbsent(openid, key -> {
                    User created = new User();
                    created.userId = String.valueOf(100001 + usersByOpenid.size());
                    return created;
                });
                String token = UUID.randomUUID().toString().replace("-", "");
                usersByToken.put(token, known);
                return ok(map("userId", known.userId, "userToken", token, "idcard", known.idcard));
            case "report":
                reports.add(String.valueOf(params));
                return ok(map());
            case "payCallback":
            case "payQuery":
                Order order = orders.get(params.getOrDefault("order_id", ""));
                if (order == null) {
                    return fail("订单不存在");
                }
                if (path.equals("payCallback")) {
                    order.paid = true;
                    order.paidAt = System.currentTimeMillis();
                }
                return ok(map("order_id", params.get("order_id"), "status", order.paid ? "1" : "0", "cpstatus", order.paid ? "2" : "0"));
            default:
                break;
        }
        if (user == null) {
            return fail("用户未登录");
        }
        switch (path) {
            case "userInfo":
                return ok(map("userId", user.userId, "idcard", user.idcard));
            case "identify":
                String idcard = verify(params.getOrDefault("id_number", ""));
                if (idcard == null) {
                    return fail("身份证号码格式错误");
                }
                user.idcard = idcard;
                return ok(map("idcard", idcard));
            case "payOrder":
                Order order = new Order();
                order.userId = user.userId;
                order.roleId = params.get("roleId");
                try {
                    order.price = Double.parseDouble(params.getOrDefault("price", ""));
                } catch (NumberFormatException e) {
                    return fail("价格错误");
                }
                String orderId = "DK" + (System.currentTimeMillis() % 100000000L) + (orders.size() + 1);
                orders.put(orderId, order);
                return ok(map("order_id", orderId, "order_json_data", map("order_id", orderId,
                        "cp_order_id", params.getOrDefault("orderId", ""), "callbackUrl", baseUrl + "payCallback")));
            case "submitRoleInfo":
                if (params.getOrDefault("roleId", "").isEmpty()) {
                    return fail("缺少角色");
                }
                roles.put(user.userId + "/" + params.get("roleId"), params);
                return ok(map("roleId", params.get("roleId")));
            case "discountInfo":
                String roleId = params.getOrDefault("roleId", "");
                if (!roles.containsKey(user.userId + "/" + roleId)) {
                    return fail("角色不存在");
                }
                double recharge = 0;
                long weekAgo = System.currentTimeMillis() - WEEK_MILLIS;
                for (Order paid : orders.values()) {
                    if (paid.paid && paid.paidAt >= weekAgo && paid.userId.equals(user.userId) && roleId.equals(paid.roleId)) {
                        recharge += paid.price;
                    }
                }
                return ok(map("role_id", roleId, "this_week_recharge", recharge));
            default:
                return fail("未知接口 " + path);
        }
    }

    /** "1" for an adult, "-1" under 18, from the birth date in an 18-digit id number; null when malformed. */
    static String verify(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return null;
            }
            return Period.between(birth, LocalDate.now()).getYears() >= 18 ? "1" : "-1";
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String identifyForm(String token) {
        return "<html><body><h3>实名认证</h3><form method=\"post\" action=\"identify\">"
                + "<input type=\"hidden\" name=\"user_token\" value=\"" + token.replaceAll("[^0-9A-Za-z]", "") + "\">"
                + "<input name=\"real_name\" placeholder=\"姓名\"><input name=\"id_number\" placeholder=\"身份证号码\">"
                + "<button type=\"submit\">提交</button></form></body></html>";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String ok(Map<String, Object> data) {
        return json(map("code", 0, "msg", "ok", "data", data));
    }

    private static String fail(String msg) {
        return json(map("code", 1, "msg", msg));
    }

    @SuppressWarnings("unchecked")
    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
