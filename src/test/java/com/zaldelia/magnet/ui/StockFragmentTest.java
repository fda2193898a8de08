/*
 * Robolectric tests of the stock tab, StockFragment inside MainActivity. Logged out, it offers
 * login and search. Logged in, it lists the pushed stocks under a dated header and shows the trial
 * bar. With the trial expired through StandInServer, a dialog blocks the tab, and that dialog's
 * order can be paid. In each test any login happens before MainActivity is built, so the tab
 * starts with the stored user.
 */
package com.zaldelia.magnet.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.StockSection;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.CommonWebDisplayActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.SearchActivity;
import com.zaldelia.magnet.ui.activity.StockBuyActivity;
import com.zaldelia.magnet.ui.activity.StockDetailActivity;
import com.zaldelia.magnet.ui.adapter.StockAdapter;
import com.zaldelia.magnet.ui.fragment.StockFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StockFragmentTest extends AppTest {

    @Test
    public void loggedOutTheTabAsksToLogInAndItsTitleOpensSearch() {
        View tab = stockTab();
        // The prompt is found by its text through shown, so the check waits until that text is
        // laid out and visible.
        waitFor(() -> shown(tab, "登录后查看每日一股") != null);
        shown(tab, "立即登录").performClick();
        nextStarted(LoginActivity.class);
        tab.findViewById(R.id.fl_right).performClick();
        nextStarted(SearchActivity.class);
    }

    @Test
    public void loggedInTheTabListsThePushesAndTheTrialBarOpensTheOrder() {
        UserBean user = logIn();
        View tab = stockTab();
        RecyclerView rv = tab.findViewById(R.id.rv_stock);
        StockAdapter adapter = (StockAdapter) rv.getAdapter();
        // The item count, the holder for row 1 and the trial bar each appear on their own, so all
        // three are awaited together.
        waitFor(() -> adapter.getItemCount() > 1 && rv.findViewHolderForAdapterPosition(1) != null
                && tab.findViewById(R.id.rl_remain_day).isShown());
        StockSection head = adapter.getItem(0);
        // Row 0 is a header section showing the fixed time 09:25 and a yyyy-MM-dd date; row 1 is
        // the first push.
        assertTrue(head.isHeader);
        View headRow = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("09:25", text(headRow, R.id.tv_time));
        assertEquals(head.getDate(), text(headRow, R.id.tv_date));
        assertTrue(head.getDate().matches("\\d{4}-\\d\\d-\\d\\d"));
        StockSection push = adapter.getItem(1);
        assertFalse(push.isHeader);
        assertEquals(push.t.getName(), text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = nextStarted(StockDetailActivity.class);
        // The detail screen gets the push's code and id as Intent extras, read back from the
        // started Intent.
        assertEquals(push.t.getNum(), detail.getStringExtra("shareNum"));
        assertEquals(push.t.getId(), detail.getIntExtra("shareId", 0));

        // a new user is in the 7-day trial
        assertEquals("体验期还有7天，开通会员继续享受服务", text(tab, R.id.tv_remain_time));
        assertEquals("立即开通", text(tab, R.id.btn_open_vip));
        tab.findViewById(R.id.btn_open_vip).performClick();
        StockBuyActivity buy = launch(StockBuyActivity.class);
        // This order path ends with the token itself instead of an access_token query.
        assertEquals("http://api.example:80/Api/Order/dayStock/" + user.getAccessToken(), url(buy));
    }

    /**
     * Expired trial: no push is listed behind the dialog or after 再考虑一下. Shown again, the dialog opens the
     * daily-stock order, which opens its agreement and is paid with Alipay; back on the tab, the pushes are listed.
     */
    @Test
    public void anExpiredTrialBlocksTheTabWithADialogWhoseOrderCanBePaid() {
        UserBean user = logIn();
        StandInServer.expireTrial(user.getMobile());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_stock).performClick();
        StockFragment tab = fragment(main, StockFragment.class);
        RecyclerView rv = tab.getView().findViewById(R.id.rv_stock);
        View dialog = dialogView(tab.getChildFragmentManager());
        assertEquals("体验期已经结束开通会员继续享受服务", text(dialog, R.id.tv_remain_time));
        waitForToast("体验期已结束，开通会员继续享受服务"); // the server refuses the list
        assertEquals(0, rv.getAdapter().getItemCount());
        dialog.findViewById(R.id.btn_consider_delay).performClick();
        // Dismissal is detected by the TDialog fragment leaving the child manager; the list must
        // still be empty afterwards.
        waitFor(() -> tab.getChildFragmentManager().findFragmentByTag("TDialog") == null);
        assertEquals(0, rv.getAdapter().getItemCount());

        // Leaving the tab and coming back must show the dialog again, this time used to open the
        // order.
        main.findViewById(R.id.rb_market).performClick();
        main.findViewById(R.id.rb_stock).performClick();
        dialogView(tab.getChildFragmentManager()).findViewById(R.id.btn_open_current).performClick();
        StockBuyActivity buy = launch(StockBuyActivity.class);
        assertEquals("http://api.example:80/Api/Order/dayStock/" + user.getAccessToken(), url(buy));

        WebView web = buy.findViewById(R.id.web_view);
        String page = get(url(buy));
        tap(web, link(page, "tomagree://"));
        // The daily-stock agreement uses type=1, where the VIP orders use type=2.
        assertEquals("http://api.example:80/Api/Layout/magree?type=1",
                nextStarted(CommonWebDisplayActivity.class).getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL));
        tap(web, link(page, "toweixin://"));
        payWithAlipay(web, page, true);
        waitFor(buy::isFinishing);
        // the daily stock bought today is on the stored user
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                DataSupport.findFirst(UserBean.class).getBuyTime());
        // Pause and resume make the tab load again, and after the purchase the list now fills.
        controller.pause().resume();
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
    }

    private static View stockTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_stock).performClick();
        return fragment(main, StockFragment.class).getView();
    }

    /** A visible view under root showing this text, or null. */
    static View shown(View root, String text) {
        // ViewGroup searches only visible children, and a TextView matches when its text contains
        // the given text, ignoring case; the first match is returned.
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }
}
