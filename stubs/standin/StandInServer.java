/* Stand-in for the app's server (no such server can be had): an in-process HTTP server on 127.0.0.1:80 that
 * answers the paths the app calls. Users, orders, messages etc. live in memory for the life of the JVM;
 * market answers are computed from market.json. Tests and the start command call start(). */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    static final Gson GSON = new Gson();
    private static final Map<String, Function<Req, Object>> ROUTES = new HashMap<>();
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[; ])name=\"([^\"]*)\"");
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) return;
        ExecutorService pool = Executors.newFixedThreadPool(4, task -> {
            Thread t = new Thread(task, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(pool);
            // started from a daemon thread, so its dispatcher thread is a daemon too and never holds the JVM
            pool.submit(s::start).get();
            server = s;
        } catch (IOException | InterruptedException | ExecutionException e) {
            throw new IllegalStateException("stand-in server cannot listen on 127.0.0.1:80", e);
        }
    }

    /** The code last sent to this mobile for this type (1 login, 2 reset, 3 register, 4 change, 5 bind), null once used. */
    public static synchronized String smsCode(String mobile, int type) {
        return Users.codes.get(mobile + "#" + type);
    }

    /** The payment service's notice that order {@code sno} was paid. */
    public static synchronized void payOrder(String sno) {
        Users.pay(sno);
    }

    /** Ends the daily-stock trial of the user with this mobile. */
    public static synchronized void expireTrial(String mobile) {
        Users.byMobile(mobile).trialEnd = System.currentTimeMillis() - 1;
    }

    static JsonObject ok(String message, Object data) {
        JsonObject o = err(0, message);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static JsonObject err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static void on(String path, Function<Req, Object> handler) {
        ROUTES.put(path.toLowerCase(), handler);
    }

    /** A path that needs the logged-in user. */
    private static void user(String path, Function<Req, Object> handler) {
        on(path, r -> r.user == null ? err(-1, "请先登录") : handler.apply(r));
    }

    static {
        on("/Api/SendSms/send", Users::sendSms);
        on("/Api/User/sigupUser", Users::register);
        on("/Api/User/numberLogin", Users::passwordLogin);
        on("/Api/User/smsLogin", Users::smsLogin);
        on("/Api/User/forgetPass", Users::resetPassword);
        on("/Api/User/authLogin", Users::authLogin);
        on("/Api/User/bindMobile", Users::bindMobile);
        user("/Api/User/getUserInfo", r -> ok("", Users.bean(r.user, r.token)));
        user("/Api/User/changeLogout", Users::logout);
        user("/Api/OperUser/changName", r -> Users.edit(r, "name"));
        user("/Api/OperUser/changTionName", r -> Users.edit(r, "occupation"));
        user("/Api/OperUser/changSex", r -> Users.edit(r, "sex"));
        user("/Api/OperUser/changeRenewal", r -> Users.edit(r, "is_renewal"));
        user("/Api/OperUser/changeMsg", r -> Users.edit(r, "is_msg"));
        user("/Api/OperUser/changeShAge", Users::stockAge);
        user("/Api/OperUser/changMobile", Users::changeMobile);
        user("/Api/OperUser/changAvatr", Users::avatar);
        user("/Api/OperUser/changPass", Users::changePassword);
        user("/Api/User/checkMsg", Users::checkMsg);
        user("/Api/Message/getlistMsg", Users::messages);
        user("/Api/Message/readMsg", r -> Users.message(r, false));
        user("/Api/Message/delete", r -> Users.message(r, true));
        user("/Api/Makre/remind", Users::addRemind);
        user("/Api/Message/getListRem", Users::reminds);
        user("/Api/Makre/delRemind", Users::delRemind);
        user("/Api/FeedBack/message", Users::feedback);
        user("/Api/Consultant/checkConId", Users::checkCounselor);
        user("/Api/Layout/changeUserCon", Users::counselor);
        user("/Api/Quotations/getMyoptional", Users::watchList);
        user("/Api/Quotations/addSelection", Users::watch);
        user("/Api/Quotations/delSelection", Users::unwatch);
        user("/Api/DayStock/getDayStockPower", Users::dayStockPower);
        user("/Api/DayStock/getlist", Users::pushList);
        user("/Api/Order/getOrderList", Users::orders);
        on("/Api/Order/get_paytype_info", Users::payInfo);
        on("/Api/Layout/getMobile", r -> ok("", "400-800-1234"));
        on("/Api/Quotations/banner", r -> ok("", Pages.banners()));
        on("/Api/Quotations/threeData", r -> ok("", Market.indexes()));
        on("/Api/Quotations/entiretyData", r -> ok("", Market.ranks("2".equals(r.get("type")))));
        on("/Api/Filter/index", r -> ok("", Market.search(r.get("keyword"))));
        on("/Api/Makre/ShareDetails", r -> Market.detail(r.get("share_sn"), r.get("id")));
        on("/Api/Layout/getShareLoad", r -> Market.growth(r.get("num")));
        on("/Api/Share/shareLists", r -> Market.shareTitle(r.get("sn")));
        on("/Api/StockData/getApiTime", r -> Market.minutes(r.get("num")));
        on("/Api/StockData/getApiOneDay", r -> Market.kLine(r.get("num"), 'd'));
        on("/Api/StockData/getApiWeekDay", r -> Market.kLine(r.get("num"), 'w'));
        on("/Api/StockData/getApiMonthDay", r -> Market.kLine(r.get("num"), 'm'));
        on("/Api/StockData/getApiFiveTime", r -> Market.kLine(r.get("num"), '5'));
        // web pages
        on("/Api/Quotations/bannerInfo", Pages::banner);
        on("/Api/Share/shareNumber", r -> Pages.stock(r.get("num")));
        on("/Api/Member/getMemberGrade", r -> Pages.grades());
        on("/Api/Member/getUserMember", Pages::member);
        on("/Api/Order/index", r -> Pages.order(r.user, r.num("goods_type"), r.num("bytype"), false));
        on("/Api/Order/indexType", r -> Pages.order(r.user, r.num("goods_type"), r.num("bytype"), true));
        on("/Api/Layout/about", r -> Pages.page("关于我们", "Magnet 提供行情、自选、提醒与每日一股服务。"));
        on("/Api/Layout/magree", r -> Pages.agreement(r.get("type")));
        on("/Api/Layout/ragree", r -> Pages.page("注册协议", "注册即表示您同意遵守本平台的用户规则，并对账号下的行为负责。"));
        on("/Api/Layout/getMsgInfo", r -> Pages.message(r.get("msgId")));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req();
            String raw = ex.getRequestURI().getPath();
            r.path = raw.toLowerCase().replaceAll("/+$", "");
            parse(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
            } else {
                parse(new String(body, StandardCharsets.ISO_8859_1), r.params);
            }
            synchronized (StandInServer.class) {
                r.token = r.get("token");
                r.user = Users.sessions.get(r.token);
                if (r.user == null) {
                    r.token = r.get("access_token");
                    r.user = Users.sessions.get(r.token);
                }
                out = route(r, raw);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = err(1, "服务器错误");
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body;
        String type;
        if (out instanceof JsonElement) {
            body = out.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = (byte[]) out;
            type = body.length > 0 && body[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Object route(Req r, String raw) {
        if (r.path.startsWith("/img/")) return Pages.PNG;
        if (r.path.startsWith("/upload/")) return Users.images.get(raw);
        if (r.path.startsWith("/api/order/daystock/")) {
            return Pages.order(Users.sessions.get(raw.substring(raw.lastIndexOf('/') + 1)), 2, 0, false);
        }
        Function<Req, Object> handler = ROUTES.get(r.path);
        return handler == null ? null : handler.apply(r);
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) into.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Text parts go to the params, file parts to the files. */
    private static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher m = PART_NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.params.putIfAbsent(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One request: lower-case path without trailing slash, query and body params, uploaded files, user. */
    static final class Req {
        String path;
        String token;
        Users.User user;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
