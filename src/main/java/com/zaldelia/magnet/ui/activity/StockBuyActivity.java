/*
 * Hosts a purchase page in a WebView and turns the page's custom-scheme links into native payment
 * and agreement screens. initView reads the url and title extras, shows a progress dialog and
 * loads the page with the stored user's access token appended. initData registers the WeChat API
 * and installs a WebViewClient that closes the dialog when a page finishes and intercepts
 * navigations. An Alipay link leads to a pay-info request and a PayTask on a background thread,
 * and a success status triggers a user refresh that replaces the stored user. A WeChat link
 * becomes a PayReq sent through the registered API, and the agreement scheme opens one of two
 * agreement pages.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseApplication;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.entity.WxPayBean;
import com.zaldelia.magnet.ui.fragment.ProgressDialogFragment;
import com.zaldelia.magnet.util.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class StockBuyActivity extends BaseImmersiveActivity {


    /**
     * These three schemes are how the web page asks for native actions; shouldOverrideUrlLoading
     * compares them case-insensitively against each link's scheme.
     */
    private static final String VIP_PROTOCOL = "tomagree";
    private static final String ALIPAY_SCHEME = "toalipay";
    private static final String WX_SCHEME = "toweixin";
    private static final String TAG = "StockBuyActivity";
    private String       url;
    private String       title;
    @BindView(R.id.web_view)
    WebView              webView;
    private IWXAPI       iwxapi;
    private ProgressDialogFragment progressDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set in onResume, so it is applied each time the screen returns to the
        // front; a missing or empty title extra falls back to "立即购买".
        if (TextUtils.isEmpty(title)) {
            commonTitleLayout.setTitle("立即购买");
        } else {
            commonTitleLayout.setTitle(title);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // The dialog is shown before loading starts and is closed only in onPageFinished.
        progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.show(getSupportFragmentManager(), null);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The first stored user supplies the access token; with no stored user, nothing is loaded.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {

            webView.loadUrl("http://api.example:80" + url + "/" + userBean.getAccessToken());

        }

    }

    @Override
    protected void initData() {
        // The API is created and registered before the WebViewClient below is installed, so it is
        // ready before any WeChat link can be intercepted.
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialogFragment != null) {
                    // Closing with state loss allowed avoids an exception if the page finishes
                    // after the activity's state has been saved.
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
                // For an Alipay link, the authority without its first five characters is parsed as
                // JSON, and its sno field drives the pay-info request; malformed JSON is only
                // logged.
                if (scheme.equalsIgnoreCase(ALIPAY_SCHEME)) {
                    String orderInfo = authority.substring(5);
                    Log.d(TAG, "shouldOverrideUrlLoading: orderInfo:" + orderInfo);
                    try {
                        String sno = new JSONObject(orderInfo).getString("sno");
                        httpGetPayInfo(sno);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //支付宝支付

                } else if (scheme.equalsIgnoreCase(WX_SCHEME)) {
                    // Same five-character skip as the Alipay branch; the rest is parsed with the
                    // shared Gson and copied field by field into the PayReq, with the numeric
                    // timestamp turned into a string by concatenation.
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
                    //进入协议
                    if (TextUtils.isEmpty(authority)) {
                        // Only an empty authority opens the type=1 agreement; any other authority
                        // opens the type=2 member agreement.
                        CommonWebDisplayActivity.start(mContext, "http://api.example:80/Api/Layout/magree?type=1", "每日一股协议");
                    }else {
                        CommonWebDisplayActivity.start(mContext, "http://api.example:80/Api/Layout/magree?type=2", "会员协议");

                    }

                }
                // Returning true for any scheme that does not start with "http" stops the WebView
                // loading custom-scheme links itself, while http and https pages load normally.
                return !scheme.startsWith("http");
            }
        });


    }

    /**
     * 获取支付信息
     *
     * @param sno
     */
    private void httpGetPayInfo(String sno) {
        // Posts the order number and takes the reply's data string as the Alipay order info. payV2
        // blocks until payment ends, so it runs on a new thread, and its true argument lets the
        // SDK show its loading view.
        OkGo.<JSONObject>post("http://api.example:80/Api/Order/get_paytype_info")
                .params("sno", sno)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject object = response.body();
                        try {
                            final String orderInfo = object.getString("data");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(mContext);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("支付宝支付结果", "run: " + result.toString());
                                    Log.d("支付宝", "run: resultStatus ;===" + result.get("resultStatus"));
                                    // Only the status "9000" counts as success and refreshes the
                                    // user; any other status leaves the stored user as it was.
                                    if (result.get("resultStatus").equals("9000")) {
                                        //支付成功
                                        httpGetUserInfo();
                                    }
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * 支付宝支付调用
     */
    private void httpAlipay(final String orderInfo) {
        // Same blocking PayTask flow as in httpGetPayInfo, but the order info is passed in
        // directly rather than fetched first.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("支付宝支付结果", "run: " + result.toString());
                if (result.get("resultStatus").equals("9000")) {
                    //支付成功
                    httpGetUserInfo();

                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 刷新用户信息
     */
    private void httpGetUserInfo() {
        OkGo.<BaseBean<UserBean>>post("http://api.example:80/Api/User/getUserInfo")
                .execute(new JsonCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        UserBean userBean = response.body().data;
                        // All stored users are deleted before the fresh one is saved, so a later
                        // findFirst returns only this user.
                        DataSupport.deleteAll(UserBean.class);
                        boolean save = userBean.save();
                        // A successful save finishes activities back to and including this screen;
                        // a failed save only shows a toast and leaves the screen open.
                        if (save) {
                            //保存成功
                            ActivityUtils.finishToActivity(StockBuyActivity.class, true);
                        } else {
                            //保存失败
                            Util.showToast("保存失败");
                        }

                    }
                });
    }

    @Override
    protected void initEvents() {

    }


    /**
     * The url extra is a path that initView places after the host and before the token; a null
     * title is replaced with the default in onResume.
     */
    public static void start(Context context, String url, String title) {

        Intent intent = new Intent(context, StockBuyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onRightClick() {
        // The title bar's right action opens the purchase record list.
        ActivityUtils.startActivity(BuyRecordActivity.class);
    }
}
