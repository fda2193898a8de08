/*
 * Drives a market screen that shows a banner carousel, a three-column grid of plates and a ranking
 * list, and refreshes them through pull-to-refresh or loadData. Each section is loaded by its own
 * asynchronous OkGo request, and each request writes its result straight into the matching adapter
 * or banner. The ranking list has three tabs: a gain list, a loss list and the user's own stocks.
 * The tab shown is tracked in lastRankPosition, while mRankType holds the type sent to the ranking
 * endpoint. Opening the own-stock tab needs a login, which may arrive later through
 * onActivityResult.
 */
package com.zaldelia.magnet.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.callback.DialogCallback;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BannerBean;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.MarketPlateBean;
import com.zaldelia.magnet.entity.MarketRankBean;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.ui.activity.BannerDetailActivity;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.MsgActivity;
import com.zaldelia.magnet.ui.activity.SearchActivity;
import com.zaldelia.magnet.ui.activity.StockDetailActivity;
import com.zaldelia.magnet.ui.adapter.MarketPlateAdapter;
import com.zaldelia.magnet.ui.adapter.MarketRankAdapter;
import com.zaldelia.magnet.util.GlideImageLoader;
import com.zaldelia.magnet.widget.AppRefreshHeader;
import com.zaldelia.magnet.widget.MarketRankItemDecoration;
import com.zaldelia.magnet.widget.loading.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MarketFragment extends BaseLazyFragment {
    /**
     * Tab ids shared by lastRankPosition and mRankType; only RANK_UP and RANK_DOWN are ever sent
     * to the server as the type.
     */
    private static final int RANK_UP = 1;
    private static final int RANK_DOWN = 2;
    private static final int RANK_SELF = 3;
    /**
     * Request code that lets onActivityResult tell the login result apart from any other result.
     */
    private static final int REQUEST_LOGIN = 256;

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.view_red_dot)
    View redDotView;
    /**
     * 板块
     */
    @BindView(R.id.rv_plate)
    RecyclerView rvPlate;
    /**
     * 今日涨幅榜
     */
    @BindView(R.id.rl_up_rank)
    RelativeLayout rlUpRank;
    /**
     * 今日跌幅榜
     */
    @BindView(R.id.rl_down_rank)
    RelativeLayout rlDownRank;
    /**
     * 自选股票
     */
    @BindView(R.id.rl_self_rank)
    RelativeLayout rlSelfRank;
    /**
     * 排行榜
     */
    @BindView(R.id.rv_rank)
    RecyclerView rvRank;

    @BindView(R.id.line_up)
    View lineUp;
    @BindView(R.id.line_down)
    View lineDown;
    @BindView(R.id.line_self)
    View lineSelf;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private List<MarketPlateBean> plateBeanList;
    /**
     * The ranking adapter is built on this list, and httpDeleteSelfStock removes entries from it
     * by object.
     */
    private List<MarketRankBean> rankBeanList;
    private MarketPlateAdapter mPlateAdapter;
    private MarketRankAdapter mRankAdapter;

    /**
     * Starts empty; the banner gets its real images later through banner.update in httpGetBanner.
     */
    private ArrayList<BannerBean> bannerList;


    /**
     * Only the gain and loss tabs change this, so while the own-stock tab is shown it keeps the
     * last market type chosen.
     */
    private int mRankType = RANK_UP;
    //上次点击的rank位置： 1涨幅榜，2跌幅榜，3自选
    private int lastRankPosition = RANK_UP;


    public static MarketFragment newInstance() {
        return new MarketFragment();
    }


    @Override
    protected void loadData() {
        forceUpdate=true;
        httpGetBanner();
        httpGetPlate();
        // The ranking list is reloaded for whichever tab was last shown, so a refresh never
        // switches tabs. For example, after the own-stock tab is chosen, a pull-to-refresh calls
        // httpGetSelf, not httpGetRank.
        if (lastRankPosition != RANK_SELF) {
            httpGetRank();
        } else {
            httpGetSelf();
        }
        // The red dot is hidden without a request when the user is logged out, so it can't stay
        // visible from an earlier session.
        if (isLogin()) {
            httpCheckMsg();
        } else {
            redDotView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 检查是否有新消息
     */
    private void httpCheckMsg() {
        // Unlike the other requests this one has no tag, and a JSON error only prints a stack
        // trace, which leaves the dot as it was.
        OkGo.<JSONObject>post("http://quotes.example:80/Api/User/checkMsg").execute(new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                JSONObject object = response.body();
                try {
                    int code = object.getInt("code");
                    // Only a code of 0 shows the dot; any other value hides it.
                    if (code == 0) {
                        redDotView.setVisibility(View.VISIBLE);
                    } else {
                        redDotView.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    @Override
    protected void initEvents() {
        // A pull-to-refresh reruns the same full load as the first display. The rank and own-stock
        // callbacks end the refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        // Posted so the refresh header exists when it is fetched. The cast assumes the layout's
        // header is an AppRefreshHeader.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                AppRefreshHeader refreshHeader = (AppRefreshHeader) refreshLayout.getRefreshHeader();
                refreshHeader.setHeaderListener(new AppRefreshHeader.HeaderListener() {
                    @Override
                    public void onPullDown(float percent, int offset, int headerHeight, int extendHeight) {
                        // The search bar is hidden while the header is pulled down and shown again
                        // on release; the isShown checks skip needless visibility changes.
                        if (llSearch.isShown()) {
                            llSearch.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onRelease() {
                        if (!llSearch.isShown()) {
                            llSearch.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });


        // The -1 passed here and in the ranking click is the same fixed value for both lists.
        mPlateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketPlateBean item = mPlateAdapter.getItem(position);
                //通过sn 获取股票详细
                StockDetailActivity.start(mContext, item.getName(), item.getSn(), -1);
            }
        });


        mRankAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press deletes only on the own-stock tab. Returning false on the other
                // tabs leaves the event unconsumed.
                if (lastRankPosition == RANK_SELF) {
                    showDeleteDialog(mRankAdapter.getItem(position));
                    return true;
                }
                return false;
            }
        });

        mRankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarketRankBean item = mRankAdapter.getItem(position);
                //通过sn 获取股票详细
                StockDetailActivity.start(mContext, item.getName(), item.getSn(), -1);
            }
        });

    }

    /**
     * The dialog takes 80% of the screen width and dims the background at 0.6. A tap outside or
     * back closes it without deleting.
     */
    private void showDeleteDialog(MarketRankBean item) {
        new TDialog.Builder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_stock_prompt)
                .setScreenWidthAspect(mContext, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setCancelable(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder bindViewHolder) {
                        bindViewHolder.setText(R.id.tv_remain_time, "提示");
                        bindViewHolder.setText(R.id.tv_desc, "您确认将这只股票移除我的自选？");
                        bindViewHolder.setText(R.id.btn_consider_delay, R.string.cancel);
                        bindViewHolder.setText(R.id.btn_open_current, R.string.confirm);
                    }
                })
                .addOnClickListener(R.id.btn_consider_delay, R.id.btn_open_current)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Either button closes the dialog first. Only the confirm button then
                        // sends the delete request, and cancel does nothing more.
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_open_current:
                                httpDeleteSelfStock(item);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    private void httpDeleteSelfStock(MarketRankBean item) {
        // Sends both the stock code and the entry id. The DialogCallback shows a progress message
        // while the request runs.
        OkGo.<BaseBean<Void>>post("http://quotes.example:80/Api/Quotations/delSelection")
                .tag(mContext)
                .params("sn", item.getSn())
                .params("snId", item.getId())
                .execute(new DialogCallback<BaseBean<Void>>(mContext, "移除中,请稍后...") {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        // On success the item is removed locally rather than by reloading the
                        // list. The whole adapter is then redrawn.
                        rankBeanList.remove(item);
                        mRankAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        // Views are set up here, before initEvents, because initEvents registers listeners on
        // mPlateAdapter and mRankAdapter, which are created below.
        initBanner();

        plateBeanList = new ArrayList<>();
        mPlateAdapter = new MarketPlateAdapter(plateBeanList);
        rvPlate.setAdapter(mPlateAdapter);
        // Plates are laid out three per row.
        rvPlate.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvPlate.setHasFixedSize(true);
        // Nested scrolling is off on both lists and on the refresh layout, so the lists scroll
        // with the outer layout instead of by themselves.
        rvPlate.setNestedScrollingEnabled(false);

        rankBeanList = new ArrayList<>();
        mRankAdapter = new MarketRankAdapter(rankBeanList);
        // The decoration is given the adapter as well as the context.
        rvRank.addItemDecoration(new MarketRankItemDecoration(mContext, mRankAdapter));
        rvRank.setAdapter(mRankAdapter);
        rvRank.setLayoutManager(new LinearLayoutManager(mContext));
        rvRank.setHasFixedSize(true);
        rvRank.setNestedScrollingEnabled(false);

        // The ranking header is inflated without a parent and added as an adapter header, so it
        // scrolls with the list rows.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_market_rank, null);
        mRankAdapter.addHeaderView(headerView);
        refreshLayout.setEnableNestedScroll(false);
        // Only pull-to-refresh is used here; load-more paging is turned off.
        refreshLayout.setEnableLoadmore(false);

    }

    private void initBanner() {
        bannerList = new ArrayList<>();
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        // The carousel starts with no images and is updated once the banner request returns; 3000
        // below is the auto-play delay in milliseconds.
        banner.setImages(bannerList);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market;
    }


    @OnClick({R.id.tv_search, R.id.fl_msg, R.id.rl_up_rank, R.id.rl_down_rank, R.id.rl_self_rank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                ActivityUtils.startActivity(SearchActivity.class);
                break;
            case R.id.fl_msg:
                // The message screen needs a login; without one the login screen opens instead,
                // with no result handling.
                if (!isLogin()) {
                    ActivityUtils.startActivity(LoginActivity.class);
                } else {
                    ActivityUtils.startActivity(MsgActivity.class);
                }
                break;
            case R.id.rl_up_rank:
                // mRankType must be set before resetRankTab, because httpGetRank inside it reads
                // the type. lastRankPosition must be set only after it, because the fetch happens
                // only when the tab changed. Example: moving from gain to loss sets the type to 2,
                // finds lastRankPosition 1, which is not 2, fetches, and then stores 2.
                mRankType = RANK_UP;
                resetRankTab(RANK_UP);
                rlUpRank.setBackground(ContextCompat.getDrawable(mContext, R.drawable.market_rank_tab_gradient_shape));
                lineUp.setVisibility(View.VISIBLE);
                lastRankPosition = RANK_UP;
                break;
            case R.id.rl_down_rank:
                mRankType = RANK_DOWN;
                resetRankTab(RANK_DOWN);
                rlDownRank.setBackground(ContextCompat.getDrawable(mContext, R.drawable.market_rank_tab_gradient_shape));
                lineDown.setVisibility(View.VISIBLE);
                lastRankPosition = RANK_DOWN;
                break;
            case R.id.rl_self_rank:
                // Without a login the tab is not switched yet. The switch happens in
                // onActivityResult only if the login activity returns RESULT_OK.
                if (!isLogin()) {
                    Intent login = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(login, REQUEST_LOGIN);
                } else {
                    changeOnClickSelfRank();
                }
                break;
            default:
                break;
        }
    }

    private void changeOnClickSelfRank() {
        // As with the other tabs, resetRankTab runs before lastRankPosition is updated, so the
        // own-stock list is fetched only when coming from another tab.
        resetRankTab(RANK_SELF);
        rlSelfRank.setBackground(ContextCompat.getDrawable(mContext, R.drawable.market_rank_tab_gradient_shape));
        lineSelf.setVisibility(View.VISIBLE);
        lastRankPosition = RANK_SELF;
    }

    private void resetRankTab(int rankType) {
        // All three tabs are cleared here, and the caller then highlights just the chosen one.
        rlUpRank.setBackgroundColor(Color.TRANSPARENT);
        rlDownRank.setBackgroundColor(Color.TRANSPARENT);
        rlSelfRank.setBackgroundColor(Color.TRANSPARENT);
        lineDown.setVisibility(View.INVISIBLE);
        lineUp.setVisibility(View.INVISIBLE);
        lineSelf.setVisibility(View.INVISIBLE);

        // Tapping the tab already shown sends no request. The gain and loss tabs both call
        // httpGetRank, which tells them apart by mRankType.
        if (rankType == RANK_UP) {
            if (lastRankPosition != RANK_UP) {
                httpGetRank();
            }
        } else if (rankType == RANK_DOWN) {
            if (lastRankPosition != RANK_DOWN) {
                httpGetRank();
            }
        } else if (rankType == RANK_SELF) {
            if (lastRankPosition != RANK_SELF) {
                httpGetSelf();
            }
        }
    }

    private void httpGetRank() {
        // The type parameter is mRankType, 1 for the gain list or 2 for the loss list.
        OkGo.<BaseBean<List<MarketRankBean>>>get("http://quotes.example:80/Api/Quotations/entiretyData")
                .params("type", mRankType)
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<MarketRankBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<MarketRankBean>>> response) {
                        setSuccess();
                        refreshLayout.finishRefresh();
                        // replaceData receives the response's data as is. A failed request leaves
                        // the old rows in place, because onError only stops the refresh.
                        mRankAdapter.replaceData(response.body().data);
                    }
                    @Override
                    public void onError(Response<BaseBean<List<MarketRankBean>>> response) {
                        super.onError(response);
                        // The refresh animation is ended on failure too, so the header does not
                        // keep spinning.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void httpGetPlate() {
        OkGo.<BaseBean<List<MarketPlateBean>>>get("http://quotes.example:80/Api/Quotations/threeData")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<MarketPlateBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<MarketPlateBean>>> response) {
                        // There is no error handling or refresh ending here. The refresh spinner
                        // depends only on the ranking or own-stock request.
                        mPlateAdapter.replaceData(response.body().data);
                    }
                });

    }

    private void httpGetBanner() {
        OkGo.<BaseBean<List<BannerBean>>>get("http://quotes.example:80/Api/Quotations/banner")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<BannerBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<BannerBean>>> response) {
                        final List<BannerBean> list = response.body().data;
                        // A null list leaves the carousel showing its previous images.
                        if (list != null) {
                            banner.update(list);
                            // The click listener is set again on every load, so positions map to
                            // the list just received.
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    BannerBean bannerBean = list.get(position);
                                    // Type "1" opens a detail page; "2" and any other type do
                                    // nothing on click.
                                    switch (bannerBean.getType()) {
                                        case "1":
                                            String url;
                                            if (!isLogin()) {
                                                url = "http://quotes.example:80/Api/Quotations/bannerInfo?id=" + bannerBean.getId();
                                            } else {
                                                // When logged in, the access token of the first
                                                // stored UserBean is added to the detail URL.
                                                UserBean userBean = DataSupport.findFirst(UserBean.class);
                                                url = "http://quotes.example:80/Api/Quotations/bannerInfo?id=" + bannerBean.getId() + "&access_token=" + userBean.getAccessToken();
                                            }
                                            BannerDetailActivity.start(mContext, url, bannerBean.getTitle());
                                            break;
                                        case "2":
                                            break;
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void httpGetSelf() {
        OkGo.<BaseBean<List<MarketRankBean>>>get("http://quotes.example:80/Api/Quotations/getMyoptional")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<MarketRankBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<MarketRankBean>>> response) {
                        setSuccess();
                        refreshLayout.finishRefresh();
                        mRankAdapter.replaceData(response.body().data);
                    }

                    @Override
                    public void onError(Response<BaseBean<List<MarketRankBean>>> response) {
                        super.onError(response);
                        refreshLayout.finishRefresh();
                        // Unlike httpGetRank, a failure here empties the list, so another tab's
                        // rows are not left under the own-stock tab.
                        mRankAdapter.replaceData(new ArrayList<MarketRankBean>());
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started from the own-stock tab switches to that tab. Other
        // results or a cancelled login leave the current tab.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_LOGIN) {
            changeOnClickSelfRank();
        }
    }
}
