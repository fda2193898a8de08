/*
 * Settings screen. initData sets the auto-pay and notification switches from the first stored
 * UserBean, where 1 means on, and initView shows the cache size. Flipping either switch posts the
 * new 0 or 1 value, and on success writes it into the stored user. Clearing the cache runs only
 * when the displayed size is non-zero. Logging out posts to the server and then deletes the stored
 * users and closes the screen.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;

import org.litepal.crud.DataSupport;

/**
 * Des : 个人中心-设置页
 */
public class SettingActivity extends BaseImmersiveActivity implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.switch_auto_pay)
    SwitchButton switchAutoPay;
    @BindView(R.id.switch_msg)
    SwitchButton switchMsg;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.btn_exit_login)
    Button btnExitLogin;

    @Override
    protected void initEvents() {
        //是否自动扣费
        switchAutoPay.setOnCheckedChangeListener(this);
        //是否接受通知
        switchMsg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (null != userBean) {
            // Each switch is on only when the stored value is exactly 1, and both stay at their
            // defaults when no user is stored.
            switchAutoPay.setChecked(userBean.getAutoPay() == 1);
            switchMsg.setChecked(userBean.getMsgSwitch() == 1);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始加载缓存
        displayLocalCache();
    }

    /**
     * @return 缓存的大小
     */
    private float displayLocalCache() {
        // The cache size is divided by Constant.M and formatted by Util.format2TwoPoint. The
        // returned number is parsed from that same text, so callers compare exactly what the label
        // shows.
        long cacheFileSize = CacheUtils.getInstance().getCacheSize();
        tvCacheSize.setText(Util.format2TwoPoint(cacheFileSize * 1.0f / Constant.M) + "M");
        return Float.parseFloat(Util.format2TwoPoint(cacheFileSize * 1.0f / Constant.M));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.ll_clear_cache, R.id.ll_modify_psw, R.id.btn_exit_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_clear_cache:
                // This call also refreshes the label, and a size that rounds to 0.00 skips
                // clearing and shows no toast.
                if (displayLocalCache() != 0f) {
                    CacheUtils.getInstance().clear();
                    tvCacheSize.setText("0.00M");
                    Util.showToast("清理缓存成功");
                }
                break;
            case R.id.ll_modify_psw:
                ActivityUtils.startActivity(ModifyPswActivity.class);
                break;
            case R.id.btn_exit_login:
                httpExitLogin();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void httpExitLogin() {
        // The request has no tag and sends no parameters of its own.
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/User/changeLogout")
                .execute(new JsonCallback<BaseBean<Void>>() {
                    // The stored user is deleted only after the server accepts the logout, and the
                    // screen closes afterwards.
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        //删除本地保存的用户信息
                        DataSupport.deleteAll(UserBean.class, "");
                        finish();
                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The two switches share this listener and are told apart by reference.
        if (buttonView == switchAutoPay) {
            httpSetAutoPay(isChecked ? 1 : 0);
        } else if (buttonView == switchMsg) {
            httpSetMsg(isChecked ? 1 : 0);
        }
    }

    /**
     * status is final so the callback can store the value that was sent.
     */
    private void httpSetMsg(final int status) {
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/OperUser/changeMsg")
                .params("is_msg", status)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        // The first stored user is read again when the response arrives, and only
                        // its notification flag is changed and saved.
                        UserBean userBean = DataSupport.findFirst(UserBean.class);
                        userBean.setMsgSwitch(status);
                        userBean.save();
                    }
                });
    }

    private void httpSetAutoPay(final int status) {
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/OperUser/changeRenewal")
                .params("is_renewal", status)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        // Same pattern as httpSetMsg, updating the auto-pay flag instead.
                        UserBean userBean = DataSupport.findFirst(UserBean.class);
                        userBean.setAutoPay(status);
                        userBean.save();
                    }
                });
    }
}
