/*
 * Purchase history screen showing a pull-to-refresh list of rows from the order list endpoint.
 * initView wires an empty adapter and turns off load-more; initData fetches once, and each
 * pull-down fetches again. A successful response replaces the whole list. Both success and error
 * stop the refresh animation.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.BuyRecordBean;
import com.zaldelia.magnet.ui.adapter.BuyRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：购买记录
 */
public class BuyRecordActivity extends BaseImmersiveActivity {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Backing list handed to the adapter when it is created; later data arrives through
     * replaceData, not through this field.
     */
    private List<BuyRecordBean> mDataList;
    private BuyRecordAdapter mAdapter;

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                httpGetData();
            }
        });
    }

    @Override
    protected void initData() {
        httpGetData();
    }

    /**
     * 请求数据
     */
    private void httpGetData() {
        // No paging parameters are sent, so each call asks for the whole list.
        OkGo.<BaseBean<List<BuyRecordBean>>>post("http://api.service.example:80/Api/Order/getOrderList")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<BuyRecordBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<BuyRecordBean>>> response) {
                        // setSuccess comes from the base class. finishRefresh is also called on
                        // the error path, so the refresh indicator stops whichever way the request
                        // ends.
                        setSuccess();
                        refreshLayout.finishRefresh();
                        mAdapter.replaceData(response.body().data);
                    }

                    @Override
                    public void onError(Response<BaseBean<List<BuyRecordBean>>> response) {
                        // super.onError keeps the shared callback's error handling; the adapter
                        // keeps its previous rows.
                        super.onError(response);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDataList = new ArrayList<>();
        mAdapter = new BuyRecordAdapter(mDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Load-more is turned off because the request has no paging; only pull-down refresh
        // remains.
        refreshLayout.setEnableLoadmore(false);//关闭上拉加载
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_record;
    }


}
