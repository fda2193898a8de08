/*
 * Purchase screen that loads an order page in a WebView and turns custom-scheme links from that
 * page into native actions. initView shows a progress dialog and loads the order page only when a
 * stored user exists, and the WebViewClient dismisses the dialog when a page finishes. An
 * Alipay-scheme link carries an order number; that number is exchanged with the server for an
 * order string, which PayTask pays on a worker thread. A WeChat-scheme link carries a ready
 * payment request, which is sent through the IWXAPI. The agreement scheme opens
 * CommonWebDisplayActivity. After a successful Alipay payment, httpGetUserInfo refreshes the
 * stored user and finishes the stack down to and including this screen.
 */
package com.zaldelia.magnet.ui.activity;

import android.app.Activity;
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

/**
 * 文件描述：购买界面
 */
public class BuyActivity extends BaseImmersiveActivity {


    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Query string appended to the order page address in initView; taken from the "url" extra.
     */
    private String url;
    /**
     * Optional title from the extra; when empty, onResume falls back to a fixed default title.
     */
    private String title;
    private ProgressDialogFragment progressDialogFragment;
    private static final String TAG = "BuyActivity";
    //支付宝支付协议
    private static final String ALIPAY_SCHEME = "toalipay";
    //微信支付协议
    private static final String WX_SCHEME = "toweixin";
    //会员协议支付协议
    private static final String VIP_PROTOCOL = "tomagree";
    /**
     * Created and registered in initData; used only by the WeChat branch of
     * shouldOverrideUrlLoading.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onResume() {
        super.onResume();
        // A missing or empty title extra falls back to the fixed default title.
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
        //处理支付
        iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismissing while allowing state loss avoids an exception when a page finishes
                // after the activity has saved its state.
                if (progressDialogFragment != null)
                    progressDialogFragment.dismissAllowingStateLoss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: url" + url);
                // Every navigation from the page passes through here, and only the three custom
                // schemes trigger any action.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                Log.d(TAG, "shouldOverrideUrlLoading: scheme= " + uri.getScheme());
                Log.d(TAG, "shouldOverrideUrlLoading: authority= " + uri.getAuthority());
                //处理支付宝支付
                if (scheme.equalsIgnoreCase(ALIPAY_SCHEME)) {
                    // Drops the first five characters of the authority and parses the rest as
                    // JSON. Only its "sno" field, the order number, is used.
                    String orderInfo = authority.substring(5);
                    Log.d(TAG, "shouldOverrideUrlLoading: orderInfo:" + orderInfo);
                    try {
                        JSONObject jsonObject = new JSONObject(orderInfo);
                        String orderId = jsonObject.getString("sno");
                        httpGetPayInfo(orderId);
                    } catch (JSONException e) {
                        // A malformed payload is only printed, and no payment starts.
                        e.printStackTrace();
                    }
                }
                //微信支付
                else if (scheme.equalsIgnoreCase(WX_SCHEME)) {
                    //去除前5个多余字符
                    String jsonResult = authority.substring(5);
                    // Parsed with the shared application Gson. Each field is copied into a WeChat
                    // PayReq, and the timestamp is turned into a string by concatenation.
                    WxPayBean payBean = BaseApplication.sGson.fromJson(jsonResult, WxPayBean.class);
                    PayReq request = new PayReq();
                    request.appId = payBean.getAppid();
                    request.partnerId = payBean.getPartnerid();
                    request.prepayId = payBean.getPrepayid();
                    request.packageValue = payBean.getPackageX();
                    request.nonceStr = payBean.getNoncestr();
                    request.timeStamp = payBean.getTimestamp() + "";
                    request.sign = payBean.getSign();
                    // Hands the filled request to the WeChat SDK through the API registered in
                    // initData.
                    iwxapi.sendReq(request);
                }
                //会员协议
                else if (scheme.equalsIgnoreCase(VIP_PROTOCOL)) {
                    //判断是什么会员协议
                    if (TextUtils.isEmpty(authority)) {
                        //每日一股写死
                        CommonWebDisplayActivity.start(
                                mContext,
                                "http://api.service.example:80/Api/Layout/magree" + "?type=1",
                                "每日一股协议");
                    } else {
                        //其他协议
                        CommonWebDisplayActivity.start(
                                mContext,
                                "http://api.service.example:80/Api/Layout/magree" + "?type=2",
                                "会员协议");
                    }
                }
                // Returned for every URL, so the WebView never loads links on its own. In the
                // agreement branch above, an empty authority opens the type=1 agreement and any
                // other value opens type=2.
                return true;
            }
        });
    }

    private void httpGetPayInfo(String orderId) {
        // Exchanges the order number for the order string that PayTask expects, read from the
        // response's "data" field. The callback is typed as a plain JSONObject, not a BaseBean.
        OkGo.<JSONObject>post("http://api.service.example:80/Api/Order/get_paytype_info")
                .params("sno", orderId)
                .execute(new JsonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject alipay = response.body();
                        try {
                            // getString throws JSONException when "data" is absent; execution then
                            // jumps to the catch and no payment starts.
                            final String orderInfo = alipay.getString("data");
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the payment flow returns, so it runs on a
                                    // new Thread instead of the callback's thread. The second
                                    // argument asks the SDK to show its loading indicator.
                                    PayTask alipay = new PayTask(mContext);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("支付宝支付结果", "run: " + result.toString());
                                    // Only a resultStatus of "9000" triggers the user refresh
                                    // below; any other status leaves the stored user unchanged.
                                    Log.d("支付宝", "run: resultStatus ;===" + result.get("resultStatus"));
                                    /**
                                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                     */
                                    if (result.get("resultStatus").equals("9000")) {
                                        //支付成功需要访问用户的接口
                                        httpGetUserInfo(BuyActivity.class);
                                    }
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //支付宝支付
    private void httpAlipay(final String orderInfo) {
        // Pays an order string it already has, with the same threading and success handling as the
        // callback in httpGetPayInfo.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("支付宝支付结果", "run: " + result.toString());

                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                if (result.get("resultStatus").equals("9000")) {
                    //支付成功需要访问用户的接口
                    httpGetUserInfo(BuyActivity.class);
                }

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Static and package-visible so other screens in the package can refresh the stored user,
     * passing the screen to finish back to. Every stored UserBean is deleted before the new one is
     * saved, so the fresh copy replaces the old one. On a failed save it shows a toast and leaves
     * the activity stack as it is.
     */
    static void httpGetUserInfo(final Class<? extends Activity> screen) {
        OkGo.<BaseBean<UserBean>>post("http://api.service.example:80/Api/User/getUserInfo")
                .execute(new JsonCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        UserBean newUserBean = response.body().data;
                        DataSupport.deleteAll(UserBean.class);
                        boolean isSaved = newUserBean.save();
                        if (isSaved) {
                            // Passing true also finishes the given screen itself, so with
                            // BuyActivity.class the purchase screen closes too.
                            ActivityUtils.finishToActivity(screen, true);
                        } else {
                            Util.showToast("保存失败");
                        }

                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        //显示加载框
        progressDialogFragment = new ProgressDialogFragment();
        // Shown before any page starts loading; onPageFinished in initData's client dismisses it.
        progressDialogFragment.show(getSupportFragmentManager(), null);

        //隐藏web背景
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Clearing both the color and the background drawable's alpha lets the layout behind show
        // through transparent page areas.
        webView.getBackground().setAlpha(0);
        //允许JS
        webView.getSettings().setJavaScriptEnabled(true);
        // The page loads only when a user row exists. The query string from the extra is appended
        // after "?" unchanged.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {
            webView.loadUrl(
                    "http://api.service.example:80/api/order/index?" + url);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    /**
     * passingUrl is a query string, not a full address, because initView prefixes it with the
     * order page address.
     */
    public static void start(Context context, String passingUrl, String title) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("url", passingUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Right-button handler from the base class; it opens the purchase history list.
     */
    @Override
    protected void onRightClick() {
        //跳转到订单详情
        ActivityUtils.startActivity(BuyRecordActivity.class);
    }
}
