/*
 * Robolectric tests of the VIP purchase flows, driven through real activities and their WebViews.
 * Each test checks which activity starts next and the URL it loads. It then compares the stored
 * UserBean or the server's JSON with what the screens showed. Most tests call the inherited logIn
 * first, so that user's access token is part of every order URL asserted. Order links are not
 * typed in: each is taken from page HTML that get returns and then handed to the WebView with tap.
 */
package com.zaldelia.magnet.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.BannerDetailActivity;
import com.zaldelia.magnet.ui.activity.BuyActivity;
import com.zaldelia.magnet.ui.activity.BuyRecordActivity;
import com.zaldelia.magnet.ui.activity.CommonWebDisplayActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.VipRenewActivity;
import com.zaldelia.magnet.ui.fragment.VipFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PurchaseTest extends AppTest {

    /**
     * Taps the same order link twice on the VIP tab. Logged out, it starts LoginActivity; logged
     * in, it launches BuyActivity with the link's query plus the user's token.
     */
    @Test
    public void vipTabPurchaseLinkOpensLoginOrTheOrderWithTheUsersToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_vip).performClick();
        WebView web = fragment(main, VipFragment.class).getView().findViewById(R.id.web_view);
        assertEquals("http://api.example:80/Api/Member/getMemberGrade", shadowOf(web).getLastLoadedUrl());
        // The offer is read from the HTML at the URL the WebView last loaded, so it is the link
        // that page really carries.
        String offer = link(get(shadowOf(web).getLastLoadedUrl()), "togoorder://goods_type=1&bytype=2");
        tap(web, offer);
        nextStarted(LoginActivity.class);

        UserBean user = logIn();
        // The second tap on the same, unreloaded WebView must now reach BuyActivity, so the login
        // state is read when the link is tapped, not when the page loaded.
        tap(web, offer);
        BuyActivity buy = launch(BuyActivity.class);
        // The order URL is the link's query followed by access_token, e.g. token abc gives
        // goods_type=1&bytype=2&access_token=abc on the order index path.
        assertEquals("http://api.service.example:80/api/order/index?goods_type=1&bytype=2&access_token="
                + user.getAccessToken(), url(buy));
    }

    /** The VIP order page: WeChat, agreement, records, then Alipay unpaid (nothing changes) and paid. */
    @Test
    public void buyActivityPaysWithAlipayAndStoresTheUserFetchedAgain() {
        UserBean user = logIn();
        // as the VIP tab starts it
        BuyActivity.start(Robolectric.setupActivity(MainActivity.class), "goods_type=1&bytype=1&access_token=" + user.getAccessToken(), null);
        BuyActivity buy = launch(BuyActivity.class);
        WebView web = buy.findViewById(R.id.web_view);
        String page = get(url(buy));

        tap(web, link(page, "toweixin://"));
        tap(web, link(page, "tomagree://"));
        assertEquals("http://api.service.example:80/Api/Layout/magree?type=2",
                nextStarted(CommonWebDisplayActivity.class).getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL));
        buy.findViewById(R.id.fl_right).performClick();
        nextStarted(BuyRecordActivity.class);

        // Unpaid first. After half a second, the activity must still be open and the stored user
        // not yet VIP, so a cancelled payment neither closes the page nor changes the user.
        payWithAlipay(web, page, false);
        // The wait condition only turns true once 500 ms have passed, giving any work started by
        // the payment time to finish before the asserts.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(buy.isFinishing());
        assertFalse(DataSupport.findFirst(UserBean.class).isVip());

        // A fresh copy of the order page is paid this time; success must finish BuyActivity and
        // store the user again.
        payWithAlipay(web, get(url(buy)), true);
        waitFor(buy::isFinishing);
        UserBean stored = DataSupport.findFirst(UserBean.class);
        assertTrue(stored.isVip());
        // The stored user takes the grade the server reports after payment but keeps the login
        // token, so refreshing the user must not replace the access token.
        assertEquals("初级会员", stored.getVipGrade());
        assertEquals(user.getAccessToken(), stored.getAccessToken());
    }

    /** The member page's renew link opens VipRenewActivity on the order page; paid, the renewed user is stored. */
    @Test
    public void memberPageRenewLinkOpensTheVipOrder() {
        UserBean user = logIn();
        // as the Me tab starts it for a member
        CommonWebDisplayActivity.start(Robolectric.setupActivity(MainActivity.class),
                "http://app-server.example:80/api/Member/getUserMember?access_token=" + user.getAccessToken(), "我的会员");
        CommonWebDisplayActivity member = launch(CommonWebDisplayActivity.class);
        // The member page uses the mixed-case toGoOrder scheme, unlike the VIP tab's togoorder,
        // and it leads to VipRenewActivity instead of BuyActivity.
        tap(member.findViewById(R.id.web_view), link(get(url(member)), "toGoOrder://"));
        VipRenewActivity renew = launch(VipRenewActivity.class);
        // The renew order uses the indexType path with goods_type=1&bytype=1, followed by the
        // user's token.
        assertEquals("http://api.magnet.example:80/api/order/indexType?goods_type=1&bytype=1&access_token="
                + user.getAccessToken(), url(renew));

        WebView web = renew.findViewById(R.id.web_view);
        String page = get(url(renew));
        tap(web, link(page, "toweixin://"));
        tap(web, link(page, "tomagree://"));
        assertEquals("http://api.magnet.example:80/Api/Layout/magree?type=2",
                nextStarted(CommonWebDisplayActivity.class).getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL));
        renew.findViewById(R.id.fl_right).performClick();
        nextStarted(BuyRecordActivity.class);

        payWithAlipay(web, page, false);
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(renew.isFinishing());
        // A cancelled renewal leaves the stored VIP end time exactly as it was at login.
        assertEquals(user.getVipEndTime(), DataSupport.findFirst(UserBean.class).getVipEndTime());

        payWithAlipay(web, get(url(renew)), true);
        waitFor(renew::isFinishing);
        // The expected end time comes from the metime field of the server's getUserInfo answer. It
        // must differ from the login value and match what the app stored.
        String renewed = data(post("/Api/User/getUserInfo", "token", user.getAccessToken())).getAsJsonObject().get("metime").getAsString();
        assertNotEquals(user.getVipEndTime(), renewed);
        assertEquals(renewed, DataSupport.findFirst(UserBean.class).getVipEndTime());
    }

    /**
     * Two orders are made for the user, but only the first is paid through StandInServer. The
     * records screen must therefore list one row, whose price and time come from the first
     * getOrderList entry.
     */
    @Test
    public void purchaseRecordsListThePaidOrdersWithTimeAndPrice() {
        UserBean user = logIn();
        String order = get("http://api.example/api/order/index?goods_type=1&bytype=3&access_token=" + user.getAccessToken());
        StandInServer.payOrder(sno(order));
        get("http://api.example/api/order/index?goods_type=2&access_token=" + user.getAccessToken()); // not paid
        JsonObject paid = data(post("/Api/Order/getOrderList", "token", user.getAccessToken()))
                .getAsJsonArray().get(0).getAsJsonObject();

        BuyRecordActivity records = Robolectric.buildActivity(BuyRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.recycler_view);
        // Both checks are needed because the adapter can hold the item before RecyclerView has
        // laid out a holder for position 0.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("4000.00", text(row, R.id.tv_price));
        // ptime is in seconds, so it is multiplied by 1000 for Date and formatted to minutes in
        // the JVM's default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(paid.get("ptime").getAsLong() * 1000)),
                text(row, R.id.tv_time));

        failedRefreshEnds(records, rv, user.getAccessToken());
    }

    /** Logged out, the banner page asks to log in; back logged in, it is loaded again with the token, once. */
    @Test
    public void bannerPageAddsTheTokenOnceAfterLoginAndShares() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner's first child is taken as its ViewPager; its pages arrive only after loading,
        // hence the wait before the tap.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        ActivityController<BannerDetailActivity> banner = open(BannerDetailActivity.class);
        String url = "http://quotes.example:80/Api/Quotations/bannerInfo?id=1";
        assertEquals(url, url(banner.get()));
        WebView web = banner.get().findViewById(R.id.web_view);
        tap(web, link(get(url), "tologin://"));
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "2")); // a plain link loads
        nextStarted(LoginActivity.class);

        UserBean user = logIn();
        // Resuming twice checks that the token is appended once: the expected URL has a single
        // &access_token= after the original id=1 query.
        banner.pause().resume();
        banner.pause().resume();
        assertEquals(url + "&access_token=" + user.getAccessToken(), url(banner.get()));

        // the share stand-in answers cancel
        banner.get().findViewById(R.id.fl_right).performClick();
        waitFor(() -> true);
        assertEquals(url + "&type=1", ShareAction.lastShared().toUrl()); // without the user's token
    }
}
