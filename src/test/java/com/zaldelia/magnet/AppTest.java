package com.zaldelia.magnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.common.Constant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Static, so numbers differ across tests in the same run.
     */
    private static int nextMobile = 1;

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /**
     * Payment and sign-in stand-ins keep what a test set in static state: unset it. ButterKnife turns
     * clicks back on from a task it posts: let it run, or the next test's clicks do nothing.
     */
    @After
    public void resetStandIns() {
        shadowOf(Looper.getMainLooper()).idle();
        PayTask.setTestPaid(false);
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setTestIdentity(platform, null);
        }
    }

    /** Runs the main looper until the condition holds: answers arrive from background threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        // A 10-second deadline. The condition is checked once more after the last idle before
        // failing.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String lastToast() {
        // Only works for toasts whose view holds R.id.tv_desc.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_desc)).getText().toString();
    }

    protected static void waitForToast(String text) {
        // The null check comes first, because lastToast cannot read a toast that has not been
        // shown.
        waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(lastToast()));
    }

    /** Clicks, then runs the main looper: ButterKnife ignores clicks until a task it posts has run. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a link of the page the WebView shows: the screen's WebViewClient takes it. */
    protected static void tap(WebView web, String link) {
        // True means the client handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    /** Holds a finger on the view until it counts as a long press, then lifts it. */
    protected static void longPress(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1);
        // Waits 100 ms past the timeout, so the posted long-press check runs before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(view, MotionEvent.ACTION_UP, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ends the session on the server, then drags the screen's refresh layout down well past its header and
     * lets go: the refresh fails, and some time later the list is back in place, with no header spinning above it.
     */
    protected static void failedRefreshEnds(Activity screen, View list, String token) {
        // The session ends before the drag, so the refresh request is sent with a dead token and
        // fails.
        post("/Api/User/changeLogout", "token", token);
        View layout = screen.findViewById(R.id.refresh_layout);
        // Each pair is an action and a y position: down at 1, then moves to 60 and 600, release at
        // 600.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600},
                {MotionEvent.ACTION_UP, 600}}) {
            touch(layout, move[0], move[1]);
        }
        // Checked right after the release: the list must still be pulled down before the failure
        // arrives.
        assertTrue(list.getTranslationY() > 0);
        waitForToast("请先登录");
        // Gives the failed refresh time to animate back before checking the list is at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        // The touch is at x = 1, with no meta state; each event gets its own down time.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The "data" of a server answer. */
    protected static JsonElement data(String json) {
        // Returns null when the answer has no "data" member.
        return BaseApplication.sGson.fromJson(json, JsonObject.class).get("data");
    }

    protected static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // The class name in the error shows which fragment was missing.
        throw new AssertionError(cls.getName());
    }

    /** The URL the screen's WebView was asked to load. */
    protected static String url(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The first link of the page that starts so. */
    protected static String link(String page, String start) {
        Matcher m = Pattern.compile("href='(" + Pattern.quote(start) + "[^']*)'").matcher(page);
        assertTrue(start, m.find());
        return m.group(1);
    }

    /** Taps the order page's Alipay link; when paid, the payment service has told the server first. */
    protected static void payWithAlipay(WebView web, String page, boolean paid) {
        // Both happen before the tap, so the app finds the order paid when it checks after the
        // payment returns.
        PayTask.setTestPaid(paid);
        if (paid) {
            StandInServer.payOrder(sno(page));
        }
        tap(web, link(page, "toalipay://"));
    }

    /** The order number of an order page. */
    protected static String sno(String page) {
        // \w matches only ASCII letters, digits and underscore, so the number ends at the first
        // other character.
        Matcher m = Pattern.compile("订单号 (\\w+)").matcher(page);
        assertTrue(m.find());
        return m.group(1);
    }

    /** The next activity the app asked to start, checked against its class. */
    protected static Intent nextStarted(Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one;
        // with none, this fails on a null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app asked for, as the system would. */
    protected static <T extends Activity> T launch(Class<T> cls) {
        return open(cls).get();
    }

    /** The same, keeping the controller so that the test can take the activity through its life. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // The app's own intent is passed, so its extras reach the activity. setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup();
    }

    /** The view of the TDialog shown through this fragment manager, once it is showing. */
    protected static View dialogView(FragmentManager fm) {
        // The fragment exists before its view does, so both are awaited.
        waitFor(() -> fm.findFragmentByTag("TDialog") != null && fm.findFragmentByTag("TDialog").getView() != null);
        Fragment dialog = fm.findFragmentByTag("TDialog");
        return dialog.getView();
    }

    protected static String newMobile() {
        // Gives 11 digits, such as 13900000001; past 9999 the number grows to 12 digits.
        return String.format("1390000%04d", nextMobile++);
    }

    /** Talks to the stand-in server directly (a POST form), for set-up outside the job under test. */
    protected static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are key-value pairs; an odd count fails on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        return call(new Request.Builder().url("http://api.example" + path).post(form.build()));
    }

    /** GETs a URL as a WebView would, e.g. to read the links of a page the app loads. */
    protected static String get(String url) {
        return call(new Request.Builder().url(url));
    }

    private static String call(Request.Builder request) {
        // try-with-resources closes the response after the body is read in full.
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account on the server. */
    protected static String register(String password) {
        String mobile = newMobile();
        // The code must be requested before sign-up, which reads it back from StandInServer.
        post("/Api/SendSms/send", "mobile", mobile, "type", String.valueOf(Constant.CODE_TYPE_REGISTER));
        post("/Api/User/sigupUser", "mobile", mobile, "password", password, "smscode", StandInServer.smsCode(mobile, Constant.CODE_TYPE_REGISTER));
        return mobile;
    }

    /** A registered account, logged in and stored as the app stores it. */
    protected static UserBean logIn() {
        String mobile = register("123456");
        String json = post("/Api/User/numberLogin", "mobile", mobile, "password", "123456");
        UserBean user = BaseApplication.sGson.fromJson(data(json), UserBean.class);
        // Stored locally, so screens opened afterwards find a logged-in user.
        user.save();
        return user;
    }
}
