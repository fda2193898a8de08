/*
 * Edits the user's stock age as a year-month value. The label starts at the current month, and
 * tapping it opens a picker that shows only year and month wheels. The title bar's right-hand
 * action posts whatever text the label shows. On success, the server's data field is written into
 * the stored UserBean's share number and the screen closes. The label text is the only state
 * passed from the picker to the save request.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.UserBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ModifyStockAgeActivity extends BaseImmersiveActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_stock_age;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recolours the right-hand title action every time the screen resumes. commonTitleLayout
        // is inherited from the base activity.
        commonTitleLayout.setRightTextColor(R.color.color_d9ba84);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pre-fills the label with the current month in yyyy-MM form: a four-digit year, a dash
        // and a two-digit month. Saving without ever opening the picker therefore submits the
        // current month.
        tvTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyy-MM")));
    }

    /**
     * 点击时间弹窗
     */
    @OnClick(R.id.tv_time)
    public void onViewClick(){
        showStockAgePickerView();
    }

    /**
     * 点击保存
     */
    @Override
    protected void onRightClick() {
        // Sends the label text as it stands. The response is requested as a raw string and parsed
        // by hand below, not mapped into a BaseBean.
        OkGo.<String>post("http://api.example:80/Api/OperUser/changeShAge")
                .tag(mContext)
                .params("ageTime",tvTime.getText().toString())
                .execute(new JsonCallback<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            // The body must be a JSON object with a data member. If it is not
                            // valid JSON or has no data member, the JSONException is caught and
                            // printed, nothing is saved, and the screen stays open.
                            JSONObject jsonObject = new JSONObject(body);
                            UserBean userBean = DataSupport.findFirst(UserBean.class);
                            // The returned value replaces the share number on the first locally
                            // stored UserBean. save persists it through LitePal before the
                            // activity finishes.
                            userBean.setShareNum(jsonObject.getString("data"));
                            userBean.save();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showStockAgePickerView(){
        // All three calendars start at the current moment. Only the start is moved back, so the
        // wheel opens on the current month and the selectable range runs from the start of 1949 up
        // to now.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 with day 1 is the first day of 1949.
        startDate.set(1949, 0, 1);
        // A selection only rewrites the label in yyyy-MM form. The type flags turn on just the
        // first two wheels, year and month. Nothing is sent until the title action is pressed.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvTime.setText(TimeUtils.millis2String(date.getTime(),new SimpleDateFormat("yyyy-MM")));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(ContextCompat.getColor(mContext, R.color.color_d9ba84))
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.color_d9ba84))
                .setCancelColor(ContextCompat.getColor(mContext,R.color.color_d9ba84))
                .setTitleBgColor(0xfff5f5f5)
                .setBgColor(0xfff5f5f5)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isDialog(false)
                .build();
        pvTime.show();
    }

}
