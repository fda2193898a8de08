/*
 * Screen that shows five strings passed in by start for one share and lets the user enter high,
 * low and percent thresholds, each with its own on/off switch. Tapping confirm posts the share's
 * first two strings together with the thresholds and switch states to the server. On a successful
 * reply it shows the server's message and closes itself.
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.util.Util;

public class AddRemindActivity extends BaseImmersiveActivity {

    @BindView(R.id.tv_share_name)
    TextView tvShareName;
    @BindView(R.id.tv_share_num)
    TextView tvShareNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_risefall)
    TextView tvRisefall;
    @BindView(R.id.tv_risefall_percent)
    TextView tvRisefallPercent;
    @BindView(R.id.et_high)
    EditText etHigh;
    @BindView(R.id.switch_high)
    SwitchButton switchHigh;
    @BindView(R.id.et_low)
    EditText etLow;
    @BindView(R.id.switch_low)
    SwitchButton switchLow;
    @BindView(R.id.et_high_low_percent)
    EditText etHighLowPercent;
    @BindView(R.id.switch_high_low_percent)
    SwitchButton switchHighLowPercent;
    /**
     * These are the five strings from start, in display order; index 0 fills the name view and
     * index 1 the number view, and both are reused in the request.
     */
    private String[] params;

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Precondition: the "list" extra must hold at least five strings, or the indexing below
        // throws; start builds this extra from its varargs.
        params = getIntent().getStringArrayExtra("list");
        tvShareName.setText(params[0]);
        tvShareNum.setText(params[1]);
        tvPrice.setText(params[2]);
        tvRisefall.setText(params[3]);
        tvRisefallPercent.setText(params[4]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_remind;
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        httpAddRemind();
    }

    private void httpAddRemind() {
        // Threshold fields are sent as typed, so an empty field goes out as "". Each switch
        // becomes 1 when checked or 0 otherwise; for example, high on and low off sends isRise=1
        // and isDrop=0.
        OkGo.<BaseBean<Void>>post("http://api.app-host.example:80/Api/Makre/remind")
                .params("share_sn", params[1])
                .params("share_name", params[0])
                .params("stockRise", etHigh.getText().toString())
                .params("stockDrop", etLow.getText().toString())
                .params("rose", etHighLowPercent.getText().toString())
                .params("isRise", switchHigh.isChecked() ? 1 : 0)
                .params("isDrop", switchLow.isChecked() ? 1 : 0)
                .params("isRose", switchHighLowPercent.isChecked() ? 1 : 0)
                .execute(new JsonCallback<BaseBean<Void>>() {
                    // finish runs only here, after success, so the screen stays open when the
                    // request does not succeed.
                    @Override
                    public void onSuccess(Response<BaseBean<Void>> response) {
                        Util.showToast(response.body().message);
                        finish();
                    }
                });
    }

    public static void start(Context context, String... list) {
        Intent intent = new Intent(context, AddRemindActivity.class);
        intent.putExtra("list",list);
        context.startActivity(intent);
    }
}
