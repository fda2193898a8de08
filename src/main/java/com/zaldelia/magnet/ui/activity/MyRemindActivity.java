/*
 * Lists the user's reminders. initView sets up an empty adapter, initData fetches the list, and
 * pull-to-refresh calls initData again. Clicking a registered child view in a row opens a
 * confirmation dialog. Confirming sends a GET delete request with that row's id, and the row is
 * removed locally only after the server succeeds. The adapter is shared by all handlers, so
 * initView must create it before initEvents attaches the child-click listener.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.zaldelia.magnet.entity.RemindBean;
import com.zaldelia.magnet.ui.adapter.RemindAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyRemindActivity extends BaseImmersiveActivity {

    @BindView(R.id.rv_my_remind)
    RecyclerView rvMyRemind;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RemindAdapter mAdapter;
    private List<RemindBean> mDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_remind;
    }

    @Override
    protected void initEvents() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh reuses initData, so the pull gesture and the initial load run the same
                // request and response handling.
                initData();
            }
        });
        // Only child views the adapter registers for clicks reach this listener, and each one
        // leads to the delete dialog. Rows have no plain click handler here.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            showDeletDialog(position);
        });
    }

    /**
     * 点击删除弹出对话框
     * @param position
     */
    private void showDeletDialog(int position){
        // Built the same way as the message screen's confirmation, from the stock prompt layout
        // with its labels rewritten.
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
                        // Either button closes the dialog. Only the confirm button continues to
                        // the delete request.
                        tDialog.dismiss();
                        switch (view.getId()) {
                            case R.id.btn_open_current:
                                httpDeleteRemind(position);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * 请求删除提醒
     * @param position
     */
    private void httpDeleteRemind(int position){
        // The id comes from the adapter at the position captured when the dialog opened, and it is
        // sent as a GET query parameter.
        OkGo.<BaseBean<Void>>get("http://api.example:80/Api/Makre/delRemind")
                .params("id",mAdapter.getItem(position).getId())
                .execute(new JsonCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        // Removal happens only on success, so the row stays visible if the delete
                        // request fails.
                        mAdapter.remove(position);
                    }
                });
    }

    @Override
    protected void initData() {
        // Runs when data is first initialised and again on every pull. This screen does not
        // refetch in onResume, so changes made elsewhere appear only after a refresh or after
        // reopening it.
        OkGo.<BaseBean<List<RemindBean>>>post("http://api.example:80/Api/Message/getListRem")
                .tag(mContext)
                .execute(new JsonCallback<BaseBean<List<RemindBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<RemindBean>>> response) {
                        setSuccess();
                        // All returned rows replace the current ones, and then the spinner is
                        // stopped.
                        mAdapter.replaceData(response.body().data);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<BaseBean<List<RemindBean>>> response) {
                        super.onError(response);
                        // Ends the refresh after a failed fetch too, once the parent error
                        // handling has run.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Load-more is off; the list request sends no paging parameters, so the full list comes
        // back in one response.
        refreshLayout.setEnableLoadmore(false);
        mDataList = new ArrayList<>();
        mAdapter = new RemindAdapter(mDataList);
        rvMyRemind.setAdapter(mAdapter);
        rvMyRemind.setLayoutManager(new LinearLayoutManager(mContext));
    }

}
