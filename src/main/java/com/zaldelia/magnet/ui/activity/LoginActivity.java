/*
 * Login screen. A phone and password form posts to the number-login endpoint. Third-party sign-in
 * first fetches the platform profile, then posts it to the auth endpoint. A successful login saves
 * the returned UserBean through LitePal, which JsonCallback later reads to attach the token, and
 * then closes the screen. Other links open the SMS login, register and forgot-password screens.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.DialogCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

import java.util.Map;

/**
 * 登录页：手机号密码登录，入口：验证码登录、注册、忘记密码、第三方登录
 */
public class LoginActivity extends BaseImmersiveActivity {
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    /**
     * 任一方式登录成功后关闭本页时，通知调用者已登录
     */
    @Override
    public void finish() {
        // The check runs at close time, whatever the path. Closing while isLogin is false leaves
        // the result unset, so the caller gets RESULT_CANCELED unless it was set elsewhere.
        if (isLogin()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @OnClick({R.id.btn_login, R.id.tv_sms_login, R.id.tv_register, R.id.tv_forget_psw, R.id.tv_wx_login,
            R.id.tv_qq_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The request is sent only after checkAll passes, so the values posted are already
                // trimmed and validated.
                if (checkAll()) {
                    httpLogin();
                }
                break;
            case R.id.tv_sms_login:
                ActivityUtils.startActivity(SmsLoginActivity.class);
                break;
            case R.id.tv_register:
                ActivityUtils.startActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_psw:
                ActivityUtils.startActivity(ForgetPswActivity.class);
                break;
            case R.id.tv_wx_login:
                // Both third-party buttons share authLogin and differ only in the platform
                // constant.
                authLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_qq_login:
                authLogin(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * 密码登录
     */
    private void httpLogin() {
        // tag(mContext) groups the request under this activity so it can be cancelled by tag.
        OkGo.<BaseBean<UserBean>>post("http://api.example:80/Api/User/numberLogin")
                .tag(mContext)
                .params("mobile", etPhone.getText().toString().trim())
                .params("password", etPsw.getText().toString().trim())
                .execute(new DialogCallback<BaseBean<UserBean>>(mContext, "登录中...") {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        // The user is saved before finish, because finish tests isLogin and later
                        // requests read the token from this record.
                        response.body().data.save();
                        finish();
                    }
                });
    }

    /**
     * 第三方授权后登录
     */
    private void authLogin(SHARE_MEDIA platform) {
        // getPlatformInfo authorizes with the platform and returns a profile map. Its uid, name
        // and iconurl values are passed on as third_token, name and avatar.
        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                httpAuthLogin(data.get("uid"), data.get("name"), data.get("iconurl"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Only an error shows a toast; a cancel is ignored.
                Util.showToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * The parameters are final because the inner callback reuses them to open BindPhoneActivity.
     */
    private void httpAuthLogin(final String token, final String name, final String avatar) {
        OkGo.<BaseBean<UserBean>>post("http://api.example:80/Api/User/authLogin")
                .tag(mContext)
                .params("third_token", token)
                .params("name", name)
                .params("avatar", avatar)
                .execute(new DialogCallback<BaseBean<UserBean>>(mContext, "登录中...") {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        UserBean userBean = response.body().data;
                        //未绑定手机号的账号先绑定
                        if (TextUtils.isEmpty(userBean.getMobile())) {
                            // Nothing is saved here and this screen stays open. The bind-phone
                            // screen receives the third-party token, name and avatar instead.
                            BindPhoneActivity.start(mContext, token, name, avatar);
                        } else {
                            userBean.save();
                            finish();
                        }
                    }
                });
    }

    /**
     * 登录前检测
     */
    private boolean checkAll() {
        String phone = etPhone.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        // Checks run in order and stop at the first failure, showing one toast: empty phone,
        // malformed phone, empty password, password under 6 characters, then no network. For
        // example, a 5-character password passes the empty check but fails 5 < 6.
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
        } else if (TextUtils.isEmpty(psw)) {
            Util.showToast(R.string.input_psw);
        } else if (psw.length() < 6) {
            Util.showToast(R.string.psw_must_big_than_six);
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
        } else {
            return true;
        }
        // Every failing branch reaches this line.
        return false;
    }
}
