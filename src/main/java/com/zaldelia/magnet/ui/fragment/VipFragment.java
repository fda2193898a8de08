/*
 * Shows the membership grade web page in a WebView and takes over every link the page follows. A
 * progress dialog created on each load is closed when a page finishes. Links equal to one of four
 * custom-scheme URLs open the purchase screen with the link's authority plus the stored user's
 * access token. Any link opens the login screen when the user is not logged in, and no link is
 * ever loaded inside the WebView.
 */
package com.zaldelia.magnet.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.BuyActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;

import org.litepal.crud.DataSupport;

/**
 * 会员
 *
 */
public class VipFragment extends BaseLazyFragment {
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Replaced by a new instance on every loadData; the page-finished callback dismisses the
     * current one.
     */
    private ProgressDialogFragment progressDialogFragment;

    private static final String TAG = "VipFragment";

    //基础会员购买点击
    private static final String PRIMARY_VIP_URL = "togoorder://goods_type=1&bytype=1";

    //中级会员购买点击
    private static final String MIDDLE_VIP_URL = "togoorder://goods_type=1&bytype=2";

    //高级会员购买点击
    private static final String HIGH_VIP_URL = "togoorder://goods_type=1&bytype=3";

    //一日一股购买点击
    private static final String DAY_STOCK_URL = "togoorder://goods_type=2&bytype=0";


    public static VipFragment newInstance() {
        return new VipFragment();
    }


    @Override
    protected void initEvents() {

    }


    @Override
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Both the color and the background drawable's alpha are cleared so the page shows through
        // to the fragment behind it.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void loadData() {
        progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.show(getChildFragmentManager(), null);
        webView.loadUrl("http://api.example:80/Api/Member/getMemberGrade");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialogFragment != null) {
                    // Allowing state loss avoids an IllegalStateException when the page finishes
                    // after the fragment's state has been saved.
                    progressDialogFragment.dismissAllowingStateLoss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                Uri uri = Uri.parse(url);
                Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());

                // Login is checked per click, so a logged-out user gets the login screen whatever
                // link was tapped.
                if (!isLogin()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                } else {
                    // The access token comes from the first UserBean stored in LitePal.
                    UserBean userBean = DataSupport.findFirst(UserBean.class);
                    if (url.equalsIgnoreCase(DAY_STOCK_URL)) {
                        // Only the stock purchase passes a title; the three membership links pass
                        // null.
                        BuyActivity.start(mContext, uri.getAuthority() + "&access_token=" + userBean.getAccessToken()
                                , "购买每日一股");
                    } else if (url.equalsIgnoreCase(PRIMARY_VIP_URL)) {
                        BuyActivity.start(mContext, uri.getAuthority() + "&access_token=" + userBean.getAccessToken(), null);

                    } else if (url.equalsIgnoreCase(MIDDLE_VIP_URL)) {
                        BuyActivity.start(mContext, uri.getAuthority() + "&access_token=" + userBean.getAccessToken(), null);

                    } else if (url.equalsIgnoreCase(HIGH_VIP_URL)) {
                        BuyActivity.start(mContext, uri.getAuthority() + "&access_token=" + userBean.getAccessToken(), null);

                    }
                }
                // Returning true for every URL stops the WebView from navigating on its own, so
                // links other than the four constants do nothing.
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.d(TAG, "onJsAlert: url" + url);
                Log.d(TAG, "onJsAlert: message" + message);
                Log.d(TAG, "onJsAlert: result" + result.toString());
                // Only logs the alert, then leaves it to the default handling.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

}
