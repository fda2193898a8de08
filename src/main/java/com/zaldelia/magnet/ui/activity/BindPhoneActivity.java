/*
 * Screen that binds a mobile number to an account, using the token, name and avatar passed in
 * through start(). Tapping the code button validates the number, starts a one-minute countdown
 * that disables the button, and asks the SMS endpoint to send a code. Tapping confirm validates
 * both the number and the code, then posts them with the passed values to the bindMobile endpoint.
 * On success it saves the returned user locally and finishes the stack back to LoginActivity. A
 * single CountDownTimer is shared across taps and cancelled in onDestroy.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

public class BindPhoneActivity extends BaseImmersiveActivity {


    /**
     * Countdown length in milliseconds: 1000 * 60 = 60000, so the button counts down for one
     * minute.
     */
    private static final long CODE_TOTAL_TIME = 1000 * 60;
    /**
     * Tick period of one second, so onTick fires about once per second and the label steps in
     * whole seconds.
     */
    private static final long CODE_INTERVAL_TIME = 1000;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    /**
     * Stays null until the first code request, then is reused; onDestroy checks for null for that
     * reason.
     */
    private CountDownTimer mTimer;

    //传递的参数
    private String token;
    private String name;
    private String avatar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish callbacks from touching btnCode after the
        // screen is destroyed.
        if (mTimer != null)
            mTimer.cancel();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The three extras come from start() and are sent as they are in httpBindPhone; any
        // missing extra leaves its field null.
        token = getIntent().getStringExtra("token");
        name = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @OnClick({R.id.btn_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code://获取验证码
                if (checkPhone()) {
                    // The countdown starts before the request is sent, so the button is disabled
                    // as soon as the number passes validation.
                    countDown();
                    httpGetCode();
                }
                break;
            case R.id.btn_confirm://确定绑定信息
                if (checkAll()) {
                    httpBindPhone();
                }
                break;
        }
    }

    /**
     * 倒计时，防止重复点击
     */
    private void countDown() {
        // The first tap builds the timer. Later taps can happen only after onFinish re-enables the
        // button, and they restart the same instance from the full 60 seconds.
        if (mTimer == null) {
            mTimer = new CountDownTimer(CODE_TOTAL_TIME, CODE_INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder: with 59500 ms left the label shows 59
                    // followed by the seconds suffix.
                    btnCode.setText(millisUntilFinished / 1000 + "秒");
                    // Disabled again on every tick, so the button stays disabled until onFinish.
                    btnCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Restores the original label from resources and re-enables the button for
                    // another request.
                    btnCode.setText(getResources().getString(R.string.get_code));
                    btnCode.setEnabled(true);
                }
            };
            mTimer.start();
        } else {
            mTimer.start();
        }
    }

    /**
     * 绑定手机号
     */
    private void httpBindPhone() {
        // The fields are read again at send time; checkAll has already rejected an empty or
        // malformed number and an empty code.
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Tagging with mContext groups this request with the screen's other OkGo requests, so they
        // can be cancelled together by that tag.
        OkGo.<BaseBean<UserBean>>post("http://api.service.example:80/Api/User/bindMobile")
                .tag(mContext)
                .params("mobile", phone)
                .params("smscode", code)
                .params("token", token)
                .params("username", name)
                .params("avatr", avatar)
                .execute(new JsonCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        // The returned user is persisted through save(). Passing true to
                        // finishToActivity also finishes LoginActivity itself, not just the
                        // screens above it.
                        UserBean userBean = response.body().data;
                        userBean.save();
                        ActivityUtils.finishToActivity(LoginActivity.class, true);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void httpGetCode() {
        String phone = etPhone.getText().toString();
        // Requests a code for the bind-phone purpose given by Constant.CODE_TYPE_BIND_PHONE. The
        // success handler is empty because the countdown is already running.
        OkGo.<BaseBean<Void>>post("http://api.service.example:80/Api/SendSms/send")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", Constant.CODE_TYPE_BIND_PHONE)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                    }
                });
    }

    /**
     * @return 验证手机号码的合理性
     */
    private boolean checkPhone() {
        // Checks run in order and stop at the first failure, each showing its own toast: empty
        // number, number rejected by RegexUtils.isMobileExact, then no network. Returns true only
        // when all three pass.
        boolean canNext = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        //检查是否为空
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
        } else {
            canNext = true;
        }
        return canNext;
    }

    /**
     * @return 检查信息是否完全并且合理
     */
    private boolean checkAll() {
        // Same order as checkPhone, with an empty-code check between the format and network
        // checks. For example, a valid number with a blank code shows the input-code toast and
        // returns false.
        boolean canNext = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        //检查是否为空
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
        } else if (TextUtils.isEmpty(code)) {
            Util.showToast(R.string.input_code);
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
        } else {
            canNext = true;
        }
        return canNext;
    }

    /**
     * @param context   上下文
     * @param otherData 数据
     */
    public static void start(Context context, String... otherData) {
        // otherData must hold at least three strings in the order token, name, avatar; fewer
        // throws ArrayIndexOutOfBoundsException when indexed.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("token", otherData[0]);
        intent.putExtra("name", otherData[1]);
        intent.putExtra("avatar", otherData[2]);
        context.startActivity(intent);
    }
}
