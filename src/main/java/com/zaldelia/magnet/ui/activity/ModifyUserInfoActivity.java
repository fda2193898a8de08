/*
 * A generic single-field editor for one user profile value. The caller passes a title, a target
 * URL and a parameter name through start. On save, the screen posts the trimmed text under that
 * parameter name. On success it compares the URL with two fixed addresses to decide whether the
 * stored UserBean's real name or career is updated, then saves the bean and closes.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.DialogCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.ClearEditText;

import org.litepal.crud.DataSupport;

/**
 * 修改用户信息Activity
 */
public class ModifyUserInfoActivity extends BaseImmersiveActivity {

    /**
     * Filled from intent extras in initView and read later by onResume and onRightClick. All three
     * are null if the activity was started without those extras.
     */
    private String title, url, key;

    @BindView(R.id.et)
    ClearEditText et;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_user_info;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having already read the title extra before the screen resumes.
        commonTitleLayout.setTitle(title);
        commonTitleLayout.setRightTextColor(R.color.color_d9ba84);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        key = getIntent().getStringExtra("key");
        et.setHint("请输入" + title);
    }

    @Override
    protected void onRightClick() {
        // The trimmed text is both validated and sent. It is final so the anonymous callback can
        // store it locally after success.
        final String content = et.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            Util.showToast("请输入" + title);
        }else{
            OkGo.<BaseBean<Void>>post(url)
                    .tag(mContext)
                    .params(key,content)
                    .execute(new DialogCallback<BaseBean<Void>>(mContext,"保存中...") {
                        @Override
                        public void onSuccess(Response<BaseBean<Void>> response) {
                            UserBean userBean = DataSupport.findFirst(UserBean.class);
                            // The URL decides which local field mirrors the change. For any other
                            // URL the request still runs and the unchanged UserBean is saved, so
                            // only name and career are kept in sync locally.
                            if (url.equals("http://api.magnet.example:80/Api/OperUser/changName")) {
                                userBean.setRealName(content);     //修改昵称
                            }else if(url.equals("http://api.magnet.example:80/Api/OperUser/changTionName")){
                                userBean.setCareer(content);       //修改职位
                            }
                            userBean.save();
                            finish();
                        }
                    });
        }
    }

    /**
     * 开启当前Activity
     * @param context
     * @param title
     * @param url
     * @param key
     */
    public static void start(Context context,String title,String url,String key){
        // These three extras are the screen's only inputs. title labels the hint and the toast,
        // url is the POST target, and key is the form parameter name for the entered text.
        Intent intent = new Intent(context,ModifyUserInfoActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("key",key);
        context.startActivity(intent);
    }

}
