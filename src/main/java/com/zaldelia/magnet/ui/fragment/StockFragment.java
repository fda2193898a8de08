/*
 * Shows a logged-in user a pull-to-refresh list of daily stock picks grouped under date headers,
 * with a bottom banner or a blocking dialog about their access. Each load fires two independent
 * requests: one rebuilds the sectioned list, the other reads the access state and sets the banner
 * text, the layout padding and the purchase target. That access response stores urlPort and
 * h5Title, which the banner button and the dialog's open button later pass to the purchase screen.
 * initView must run before initEvents, because initEvents attaches a click listener to the adapter
 * that initView creates.
 */
package com.zaldelia.magnet.ui.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.JsonStockBean;
import com.zaldelia.magnet.entity.StockBean;
import com.zaldelia.magnet.entity.StockSection;
import com.zaldelia.magnet.ui.activity.LoginActivity;
import com.zaldelia.magnet.ui.activity.SearchActivity;
import com.zaldelia.magnet.ui.activity.StockBuyActivity;
import com.zaldelia.magnet.ui.activity.StockDetailActivity;
import com.zaldelia.magnet.ui.adapter.StockAdapter;
import com.zaldelia.magnet.widget.loading.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一日一股
 *
 */
public class StockFragment extends BaseLazyFragment {
    @BindView(R.id.rv_stock)
    RecyclerView rvStock;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_remain_time)
    TextView tvRemainTime;
    @BindView(R.id.btn_open_vip)
    Button btnOpenVip;
    /**
     * Bottom banner that holds the remaining-time text and the open/renew button; only the access
     * response shows or hides it.
     */
    @BindView(R.id.rl_remain_day)
    RelativeLayout rlRemainDay;

    /**
     * Flattened rows, each date header followed by its stocks; this same instance backs the
     * adapter and is cleared and refilled on every successful list load.
     */
    private List<StockSection> mDataList;
    private StockAdapter mAdapter;
    /**
     * Purchase-page parameters taken from the access response; they stay null until a response
     * reaches a branch that assigns them.
     */
    private String urlPort;
    private String h5Title;
    private boolean isRenew;

    public static StockFragment newInstance() {
        return new StockFragment();
    }

    @Override
    protected void initEvents() {
        // The error page is the login prompt layout set in initView, so its reload action opens
        // the login screen rather than retrying the request.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StockSection stockSection = mAdapter.getItem(position);
                // Header rows only carry date text, so taps on them are ignored; item rows open
                // the detail screen with the stock's title, number and id.
                if (!stockSection.isHeader) {
                    StockBean stockBean = mAdapter.getItem(position).t;
                    StockDetailActivity.start(mContext, stockBean.getTitle(), stockBean.getNum(), stockBean.getId());
                }
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        loadingLayout.setErrorPage(R.layout.login_prompt_layout);
        // Only pull-to-refresh reloads, and each load replaces the whole list.
        refreshLayout.setEnableLoadmore(false);
        mDataList = new ArrayList<>();
        mAdapter = new StockAdapter(mDataList);
        rvStock.setAdapter(mAdapter);
        rvStock.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock;
    }

    @Override
    protected void loadData() {
        forceUpdate = true;
        // The two requests are not ordered relative to each other; only the list request finishes
        // the refresh indicator.
        if (isLogin()) {
            httpGetData();
            httpCheckPermission();
        } else {
            // INVISIBLE keeps the banner's space in the layout, unlike the GONE used by the access
            // response.
            rlRemainDay.setVisibility(View.INVISIBLE);
            refreshLayout.finishRefresh();
            setError();
        }
    }

    /**
     * 是否有权限
     */
    private void httpCheckPermission() {
        // Tagged with the context so OkGo can cancel it by that tag; the list request carries no
        // tag.
        OkGo.<String>post("http://api.example:80/Api/DayStock/getDayStockPower")
                .tag(mContext)
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Fields are read by hand, and "data" and "remind" are read before the
                            // code is checked, so a response missing any key used below throws
                            // JSONException, which is caught and logged, leaving the banner and
                            // both purchase fields as they were.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            int remind = dataObject.getInt("remind");

                            // Code 0 means the user has access; remind 0 hides the banner and
                            // removes the bottom padding, anything else shows it.
                            if (code == 0) {
                                if (remind == 0) {//是否需要提醒，0不需要，1需要
                                    rlRemainDay.setVisibility(View.GONE);
                                    refreshLayout.setPadding(0, 0, 0, 0);
                                } else {

                                    int isfire = dataObject.getInt("isfire");
                                    int needBuy = dataObject.getInt("need_buy");
                                    int remainingTime = dataObject.getInt("remaining_time");
                                    urlPort = dataObject.getString("port") ;
                                    rlRemainDay.setVisibility(View.VISIBLE);
                                    // Bottom padding the banner's height so it does not cover the
                                    // last rows; on a density-3 screen 44 dp becomes 132 px.
                                    refreshLayout.setPadding(0,0,0,SizeUtils.dp2px(44));
                                    //体验用户
                                    if (isfire == 1) {
                                        btnOpenVip.setText(getString(R.string.current_open_vip));
                                        if (needBuy == 1) {
                                            h5Title = "立即购买";
                                            tvRemainTime.setText("体验期还有" + remainingTime + "天，开通会员继续享受服务");
                                        } else {
                                            h5Title = "购买每日一股";
                                            tvRemainTime.setText("体验期还有" + remainingTime + "天，开通每日一股");
                                        }
                                    }
                                    else {
                                        // For a non-trial user, need_buy 1 sets renewal text and
                                        // button label; need_buy 2 changes only the title, and any
                                        // other value leaves h5Title from an earlier response.
                                        if (needBuy == 1) {
                                            tvRemainTime.setText("会员有效期还有" + remainingTime + "天，续费会员继续享受服务");
                                            btnOpenVip.setText(getString(R.string.continue_buy_vip));
                                            h5Title = "购买会员";
                                            isRenew = true;
                                        } else if (needBuy == 2) {
                                            h5Title = "购买每日一股";
                                        }
                                    }
                                }

                            } else if (code == 1) {
                                rlRemainDay.setVisibility(View.GONE);
                                refreshLayout.setPadding(0, 0, 0, 0);
                                int needBuy = dataObject.getInt("need_buy");
                                urlPort = dataObject.getString("port");
                                h5Title = needBuy == 1 ? "购买会员" : "购买每日一股";
                                showPromptDialog(needBuy == 1 ? "体验期已经结束开通会员继续享受服务" : "需要购买每日一股", urlPort, needBuy == 1 ? 2 : 1);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 显示暂未开通每日一股提示弹窗
     */
    private void showPromptDialog(String remainTimeStr, String urlPort, int type) {
        // The dialog takes 80% of screen width and cannot be closed by back press or an outside
        // touch, so only its two buttons dismiss it.
        new TDialog.Builder(getChildFragmentManager())
                .setLayoutRes(R.layout.dialog_stock_prompt)
                .setScreenWidthAspect(mContext, 0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                        viewHolder.setText(R.id.tv_remain_time, remainTimeStr);
                    }
                })
                .addOnClickListener(R.id.btn_consider_delay, R.id.btn_open_current)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Either button dismisses the dialog, but only the open button goes on to
                        // the purchase page, using the urlPort argument and the current h5Title
                        // field.
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_open_current:
                                if (type == 1) {
                                    StockBuyActivity.start(mContext, urlPort, h5Title);
                                } else if (type == 2) {
                                    StockBuyActivity.start(mContext, urlPort, h5Title);
                                }
                                break;
                        }
                    }
                })
                .create()
                .show();
    }


    /**
     * 请求一日一股数据
     */
    private void httpGetData() {
        // The response's data is a list of date groups, each with a time, a date and its list of
        // stocks.
        OkGo.<BaseBean<List<JsonStockBean>>>post("http://api.example:80/Api/DayStock/getlist")
                .execute(new JsonCallback<BaseBean<List<JsonStockBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<JsonStockBean>>> response) {
                        setSuccess();
                        refreshLayout.finishRefresh();
                        // Rebuilt from scratch: each group adds one header from time and date,
                        // then one row per stock; two groups holding 3 and 1 stocks give 6 rows.
                        mDataList.clear();
                        List<JsonStockBean> jsonList = response.body().data;
                        for (JsonStockBean jsonStockBean : jsonList) {
                            mDataList.add(new StockSection(jsonStockBean.getTime(), jsonStockBean.getDate()));
                            List<StockBean> stockBeanList = jsonStockBean.getValue();
                            for (StockBean stockBean : stockBeanList) {
                                mDataList.add(new StockSection(stockBean));
                            }
                        }
                        // The adapter receives the same list it already wraps, so this call mainly
                        // triggers the redraw.
                        mAdapter.replaceData(mDataList);
                    }

                    @Override
                    public void onError(Response<BaseBean<List<JsonStockBean>>> response) {
                        // On failure only the refresh indicator stops; the previous rows stay on
                        // screen.
                        super.onError(response);
                        refreshLayout.finishRefresh();
                    }
                });
    }


    @Override
    protected void onRightClick() {
        // Opens the search screen.
        ActivityUtils.startActivity(SearchActivity.class);
    }


    @OnClick(R.id.btn_open_vip)
    public void onViewClicked() {
        // Uses whatever the last access response stored, so both values are null if no response
        // has yet reached an assigning branch.
        StockBuyActivity.start(mContext, urlPort, h5Title);
    }

}
