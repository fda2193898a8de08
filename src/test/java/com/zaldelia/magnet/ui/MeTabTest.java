/*
 * Drives the Me tab of MainActivity and each screen it opens, then checks both the views and the
 * user as the server and the local LitePal store hold it after each change. The private helpers
 * chain together: meTab builds MainActivity and switches to the tab, profile opens
 * UserInfoActivity from it, and data, server and messages post with the user's token and unwrap
 * the server's data. vip pays a member order and replaces the one stored UserBean, so later
 * screens see a VIP. Saves and loads finish asynchronously, so checks go through waitFor,
 * waitForToast or an idle main looper.
 */
package com.zaldelia.magnet.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.*;
import com.zaldelia.magnet.ui.fragment.MeFragment;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens. */
public class MeTabTest extends AppTest {

    @Test
    public void loggedOutMeTabSendsEveryUserEntryToLogin() {
        MainActivity main = meTab();
        assertEquals("点击登录", text(main, R.id.tv_user_name));
        assertEquals("登录后享受更多权限", text(main, R.id.tv_vip_valid_time));
        // Each entry is clicked while logged out, and every one of them must start LoginActivity.
        for (int id : new int[]{R.id.ll_login, R.id.tv_setting, R.id.fl_my_counselor, R.id.fl_my_vip,
                R.id.tv_self_info, R.id.tv_msg_center, R.id.tv_feed_back, R.id.fl_my_remind}) {
            main.findViewById(id).performClick();
            idle(); // ButterKnife takes the next click only once the looper has run
            nextStarted(LoginActivity.class);
        }
        // About us needs no login and opens a web page directly.
        main.findViewById(R.id.tv_about_us).performClick();
        assertTrue(webPage().contains("关于我们"));
    }

    @Test
    public void meTabShowsAVipAndMyVipOpensTheMemberPage() {
        UserBean user = logIn();
        // The name is changed before vip runs, because vip re-reads the user from the server and
        // stores that copy locally.
        post("/Api/OperUser/changName", "token", user.getAccessToken(), "name", "李雷");
        user = vip(user);
        MainActivity main = meTab();
        assertEquals("李雷", text(main, R.id.tv_user_name));
        TextView grade = main.findViewById(R.id.tv_vip_grade);
        assertEquals(View.VISIBLE, grade.getVisibility());
        // The literal "img" in the text is covered by the single ImageSpan counted below; the span
        // range 0 to 20 spans the whole text.
        assertEquals("会员等级:img初级会员", grade.getText().toString());
        assertEquals(1, ((Spanned) grade.getText()).getSpans(0, 20, ImageSpan.class).length);
        // The validity line joins the VIP start and end times with a tilde after the "有效期: "
        // label.
        assertEquals("有效期: " + user.getVipStartTime() + "~" + user.getVipEndTime(), text(main, R.id.tv_vip_valid_time));
        main.findViewById(R.id.fl_my_vip).performClick();
        assertTrue(webPage().contains("初级会员，有效期 " + user.getVipStartTime()));
    }

    @Test
    public void aUserWithoutVipIsOfferedItAndMyVipSwitchesToTheVipTab() {
        logIn();
        MainActivity main = meTab();
        assertEquals(View.GONE, main.findViewById(R.id.tv_vip_grade).getVisibility());
        assertEquals("开通会员后享受更多权限", text(main, R.id.tv_vip_valid_time));
        main.findViewById(R.id.fl_my_vip).performClick();
        idle();
        // Page 2 of view_pager is the tab that My VIP switches to when the user has no membership.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void profileNameAndCareerAreSavedAndShownOnReturn() {
        UserBean user = logIn();
        ActivityController<UserInfoActivity> info = profile();
        assertEquals(user.getRealName(), text(info.get(), R.id.tv_user_name));
        assertEquals(user.getMobile(), text(info.get(), R.id.tv_phone));
        assertEquals("男", text(info.get(), R.id.tv_gender));
        // A new account shows a stock age of "0".
        assertEquals("0", text(info.get(), R.id.tv_stock_age));
        // Each pair is the row to click and the text view that shows the saved value.
        int[][] rows = {{R.id.ll_user_name, R.id.tv_user_name}, {R.id.ll_user_career, R.id.tv_user_career}};
        String[] values = {"王小明", "分析师"};
        for (int i = 0; i < 2; i++) {
            info.get().findViewById(rows[i][0]).performClick();
            ModifyUserInfoActivity edit = launch(ModifyUserInfoActivity.class);
            // Only on the first pass, an empty name is saved first, which must be refused with a
            // toast before any text is typed.
            if (i == 0) {
                edit.findViewById(R.id.fl_right).performClick();
                waitForToast("请输入用户姓名");
            }
            ((EditText) edit.findViewById(R.id.et)).setText(values[i]);
            edit.findViewById(R.id.fl_right).performClick();
            waitFor(edit::isFinishing);
            info.pause().resume(); // shows what is stored
            assertEquals(values[i], text(info.get(), rows[i][1]));
        }
        // The server keeps the name as real_name and the career as occupation.
        assertEquals("王小明", server(user).get("real_name").getAsString());
        assertEquals("分析师", server(user).get("occupation").getAsString());
    }

