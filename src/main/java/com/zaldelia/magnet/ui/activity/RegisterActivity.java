/*
 * Registers a new account with a phone number, an SMS code and a password. Tapping the code button
 * checks the phone and the network, starts a 60-second countdown on the button and posts an SMS
 * request of the register type. Tapping confirm checks all three fields and posts the sign-up,
 * closing the screen on success. setProtocol turns part of the agreement text into a link to the
 * agreement page, and onDestroy cancels the shared countdown timer.
 */
package com.zaldelia.magnet.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

/**
 * <pre>
 *     desc   : 注册页
 * </pre>
 */
public class RegisterActivity extends BaseImmersiveActivity {
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.et_psw)
    ClearEditText etPsw;
    @BindView(R.id.rb_protocol)
    RadioButton rbProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * The countdown lasts 60,000 ms and ticks every 1,000 ms, so the button label steps down by
     * one second per tick.
     */
    private static final long CODE_TOTAL_TIME = 60 * 1000;
    private static final long CODE_INTERVAL_TIME = 1000;
    /**
     * Created on the first code request and reused by later ones; it is null until then.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is destroyed.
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
        setProtocol();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.btn_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // The countdown starts before the request, so the button is disabled at once, and
                // the request's outcome never stops or resets the timer.
                if (checkPhone()) {
                    countDown();
                    httpGetCode();
                }
                break;
            case R.id.btn_confirm:
                // Nothing is sent unless every check in checkAll passes; each failed check has
                // already shown its own toast.
                if (checkAll())
                    httpRegister();
                break;
        }
    }

    /**
     * The request is tagged with the context. On success the screen closes, and errors are left to
     * JsonCallback's default handling.
     */
    private void httpRegister() {
        final String phone = etPhone.getText().toString();
        String psw = etPsw.getText().toString();
        String code = etCode.getText().toString();
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/User/sigupUser")
                .tag(mContext)
                .params("mobile", phone)
                .params("password", psw)
                .params("smscode", code)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        finish();
                    }
                });
    }

    /**
     * The type parameter sends Constant.CODE_TYPE_REGISTER to mark the code for registration. The
     * empty success handler means the screen reacts only through the countdown.
     */
    private void httpGetCode() {
        String phone = etPhone.getText().toString();
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/SendSms/send")
                .tag(mContext)
                .params("mobile", phone)
                .params("type", Constant.CODE_TYPE_REGISTER)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {

                    }
                });
    }

    /**
     * 用户协议点击
     */
    private void setProtocol() {
        //注册按钮下方的协议
        //需要用SpannableString进行合理布局
        String protocol = getResources().getString(R.string.agree_protocol);
        // The agreement text comes from a string resource, so the link position depends on the
        // text of that resource.
        SpannableString spannableString = new SpannableString(protocol);
        ClickableSpan spanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page in the shared web display screen, with the register
                // protocol string as its title.
                CommonWebDisplayActivity.start(mContext, "http://api.example:80/Api/Layout/ragree", getString(R.string.protocol_vip_register));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the linked part in the accent colour with no underline, instead of the
                // default link style.
                ds.setColor(ContextCompat.getColor(mContext, R.color.color_c6a362));
                ds.setUnderlineText(false);
            }
        };
        //从《开始的8个字符设为可点击
        spannableString.setSpan(spanUser, protocol.indexOf("《"), protocol.indexOf("《") + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span before this covers the 8 characters starting at the first 《. The resource text
        // must contain 《 with at least 8 characters from it, or setSpan rejects the range.
        tvProtocol.setText(spannableString);
        //设置高亮色和事件
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * 发送验证码 时间显示
     */
    private void countDown() {

        if (mTimer == null) {
            // Built once and then reused; for example, with 45,300 ms left, integer division gives
            // 45 and the label reads 45秒.
            mTimer = new CountDownTimer(CODE_TOTAL_TIME, CODE_INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnCode.setText(millisUntilFinished / 1000 + "秒");
                    // The button stays disabled on every tick, so it cannot start a second
                    // countdown while one is running.
                    btnCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the original label is restored and the button is
                    // enabled again.
                    btnCode.setText(getResources().getString(R.string.get_code));
                    btnCode.setEnabled(true);
                }
            };
            // start() on the existing timer restarts it from the full 60 seconds.
            mTimer.start();
        } else
            mTimer.start();
    }

    /**
     * 校验手机号
     */
    private boolean checkPhone() {
        // The checks run in order (empty, exact mobile format, network), and the first failure
        // shows its toast and returns false.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
            return false;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
            return false;
        }
        if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
            return false;
        }
        return true;
    }

    /**
     * 校验所有发送数据
     */
    private boolean checkAll() {
        // The phone checks repeat those in checkAll. Then the code and password must be non-empty,
        // and the password must have at least 6 characters after trimming, so "abc12 " trims to 5
        // and fails. The network check comes last.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
            return false;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            Util.showToast(R.string.input_code);
            return false;
        }
        if (TextUtils.isEmpty(psw)) {
            Util.showToast(R.string.input_psw);
            return false;
        }
        if (psw.length() < 6) {
            Util.showToast(R.string.psw_must_big_than_six);
            return false;
        }
        if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
            return false;
        }
        return true;
    }
}
