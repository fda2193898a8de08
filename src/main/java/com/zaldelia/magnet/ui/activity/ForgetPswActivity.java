/*
 * Resets a password by phone. The code button checks the phone number and network, starts a
 * 60-second countdown on the button and requests an SMS code of the reset type. The confirm button
 * validates phone, code and new password before posting all three, and a successful reset finishes
 * the activity. The countdown timer is created once, reused on later taps and cancelled in
 * onDestroy.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

public class ForgetPswActivity extends BaseImmersiveActivity {


    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;

    /**
     * 定时器
     */
    private CountDownTimer mTimer;
    /**
     * 计时器的总时间ms
     */
    private static final long CODE_TOTAL_TIME = 60 * 1000;
    /**
     * 计时器的间隔时间ms
     */
    private static final long CODE_INTERVAL_TIME = 1000;


    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @OnClick({R.id.btn_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // The countdown starts as the request is sent, not on its reply, so the button
                // stays locked for the full interval whatever the response.
                if (checkPhone()) {
                    countDown();
                    httpGetCode();
                }
                break;
            case R.id.btn_confirm:
                // The reset is posted only after every field check in checkAll passes.
                if (checkAll()) {
                    httpForgetPsw();
                }
                break;
        }
    }


    /**
     * The first call creates and starts the timer; later calls call start again on the same
     * instance.
     */
    private void countDown() {
        if (mTimer == null) {
            mTimer = new CountDownTimer(CODE_TOTAL_TIME, CODE_INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds left by integer division, so 59400 ms displays 59秒; the
                    // button stays disabled on each tick.
                    btnCode.setText(millisUntilFinished / 1000 + "秒");
                    btnCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // When the time runs out the label goes back to the get_code string and the
                    // button can be tapped again.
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
     * Sends the raw field text, untrimmed, although checkAll validated the trimmed values.
     */
    private void httpForgetPsw() {
        String phone = etPhone.getText().toString();
        String psw = etPsw.getText().toString();
        String code = etCode.getText().toString();

        OkGo.<BaseBean<Void>>post("http://app.example:80/Api/User/forgetPass")
                .tag(mContext)
                .params("mobile", phone)
                .params("password",psw)
                .params("smscode",code)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        finish();
                    }
                });
    }


    /**
     * Sends the phone number with Constant.CODE_TYPE_RESET_PSW as the code type; the success
     * callback does nothing, because the countdown is already running.
     */
    private void httpGetCode() {
        String phone = etPhone.getText().toString();
        OkGo.<BaseBean<Void>>post("http://app.example:80/Api/SendSms/send")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", Constant.CODE_TYPE_RESET_PSW)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {

                    }
                });
    }


    /**
     * Checks only what the code request needs: a phone number is present, it is an exact mobile
     * number, and the network is connected. A toast is shown for the first failure.
     */
    private boolean checkPhone() {
        boolean isCheckSuccess = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
            Util.showToast(R.string.input_phone);
        else if (!RegexUtils.isMobileExact(phone))
            Util.showToast(R.string.error_phone);
        else if (!NetworkUtils.isConnected())
            Util.showToast(R.string.check_net_available);
        else
            isCheckSuccess = true;
        return isCheckSuccess;
    }

    /**
     * Checks in order: phone present, valid mobile, code present, password present, password at
     * least six characters, network connected. The first failing check shows its toast and returns
     * false, so a five-character password such as abcde stops at the length check.
     */
    private boolean checkAll() {
        boolean isCheckSuccess = false;
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
            Util.showToast(R.string.input_phone);
        else if (!RegexUtils.isMobileExact(phone))
            Util.showToast(R.string.error_phone);
        else if (TextUtils.isEmpty(code))
            Util.showToast(R.string.input_code);
        else if (TextUtils.isEmpty(psw))
            Util.showToast(R.string.input_new_psw);
        else if (psw.length() < 6)
            Util.showToast(R.string.psw_must_big_than_six);
        else if (!NetworkUtils.isConnected())
            Util.showToast(R.string.check_net_available);
        else
            isCheckSuccess = true;
        return isCheckSuccess;
    }


}
