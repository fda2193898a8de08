/*
 * Generic web page screen, opened through start() with an address and a title stored under the
 * Constant intent keys. initView makes the WebView transparent, enables JavaScript and shows a
 * progress dialog. initData reads the extras and, when an address is present, loads it and
 * installs a client that dismisses the dialog once a page finishes. Links with the toGoOrder
 * scheme open VipRenewActivity with the link's authority. Schemes starting with "http" load in
 * place, and every other scheme is blocked.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.ui.fragment.ProgressDialogFragment;

public class CommonWebDisplayActivity extends BaseImmersiveActivity {

    private String url;
    private String title;
    private ProgressDialogFragment progressDialogFragment;
    private static final String TAG = "CommonWebDisplayActivit";

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initEvents() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTitle receives whatever title holds once super.onCreate has returned.
        commonTitleLayout.setTitle(title);
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(Constant.KEY_INTENT_COMMON_WEB_URL);
        title = getIntent().getStringExtra(Constant.KEY_INTENT_COMMON_WEB_TITLE);
        // With an empty or missing url, nothing loads and no client is installed.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (progressDialogFragment != null)
                        progressDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String authority = uri.getAuthority();
                    Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                    Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());
                    //会员订单
                    if (scheme.equalsIgnoreCase(
                            "toGoOrder")) {
                        // Passes the authority unchanged to VipRenewActivity, with a fixed title.
                        VipRenewActivity.start(
                                mContext,
                                authority,
                                "会员购买");
                    }

                    // Returns false for schemes starting with "http", which covers https too, so
                    // the WebView loads those itself. Any other scheme, including toGoOrder,
                    // returns true and is not loaded.
                    return !scheme.startsWith("http");
                }
            });
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setJavaScriptEnabled(true);

        progressDialogFragment = new ProgressDialogFragment();
        // Shown with a null tag; onPageFinished in the client from initData dismisses it.
        progressDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    /**
     * url must be a full address, because initData loads it directly; title becomes the screen
     * title.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebDisplayActivity.class);
        intent.putExtra(Constant.KEY_INTENT_COMMON_WEB_URL, url);
        intent.putExtra(Constant.KEY_INTENT_COMMON_WEB_TITLE, title);
        context.startActivity(intent);
    }
}
