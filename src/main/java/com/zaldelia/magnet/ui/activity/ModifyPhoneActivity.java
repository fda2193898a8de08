/*
 * Screen for changing the account's phone number. It shows the number passed to start and sends an
 * SMS code to the new number, then locks the button for a 60-second countdown. On confirm it posts
 * the new number with the code. Once the server accepts, the stored UserBean gets the new mobile
 * and is saved before the screen closes.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.DialogCallback;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

import org.litepal.crud.DataSupport;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseImmersiveActivity {
    /**
     * The button label is millisUntilFinished / 1000 on each 1000 ms tick. For example, 45 000 ms
     * left shows 45秒.
     */
    private static final long CODE_TOTAL_TIME = 60 * 1000;
    private static final long CODE_INTERVAL_TIME = 1000;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    private CountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvPhone.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching the button after the
        // activity is gone.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @OnClick({R.id.btn_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // Requesting a code needs only a valid phone and a network, so check(false) skips
                // the code field.
                if (check(false)) {
                    // The countdown starts before the request, so the button is disabled at once
                    // and further taps are blocked.
                    countDown();
                    httpGetCode();
                }
                break;
            case R.id.btn_confirm:
                if (check(true)) {
                    httpModifyPhone();
                }
                break;
        }
    }

    private void countDown() {
        // The timer is built once and reused, and start restarts it from the full minute.
        if (mTimer == null) {
            mTimer = new CountDownTimer(CODE_TOTAL_TIME, CODE_INTERVAL_TIME) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnCode.setText(millisUntilFinished / 1000 + "秒");
                    // The button is disabled on every tick for the whole countdown. onFinish
                    // re-enables it and restores the label.
                    btnCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    btnCode.setText(getResources().getString(R.string.get_code));
                    btnCode.setEnabled(true);
                }
            };
        }
        mTimer.start();
    }

    private void httpGetCode() {
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/SendSms/send")
                .tag(mContext)
                .params("mobile", etPhone.getText().toString().trim())
                .params("type", Constant.CODE_TYPE_MODIFY_PHONE)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    // A plain JsonCallback: no dialog while sending, and success needs no
                    // handling. Failures still show a toast through JsonCallback.onError.
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                    }
                });
    }

    private void httpModifyPhone() {
        // Final, so the callback saves exactly the number that was sent, even if the field is
        // edited meanwhile.
        final String phone = etPhone.getText().toString().trim();
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/OperUser/changMobile")
                .tag(mContext)
                .params("mobile", phone)
                .params("smscode", etCode.getText().toString().trim())
                .execute(new DialogCallback<BaseBean<Void>>(mContext, "保存中...") {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        // The local record changes only after the server accepts, keeping it in
                        // step with the account.
                        UserBean userBean = DataSupport.findFirst(UserBean.class);
                        userBean.setMobile(phone);
                        userBean.save();
                        finish();
                    }
                });
    }

    /**
     * @param withCode 是否同时检查验证码
     */
    private boolean check(boolean withCode) {
        String phone = etPhone.getText().toString().trim();
        // Checks run in order: empty phone, malformed phone, empty code when withCode is set, then
        // no network. The first failure shows its toast and returns false.
        if (TextUtils.isEmpty(phone)) {
            Util.showToast(R.string.input_phone);
        } else if (!RegexUtils.isMobileExact(phone)) {
            Util.showToast(R.string.error_phone);
        } else if (withCode && TextUtils.isEmpty(etCode.getText().toString().trim())) {
            Util.showToast(R.string.input_code);
        } else if (!NetworkUtils.isConnected()) {
            Util.showToast(R.string.check_net_available);
        } else {
            return true;
        }
        return false;
    }

    /**
     * phone is only displayed; the new number always comes from the form.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }
}
