package com.zaldelia.magnet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.entity.UserBean;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int nextMobile = 1;

    @Before
    public void startServer() {
        StandInServer.start();
    }

    /** Runs the main looper until the condition holds: answers arrive from background threads. */
    protected static void waitFor(Callable<Boolean> condition) {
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
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_desc)).getText().toString();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(lastToast()));
    }

    /** The next activity the app asked to start, checked against its class. */
    protected static Intent nextStarted(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity the app asked for, as the system would. */
    protected static <T extends Activity> T launch(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
    }

    protected static String newMobile() {
        return String.format("1390000%04d", nextMobile++);
    }

    /** Talks to the stand-in server directly, for set-up outside the job under test. */
    protected static String post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url("http://api.example" + path)
                .post(form.build()).build()).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers an account on the server. */
    protected static String register(String password) {
        String mobile = newMobile();
        post("/Api/SendSms/send", "mobile", mobile, "type", "3");
        post("/Api/User/sigupUser", "mobile", mobile, "password", password, "smscode", StandInServer.smsCode(mobile, 3));
        return mobile;
    }

    /** A registered account, logged in and stored as the app stores it. */
    protected static UserBean logIn() {
        String mobile = register("123456");
        String json = post("/Api/User/numberLogin", "mobile", mobile, "password", "123456");
        UserBean user = BaseApplication.sGson.fromJson(
                BaseApplication.sGson.fromJson(json, com.google.gson.JsonObject.class).get("data"), UserBean.class);
        user.save();
        return user;
    }
}