    @Test
    public void genderAndStockAgeComeFromTheirPickers() {
        UserBean user = logIn();
        ActivityController<UserInfoActivity> info = profile();
        info.get().findViewById(R.id.ll_gender).performClick();
        AlertDialog genders = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(genders).getView()).setValue(1);
        // Picker value 1 shows as "女" and is stored as sex type 2, both locally and on the server.
        genders.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("女", text(info.get(), R.id.tv_gender));
        // The local row is updated asynchronously, so the test polls it.
        waitFor(() -> DataSupport.findFirst(UserBean.class).getSexType() == 2);
        assertEquals(2, server(user).get("sex").getAsInt());

        info.get().findViewById(R.id.ll_stock_age).performClick();
        ModifyStockAgeActivity age = launch(ModifyStockAgeActivity.class);
        age.findViewById(R.id.tv_time).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker in the date dialog is the year wheel; its inner EditText takes
        // typed input.
        EditText year = (EditText) find(find(picker, NumberPicker.class).get(0), EditText.class).get(0);
        year.setText("2015"); // typed into the year wheel
        // Dropping focus makes the picker take the typed year as its value.
        year.getOnFocusChangeListener().onFocusChange(year, false);
        // The dialog's confirm button is found by its text "确认" among all its text views.
        for (View v : find(picker, TextView.class)) {
            if ("确认".equals(((TextView) v).getText().toString())) v.performClick();
        }
        assertTrue(text(age, R.id.tv_time).startsWith("2015-"));
        age.findViewById(R.id.fl_right).performClick();
        waitFor(age::isFinishing);
        info.pause().resume();
        // Stock age is the current year minus the picked year; a year three before the current one
        // shows "3年".
        String years = (Calendar.getInstance().get(Calendar.YEAR) - 2015) + "年";
        assertEquals(years, text(info.get(), R.id.tv_stock_age));
        // The server stores share_num as the bare number, without the unit.
        assertEquals(years, server(user).get("share_num").getAsString() + "年");
    }

    @Test
    public void phoneChangeChecksItsInputAndSavesTheNewNumber() {
        UserBean user = logIn();
        ActivityController<UserInfoActivity> info = profile();
        info.get().findViewById(R.id.ll_phone).performClick();
        ModifyPhoneActivity phone = launch(ModifyPhoneActivity.class);
        assertEquals(user.getMobile(), text(phone, R.id.tv_phone));
        EditText etPhone = phone.findViewById(R.id.et_phone);
        View code = phone.findViewById(R.id.btn_code);
        View confirm = phone.findViewById(R.id.btn_confirm);
        code.performClick();
        waitForToast("请输入手机号");
        // Seven digits pass the empty check but fail the format check.
        etPhone.setText("1390000");
        code.performClick();
        waitForToast("手机号格式不正确");
        String mobile = newMobile();
        etPhone.setText(mobile);
        confirm.performClick();
        waitForToast("请输入验证码");
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the code request must stop at the network toast; the saved
        // NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        code.performClick();
        waitForToast("请检查网络连接");
        shadowOf(cm).setActiveNetworkInfo(network);
        code.performClick();
        // StandInServer.smsCode stays null until the app's code request for this number and type
        // has reached the server.
        waitFor(() -> StandInServer.smsCode(mobile, Constant.CODE_TYPE_MODIFY_PHONE) != null);
        ((EditText) phone.findViewById(R.id.et_code)).setText(StandInServer.smsCode(mobile, Constant.CODE_TYPE_MODIFY_PHONE));
        confirm.performClick();
        waitFor(phone::isFinishing);
        assertEquals(mobile, server(user).get("mobile").getAsString());
        info.pause().resume();
        assertEquals(mobile, text(info.get(), R.id.tv_phone));
    }

    @Test
    public void avatarFromCameraOrAlbumIsUploadedAndItsPathStored() throws Exception {
        UserBean user = logIn();
        Context app = getApplication();
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName photos = new ComponentName("photos.app", "photos.app.Photos"); // a camera and album app
        // One activity is registered for both the capture and the pick intents, so each of them
        // has a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(photos);
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (action.equals(Intent.ACTION_PICK)) filter.addDataScheme("content");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(photos, filter);
        }
        // A 4x4 bitmap serves both as the camera's result and as the album picture's content.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // a picture in the album: a media row and its file
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // The DATA column gives the file path behind the new media row, and the PNG is written to
        // that path.
        Cursor row = app.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity info = profile().get();
        // Starting from "" lets the first wait accept any avatar at all.
        String avatar = "";
        File folder = new File(Environment.getExternalStorageDirectory(), "magnet");
        assertTrue(folder.createNewFile()); // no folder for the compressed copy: the first album picture goes as it is
        // Album, camera, then album again; the folder blocked only on the first pass is freed at
        // the end of each pass.
        for (int source : new int[]{R.id.tv_album, R.id.tv_camera, R.id.tv_album}) {
            info.findViewById(R.id.ll_avatar).performClick();
            dialogView(info.getSupportFragmentManager()).findViewById(source).performClick();
            idle();
            Intent asked = shadowOf(getApplication()).getNextStartedActivity();
            boolean camera = source == R.id.tv_camera;
            assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, asked.getAction());
            // The camera answers with the bitmap in the "data" extra, while the album answers with
            // the picture's content URI.
            shadowOf(info).receiveResult(asked, Activity.RESULT_OK,
                    camera ? new Intent().putExtra("data", bitmap) : new Intent().setData(picture));
            // A copy of the current avatar, so the wait can tell when a new path has been stored.
            String before = avatar;
            waitFor(() -> !DataSupport.findFirst(UserBean.class).getAvatar().equals(before));
            avatar = DataSupport.findFirst(UserBean.class).getAvatar();
            assertTrue(avatar.startsWith("/upload/avatar/"));
            // The stored path must match the server's img field exactly.
            assertEquals(avatar, server(user).get("img").getAsString());
            folder.delete();
        }
    }

    @Test
    public void settingsSwitchesChangeServerAndUserAndCacheIsCleared() throws Exception {
        UserBean user = logIn();
        File cache = getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "junk"))) {
            // 3 * 512 * 1024 bytes is 1,572,864 bytes, which the settings screen shows as "1.50M".
            out.write(new byte[3 * 512 * 1024]);
        }
        meTab().findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = launch(SettingActivity.class);
        Checkable autoPay = settings.findViewById(R.id.switch_auto_pay);
        Checkable msg = settings.findViewById(R.id.switch_msg);
        // A new user starts with auto pay off and messages on.
        assertFalse(autoPay.isChecked());
        assertTrue(msg.isChecked());
        ((View) autoPay).performClick();
        ((View) msg).performClick();
        // Both switches save asynchronously; auto pay becomes 1 and messages 0 in the local row.
        waitFor(() -> DataSupport.findFirst(UserBean.class).getAutoPay() == 1
                && DataSupport.findFirst(UserBean.class).getMsgSwitch() == 0);
        // The server keeps them as is_renewal and is_msg.
        assertEquals(1, server(user).get("is_renewal").getAsInt());
        assertEquals(0, server(user).get("is_msg").getAsInt());
        assertEquals("1.50M", text(settings, R.id.tv_cache_size));
        settings.findViewById(R.id.ll_clear_cache).performClick();
        waitForToast("清理缓存成功");
        assertEquals("0.00M", text(settings, R.id.tv_cache_size));
        // Clearing must also leave the cache directory empty, not just show 0.00M.
        assertEquals(0, cache.list().length);
    }

    @Test
    public void messagesOpenAsDetailOrStockGetReadAndAreDeletedOnConfirm() {
        UserBean user = logIn();
        meTab().findViewById(R.id.tv_msg_center).performClick();
        // MsgActivity is built from the intent the Me tab started, through a controller so that it
        // can be paused and resumed.
        ActivityController<MsgActivity> c = Robolectric.buildActivity(MsgActivity.class,
                nextStarted(MsgActivity.class)).setup();
        RecyclerView list = c.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // newest first: a stock message, then the welcome (type 1)
        JsonArray onServer = messages(user);
        // Index 1 on the server is the welcome message, whose id later checks which message
        // survives the delete.
        String id = onServer.get(1).getAsJsonObject().get("id").getAsString();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_red_dot).getVisibility());
        list.getChildAt(1).performClick();
        // A welcome message opens the common web screen on its detail URL.
        assertEquals("http://api.example:80/Api/Layout/getMsgInfo?msgId=" + id,
                nextStarted(CommonWebDisplayActivity.class).getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL));
        // Opening it marks it read on the server, and after a resume its dot goes INVISIBLE.
        waitFor(() -> messages(user).get(1).getAsJsonObject().get("is_read").getAsInt() == 1);
        c.pause().resume();
        waitFor(() -> list.getChildAt(1).findViewById(R.id.view_red_dot).getVisibility() == View.INVISIBLE);

        list.getChildAt(0).performClick();
        // The stock message opens StockDetailActivity, passing the message's nums as the shareNum
        // extra.
        assertEquals(onServer.get(0).getAsJsonObject().get("nums").getAsString(),
                nextStarted(StockDetailActivity.class).getStringExtra("shareNum"));
        longPress(list.getChildAt(0));
        assertNull(shadowOf(getApplication()).getNextStartedActivity()); // the long press opens nothing
        dialogView(c.get().getSupportFragmentManager()).findViewById(R.id.btn_open_current).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only the welcome message is left on the server after the delete.
        assertEquals(1, messages(user).size());
        assertEquals(id, messages(user).get(0).getAsJsonObject().get("id").getAsString());

        failedRefreshEnds(c.get(), list, user.getAccessToken());
    }

    @Test
    public void myRemindersListTheServersAndDeleteOnConfirm() {
        UserBean user = logIn();
        // A reminder for 600318 is created on the server before the list is opened, so the list
        // shows exactly one row.
        post("/Api/Makre/remind", "token", user.getAccessToken(), "share_sn", "600318", "stockRise", "30",
                "stockDrop", "20", "rose", "5", "isRise", "1", "isDrop", "1", "isRose", "1");
        meTab().findViewById(R.id.fl_my_remind).performClick();
        MyRemindActivity reminds = launch(MyRemindActivity.class);
        RecyclerView list = reminds.findViewById(R.id.rv_my_remind);
        waitFor(() -> list.getChildCount() == 1);
        // The stock name shown comes with the server's reminder for that code.
        assertEquals("华辰科技", text(list.getChildAt(0), R.id.tv_stock_name));
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        dialogView(reminds.getSupportFragmentManager()).findViewById(R.id.btn_open_current).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // After the delete is confirmed, the server's reminder list must be empty.
        assertEquals(0, data("/Api/Message/getListRem", user).getAsJsonArray().size());
    }

    @Test
    public void feedbackRefusesEmptyOrBadInputThenSendsAndCloses() {
        logIn();
        meTab().findViewById(R.id.tv_feed_back).performClick();
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.btn_submit);
        submit.performClick();
        // Checks run in order: empty content, then empty contact, then contact format; "0123"
        // fails the format.
        waitForToast("反馈内容不能为空");
        ((EditText) feedback.findViewById(R.id.et_content)).setText("行情刷新太慢");
        submit.performClick();
        waitForToast("联系方式不能为空");
        EditText contact = feedback.findViewById(R.id.et_contact_way);
        contact.setText("0123");
        submit.performClick();
        waitForToast("联系方式格式不正确");
        contact.setText("80012345"); // a QQ number
        submit.performClick();
        waitFor(feedback::isFinishing);
    }

    @Test
    public void contactUsOffersTheServersNumberAndDialsIt() {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = meTab();
        main.findViewById(R.id.tv_contact_us).performClick();
        // The Me tab's fragment is the fourth one in the activity's fragment manager; the cast
        // fails if that order changes.
        MeFragment me = (MeFragment) main.getSupportFragmentManager().getFragments().get(3);
        View dialog = dialogView(me.getChildFragmentManager());
        // The number shown in the dialog, and then dialed, is the one the server gives.
        assertEquals("400-800-1234", text(dialog, R.id.tv_desc));
        dialog.findViewById(R.id.btn_open_current).performClick();
        Intent dial = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void myCounselorGivesTheServersMessageUntilOneIsBoundThenShowsThem() {
        UserBean user = logIn();
        MainActivity main = meTab();
        main.findViewById(R.id.fl_my_counselor).performClick();
        // Before vip binds a counselor, the server's answer reaches the user as a toast.
        waitForToast("您还没有专属顾问");
        vip(user);
        main.findViewById(R.id.fl_my_counselor).performClick();
        // peek leaves the started intent queued while the test reads it.
        waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(getApplication()).peekNextStartedActivity();
        // An activity built from the same intent is destroyed before its answer arrives,
        // exercising a reply that comes after the screen is gone.
        Robolectric.buildActivity(CounselorActivity.class, open).create().destroy(); // left before the answer
        CounselorActivity counselor = launch(CounselorActivity.class);
        // The server's answer holds the counselor as info and the timeline as section.
        JsonObject data = data("/Api/Layout/changeUserCon", user).getAsJsonObject();
        JsonObject info = data.getAsJsonObject("info");
        String name = info.get("name").getAsString();
        waitFor(() -> name.equals(text(counselor, R.id.tv_name)));
        assertEquals(info.get("occupation").getAsString(), text(counselor, R.id.tv_occupation));
        RecyclerView timeline = counselor.findViewById(R.id.recycler_view);
        JsonArray section = data.getAsJsonArray("section");
        waitFor(() -> timeline.getChildCount() == section.size());
        assertEquals(section.get(0).getAsJsonObject().get("year").getAsString(), text(timeline.getChildAt(0), R.id.tv_year));
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Button 0 is the phone, which has its own dialog; buttons 1 to 3 use kinds[i-1] and
        // keys[i-1], so fl_qq shows name + "QQ信息" and "QQ号 : " plus qq_num.
        String[] kinds = {"微信", "QQ", "邮箱"}, keys = {"wx_num", "qq_num", "email"};
        int[] buttons = {R.id.fl_phone, R.id.fl_wx, R.id.fl_qq, R.id.fl_email};
        for (int i = 0; i < 4; i++) {
            counselor.findViewById(buttons[i]).performClick();
            View dialog = dialogView(counselor.getSupportFragmentManager());
            if (i == 0) {
                assertEquals("联系方式", text(dialog, R.id.tv_title));
                assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_left).getVisibility());
            } else {
                assertEquals(name + kinds[i - 1] + "信息", text(dialog, R.id.tv_title));
                assertEquals(kinds[i - 1] + "号 : " + info.get(keys[i - 1]).getAsString(), text(dialog, R.id.tv_content));
            }
            dialog.findViewById(R.id.tv_right).performClick();
            // Runs the work the dialog button posted before the next button is clicked.
            idle();
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rb_me is the bottom button that switches to the Me tab.
        main.findViewById(R.id.rb_me).performClick();
        idle();
        return main;
    }

    private static ActivityController<UserInfoActivity> profile() {
        meTab().findViewById(R.id.tv_self_info).performClick();
        return open(UserInfoActivity.class);
    }

    /** The page that the web screen the app started loads. */
    private static String webPage() {
        // Launches the started web screen and fetches the URL its WebView loaded last.
        return get(shadowOf((WebView) launch(CommonWebDisplayActivity.class).findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static JsonElement data(String path, UserBean user) {
        // Posts only the user's token to the path and unwraps the server's data from the reply.
        return data(post(path, "token", user.getAccessToken()));
    }

    /** The user as the server now holds it. */
    private static JsonObject server(UserBean user) {
        return data("/Api/User/getUserInfo", user).getAsJsonObject();
    }

    private static JsonArray messages(UserBean user) {
        return data("/Api/Message/getlistMsg", user).getAsJsonArray();
    }

    /** Pays a member order for the user, then stores the user the server now holds (a VIP with a counselor). */
    private static UserBean vip(UserBean user) {
        // The member order page for this user carries the order number that is passed to payOrder.
        String page = get("http://api.example/api/order/index?goods_type=1&bytype=1&access_token=" + user.getAccessToken());
        StandInServer.payOrder(sno(page));
        UserBean paid = BaseApplication.sGson.fromJson(server(user), UserBean.class);
        // Deleting every stored user before saving leaves one row, which findFirst reads elsewhere
        // in these tests.
        DataSupport.deleteAll(UserBean.class);
        paid.save();
        return paid;
    }

    private static List<View> find(View view, Class<?> type) {
        // Depth-first, parent before children, including the view itself; returns an empty list
        // when nothing matches.
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
