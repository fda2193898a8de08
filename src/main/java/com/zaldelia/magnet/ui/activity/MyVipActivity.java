/*
 * Shows the user's membership page in a WebView. initView opens a progress dialog, makes the
 * WebView background transparent, enables JavaScript and loads a server page keyed by the access
 * token of the first stored UserBean. initData attaches a WebViewClient that closes that dialog
 * when the page finishes, and that only logs each navigation the page attempts while keeping the
 * current page. The right-hand action opens the purchase-record screen.
 */
package com.zaldelia.magnet.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.fragment.ProgressDialogFragment;

import org.litepal.crud.DataSupport;

/**
 * Des : 个人中心-我的vip
 */
public class MyVipActivity extends BaseImmersiveActivity {

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Tag used by the navigation logging in the WebViewClient below.
     */
    private static final String TAG = "BuyActivity";
    //提示
    private ProgressDialogFragment progressDialogFragment;


    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // The progress dialog created in initView is closed only by this client's page-finished
        // callback.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成 提示消失
                if (progressDialogFragment != null) {
                    // dismissAllowingStateLoss lets the dialog close even when the page finishes
                    // after the activity state has been saved, where a plain dismiss would throw.
                    progressDialogFragment.dismissAllowingStateLoss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //只记录跳转地址，不在WebView内加载
                Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());
                // Returning true marks the URL as handled by the app, so links tapped in the page
                // are logged and never loaded; the scheme and authority are parsed only for the
                // log lines.
                return true;
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.show(getSupportFragmentManager(), null);
        //背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The background drawable's alpha is set to 0 as well as the colour being transparent, so
        // the layout behind shows through.
        webView.getBackground().setAlpha(0);
        //打开js接口
        webView.getSettings().setJavaScriptEnabled(true);

        // findFirst returns the first stored user row, and its token is appended as the
        // access_token query parameter of the page URL.
        UserBean userBean = DataSupport.findFirst(UserBean.class);

        webView.loadUrl("http://api.example:80/api/Member/getUserMember?access_token=" + userBean.getAccessToken());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void onRightClick() {
        ActivityUtils.startActivity(BuyRecordActivity.class);
    }
}
