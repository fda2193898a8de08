/*
 * Robolectric tests of MainActivity's market tab: each test builds and sets up the activity, waits
 * with waitFor until the asynchronous loads have filled the views, then compares what the views
 * show with what the server returns for the same request through get or post. Login, the watch
 * list, the unread-message dot and banner links are driven through taps and through activity
 * results delivered to the activity's shadow. Wherever the app reloads on resume, the tests cycle
 * the ActivityController with pause and resume.
 */
package com.zaldelia.magnet.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.youth.banner.Banner;
import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.MarketRankBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.BannerDetailActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.MsgActivity;
import com.zaldelia.magnet.ui.adapter.MarketRankAdapter;
import com.zaldelia.magnet.ui.fragment.MarketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheMarketTabWithBannerIndexesAndRanks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvPlate = activity.findViewById(R.id.rv_plate);
        RecyclerView rvRank = activity.findViewById(R.id.rv_rank);
        MarketRankAdapter adapter = (MarketRankAdapter) rvRank.getAdapter();
        // Banner holds a ViewPager as its first child, and the test reads that pager's adapter
        // count to know that the three banner pages have arrived.
        ViewPager banner = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        // The rank adapter reports 1 while it holds only the header row, so a count above 1 means
        // the ranks have loaded; the plates and banner are awaited in the same poll.
        waitFor(() -> adapter.getItemCount() > 1 && rvPlate.getChildCount() == 3 && banner.getAdapter().getCount() == 3);
        // the plates are titled by position; their numbers are the server's indexes in its order
        JsonArray indexes = data(get("http://quotes.example/Api/Quotations/threeData")).getAsJsonArray();
        String[] titles = {"上证指数", "深证指数", "创业板"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(rvPlate.getChildAt(i), R.id.tv_plate_title));
            assertEquals(indexes.get(i).getAsJsonObject().get("turnover").getAsString(),
                    text(rvPlate.getChildAt(i), R.id.tv_plate_number));
        }
        // one header row, then the eight stocks of the stand-in's data, biggest gain first
        assertEquals(9, adapter.getItemCount());
        // getItem skips the header row, so items 0 to 7 are the eight stocks; for example, i=1
        // checks that item 0's percent is at least item 1's.
        for (int i = 1; i < 8; i++) {
            assertTrue(percent(adapter.getItem(i - 1)) >= percent(adapter.getItem(i)));
        }
        // the down-rank tab reloads in the server's falling order
        tap(activity, R.id.rl_down_rank);
        // type=2 asks the server for the falling list that the down-rank tab shows.
        JsonArray down = data(get("http://quotes.example/Api/Quotations/entiretyData?type=2")).getAsJsonArray();
        String last = down.get(7).getAsJsonObject().get("sn").getAsString();
        // The tab replaces the list asynchronously, so the test waits until item 7 carries the
        // server's last code before it compares all eight.
        waitFor(() -> adapter.getItem(7).getSn().equals(last));
        for (int i = 0; i < 8; i++) {
            assertEquals(down.get(i).getAsJsonObject().get("sn").getAsString(), adapter.getItem(i).getSn());
        }
    }

    @Test
    public void watchListAsksForLoginThenListsAndRemovesTheUsersStocks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvRank = activity.findViewById(R.id.rv_rank);
        MarketRankAdapter adapter = (MarketRankAdapter) rvRank.getAdapter();
        waitFor(() -> adapter.getItemCount() > 1);
        tap(activity, R.id.rl_self_rank);
        // The login intent is kept so that its result can be handed back to the activity once the
        // server holds the watch list.
        Intent login = nextStarted(LoginActivity.class);
        String token = logIn().getAccessToken();
        // Both stocks are added on the server before the login result arrives, so the reload that
        // follows RESULT_OK lists them in the order they were added.
        post("/Api/Quotations/addSelection", "token", token, "sn", "600726");
        post("/Api/Quotations/addSelection", "token", token, "sn", "000586");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        // Three items are the header row plus the two stocks.
        waitFor(() -> adapter.getItemCount() == 3 && rvRank.getChildCount() == 3);
        assertEquals("600726", adapter.getItem(0).getSn());
        assertEquals("000586", adapter.getItem(1).getSn());
        // a long press asks to confirm; confirming removes the stock on the server and from the list
        longPress(rvRank.getChildAt(1));
        assertNull(shadowOf(activity).getNextStartedActivity()); // the long press opens no detail
        // The confirm dialog lives in MarketFragment's child fragment manager, and
        // btn_open_current is the button that confirms.
        dialogView(fragment(activity, MarketFragment.class).getChildFragmentManager()).findViewById(R.id.btn_open_current).performClick();
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("000586", adapter.getItem(0).getSn());
        // Besides leaving the list, the removed code must be gone from the server's watch list.
        assertFalse(post("/Api/Quotations/getMyoptional", "token", token).contains("600726"));
    }

    @Test
    public void messageIconAndRedDotFollowLoginAndUnreadMessages() {
        // The controller is kept so that pause and resume can make the activity check unread
        // messages again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View redDot = activity.findViewById(R.id.view_red_dot);
        tap(activity, R.id.fl_msg);
        nextStarted(LoginActivity.class);
        // a new account has unread welcome messages
        String token = logIn().getAccessToken();
        controller.pause().resume();
        waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        tap(activity, R.id.fl_msg);
        nextStarted(MsgActivity.class);
        // Marks every message read on the server, so the next resume has no unread message to
        // show.
        for (JsonElement msg : data(post("/Api/Message/getlistMsg", "token", token)).getAsJsonArray()) {
            post("/Api/Message/readMsg", "token", token, "msg_id", msg.getAsJsonObject().get("id").getAsString());
        }
        controller.pause().resume();
        // The dot turns INVISIBLE rather than GONE, so the check uses that exact value.
        waitFor(() -> redDot.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aTypeOneBannerOpensItsPageWithTheTokenOnceLoggedIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getChildCount() > 0 && banner.getAdapter().getCount() == 3);
        // The expected URL names port 80 explicitly.
        String page = "http://quotes.example:80/Api/Quotations/bannerInfo?id=1";
        // Logged out, the first banner passes the page URL without a token.
        banner.getChildAt(0).performClick();
        assertEquals(page, nextStarted(BannerDetailActivity.class).getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL));
        UserBean user = logIn();
        banner.getChildAt(0).performClick();
        // After login the same click starts the detail screen again; its WebView loads the page
        // with the token appended.
        BannerDetailActivity detail = launch(BannerDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(page + "&access_token=" + user.getAccessToken(), url);
        // The page loaded with the token no longer carries the prompt asking to log in to read the
        // full text.
        assertFalse(get(url).contains("登录后查看全文"));
    }

    /**
     * Strips the percent sign and parses the rest, so "3.25%" gives 3.25f; a value with no number
     * in it throws NumberFormatException.
     */
    private static float percent(MarketRankBean bean) {
        return Float.parseFloat(bean.getPercent().replace("%", ""));
    }
}
