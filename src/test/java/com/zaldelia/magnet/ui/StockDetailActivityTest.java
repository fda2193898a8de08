/*
 * Robolectric tests of StockDetailActivity, reached by tapping the top stock of the market's
 * up-rank list. They fetch the server's ShareDetails, getShareLoad and StockData answers
 * themselves and compare that JSON with the texts and chart data shown. Buttons that need login
 * are tried logged out and again after logIn. A reminder added on the detail screen is followed
 * through AddRemindActivity, the server's reminder list and MyRemindActivity.
 */
package com.zaldelia.magnet.ui;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.guoziwei.klinelib.chart.KLineView;
import com.guoziwei.klinelib.chart.TimeLineView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.ShareAction;
import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.ui.activity.AddRemindActivity;
import com.zaldelia.magnet.ui.activity.HorizontalStockDetailActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.MyRemindActivity;
import com.zaldelia.magnet.ui.activity.StockDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

public class StockDetailActivityTest extends AppTest {
    /**
     * Base of the stock server paths; each request below appends only a path and a query.
     */
    private static final String STOCK = "http://stock.example/Api/";

    @Test
    public void showsTheQuoteTheLoadsAndEachChartWhenItsTabIsShown() {
        StockDetailActivity detail = openTopRanked(Robolectric.buildActivity(MainActivity.class).setup().get());
        String sn = text(detail, R.id.tv_sn_number);
        // realData of the ShareDetails answer is the reference for every quote field checked
        // below.
        JsonObject real = data(get(STOCK + "Makre/ShareDetails?share_sn=" + sn)).getAsJsonObject().getAsJsonObject("realData");
        // Only the price is waited for; the other quote texts are compared at once, so they must
        // be set in the same update.
        waitFor(() -> text(detail, R.id.tv_realtime).equals(real.get("realtime").getAsString()));
        assertEquals(real.get("risefalls").getAsString(), text(detail, R.id.tv_risefalls));
        assertEquals(real.get("risefall").getAsString(), text(detail, R.id.tv_risefall_percent));
        // Turnover and volume are shown scaled to 万 or 亿, so they are checked through
        // assertInUnits rather than as text.
        assertInUnits(real.get("turnover").getAsDouble(), text(detail, R.id.tv_turnover));
        assertInUnits(real.get("volume").getAsDouble(), text(detail, R.id.tv_volume));
        int loads = data(get(STOCK + "Layout/getShareLoad?num=" + sn)).getAsJsonArray().size();
        RecyclerView loadList = detail.findViewById(R.id.recycler_view);
        // The load list is compared by item count only, against the size of getShareLoad's array.
        waitFor(() -> loadList.getAdapter().getItemCount() == loads);

        // each chart loads its own series once its tab is shown
        ViewPager pager = detail.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Page 0's minute chart fills without a tab tap and is waited for at 241 points.
        TimeLineView minutes = pages.getItem(0).getView().findViewById(R.id.time_line_view);
        waitFor(() -> minutes.getDataList().size() == 241);
        // The tab strip's first child holds one view per tab, so tab child i selects pager page i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        // series[i - 1] is the endpoint for page i: pages 1 to 4 map to the day, week, month and
        // five-minute series.
        String[] series = {"getApiOneDay", "getApiWeekDay", "getApiMonthDay", "getApiFiveTime"};
        for (int i = 1; i <= 4; i++) {
            KLineView chart = pages.getItem(i).getView().findViewById(R.id.k_line_view);
            // Each K-line chart is empty before its tab is tapped, which shows that the pages load
            // their series only when shown.
            assertEquals(0, chart.getDataList().size());
            tabs.getChildAt(i).performClick();
            JsonArray bars = data(get(STOCK + "StockData/" + series[i - 1] + "?num=" + sn)).getAsJsonArray();
            waitFor(() -> chart.getDataList().size() == bars.size());
            // Only the first bar's close is compared, within 1e-4 to allow for float rounding in
            // the chart.
            assertEquals(bars.get(0).getAsJsonObject().get("close").getAsDouble(), chart.getDataList().get(0).getClose(), 1e-4);
        }

        // landscape opens on the tab shown (five minutes), or on the K-line chart tapped
        tap(detail, R.id.iv_switch_horizontal);
        HorizontalStockDetailActivity landscape = launch(HorizontalStockDetailActivity.class);
        // Index 4 is the five-minute tab, the last one the loop selected.
        assertEquals(4, ((ViewPager) landscape.findViewById(R.id.view_pager)).getCurrentItem());
        // Tapping page 1's K-line chart starts landscape again with tab extra 1.
        pages.getItem(1).getView().performClick();
        assertEquals(1, nextStarted(HorizontalStockDetailActivity.class).getIntExtra("tab", -1));

        // sharing goes through the share stand-in, which reports a cancel: the screen stays as it is
        tap(detail, R.id.fl_share);
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(detail.isFinishing());
        String[] description = ShareAction.lastShared().getDescription().split("\n");
        assertEquals("涨跌额: " + real.get("risefalls").getAsString(), description[1]);
        assertEquals("涨跌幅: " + real.get("risefall").getAsString(), description[2]);
    }

