package com.zaldelia.magnet.ui;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.BindPhoneActivity;
import com.zaldelia.magnet.ui.activity.CommonWebDisplayActivity;
import com.zaldelia.magnet.ui.activity.ForgetPswActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.ModifyPswActivity;
import com.zaldelia.magnet.ui.activity.RegisterActivity;
import com.zaldelia.magnet.ui.activity.SettingActivity;
import com.zaldelia.magnet.ui.activity.SmsLoginActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void passwordLoginStoresTheUserAndTheMeTabShowsIt() {
        String mobile = register("123456");
        // Kept as a controller so it can be paused and resumed around the login screen, as when
        // another activity covers it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.rb_me);
        TextView name = main.get().findViewById(R.id.tv_user_name);
        tap(main.get(), R.id.ll_login);
        main.pause();
        // launch also asserts that tapping the login row asked to start LoginActivity.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_phone, mobile);
        type(login, R.id.et_psw, "654321");
        tap(login, R.id.btn_login);
        // A wrong password first: a toast, nothing stored, and the screen stays open for another
        // try.
        waitForToast("手机号或密码错误");
        assertNull(stored());
        assertFalse(login.isFinishing());

        type(login, R.id.et_psw, "123456");
        tap(login, R.id.btn_login);
        // A successful login finishes the screen with RESULT_OK.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mobile, stored().getMobile());
        // name was looked up before the login, and it is expected to show the mobile only once the
        // Me tab is resumed.
        main.resume();
        assertEquals(mobile, name.getText().toString());
    }

    @Test
    public void smsLoginCountsDownAndLogsInWithTheCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_sms_login);
        ActivityController<SmsLoginActivity> screen = open(SmsLoginActivity.class);
        SmsLoginActivity sms = screen.get();
        String mobile = newMobile();
        type(sms, R.id.et_phone, mobile);
        tap(sms, R.id.btn_code);
        Button code = sms.findViewById(R.id.btn_code);
        // The code exists on the server once the request has gone through. By then the button
        // shows a 60-second countdown and is disabled.
        waitFor(() -> StandInServer.smsCode(mobile, Constant.CODE_TYPE_SPEED_LOGIN) != null);
        assertEquals("60秒", code.getText().toString());
        assertFalse(code.isEnabled());
        // A full minute passes before the code is typed, so login succeeds with a code issued
        // earlier in the test.
        codeIsOfferedAgainAfterLeaving(screen);

        type(sms, R.id.et_code, StandInServer.smsCode(mobile, Constant.CODE_TYPE_SPEED_LOGIN));
        tap(sms, R.id.btn_confirm);
        // Confirming finishes both the SMS screen and the login screen beneath it.
        waitFor(login::isFinishing);
        assertTrue(sms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(mobile, stored().getMobile());
    }

    @Test
    public void phoneAndCodeAreCheckedBeforeAsking() {
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        // With the phone empty, the screen refuses before asking the server.
        tap(sms, R.id.btn_code);
        assertEquals("请输入手机号", lastToast());
        // Eleven digits alone are not enough: this number is refused as badly formed, and the
        // button stays enabled because no countdown started.
        type(sms, R.id.et_phone, "12345678901");
        tap(sms, R.id.btn_code);
        assertEquals("手机号格式不正确", lastToast());
        assertTrue(sms.findViewById(R.id.btn_code).isEnabled());
        type(sms, R.id.et_phone, newMobile());
        // A well-formed phone with no code is refused on confirm.
        tap(sms, R.id.btn_confirm);
        assertEquals("请输入验证码", lastToast());
    }

    @Test
    public void registerWithACodeThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        RegisterActivity register = launch(RegisterActivity.class);
        TextView protocol = register.findViewById(R.id.tv_protocol);
        ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class)[0].onClick(protocol);
        CommonWebDisplayActivity web = launch(CommonWebDisplayActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        // Fetches the URL the WebView was given to check that the page really is the registration
        // agreement.
        assertTrue(get(shadowOf(page).getLastLoadedUrl()).contains("注册协议"));
        // false means the screen's client does not take the link, so the WebView loads it.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api.example:80/Api/Layout/ragree")); // a plain link loads

        String mobile = newMobile();
        type(register, R.id.et_phone, mobile);
        tap(register, R.id.btn_code);
        waitFor(() -> StandInServer.smsCode(mobile, Constant.CODE_TYPE_REGISTER) != null);
        type(register, R.id.et_code, StandInServer.smsCode(mobile, Constant.CODE_TYPE_REGISTER));
        // With phone and code filled in, a missing password and a short one are each refused
        // first.
        passwordIsChecked(register, "请输入密码");
        type(register, R.id.et_psw, "123456");
        tap(register, R.id.btn_confirm);
        waitFor(register::isFinishing);
        // The new account logs in with the password chosen on this screen.
        assertTrue(logsIn(mobile, "123456"));
    }

    @Test
    public void forgottenPasswordIsReplacedWithACode() {
        String mobile = register("123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forget_psw);
        ActivityController<ForgetPswActivity> screen = open(ForgetPswActivity.class);
        ForgetPswActivity forget = screen.get();
        type(forget, R.id.et_phone, mobile);
        tap(forget, R.id.btn_code);
        waitFor(() -> StandInServer.smsCode(mobile, Constant.CODE_TYPE_RESET_PSW) != null);
        // The reset code is typed only after the full minute has passed.
        codeIsOfferedAgainAfterLeaving(screen);
        type(forget, R.id.et_code, StandInServer.smsCode(mobile, Constant.CODE_TYPE_RESET_PSW));
        passwordIsChecked(forget, "请输入新密码");
        type(forget, R.id.et_psw, "654321");
        tap(forget, R.id.btn_confirm);
        waitFor(forget::isFinishing);
        // The old password no longer logs in, and the new one does.
        assertFalse(logsIn(mobile, "123456"));
        assertTrue(logsIn(mobile, "654321"));
    }

    @Test
    public void weixinLoginWithoutAPhoneBindsOneAndLogsIn() {
        String mobile = newMobile();
        Map<String, String> identity = new HashMap<>();
        // Building the uid from a fresh mobile keeps the identity different in each test.
        identity.put("uid", "wx" + mobile);
        identity.put("name", "微信用户");
        identity.put("iconurl", "http://images.example/wx.png");
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, identity);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_wx_login);
        // The app starts the next screen only after a background answer, so the test waits for the
        // intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<BindPhoneActivity> screen = open(BindPhoneActivity.class);
        BindPhoneActivity bind = screen.get();
        // Nothing is stored until a phone is bound.
        assertNull(stored());

        type(bind, R.id.et_phone, mobile);
        tap(bind, R.id.btn_code);
        waitFor(() -> StandInServer.smsCode(mobile, Constant.CODE_TYPE_BIND_PHONE) != null);
        codeIsOfferedAgainAfterLeaving(screen);
        type(bind, R.id.et_code, StandInServer.smsCode(mobile, Constant.CODE_TYPE_BIND_PHONE));
        tap(bind, R.id.btn_confirm);
        waitFor(login::isFinishing);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserBean user = stored();
        assertEquals(mobile, user.getMobile());
        // The WeChat uid is kept as the third-party token, and the name and avatar come from the
        // same identity.
        assertEquals("wx" + mobile, user.getThirdToken());
        assertEquals("微信用户", user.getName());
        assertEquals("http://images.example/wx.png", user.getAvatar());
    }

    @Test
    public void logoutForgetsTheUserAndTheMeTabAsksToLogIn() {
        // logIn registers, logs in on the server and stores the user, so the Me tab starts out
        // logged in.
        UserBean user = logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.rb_me);
        TextView name = main.get().findViewById(R.id.tv_user_name);
        assertEquals(user.getMobile(), name.getText().toString());
        tap(main.get(), R.id.tv_setting);
        main.pause();
        SettingActivity settings = launch(SettingActivity.class);
        tap(settings, R.id.btn_exit_login);
        waitFor(settings::isFinishing);
        assertNull(stored());
        // After logout the server rejects the old token with code -1, so the session ended on the
        // server as well as in the app.
        assertTrue(post("/Api/User/getUserInfo", "token", user.getAccessToken()).contains("\"code\":-1"));
        main.resume();
        // After resume the tab falls back to its logged-out label.
        assertEquals("点击登录", name.getText().toString());
    }

    @Test
    public void changedPasswordLogsIn() {
        UserBean user = logIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.ll_modify_psw);
        ModifyPswActivity modify = launch(ModifyPswActivity.class);
        type(modify, R.id.et_old_psw, "123456");
        type(modify, R.id.et_new_psw, "654321");
        tap(modify, R.id.btn_save);
        waitFor(modify::isFinishing);
        // The new password logs in on the server.
        assertTrue(logsIn(user.getMobile(), "654321"));
    }

    @Test
    public void passwordsAreCheckedBeforeTheChange() {
        logIn();
        ModifyPswActivity modify = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        // The checks run in order: old password, new password, then the length of the new one.
        tap(modify, R.id.btn_save);
        assertEquals("请输入原密码", lastToast());
        type(modify, R.id.et_old_psw, "123456");
        tap(modify, R.id.btn_save);
        assertEquals("请输入新密码", lastToast());
        // Five characters, one fewer than the six required.
        type(modify, R.id.et_new_psw, "12345");
        tap(modify, R.id.btn_save);
        assertEquals("密码不能少于6位", lastToast());
    }

    /** Leaves the screen during the code countdown and returns: the code is offered again when the minute is up. */
    private static void codeIsOfferedAgainAfterLeaving(ActivityController<?> screen) {
        // Pausing, stopping, restarting and resuming stands for leaving the screen and coming back
        // mid-countdown. Sixty seconds of main-looper time then pass.
        screen.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Button code = screen.get().findViewById(R.id.btn_code);
        // When the countdown ends, the button reads its first label again and can be tapped.
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    /** Confirming with no password, then with a short one, is refused. */
    private static void passwordIsChecked(Activity screen, String askForPassword) {
        tap(screen, R.id.btn_confirm);
        assertEquals(askForPassword, lastToast());
        // Five characters, one fewer than the six required.
        type(screen, R.id.et_psw, "12345");
        tap(screen, R.id.btn_confirm);
        assertEquals("密码不能少于6位", lastToast());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static UserBean stored() {
        // The first stored UserBean, or null when none is stored. The tests read it as the
        // logged-in user.
        return DataSupport.findFirst(UserBean.class);
    }

    /** Asks the server, as the login screen does. */
    private static boolean logsIn(String mobile, String password) {
        // A login counts as successful when the raw answer holds "code":0.
        return post("/Api/User/numberLogin", "mobile", mobile, "password", password).contains("\"code\":0");
    }
}
