/*
 * Shows the user's messages and keeps the list in step with the server. initView builds an empty
 * adapter, and both onResume and pull-to-refresh call httpGetMsg, which replaces the adapter data.
 * Tapping a message marks it read if it was unread, then opens either a web detail page or a stock
 * detail page. A long press asks for confirmation before deleting, and the row is removed locally
 * only after the server confirms. mAdapter is the state every handler shares, so it must exist
 * before initEvents attaches listeners.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.MsgBean;
import com.zaldelia.magnet.ui.adapter.MsgAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面Activity
 */
public class MsgActivity extends BaseImmersiveActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initView and used by every listener and callback. initEvents dereferences it, so
     * initView has to run first.
     */
    private MsgAdapter mAdapter;
    /**
     * An empty list given to the adapter when it is created. After that, the code changes the
     * shown data only through adapter calls.
     */
    private List<MsgBean> mDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initEvents() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //请求数据
                httpGetMsg();
            }
        });
        // The mark-read request is not awaited; navigation happens immediately. The row's read
        // state changes only when a later fetch replaces the data, for example the onResume
        // refetch when the user comes back.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MsgBean item = mAdapter.getItem(position);
            if (!item.isRead()){
                httpSetMsgRead(item.getId());
            }
            // Type 1 opens an in-app web page for the message id. Every other type is opened as a
            // stock using the item's title and number, with -1 as the last argument.
            if (item.getTypes() == 1) {
                //展示消息详情网页
                CommonWebDisplayActivity.start(
                        mContext,
                        "http://api.example:80/Api/Layout/getMsgInfo?msgId=" + item.getId(),
                        "消息详情");
            } else {
                //开启股票详情页面
                StockDetailActivity.start(
                        mContext,
                        item.getTitle(),
                        item.getNums(),
                        -1);
            }
        });
        // Returning true marks the long press as handled.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            showDeletDialog(position);
            return true;
        });
    }

    /**
     * Reuses the stock prompt layout, with its texts overwritten to form a delete confirmation. Of
     * the two buttons, btn_open_current confirms.
     */
    private void showDeletDialog(int position){
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_stock_prompt)
                .setScreenWidthAspect(mContext,0.8f)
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
                        bindViewHolder.setText(R.id.tv_desc, "确认删除?");
                        bindViewHolder.setText(R.id.btn_consider_delay, R.string.cancel);
                        bindViewHolder.setText(R.id.btn_open_current, R.string.confirm);
                    }
                })
                .addOnClickListener(R.id.btn_consider_delay, R.id.btn_open_current)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Either button closes the dialog first. Only the confirm button then goes
                        // on to request deletion.
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_open_current:
                                httpDeleteMsg(position);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 请求删除消息
     * @param position
     */
    private void httpDeleteMsg(int position){
        // The message id is read from the adapter at the position captured when the dialog was
        // opened. The row is removed only once the server reports success.
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/Message/delete")
                .params("msg_id",mAdapter.getItem(position).getId())
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        mAdapter.remove(position);
                    }
                });
    }

    /**
     * 设置消息为已读
     */
    private void httpSetMsgRead(String id){
        // The empty success handler leaves the list untouched. The read state shows up after the
        // next fetch.
        OkGo.<BaseBean<Void>>post("http://api.example:80/Api/Message/readMsg")
                .params("msg_id",id)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {

                    }
                });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume loads the list on first display and again every time the user
        // returns to this screen.
        httpGetMsg();
    }

    /**
     * 请求消息列表
     */
    private void httpGetMsg() {
        OkGo.<BaseBean<List<MsgBean>>>post("http://api.example:80/Api/Message/getlistMsg")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<MsgBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<MsgBean>>> response) {
                        // finishRefresh stops the pull-to-refresh spinner whether or not the body
                        // carries data.
                        setSuccess();
                        refreshLayout.finishRefresh();
                        List<MsgBean> dataList = response.body().data;
                        // A null data list leaves the current rows in place rather than clearing
                        // them.
                        if (dataList != null) {
                            mAdapter.replaceData(dataList);
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<List<MsgBean>>> response) {
                        super.onError(response);
                        // Runs the parent error handling, then ends the refresh so the spinner
                        // stops after a failed fetch too.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDataList = new ArrayList<>();
        mAdapter = new MsgAdapter(mDataList);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.color_a3a3a3)));
        recyclerView.addItemDecoration(itemDecoration);
        // Load-more is switched off; the list request sends no paging parameters, so the whole
        // list arrives in one response.
        refreshLayout.setEnableLoadmore(false);
    }

}
