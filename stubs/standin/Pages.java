/* Part of the app's stand-in server: the plain HTML pages its web views load (links in the app's own
 * schemes), the banners, and a tiny built-in image. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import standin.StandInServer.Req;
import standin.Users.User;

import static standin.Market.num;
import static standin.Market.signedPct;

final class Pages {
    /** A 1x1 PNG for every /img/ path. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String[] BANNERS = {"今日市场概览", "涨幅榜前三", "会员限时活动"};
    private static final long BANNER_TIME = System.currentTimeMillis() / 1000;

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><div>" + body + "</div></body></html>";
    }

    private static String link(String href, String text) {
        return "<a href='" + href + "'>" + text + "</a>";
    }

    private static String login(String title) {
        return page(title, "请先登录。" + link("tologin://", "登录"));
    }

    /** Two banners with a detail page (type 1), one without (type 2). */
    static JsonArray banners() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < BANNERS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("title", BANNERS[i]);
            o.addProperty("img", "/img/banner" + (i + 1) + ".png");
            o.addProperty("type", i < 2 ? "1" : "2");
            o.addProperty("ctime", BANNER_TIME);
            a.add(o);
        }
        return a;
    }

    static Object banner(Req r) {
        int id = r.num("id");
        if (id < 1 || id > BANNERS.length) return null;
        String title = BANNERS[id - 1];
        if (r.user == null) return page(title, "登录后查看全文。" + link("tologin://", "登录"));
        StringBuilder b = new StringBuilder();
        if (id == 1) {
            for (String code : new String[]{"sh000001", "sz399001", "sz399006"}) b.append(quote(Market.find(code)));
        } else if (id == 2) {
            for (Market.Item it : Market.sorted(false).subList(0, 3)) b.append(quote(it));
        } else {
            b.append("开通会员即可查看每日一股，并获得专属顾问服务。");
        }
        return page(title, b.toString());
    }

    private static String quote(Market.Item it) {
        return it.name + "(" + it.sn + ") " + num(it.last()) + " " + signedPct(it.pct()) + "<br>";
    }

    static String stock(String code) {
        Market.Item it = Market.find(code);
        if (it == null) return page("行情分享", "没有这只股票。");
        return page(it.name + "(" + it.sn + ")", "最新价 " + num(it.last()) + "<br>涨跌额 " + Market.signed(it.change())
                + "<br>涨跌幅 " + signedPct(it.pct()));
    }

    static String grades() {
        StringBuilder b = new StringBuilder();
        for (int g = 1; g <= 3; g++) b.append(link("togoorder://goods_type=1&bytype=" + g, offer(g))).append("<br>");
        return page("会员等级", b + link("togoorder://goods_type=2&bytype=0", offer(0)));
    }

    private static String offer(int goods) {
        return Users.GOODS[goods] + " ￥" + Users.PRICES[goods] + " / " + Users.CYCLES[goods] + "天";
    }

    static String member(Req r) {
        User u = r.user;
        if (u == null) return login("我的会员");
        boolean vip = u.vipEnd > System.currentTimeMillis();
        String text = vip ? Users.GOODS[u.grade] + "，有效期 " + u.mstime + " ~ " + u.metime : "您还不是会员";
        return page("我的会员", text + "<br>" + link("toGoOrder://goods_type=1&bytype=" + (vip ? u.grade : 1)
                + "&access_token=" + r.token, vip ? "续费" : "开通会员"));
    }

    /** Creates a pending order; direct: the Alipay link carries the order string itself, not the order number. */
    static String order(User u, int goodsType, int bytype, boolean direct) {
        if (u == null) return login("确认订单");
        int goods = goodsType == 2 ? 0 : goodsType == 1 && bytype >= 1 && bytype <= 3 ? bytype : -1;
        if (goods < 0) return page("确认订单", "没有这个商品。");
        Users.Order o = Users.newOrder(u, goods);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The WeChat Pay parameters here are made up locally: prepayid is "wx" plus the order
        // number, and sign is the hex hashCode of the nonce alone. In WeChat Pay, the prepayid
        // comes from WeChat's own order call, and sign is computed over all the parameters with
        // the merchant key.
        String wx = "{\"appid\":\"wx0000000000000000\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx" + o.sno
                + "\",\"package\":\"Sign=WXPay\",\"noncestr\":\"" + nonce + "\",\"timestamp\":"
                + System.currentTimeMillis() / 1000 + ",\"sign\":\"" + Integer.toHexString(nonce.hashCode()) + "\"}";
        String alipay = direct ? Users.alipayInfo(o) : "{\"sno\":\"" + o.sno + "\"}";
        return page("确认订单", offer(goods) + "<br>订单号 " + o.sno + "<br>" + link("toalipay://data=" + alipay, "支付宝支付")
                + "<br>" + link("toweixin://data=" + wx, "微信支付") + "<br>"
                + (goods == 0 ? link("tomagree://", "《每日一股协议》") : link("tomagree://vip", "《会员协议》")));
    }

    static String agreement(String type) {
        return "1".equals(type)
                ? page("每日一股协议", "每日一股为行情参考信息，不构成投资建议；购买后在服务期内每个交易日推送。")
                : page("会员协议", "会员在有效期内享有每日一股、专属顾问等服务，到期后可续费。");
    }

    static String message(String id) {
        Users.Msg m = Users.msg(id);
        return m == null ? page("消息详情", "消息不存在。") : page(m.title, m.content + "<br>" + m.ctime);
    }
}
