/*
 * Shows one stock's detail screen. The launching intent supplies a title, a stock code and an
 * optional id. initData sends two independent GET requests: one fills the quote panel and one
 * fills the list under it. Five chart pages, a minutes chart and four KLineFragment variants, sit
 * in a pager that an inner adapter serves from a prebuilt fragment list, with tab titles from
 * mTitles. mRealData, set by the detail response, is shared state read by the remind and share
 * actions. Share results come back through onActivityResult into the share SDK.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.common.Constant;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.ShareDetailBean;
import com.zaldelia.magnet.entity.ShareLoadBean;
import com.zaldelia.magnet.entity.StockBean;
import com.zaldelia.magnet.ui.adapter.StockDetailAdapter;
import com.zaldelia.magnet.ui.fragment.KLineFragment;
import com.zaldelia.magnet.ui.fragment.MinutesFragment;
import com.zaldelia.magnet.util.Util;
import com.zaldelia.magnet.widget.NoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票详情
 */
public class StockDetailActivity extends BaseImmersiveActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sn_number)
    TextView tvSnNumber;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_realtime)
    TextView tvRealtime;
    @BindView(R.id.tv_risefalls)
    TextView tvRisefalls;
    @BindView(R.id.tv_risefall_percent)
    TextView tvRisefallPercent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_highest)
    TextView tvHighest;
    @BindView(R.id.tv_minimum)
    TextView tvMinimum;
    @BindView(R.id.tv_turnover)
    TextView tvTurnover;
    @BindView(R.id.tv_amplitude)
    TextView tvAmplitude;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_thisOpen)
    TextView tvThisOpen;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.fl_add_self)
    FrameLayout flAddSelf;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Tab titles, read by position. The order must match the fragments added in initView, and
     * getCount uses this array's length, so both must hold five entries.
     */
    private String[] mTitles = {"分时", "日K", "周K", "月K", "五分"};
    private StockDetailAdapter mAdapter;
    /**
     * Backing list handed to StockDetailAdapter when it is built. The load response later replaces
     * the adapter's data through replaceData.
     */
    private List<ShareLoadBean> mLoadList;
    private List<Fragment> mFragments;
    private String shareNum;
    /**
     * Set to -1 when the intent carries no "shareId". The detail request then omits its id
     * parameter.
     */
    private int shareId;
    /**
     * Null until a detail response with a non-null body arrives. The remind and share paths check
     * it before use.
     */
    private ShareDetailBean.RealData mRealData;
    private ShareDetailBean.ShareData mShareData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, so it receives the outcome of the platform
        // screens it opened.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        // Both requests read shareNum, and the load callback uses mAdapter, so this needs initView
        // to have run first. The two responses may arrive in either order, since neither depends
        // on the other.
        httpGetShareDetails();
        httpGetShareLoad();
    }

    private void httpGetShareLoad() {
        OkGo.<BaseBean<List<ShareLoadBean>>>get("http://stock.example:80/Api/Layout/getShareLoad")
                .tag(mContext)
                .params("num", shareNum)
                .execute(new JsonCallback<BaseBean<List<ShareLoadBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<ShareLoadBean>>> response) {
                        // The list from the response body goes straight into the adapter. An empty
                        // list leaves the list view empty.
                        List<ShareLoadBean> list = response.body().data;
                        mAdapter.replaceData(list);
                    }
                });
    }

    private void httpGetShareDetails() {
        // share_sn is always sent. The id is added only when the caller passed one.
        GetRequest<BaseBean<ShareDetailBean>> request = OkGo.<BaseBean<ShareDetailBean>>get("http://stock.example:80/Api/Makre/ShareDetails")
                .params("share_sn", shareNum);
        if (shareId != -1)
            request.params("id", shareId);
        request.tag(mContext)
                .execute(new JsonCallback<BaseBean<ShareDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ShareDetailBean>> response) {
                        ShareDetailBean detailBean = response.body().data;
                        // A null data body leaves the screen unchanged and skips setSuccess.
                        // mRealData then stays null, and the remind and share actions do
                        // nothing.
                        if (detailBean != null) {
                            setSuccess();
                            mRealData = detailBean.getRealData();
                            mShareData = detailBean.getShareData();
                            tvStatus.setText(mRealData.getStatus());
                            tvRealtime.setText(mRealData.getRealtime());
                            tvRisefalls.setText(mRealData.getRisefalls());
                            tvRisefallPercent.setText(mRealData.getRisefall());
                            tvTime.setText(mRealData.getTimeone()+" 北京时间");
                            tvHighest.setText(mRealData.getHighest());
                            tvMinimum.setText(mRealData.getMinimum());
                            // Turnover and volume arrive as strings and are parsed to float before
                            // unit formatting. A value that is null or not numeric makes
                            // Float.parseFloat throw inside this callback.
                            tvTurnover.setText(getFormatStr(Float.parseFloat(mRealData.getTurnover())));
                            tvAmplitude.setText(mRealData.getAmplitude());
                            tvVolume.setText(getFormatStr(Float.parseFloat(mRealData.getVolume())));
                            tvThisOpen.setText(mRealData.getThisOpen());
                        }
                    }
                });
    }

    /**
     * Picks a unit from Util.getVolNum. If that label is 亿, the number is divided by
     * Constant.ONE_YI; if 万, by 10000. Either way it is printed with two decimals and the unit
     * appended. For example, if getVolNum labels 25000 as 万, the result is format2TwoPoint(2.5)
     * followed by 万. Any other label gives the raw number with two decimals.
     */
    private String getFormatStr(float num) {
        if ("亿".equals(Util.getVolNum(num)))
            return Util.format2TwoPoint(num / Constant.ONE_YI) + "亿";
        if ("万".equals(Util.getVolNum(num)))
            return Util.format2TwoPoint(num / 10000) + "万";
        return Util.format2TwoPoint(num);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // shareNum is the key for every request on this screen and for each chart fragment, so it
        // must be read before those are built below.
        shareNum = getIntent().getStringExtra("shareNum");
        tvSnNumber.setText(shareNum);
        shareId = getIntent().getIntExtra("shareId", -1);
        mLoadList = new ArrayList<>();
        mAdapter = new StockDetailAdapter(mLoadList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A fragment's index equals its tab position. KLineFragment's second argument, 1 to 4,
        // pairs by position with the 日K, 周K, 月K and 五分 titles.
        mFragments = new ArrayList<>();
        mFragments.add(MinutesFragment.newInstance(shareNum, shareId));
        mFragments.add(KLineFragment.newInstance(shareNum, 1));
        mFragments.add(KLineFragment.newInstance(shareNum, 2));
        mFragments.add(KLineFragment.newInstance(shareNum, 3));
        mFragments.add(KLineFragment.newInstance(shareNum, 4));

        viewPager.setAdapter(new StockPageAdapter(getSupportFragmentManager()));
        // With five pages, a limit of four keeps every page other than the visible one retained,
        // so switching tabs does not recreate chart fragments.
        viewPager.setOffscreenPageLimit(4);
        slidingTabLayout.setViewPager(viewPager);

        // Both pull gestures are switched off, so the refresh layout never starts a refresh or
        // load-more on this screen.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @OnClick({R.id.btn_back, R.id.btn_search, R.id.fl_add_self, R.id.fl_remind, R.id.iv_switch_horizontal,
            R.id.fl_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                ActivityUtils.startActivity(SearchActivity.class);
                break;
            case R.id.fl_add_self:
                // Login gate: a guest is sent to the login screen and the request is not sent.
                if (!isLogin()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                    return;
                }
                httpAddSelf();
                break;
            case R.id.fl_remind:   // 提醒
                if (!isLogin()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                    return;
                }
                // Uses the quote from the last detail response, so it does nothing until
                // httpGetShareDetails has succeeded.
                if (mRealData != null)
                    AddRemindActivity.start(mContext, tvTitle.getText().toString(), shareNum,
                            mRealData.getRealtime(), mRealData.getRisefalls(), mRealData.getRisefall());
                break;
            case R.id.iv_switch_horizontal:
                // Passes the current pager index so the landscape screen can open on the same
                // chart, along with the same code and id.
                HorizontalStockDetailActivity.start(mContext, viewPager.getCurrentItem(), shareNum, shareId);
                break;
            case R.id.fl_share:
                // Sharing first fetches the share title from the server. The share panel opens
                // only from that response.
                httpGetShareData();
                break;
            default:
                break;
        }
    }

    private void httpGetShareData() {
        OkGo.<BaseBean<StockBean>>get("http://stock.example:80/Api/Share/shareLists")
                .params("sn", shareNum)
                .execute(new JsonCallback<BaseBean<StockBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<StockBean>> response) {
                        StockBean bean = response.body().data;
                        // The title comes from bean and the description from mRealData, so both
                        // are needed. If either is null, nothing is shown.
                        if (bean == null || mRealData == null)
                            return;
                        // The shared link puts shareNum into the query string as it is.
                        UMWeb web = new UMWeb("http://stock.example:80/Api/Share/shareNumber"+"?num="+shareNum);
                        web.setTitle(bean.getTitle());//标题
                        web.setThumb(new UMImage(mContext, BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher)));
                        // Example: with realtime 10.50, risefalls 0.20 and risefall 1.94% (values
                        // as the server sends them), the description reads 最新价: 10.50, 涨跌额: 0.20
                        // and 涨跌幅: 1.94% on three lines.
                        web.setDescription("最新价: "+mRealData.getRealtime()+
                                "\n涨跌额: "+mRealData.getRisefalls()+
                        "\n涨跌幅: "+mRealData.getRisefall());
                        // Opens the share panel limited to the four listed platforms and routes
                        // each outcome to shareListener.
                        new ShareAction(mContext).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                                        SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).open();
                    }
                });
    }

    // 添加自选
    private void httpAddSelf() {
        // A POST that adds the stock to the user's selection list. Whatever the server's message
        // says, it is shown as a toast.
        OkGo.<BaseBean<Void>>post("http://stock.example:80/Api/Quotations/addSelection")
                .params("sn", shareNum)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        Util.showToast(response.body().message);
                    }
                });
    }

    /**
     * All four callbacks are empty, so starting, succeeding, failing or cancelling a share changes
     * nothing on this screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Launch helper. The extra keys here must match the ones initView reads. Pass -1 as shareId to
     * leave the id out of the detail request.
     */
    public static void start(Context context, String title, String shareNum, int shareId) {
        Intent intent = new Intent(context, StockDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("shareNum", shareNum);
        intent.putExtra("shareId", shareId);
        context.startActivity(intent);
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating them in getItem. getItem
     * therefore returns the same instance for a position each time it is called.
     */
    class StockPageAdapter extends FragmentStatePagerAdapter {
        public StockPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from mTitles, so mFragments needs at least that many entries, or
            // getItem would go past the end of the list.
            return mTitles.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