    /**
     * Both buttons start LoginActivity while logged out. After logIn on the same screen, the first
     * add reports success and a second add of the same stock gets the server's already-added
     * message.
     */
    @Test
    public void watchListAndRemindersNeedLoginAndAddingShowsTheServersMessage() {
        StockDetailActivity detail = openTopRanked(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> !text(detail, R.id.tv_realtime).isEmpty());
        tap(detail, R.id.fl_add_self);
        nextStarted(LoginActivity.class);
        tap(detail, R.id.fl_remind);
        nextStarted(LoginActivity.class);
        String token = logIn().getAccessToken();
        tap(detail, R.id.fl_add_self);
        waitForToast("添加成功");
        // The raw getMyoptional answer must contain the stock code shown on the screen.
        assertTrue(post("/Api/Quotations/getMyoptional", "token", token).contains(text(detail, R.id.tv_sn_number)));
        tap(detail, R.id.fl_add_self);
        waitForToast("已在自选中");

        // a stock the server doesn't know has no quote: a reminder has nothing to start from
        StockDetailActivity.start(detail, "退市股", "999999", -1);
        StockDetailActivity unknown = launch(StockDetailActivity.class);
        waitForToast("没有这只股票");
        tap(unknown, R.id.fl_remind);
        // A null next activity proves the reminder tap started nothing for this stock.
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
    }

    @Test
    public void aReminderAddedFromStockDetailShowsInMyReminders() {
        String token = logIn().getAccessToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StockDetailActivity detail = openTopRanked(main);
        waitFor(() -> !text(detail, R.id.tv_realtime).isEmpty());
        tap(detail, R.id.fl_remind);
        AddRemindActivity add = launch(AddRemindActivity.class);
        String name = text(detail, R.id.tv_title);
        String sn = text(detail, R.id.tv_sn_number);
        assertEquals(name, text(add, R.id.tv_share_name));
        assertEquals(sn, text(add, R.id.tv_share_num));
        // AddRemindActivity must show the same name, code, price and changes as the detail screen
        // it was opened from.
        assertEquals(text(detail, R.id.tv_realtime), text(add, R.id.tv_price));
        assertEquals(text(detail, R.id.tv_risefalls), text(add, R.id.tv_risefall));
        assertEquals(text(detail, R.id.tv_risefall_percent), text(add, R.id.tv_risefall_percent));
        ((EditText) add.findViewById(R.id.et_high)).setText("30.00");
        ((EditText) add.findViewById(R.id.et_low)).setText("10.00");
        ((EditText) add.findViewById(R.id.et_high_low_percent)).setText("5");
        ((SwitchButton) add.findViewById(R.id.switch_high)).setChecked(true);
        ((SwitchButton) add.findViewById(R.id.switch_high_low_percent)).setChecked(true);
        tap(add, R.id.btn_confirm);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        JsonObject stored = data(post("/Api/Message/getListRem", "token", token)).getAsJsonArray().get(0).getAsJsonObject();
        // is_rose follows switch_high and is_rise the percent switch. is_drop stays 0 because
        // switch_low is never turned on, although a low price was typed.
        assertEquals(1, stored.get("is_rose").getAsInt());
        assertEquals(0, stored.get("is_drop").getAsInt());
        assertEquals(1, stored.get("is_rise").getAsInt());

        tap(main, R.id.rb_me);
        tap(main, R.id.fl_my_remind);
        MyRemindActivity reminds = launch(MyRemindActivity.class);
        RecyclerView list = reminds.findViewById(R.id.rv_my_remind);
        waitFor(() -> list.getChildCount() == 1);
        // Expected row texts in the order of ids: prices keep two decimals, and the percent shows
        // as typed.
        String[] row = {name, sn, "30.00", "10.00", "5"};
        int[] ids = {R.id.tv_stock_name, R.id.tv_stock_sno, R.id.tv_rose_price, R.id.tv_fail_price, R.id.tv_ratio};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(row[i], ((TextView) list.getChildAt(0).findViewById(ids[i])).getText().toString());
        }
    }

    /** Taps the top row of the market's up-rank list and opens the detail screen it asks for. */
    private static StockDetailActivity openTopRanked(MainActivity main) {
        RecyclerView rvRank = main.findViewById(R.id.rv_rank);
        // Row 1 is tapped as the top stock, so at least two children must be laid out first.
        waitFor(() -> rvRank.getChildCount() > 1);
        rvRank.getChildAt(1).performClick();
        return launch(StockDetailActivity.class);
    }

    /** Shown in 万 or 亿 with two decimals. */
    private static void assertInUnits(double value, String shown) {
        // Values of 1e8 and above are expected in 亿, others in 万. For example, 123456789 must read
        // like 1.23亿, and 1.23 is compared to 1.23456789 within 0.006, enough for two-decimal
        // rounding.
        double unit = value >= 1e8 ? 1e8 : 1e4;
        assertTrue(shown, shown.endsWith(unit == 1e8 ? "亿" : "万"));
        assertEquals(value / unit, Double.parseDouble(shown.substring(0, shown.length() - 1)), 0.006);
    }
}
