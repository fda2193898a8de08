/* Part of the app's stand-in server: accounts, sessions, SMS codes, messages, reminders, watch lists,
 * feedback, orders, VIP and daily-stock rights, counselors. All in memory; callers hold the server lock. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import standin.StandInServer.Req;

import static standin.StandInServer.GSON;
import static standin.StandInServer.err;
import static standin.StandInServer.ok;

final class Users {
    static final long DAY = 86_400_000L;
    // goods: 0 daily stock, 1..3 member grades
    static final String[] GOODS = {"每日一股", "初级会员", "中级会员", "高级会员"};
    static final String[] PRICES = {"300.00", "1000.00", "2000.00", "4000.00"};
    static final int[] CYCLES = {30, 90, 180, 365};
    static final String DAY_STOCK_PORT = "/Api/Order/dayStock";

    static final Map<String, User> sessions = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    private static final List<User> users = new ArrayList<>();
    private static final List<Msg> msgs = new ArrayList<>();
    private static final List<Remind> reminds = new ArrayList<>();
    private static final List<Order> orders = new ArrayList<>();
    private static final List<String[]> feedback = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static final List<Counselor> COUNSELORS = Arrays.asList(
            counselor("1", "林嘉言", "高级投资顾问", "从业十年，长期跟踪消费与医药行业。", "magnet_lin", "80012345",
                    "2014", "7月", "取得证券投资顾问资格", "2014", "10月", "加入 Magnet 投顾团队",
                    "2019", "5月", "升任高级投资顾问"),
            counselor("2", "周若川", "投资顾问", "专注新能源与科技板块，偏好趋势跟踪。", "magnet_zhou", "80023456",
                    "2018", "3月", "取得证券投资顾问资格", "2021", "4月", "加入 Magnet 投顾团队",
                    "2021", "11月", "负责每日一股新能源方向"));
    private static int seq; // ids of everything

    /** Field names are the JSON keys of the app's UserBean. */
    static final class User {
        int id, sex = 1, uc_id, is_msg = 1, is_renewal, is_user;
        String name = "", real_name, mobile, img = "", join_time, occupation = "", buy_time = "", mstime = "",
                metime = "", share_num = "", apptoken = "", third_token = "", member_name = "";
        float balance;
        transient String password;
        transient long trialEnd, vipEnd, stockEnd;
        transient int grade;
        transient final List<String> watch = new ArrayList<>();
    }

    static final class Msg {
        String id, title, content, nums, ctime;
        int types, is_read;
        transient User owner;
    }

    static final class Remind {
        int id, user_id, is_rose, is_drop, is_rise;
        String stock_name, stock_sno, rose_price, fail_price, ratio;
    }

    static final class Order {
        String id, ptime = "", price, cycle, mt_name, mg_name;
        transient String sno;
        transient User user;
        transient int goods;
        transient boolean paid;
    }

    static final class Counselor {
        String id, img, name, occupation, intro, wx_num, wx_img, qq_num, qq_img, email;
        transient String[] timeline; // year, month, text, ...
    }

    private static Counselor counselor(String id, String name, String occupation, String intro, String wx, String qq,
                                       String... timeline) {
        Counselor c = new Counselor();
        c.id = id;
        c.name = name;
        c.occupation = occupation;
        c.intro = intro;
        c.wx_num = wx;
        c.qq_num = qq;
        c.img = "/img/counselor" + id + ".png";
        c.wx_img = "/img/wx" + id + ".png";
        c.qq_img = "/img/qq" + id + ".png";
        c.email = wx + "@magnet.example";
        c.timeline = timeline;
        return c;
    }

    static String date(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private static User create(String mobile) {
        long now = System.currentTimeMillis();
        User u = new User();
        u.id = ++seq;
        u.mobile = mobile;
        u.real_name = mobile;
        u.join_time = date(now, "yyyy-MM-dd");
        u.trialEnd = now + 7 * DAY;
        users.add(u);
        addMsg(u, 1, "欢迎使用 Magnet", "您已获得 7 天每日一股免费体验，体验期内可查看每日推送的股票。", "");
        Market.Item top = Market.sorted(false).get(0);
        addMsg(u, 2, top.name, top.name + "最新涨幅" + Market.signedPct(top.pct()) + "，现价" + Market.num(top.last()) + "。", top.sn);
        return u;
    }

    private static void addMsg(User u, int types, String title, String content, String nums) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.owner = u;
        m.types = types;
        m.title = title;
        m.content = content;
        m.nums = nums;
        m.ctime = date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        msgs.add(m);
    }

    private static JsonObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return ok("登录成功", bean(u, token));
    }

    static JsonObject bean(User u, String token) {
        boolean vip = u.vipEnd > System.currentTimeMillis();
        u.is_user = vip ? 1 : 0;
        u.member_name = vip ? GOODS[u.grade] : "";
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("access_token", token);
        return o;
    }

    /** Checks, and uses up, the SMS code sent to the request's mobile for this type. */
    private static boolean code(Req r, int type) {
        String key = r.get("mobile") + "#" + type;
        if (!r.get("smscode").equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    static Object sendSms(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) return err(1, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(mobile + "#" + r.get("type"), code);
        System.out.println("[stand-in server] SMS code " + code + " to " + mobile + " (type " + r.get("type") + ")");
        return ok("验证码已发送", null);
    }

    static Object register(Req r) {
        if (byMobile(r.get("mobile")) != null) return err(1, "该手机号已注册");
        if (r.get("password").isEmpty()) return err(1, "请输入密码");
        if (!code(r, 3)) return err(1, "验证码错误");
        create(r.get("mobile")).password = r.get("password");
        return ok("注册成功", null);
    }

    static Object passwordLogin(Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null || u.password == null || !u.password.equals(r.get("password"))) return err(1, "手机号或密码错误");
        return login(u);
    }

    static Object smsLogin(Req r) {
        if (!code(r, 1)) return err(1, "验证码错误");
        User u = byMobile(r.get("mobile"));
        return login(u != null ? u : create(r.get("mobile")));
    }

    static Object resetPassword(Req r) {
        User u = byMobile(r.get("mobile"));
        if (u == null) return err(1, "该手机号未注册");
        if (r.get("password").isEmpty()) return err(1, "请输入新密码");
        if (!code(r, 2)) return err(1, "验证码错误");
        u.password = r.get("password");
        return ok("密码已重置", null);
    }

    static Object authLogin(Req r) {
        String third = r.get("third_token");
        if (third.isEmpty()) return err(1, "授权失败");
        for (User u : users) if (third.equals(u.third_token)) return login(u);
        JsonObject d = new JsonObject();
        d.addProperty("mobile", "");
        d.addProperty("third_token", third);
        d.addProperty("name", r.get("name"));
        d.addProperty("img", r.get("avatar"));
        return ok("请绑定手机号", d);
    }

    /** token = the third-party token, username, avatr. */
    static Object bindMobile(Req r) {
        String third = r.get("token");
        if (third.isEmpty()) return err(1, "授权失败");
        if (!code(r, 5)) return err(1, "验证码错误");
        User u = byMobile(r.get("mobile"));
        if (u == null) u = create(r.get("mobile"));
        u.third_token = third;
        if (u.name.isEmpty()) u.name = r.get("username");
        if (u.real_name.equals(u.mobile) && !u.name.isEmpty()) u.real_name = u.name;
        if (u.img.isEmpty()) u.img = r.get("avatr");
        return login(u);
    }

    static Object logout(Req r) {
        sessions.remove(r.token);
        return ok("已退出登录", null);
    }

    static Object edit(Req r, String key) {
        User u = r.user;
        switch (key) {
            case "name": u.real_name = r.get(key); break;
            case "occupation": u.occupation = r.get(key); break;
            case "sex": u.sex = r.num(key); break;
            case "is_renewal": u.is_renewal = r.num(key); break;
            default: u.is_msg = r.num(key);
        }
        return ok("修改成功", null);
    }

    /** ageTime "yyyy-MM" → whole years of stock trading since then. */
    static Object stockAge(Req r) {
        Calendar now = Calendar.getInstance();
        try {
            String[] ym = r.get("ageTime").split("-");
            int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
                    - Integer.parseInt(ym[0]) * 12 - Integer.parseInt(ym[1]);
            if (months < 0) return err(1, "时间不能晚于当前");
            r.user.share_num = String.valueOf(months / 12);
        } catch (RuntimeException e) {
            return err(1, "时间格式应为 yyyy-MM");
        }
        return ok("修改成功", r.user.share_num);
    }

    static Object changeMobile(Req r) {
        if (byMobile(r.get("mobile")) != null) return err(1, "该手机号已被使用");
        if (!code(r, 4)) return err(1, "验证码错误");
        r.user.mobile = r.get("mobile");
        return ok("手机号已更换", null);
    }

    static Object avatar(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return err(1, "请选择图片");
        String path = "/upload/avatar/" + r.user.id + "_" + ++seq + ".jpg";
        images.put(path, file);
        r.user.img = path;
        return ok("上传成功", path);
    }

    static Object changePassword(Req r) {
        User u = r.user;
        if (u.password == null || !u.password.equals(r.get("usedPass"))) return err(1, "原密码错误");
        if (r.get("newPass").isEmpty()) return err(1, "请输入新密码");
        u.password = r.get("newPass");
        return ok("密码已修改", null);
    }

    static Object checkMsg(Req r) {
        for (Msg m : msgs) if (m.owner == r.user && m.is_read == 0) return ok("有未读消息", null);
        return err(1, "没有未读消息");
    }

    static Object messages(Req r) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : msgs) if (m.owner == r.user) out.add(0, m);
        return ok("", out);
    }

    static Msg msg(String id) {
        for (Msg m : msgs) if (m.id.equals(id)) return m;
        return null;
    }

    static Object message(Req r, boolean delete) {
        Msg m = msg(r.get("msg_id"));
        if (m == null || m.owner != r.user) return err(1, "消息不存在");
        if (delete) msgs.remove(m);
        else m.is_read = 1;
        return ok(delete ? "删除成功" : "已读", null);
    }

    static Object addRemind(Req r) {
        Market.Item it = Market.find(r.get("share_sn"));
        if (it == null) return err(1, "没有这只股票");
        Remind m = new Remind();
        m.id = ++seq;
        m.user_id = r.user.id;
        m.stock_name = it.name;
        m.stock_sno = it.sn;
        m.rose_price = r.get("stockRise");
        m.fail_price = r.get("stockDrop");
        m.ratio = r.get("rose");
        m.is_rose = r.num("isRise");
        m.is_drop = r.num("isDrop");
        m.is_rise = r.num("isRose");
        reminds.add(m);
        return ok("添加成功", null);
    }

    static Object reminds(Req r) {
        List<Remind> out = new ArrayList<>();
        for (Remind m : reminds) if (m.user_id == r.user.id) out.add(m);
        return ok("", out);
    }

    static Object delRemind(Req r) {
        for (Remind m : reminds) {
            if (m.user_id == r.user.id && m.id == r.num("id")) {
                reminds.remove(m);
                return ok("删除成功", null);
            }
        }
        return err(1, "提醒不存在");
    }

    static Object feedback(Req r) {
        if (r.get("content").isEmpty()) return err(1, "请填写反馈内容");
        feedback.add(new String[]{String.valueOf(r.user.id), r.get("content"), r.get("contact")});
        return ok("提交成功", null);
    }

    static Object watchList(Req r) {
        JsonArray out = new JsonArray();
        for (String sn : r.user.watch) out.add(Market.rank(Market.find(sn)));
        return ok("", out);
    }

    static Object watch(Req r) {
        Market.Item it = Market.find(r.get("sn"));
        if (it == null) return err(1, "没有这只股票");
        if (r.user.watch.contains(it.sn)) return err(1, "已在自选中");
        r.user.watch.add(it.sn);
        return ok("添加成功", null);
    }

    static Object unwatch(Req r) {
        Market.Item it = Market.find(r.get("sn"));
        if (it == null || !r.user.watch.remove(it.sn)) return err(1, "不在自选中");
        return ok("已移出自选", null);
    }

    static Object checkCounselor(Req r) {
        if (r.user.uc_id == 0) return err(1, "您还没有专属顾问");
        return ok("", String.valueOf(r.user.uc_id));
    }

    /** usercon_id, else the user's own counselor: info plus a yearly timeline of section rows. */
    static Object counselor(Req r) {
        String id = r.get("usercon_id").isEmpty() ? String.valueOf(r.user.uc_id) : r.get("usercon_id");
        for (Counselor c : COUNSELORS) {
            if (!c.id.equals(id)) continue;
            JsonArray section = new JsonArray();
            String year = null;
            for (int i = 0; i < c.timeline.length; i += 3) {
                if (!c.timeline[i].equals(year)) {
                    year = c.timeline[i];
                    JsonObject header = new JsonObject();
                    header.addProperty("isHeader", true);
                    header.addProperty("header", year);
                    header.addProperty("year", year);
                    section.add(header);
                }
                JsonObject t = new JsonObject();
                t.addProperty("month", c.timeline[i + 1]);
                t.addProperty("content", c.timeline[i + 2]);
                JsonObject row = new JsonObject();
                row.addProperty("isHeader", false);
                row.add("t", t);
                row.addProperty("year", year);
                section.add(row);
            }
            JsonObject d = new JsonObject();
            d.add("info", GSON.toJsonTree(c));
            d.add("section", section);
            return ok("", d);
        }
        return err(1, "您还没有专属顾问");
    }

    static Object dayStockPower(Req r) {
        User u = r.user;
        long now = System.currentTimeMillis(), end = Math.max(u.vipEnd, u.stockEnd), left = 0;
        int code = 0, remind = 1, fire = 0, needBuy = 1;
        String message = "";
        if (end > now) { // VIP or a bought period; need_buy 1 = renew VIP, 2 = buy daily stock
            left = end - now;
            remind = left <= 7 * DAY ? 1 : 0;
            needBuy = u.vipEnd >= u.stockEnd ? 1 : 2;
        } else if (u.trialEnd > now) {
            left = u.trialEnd - now;
            fire = 1;
        } else {
            code = 1;
            remind = 0;
            message = "体验期已结束，开通会员继续享受服务";
        }
        JsonObject d = new JsonObject();
        d.addProperty("remind", remind);
        d.addProperty("isfire", fire);
        d.addProperty("need_buy", needBuy);
        d.addProperty("remaining_time", (left + DAY - 1) / DAY);
        d.addProperty("port", DAY_STOCK_PORT);
        JsonObject o = err(code, message);
        o.add("data", d);
        return o;
    }

    /** The pushes, refused as the permission check refuses: no trial left, no VIP, no bought period. */
    static Object pushList(Req r) {
        JsonObject power = (JsonObject) dayStockPower(r);
        int code = power.get("code").getAsInt();
        return code == 0 ? ok("", Market.pushGroups()) : err(code, power.get("message").getAsString());
    }

    static Order newOrder(User u, int goods) {
        Order o = new Order();
        o.id = String.valueOf(++seq);
        o.sno = "M" + date(System.currentTimeMillis(), "yyyyMMddHHmmss") + o.id;
        o.user = u;
        o.goods = goods;
        o.price = PRICES[goods];
        o.cycle = String.valueOf(CYCLES[goods]);
        o.mt_name = goods == 0 ? "每日一股" : "会员";
        o.mg_name = GOODS[goods];
        orders.add(o);
        return o;
    }

    private static Order order(String sno) {
        for (Order o : orders) if (o.sno.equals(sno)) return o;
        return null;
    }

    /** The order string handed to the payment SDK (no '/', '?' or '#', so it can sit in a link's authority). */
    static String alipayInfo(Order o) {
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.sno
                + "&total_amount=" + o.price + "&subject=" + (o.goods == 0 ? "daystock" : "vip" + o.goods)
                + "&sign=" + Integer.toHexString(o.sno.hashCode());
    }

    static Object payInfo(Req r) {
        Order o = order(r.get("sno"));
        if (o == null) return err(1, "订单不存在");
        return ok("", alipayInfo(o));
    }

    static void pay(String sno) {
        Order o = order(sno);
        if (o == null) throw new IllegalArgumentException("no order " + sno);
        if (o.paid) return;
        long now = System.currentTimeMillis();
        User u = o.user;
        o.paid = true;
        o.ptime = String.valueOf(now / 1000);
        u.buy_time = date(now, "yyyy-MM-dd");
        if (o.goods == 0) {
            u.stockEnd = Math.max(now, u.stockEnd) + CYCLES[0] * DAY;
            return;
        }
        if (u.vipEnd <= now) u.mstime = date(now, "yyyy-MM-dd");
        u.vipEnd = Math.max(now, u.vipEnd) + CYCLES[o.goods] * DAY;
        u.metime = date(u.vipEnd, "yyyy-MM-dd");
        u.grade = o.goods;
        if (u.uc_id == 0) u.uc_id = 1 + u.id % COUNSELORS.size();
    }

    static Object orders(Req r) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.user == r.user && o.paid) out.add(0, o);
        return ok("", out);
    }
}
