/*
 * Stand-in server for the account server (https://api.account.example/api/User) and the pay and
 * licence server (Constants.BASE_URL, http://api.pay.example/api), which can't be had here.
 * It listens on 127.0.0.1:443 for the account server, with the certificate that the build makes
 * (target/standin.p12, the test JVM's key and trust store), and on 127.0.0.1:80 for the pay server;
 * stubs/hosts points both host names at it (-Djdk.net.hosts.file).
 * Users, codes and orders live in memory; a code is printed where it would be sent by SMS;
 * the licence check always refuses.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zalrezo.elfin.constant.Constant;
import com.zalrezo.share.Encrypt.DesUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;

/**
 * Starts an HTTPS account endpoint and a plain HTTP pay endpoint once; a later start() returns
 * early because the server field is already set. Each request goes through handler(), which turns
 * any exception into an empty 400 reply and always closes the exchange. Account requests are read
 * by readData: the JSON body's "data" field is URL-decoded, DES-decoded with the Constant key and
 * IV, and parsed into a map. Replies are built by account() or answer() and written by send().
 * Order numbers come from one shared counter, so the first order gets 10001. Stored codes are
 * never compared when an account is registered or its password is reset.
 */
public class StandInServer {

    /** phone -> MD5 of the password */
    public static final Map<String, String> users = new ConcurrentHashMap<>();
    /** phone -> the last code sent */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();

    /** how long a code stays valid */
    public static long codeLifetimeMs = 5 * 60 * 1000;
    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static final AtomicLong orderNumbers = new AtomicLong(10000);
    private static final List<Map<String, String>> items = new ArrayList<>();
    private static HttpServer server;

    static {
        items.add(item("6", "30", "包月"));
        items.add(item("15", "90", "包季"));
        items.add(item("50", "365", "包年"));
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        HttpsServer accountServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        accountServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        accountServer.createContext("/api/User", handler(StandInServer::user));
        accountServer.start();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/api/GetRechargeType", handler(exchange -> answer(exchange, "0", "", items)));
        server.createContext("/api/UserCreateDetail", handler(StandInServer::userOrder));
        server.createContext("/api/CreateDetail", handler(StandInServer::order));
        server.createContext("/api/GetTelBindApk", handler(exchange -> answer(exchange, "-1", "未购买", null)));
        server.start();
    }

    /** type 0 login, 1 register, 2 reset password, 3 send a code */
    private static void user(HttpExchange exchange) throws Exception {
        Map<String, String> user = readData(exchange);
        String phone = user.get("phone");
        boolean known = users.containsKey(phone);
        switch (String.valueOf(user.get("type"))) {
            case "3":
                if ("1".equals(user.get("codetype")) && known) {
                    account(exchange, "-1", "用户已经存在!", "", "");
                } else if (!"1".equals(user.get("codetype")) && !known) {
                    account(exchange, "-1", "用户不存在!", "", "");
                } else {
                    String code = String.format("%06d", random.nextInt(1000000));
                    codes.put(phone, code);
                    System.out.println("SMS to " + phone + ": " + code);
                    String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(new Date(System.currentTimeMillis() + codeLifetimeMs));
                    account(exchange, "1", "验证码已发送", code, expire);
                }
                break;
            case "1":
                if (known) {
                    account(exchange, "-1", "用户已经存在!", "", "");
                } else {
                    users.put(phone, user.get("password"));
                    account(exchange, "1", "注册成功", "", "");
                }
                break;
            case "0":
                if (known && users.get(phone).equals(user.get("password"))) {
                    account(exchange, "1", "登录成功", "", "");
                } else {
                    account(exchange, "-1", "账号或密码错误", "", "");
                }
                break;
            case "2":
                if (known) {
                    users.put(phone, user.get("password"));
                    account(exchange, "1", "密码修改成功", "", "");
                } else {
                    account(exchange, "-1", "用户不存在!", "", "");
                }
                break;
            default:
                account(exchange, "-1", "未知的请求", "", "");
        }
    }

    /** an order posted by the app: Result "0" with a new number for a known amount and a phone */
    private static void userOrder(HttpExchange exchange) throws Exception {
        Map<String, String> order = readData(exchange);
        Map<String, String> result = new LinkedHashMap<>();
        String phone = order.get("phone");
        if (findItem(order.get("amount")) != null && phone != null && !phone.isEmpty()) {
            result.put("Result", "0");
            result.put("OrderNum", String.valueOf(orderNumbers.incrementAndGet()));
        } else {
            result.put("Result", "1");
        }
        answer(exchange, "0", "", DesUtil.encode(gson.toJson(result), Constant.DESkey, Constant.DESIV));
    }

    /** an order asked for by GET: a new number in Data for a known amount */
    private static void order(HttpExchange exchange) throws Exception {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", "UTF-8"));
        }
        if (findItem(query.get("Amount")) != null && query.containsKey("Sign")) {
            answer(exchange, "0", "", String.valueOf(orderNumbers.incrementAndGet()));
        } else {
            answer(exchange, "-1", "订单生成失败", null);
        }
    }

    private static Map<String, String> findItem(String amount) {
        for (Map<String, String> item : items) {
            if (item.get("Amount").equals(amount)) {
                return item;
            }
        }
        return null;
    }

    /** the body {"data": URL-encoded DES text of a JSON object}, decrypted */
    @SuppressWarnings("unchecked")
    private static Map<String, String> readData(HttpExchange exchange) throws Exception {
        Map<String, String> body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
        String plain = DesUtil.decode(URLDecoder.decode(body.get("data"), "UTF-8"), Constant.DESkey, Constant.DESIV);
        return gson.fromJson(plain, Map.class);
    }

    private static void account(HttpExchange exchange, String code, String msg, String verificationCode,
                                String expireDate) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("Code", code);
        result.put("Msg", msg);
        result.put("VerificationCode", verificationCode);
        result.put("ExpireDate", expireDate);
        send(exchange, result);
    }

    private static void answer(HttpExchange exchange, String code, String msg, Object data) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("Code", code);
        result.put("Msg", msg);
        if (data != null) {
            result.put("Data", data);
        }
        send(exchange, result);
    }

    private static void send(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private interface Endpoint {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static HttpHandler handler(Endpoint endpoint) {
        return exchange -> {
            try {
                endpoint.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(400, -1);
            } finally {
                exchange.close();
            }
        };
    }

    private static Map<String, String> item(String amount, String buyTime, String content) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("Amount", amount);
        item.put("BuyTime", buyTime);
        item.put("Content", content);
        return item;
    }
}
