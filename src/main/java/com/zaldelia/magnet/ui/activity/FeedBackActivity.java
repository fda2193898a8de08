/*
 * Collects feedback text and a contact and posts them, with the access token of the first stored
 * UserBean, to the feedback endpoint; the activity finishes once the post succeeds. The submit tap
 * validates in order: content not blank, contact not blank, then contact must be a mobile number,
 * an email or a QQ number, with a toast at the first failure.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class FeedBackActivity extends BaseImmersiveActivity {


    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.et_contact_way)
    ClearEditText etContactWay;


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
        return R.layout.activity_feed_back;
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        // Both fields are trimmed for the checks, so input made only of whitespace counts as
        // empty.
        String contact = etContactWay.getText().toString().trim();
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            Util.showToast(R.string.feed_back_must_not_empty);
        } else if (TextUtils.isEmpty(contact)) {
            Util.showToast(R.string.contact_way_must_not_empty);
        } else if (!RegexUtils.isMobileExact(contact) && !RegexUtils.isEmail(contact) && !isQQCorrect(contact)) {
            Util.showToast(R.string.contact_way_not_correct);
        } else {
            httpFeedBack();
        }
    }

    private void httpFeedBack() {
        // Reads the first UserBean row from the LitePal store; with no row nothing is sent and no
        // toast is shown.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {
            String accessToken = userBean.getAccessToken();
            OkGo.<BaseBean<Void>>post("http://app.example:80/Api/FeedBack/message")
                    .tag(mContext)
                    .params("content", etContent.getText().toString())
                    .params("contact", etContactWay.getText().toString().trim())
                    .params("access_token", accessToken)
                    .execute(new JsonCallback<BaseBean<Void>>() {
                        @Override
                        public void onSuccess(Response<BaseBean<Void>> response) {
                            finish();
                        }
                    });
        }
    }

    /*
     * 判断QQ号是否正确
     */
    private boolean isQQCorrect(String qq) {
        // Five to fifteen digits with no leading zero: 10000 matches, while 01234 and 1234 do not.
        String regex = "[1-9][0-9]{4,14}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(qq);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

}
