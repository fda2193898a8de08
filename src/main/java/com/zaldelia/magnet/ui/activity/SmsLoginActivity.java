/*
 * Lets a user log in with a phone number and an SMS code. The code button checks the phone, starts
 * a 60-second countdown that disables the button, and posts a send-code request. The confirm
 * button checks both fields and posts the login. On success the returned user is saved locally and
 * activities are finished back to LoginActivity. The countdown timer is created once and reused,
 * and it is cancelled in onDestroy so its ticks stop touching the button once the screen is gone.
 */
package com.zaldelia.magnet.ui.activity;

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

public class SmsLoginActivity extends BaseImmersiveActivity {

    /**
     * Total countdown in milliseconds (60 000); with the 1 000 ms tick this gives about sixty
     * label updates before the button comes back.
     */
    private static final long CODE_TOTAL_TIME = 60 * 1000;
    private static final long CODE_INTERVAL_TIME = 1000;
    @BindView(R.id.et_phone)
    ClearEditText    etPhone;
    @BindView(R.id.et_code)
    ClearEditText    etCode;
    @BindView(R.id.btn_code)
    Button           btnCode;
    /**
     * Null until the first code request, then kept and restarted for later requests.
     */
    private CountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only if countDown has run at least once, so it may still be null here.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @OnClick({R.id.btn_confirm, R.id.btn_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // checkAll shows its own toast for the first failed check, so a false result needs
                // no further handling here.
                if (checkAll()){
                    httpSmsLogin();
                }

                break;
            case R.id.btn_code:
                if (checkPhone()) {
                    // The countdown starts before the request is sent, so the button is disabled
                    // at once, whatever the request's outcome.
                    countDown();
                    httpGetCode();
                }

                break;
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Both branches call start, and a reused timer runs again from the full 60 seconds; onTick
        // keeps the button disabled, so a second request cannot normally arrive mid-count.
        if (mTimer == null) {
            mTimer = new CountDownTimer(CODE_TOTAL_TIME, CODE_INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left, truncated by integer division: 59 500 ms remaining
                    // gives 59 / 1000 → "59秒".
                    btnCode.setText((millisUntilFinished / 1000) + "秒");
                    btnCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Restores the original label from resources and re-enables the button so
                    // another code can be requested.
                    btnCode.setText(SmsLoginActivity.this.getResources().getString(R.string.get_code));
                    btnCode.setEnabled(true);
                }
            };
            mTimer.start();
        } else {
            mTimer.start();
        }
    }

    /**
     * 验证码登录
     */
    private void httpSmsLogin() {
        final String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Tagging the request with mContext groups it under that tag in OkGo, so requests for this
        // screen can be handled together.
        OkGo.<BaseBean<UserBean>>post("http://api.example:80/Api/User/smsLogin")
                .tag(mContext)
                .params("mobile",phone)
                .params("smscode",code)
                .execute(new JsonCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        // The user object sits in the response's data field; it is stored locally,
                        // and the true flag makes finishToActivity close LoginActivity as well as
                        // the screens above it.
                        UserBean userBean = response.body().data;
                        userBean.save();
                        ActivityUtils.finishToActivity(LoginActivity.class,true);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void httpGetCode() {
        final String phone = etPhone.getText().toString();
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/SendSms/send")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", Constant.CODE_TYPE_SPEED_LOGIN)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                    }
                });
    }

    /**
     * 获取验证码前检测
     */
    private boolean checkPhone() {
        // Checks run in order: non-empty, exact mobile format, then network. The first failure
        // shows its toast and returns false. The code field is read but not checked, since a code
        // is not needed yet.
        boolean isChecked = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
            return isChecked;
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
            return isChecked;
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
            return isChecked;
        }
        isChecked = true;
        return isChecked;
    }

    /**
     * 登录前检测
     */
    private boolean checkAll() {
        // Same order as checkPhone, with a check for an empty code between the format and network
        // checks. For example, a valid phone with a blank code shows input_code and returns false
        // before the network is checked.
        boolean isChecked = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
            return isChecked;
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
            return isChecked;
        }else if (TextUtils.isEmpty(code)) {
            Util.showToast(R.string.input_code);
            return isChecked;
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
            return isChecked;
        }
        isChecked = true;
        return isChecked;
    }
}
