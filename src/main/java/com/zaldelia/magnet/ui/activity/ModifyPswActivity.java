/*
 * Lets the signed-in user change their password. Tapping save runs checkPsw on both fields, and
 * only if it passes does httpModifyPsw post the old and new passwords with the access token of the
 * first stored UserBean. When validation fails, a toast names the first problem found and nothing
 * is sent. The screen closes itself only when the request reports success.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

import org.litepal.crud.DataSupport;

public class ModifyPswActivity extends BaseImmersiveActivity {

    @BindView(R.id.et_old_psw)
    ClearEditText etOldPsw;
    @BindView(R.id.et_new_psw)
    ClearEditText etNewPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_psw;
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

    /**
     * 当View 被点击时回调
     *
     * @param view 被点击的View
     */
    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        // Only the save button is bound to this handler, so the switch has a single case and any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.btn_save:
                if (checkPsw()) {
                    httpModifyPsw();
                }
                break;
        }
    }

    /**
     * 修改密码请求
     */
    private void httpModifyPsw() {
        String oldPsw = etOldPsw.getText().toString(),
                newPsw = etNewPsw.getText().toString();
        // The access token comes from the first UserBean row in the local LitePal store. If no row
        // is stored, no request is made and the tap ends here with no message.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {
            String accessToken = userBean.getAccessToken();
            OkGo.<BaseBean<Void>>post("http://api.example:80/Api/OperUser/changPass")
                    .tag(mContext)
                    .params("usedPass", oldPsw)
                    .params("newPass", newPsw)
                    .params("access_token", accessToken)
                    .execute(new JsonCallback<BaseBean<Void>>() {
                        @Override
                        public void onSuccess(Response<BaseBean<Void>> response) {
                            // Only onSuccess is overridden, so after a failed request the activity
                            // stays open with both fields as the user left them.
                            finish();
                        }
                    });
        }
    }

    /**
     * 检测密码
     */
    private boolean checkPsw() {
        // The checks run in a fixed order and stop at the first failure, so at most one toast
        // appears: old password empty, old under 6 characters, new password empty, new under 6
        // characters. For example, an old password of "12345" fails the length check and the new
        // one is never examined. Length is measured after trimming, so "  abc12  " counts as 5
        // characters and is rejected.
        boolean canNext = false;
        String oldPsw = etOldPsw.getText().toString().trim(),
                newPsw = etNewPsw.getText().toString().trim();
        if (TextUtils.isEmpty(oldPsw)) {
            Util.showToast(R.string.input_old_psw);
        } else if (oldPsw.length() < 6) {
            Util.showToast(R.string.psw_must_big_than_six);
        } else if (TextUtils.isEmpty(newPsw)) {
            Util.showToast(R.string.input_new_psw);
        } else if (newPsw.length() < 6) {
            Util.showToast(R.string.psw_must_big_than_six);
        } else {
            canNext = true;
        }
        return canNext;
    }

}
