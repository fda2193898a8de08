/* Part of the app's stand-in server: market answers computed from market.json (made-up stocks and indexes,
 * daily bars and the last day's minutes; its "about" key describes the format). */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.StandInServer.err;
import static standin.StandInServer.ok;

final class Market {
    private static final int MINUTES = 241;
    private static final Data DATA = load();
    private static final List<Push> PUSHES = pushes();

    /** Prices in hundredths, volumes in lots; min holds [price, volume] per minute of the last day. */
    static final class Item {
        String sn, name, ex;
        boolean index;
        int[] day, min;

        int price(int minute) {
            return min[2 * minute];
        }

        int close(int day) {
            return this.day[5 * day + 3];
        }

        int last() {
            return price(MINUTES - 1);
        }

        int prev() {
            return close(DATA.days.size() - 2);
        }

        int change() {
            return last() - prev();
        }

        double pct() {
            return change() * 100.0 / prev();
        }
    }

    private static final class Data {
        List<String> days;
        List<Item> items;
    }

    /** A daily-stock pick: the two stocks with the best 5-day gain before each of the last three days. */
    private static final class Push {
        int id, day;
        Item item;
        double gain;
    }

    private static Data load() {
        try (Reader in = new InputStreamReader(Market.class.getResourceAsStream("market.json"), StandardCharsets.UTF_8)) {
            Data d = new Gson().fromJson(in, Data.class);
            // the file stores each minute's price as the change from the minute before
            for (Item it : d.items) for (int i = 2; i < it.min.length; i += 2) it.min[i] += it.min[i - 2];
            return d;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Push> pushes() {
        List<Push> out = new ArrayList<>();
        int n = DATA.days.size();
        for (int d = n - 1; d >= n - 3; d--) {
            List<Push> day = new ArrayList<>();
            for (Item it : DATA.items) {
                if (it.index) continue;
                Push p = new Push();
                p.day = d;
                p.item = it;
                p.gain = (it.close(d - 1) - it.close(d - 6)) * 100.0 / it.close(d - 6);
                day.add(p);
            }
            day.sort(Comparator.comparingDouble((Push p) -> p.gain).reversed());
            for (Push p : day.subList(0, 2)) {
                p.id = out.size() + 1;
                out.add(p);
            }
        }
        return out;
    }

    static String num(long hundredths) {
        return String.format(Locale.US, "%.2f", hundredths / 100.0);
    }

    static String signed(int hundredths) {
        return (hundredths > 0 ? "+" : "") + num(hundredths);
    }

    static String pct(double p) {
        return String.format(Locale.US, "%.2f%%", p);
    }

    static String signedPct(double p) {
        return (p > 0 ? "+" : "") + pct(p);
    }

    private static String dashed(String yyyyMMdd) {
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6);
    }

    private static String lastDay() {
        return DATA.days.get(DATA.days.size() - 1);
    }

    /** "HH:mm" of minute i: 09:30..11:30, then 13:01..15:00. */
    private static String time(int i) {
        int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** By 6-digit code or code with exchange prefix ("sh600318"). */
    static Item find(String code) {
        for (Item it : DATA.items) if (it.sn.equalsIgnoreCase(code) || (it.ex + it.sn).equalsIgnoreCase(code)) return it;
        return null;
    }

    private static JsonObject noStock() {
        return err(1, "没有这只股票");
    }

    /** Stocks by change percent. */
    static List<Item> sorted(boolean ascending) {
        List<Item> out = new ArrayList<>();
        for (Item it : DATA.items) if (!it.index) out.add(it);
        out.sort(Comparator.comparingDouble(Item::pct));
        if (!ascending) Collections.reverse(out);
        return out;
    }

    static JsonArray ranks(boolean ascending) {
        JsonArray a = new JsonArray();
        for (Item it : sorted(ascending)) a.add(rank(it));
        return a;
    }

    static JsonObject rank(Item it) {
        JsonObject o = new JsonObject();
        o.addProperty("id", DATA.items.indexOf(it) + 1);
        o.addProperty("sn", it.sn);
        o.addProperty("name", it.name);
        o.addProperty("reducing", num(it.last()));
        o.addProperty("percent", pct(it.pct()));
        return o;
    }

    static JsonArray indexes() {
        JsonArray a = new JsonArray();
        for (Item it : DATA.items) {
            if (!it.index) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", it.name);
            o.addProperty("sn", it.sn);
            o.addProperty("turnover", num(it.last()));
            o.addProperty("reducing", num(it.change()));
            o.addProperty("percent", pct(it.pct()));
            a.add(o);
        }
        return a;
    }

    static JsonArray search(String keyword) {
        JsonArray a = new JsonArray();
        String k = keyword.toLowerCase();
        for (Item it : DATA.items) {
            if (it.index || k.isEmpty() || !(it.name.contains(k) || (it.ex + it.sn).contains(k))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", it.name);
            o.addProperty("sn", it.sn);
            o.addProperty("sno", it.ex + it.sn);
            a.add(o);
        }
        return a;
    }

    /** The quote of the last day, and the article: the daily-stock push {@code id}, else a summary. */
    static Object detail(String code, String id) {
        Item it = find(code);
        if (it == null) return noStock();
        int high = it.price(0), low = high;
        long volume = 0, turnover = 0;
        for (int i = 0; i < MINUTES; i++) {
            int p = it.price(i), v = it.min[2 * i + 1];
            high = Math.max(high, p);
            low = Math.min(low, p);
            volume += v * 100L;
            turnover += (long) p * v; // hundredths of a yuan times lots of 100 = yuan
        }
        JsonObject real = new JsonObject();
        real.addProperty("name", it.name);
        real.addProperty("highest", num(high));
        real.addProperty("timeone", dashed(lastDay()) + " 15:00");
        real.addProperty("status", "已收盘");
        real.addProperty("turnover", String.valueOf(turnover));
        real.addProperty("risefalls", signed(it.change()));
        real.addProperty("amplitude", pct((high - low) * 100.0 / it.prev()));
        real.addProperty("volume", String.valueOf(volume));
        real.addProperty("thisOpen", num(it.price(0)));
        real.addProperty("timethe", num(it.prev()));
        real.addProperty("minimum", num(low));
        real.addProperty("realtime", num(it.last()));
        real.addProperty("risefall", signedPct(it.pct()));
        JsonObject share = new JsonObject();
        share.addProperty("name", it.name);
        share.addProperty("num", it.sn);
        Push push = null;
        for (Push p : PUSHES) if (String.valueOf(p.id).equals(id) && p.item == it) push = p;
        if (push != null) {
            share.addProperty("title", it.name + "(" + it.sn + ") 每日一股");
            share.addProperty("intro", "近5日涨幅" + signedPct(push.gain));
            share.addProperty("addtime", dashed(DATA.days.get(push.day)) + " 09:25");
            share.addProperty("content", pushText(push));
        } else {
            int n = DATA.days.size();
            double month = (it.last() - it.close(n - 21)) * 100.0 / it.close(n - 21);
            share.addProperty("title", it.name + "(" + it.sn + ")");
            share.addProperty("intro", "近20日涨跌幅" + signedPct(month));
            share.addProperty("addtime", dashed(lastDay()));
            share.addProperty("content", "<p>" + it.name + "最新价" + num(it.last()) + "，今日涨跌幅" + signedPct(it.pct())
                    + "，近20日涨跌幅" + signedPct(month) + "。</p>");
        }
        JsonObject d = new JsonObject();
        d.add("realData", real);
        d.add("shareData", share);
        return ok("", d);
    }

    private static String pushText(Push p) {
        return "<p>近5日涨幅<font color=\"#f04848\">" + signedPct(p.gain) + "</font>，前一交易日收盘"
                + num(p.item.close(p.day - 1)) + "。</p>";
    }

    /** Daily-stock pushes grouped by time and date, newest first. */
    static JsonArray pushGroups() {
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (Push p : PUSHES) {
            String date = dashed(DATA.days.get(p.day));
            if (group == null || !group.get("date").getAsString().equals(date)) {
                group = new JsonObject();
                group.addProperty("time", "09:25");
                group.addProperty("date", date);
                group.add("value", new JsonArray());
                groups.add(group);
            }
            int times = 0;
            for (Push q : PUSHES) if (q.item == p.item) times++;
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("title", p.item.name);
            o.addProperty("name", p.item.name);
            o.addProperty("num", p.item.sn);
            o.addProperty("nums", p.item.sn);
            o.addProperty("content", pushText(p));
            o.addProperty("realtime", num(p.item.last()));
            o.addProperty("risefall", signedPct(p.item.pct()));
            o.addProperty("risefalls", signed(p.item.change()));
            o.addProperty("push_times", String.valueOf(times));
            group.getAsJsonArray("value").add(o);
        }
        return groups;
    }

    /** Month by month change, newest first. */
    static Object growth(String code) {
        Item it = find(code);
        if (it == null) return noStock();
        List<JsonObject> a = new ArrayList<>();
        int base = it.day[0];
        for (int i = 0, n = DATA.days.size(); i < n; i++) {
            String d = DATA.days.get(i);
            if (i + 1 < n && DATA.days.get(i + 1).startsWith(d.substring(0, 6))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("ctime", dashed(d));
            o.addProperty("intro", d.substring(0, 4) + "年" + Integer.parseInt(d.substring(4, 6)) + "月");
            o.addProperty("content", "月涨跌幅" + signedPct((it.close(i) - base) * 100.0 / base) + "，月末收盘" + num(it.close(i)));
            a.add(0, o);
            base = it.close(i);
        }
        return ok("", a);
    }

    static Object shareTitle(String code) {
        Item it = find(code);
        if (it == null) return noStock();
        JsonObject o = new JsonObject();
        o.addProperty("title", it.name + "(" + it.sn + ") 行情分享");
        o.addProperty("name", it.name);
        o.addProperty("num", it.sn);
        return ok("", o);
    }

    static Object minutes(String code) {
        Item it = find(code);
        if (it == null) return noStock();
        JsonArray a = new JsonArray();
        for (int i = 0; i < MINUTES; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("time", time(i));
            o.addProperty("price", it.price(i) / 100.0);
            o.addProperty("volume", it.min[2 * i + 1] * 100L);
            a.add(o);
        }
        return ok("", a);
    }

    /** kind: 'd' day, 'w' week, 'm' month (daily bars aggregated), '5' five minutes of the last day. */
    static Object kLine(String code, char kind) {
        Item it = find(code);
        if (it == null) return noStock();
        List<String> labels = new ArrayList<>();
        List<int[]> bars = new ArrayList<>(); // open, high, low, close, volume
        if (kind == '5') {
            for (int k = 0; k < (MINUTES - 1) / 5; k++) {
                int[] b = {it.price(5 * k), 0, Integer.MAX_VALUE, it.price(5 * k + 5), k == 0 ? it.min[1] : 0};
                for (int i = 5 * k; i <= 5 * k + 5; i++) {
                    b[1] = Math.max(b[1], it.price(i));
                    b[2] = Math.min(b[2], it.price(i));
                    if (i > 5 * k) b[4] += it.min[2 * i + 1];
                }
                labels.add(lastDay() + time(5 * k + 5).replace(":", ""));
                bars.add(b);
            }
        } else {
            String key = null;
            for (int i = 0; i < DATA.days.size(); i++) {
                String d = DATA.days.get(i);
                String k = kind == 'w' ? LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE).with(DayOfWeek.MONDAY).toString()
                        : kind == 'm' ? d.substring(0, 6) : d;
                int[] b = Arrays.copyOfRange(it.day, 5 * i, 5 * i + 5);
                if (k.equals(key)) {
                    int[] c = bars.get(bars.size() - 1);
                    c[1] = Math.max(c[1], b[1]);
                    c[2] = Math.min(c[2], b[2]);
                    c[3] = b[3];
                    c[4] += b[4];
                    labels.set(labels.size() - 1, d);
                } else {
                    bars.add(b);
                    labels.add(d);
                    key = k;
                }
            }
        }
        JsonArray a = new JsonArray();
        for (int i = 0; i < bars.size(); i++) {
            int[] b = bars.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("day", labels.get(i));
            o.addProperty("open", b[0] / 100.0);
            o.addProperty("close", b[3] / 100.0);
            o.addProperty("high", b[1] / 100.0);
            o.addProperty("low", b[2] / 100.0);
            o.addProperty("volume", b[4] * 100L);
            a.add(o);
        }
        return ok("", a);
    }
}
