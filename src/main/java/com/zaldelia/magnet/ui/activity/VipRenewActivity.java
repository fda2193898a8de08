/*
 * Shows a server order page in a WebView and turns its custom-scheme links into native actions.
 * initView reads the url and title extras set by start, shows a progress dialog, and loads the
 * order page with url as its query string when a UserBean is stored; onPageFinished dismisses that
 * dialog. initData registers the WeChat API and installs a WebViewClient. That client hands Alipay
 * order strings to a background PayTask, builds a WeChat PayReq from JSON, or opens one of two
 * agreement pages. An Alipay result that matches refreshes the user info through BuyActivity.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.entity.WxPayBean;
import com.zaldelia.magnet.ui.fragment.ProgressDialogFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.litepal.crud.DataSupport;

public class VipRenewActivity extends BaseImmersiveActivity {

    @BindView(R.id.web_view)
    WebView webView;
    private String url;
    private ProgressDialogFragment progressDialogFragment;
    private static final String TAG = "VipRenewActivity";

    /**
     * Custom schemes the page uses to call native code; shouldOverrideUrlLoading compares them
     * without regard to case.
     */
    private static final String WX_SCHEME = "toweixin";

    //微信支付
    private IWXAPI iwxapi;
    private String title;
    //支付宝
    private static final String ALIPAY_SCHEME = "toalipay";

    /**
     * Agreement scheme: an empty authority opens the type=1 agreement, and any other authority
     * opens the type=2 one.
     */
    private static final String VIP_PROTOCOL = "tomagree";

    /**
     * Uses a fixed purchase title when start was given no title or an empty one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(title)) {
            commonTitleLayout.setTitle("立即购买");
        } else {
            commonTitleLayout.setTitle(title);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // Created here so the WeChat branch of the WebViewClient can send its PayReq through it.
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialogFragment != null) {
                    progressDialogFragment.dismissAllowingStateLoss();
                }
            }

            // Returns true for every URL, so after the first loadUrl the WebView never navigates
            // by itself. Links with any other scheme, including http, are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());
                if (scheme.equalsIgnoreCase(ALIPAY_SCHEME)) {
                    // the payload follows a five-character prefix in the authority
                    String orderInfo = authority.substring(5);
                    Log.d(TAG, "shouldOverrideUrlLoading: orderInfo:  " + orderInfo);
                    httpAlipay(orderInfo);
                } else if (scheme.equalsIgnoreCase(WX_SCHEME)) {
                    // Uses the same five-character prefix rule; the rest is parsed as JSON into
                    // WxPayBean and copied into a PayReq, with the timestamp turned into a string
                    // by concatenation.
                    String jsonResult = authority.substring(5);
                    WxPayBean payBean = BaseApplication.sGson.fromJson(jsonResult, WxPayBean.class);

                    PayReq request = new PayReq();
                    request.appId = payBean.getAppid();
                    request.partnerId = payBean.getPartnerid();
                    request.prepayId = payBean.getPrepayid();
                    request.packageValue = payBean.getPackageX();
                    request.nonceStr = payBean.getNoncestr();
                    request.timeStamp = "" + payBean.getTimestamp();
                    request.sign = payBean.getSign();
                    iwxapi.sendReq(request);
                } else if (scheme.equalsIgnoreCase(VIP_PROTOCOL)) {
                    if (TextUtils.isEmpty(authority)) {
                        CommonWebDisplayActivity.start(mContext, "http://api.magnet.example:80/Api/Layout/magree?type=1", "每日一股协议");
                    } else {
                        CommonWebDisplayActivity.start(mContext, "http://api.magnet.example:80/Api/Layout/magree?type=2", "会员协议");
                    }
                }

                return true;
            }
        });
    }

    /**
     * payV2 is a blocking SDK call, so it runs on a new thread. Only a resultStatus equal to the
     * string "9000" calls BuyActivity.httpGetUserInfo with this class.
     */
    private void httpAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);

                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("支付宝支付结果", "run: " + result.toString());
                Log.d("支付宝", "run: resultStatus ;===" + result.get("resultStatus"));
                if (result.get("resultStatus").equals("9000")) {
                    //支付成功需要访问用户的接口
                    BuyActivity.httpGetUserInfo(VipRenewActivity.class);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The url extra is appended unchanged as the query string, so "type=2" loads
        // indexType?type=2. The page is loaded only if a UserBean row exists. The transparent
        // background shows the activity layout behind the page.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.show(getSupportFragmentManager(), null);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.getSettings().setJavaScriptEnabled(true);
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {
            webView.loadUrl("http://api.magnet.example:80/api/order/indexType?" + url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_renew;
    }

    /**
     * Launch helper: url is the query string used in initView, and an empty title falls back to
     * the default in onResume.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, VipRenewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The title bar's right action opens the purchase record screen.
     */
    @Override
    protected void onRightClick() {
        ActivityUtils.startActivity(BuyRecordActivity.class);
    }
}
