/*
 * Shows a web page in a WebView with a transparent background and JavaScript on, covering it with
 * a progress dialog until a page finishes loading. The URL and title come from the intent extras
 * set by start. When isLogin() is true and the URL has no token yet, onResume appends the stored
 * user's access token to the URL, then loads it. Links whose scheme does not begin with http are
 * kept out of the WebView, and a "tologin" scheme opens LoginActivity. onRightClick shares a link
 * built from the URL with the token removed.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.fragment.ProgressDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.litepal.crud.DataSupport;

public class BannerDetailActivity extends BaseImmersiveActivity {

    private String url;
    private String title;
    private ProgressDialogFragment progressDialogFragment;
    private static final String TAG = "BannerDetailActivity";

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The contains check stops the token from being appended again on each resume, since url
        // keeps the appended value; for example, "a?id=5" becomes "a?id=5&access_token=T" only
        // once.
        if (isLogin() && !url.contains("access_token")) {
            UserBean userBean = DataSupport.findFirst(UserBean.class);
            url = url + "&access_token=" + userBean.getAccessToken();
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL);
        title = getIntent().getStringExtra(Constant.KEY_INTENT_COMMON_WEB_TITLE);
        // The custom WebViewClient is installed only when a URL was passed; otherwise none of the
        // link handling below applies.
        if (!TextUtils.isEmpty(url)) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismissAllowingStateLoss();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                    Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());
                    if (scheme.equalsIgnoreCase("tologin")) {
                        ActivityUtils.startActivity(LoginActivity.class);
                    }
                    return !scheme.startsWith("http");
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setJavaScriptEnabled(true);
        progressDialogFragment = new ProgressDialogFragment();
        // The dialog is shown before loading starts; onPageFinished dismisses it with
        // dismissAllowingStateLoss, which does not throw if the activity state was already saved.
        progressDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_detail;
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra(Constant.KEY_INTENT_COMMON_WEB_URL, url);
        intent.putExtra(Constant.KEY_INTENT_COMMON_WEB_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onRightClick() {
        // The regex removes the access_token pair up to the next '&', so the shared link does not
        // carry the user's token; "a?id=5&access_token=T&p=2" becomes "a?id=5&p=2&type=1".
        UMWeb web = new UMWeb(url.replaceAll("&access_token=[^&]*", "") + "&type=1");
        web.setTitle("[磁铁财经]");
        web.setThumb(new UMImage(mContext, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)));
        web.setDescription(title);
        new ShareAction(mContext).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .open();
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
