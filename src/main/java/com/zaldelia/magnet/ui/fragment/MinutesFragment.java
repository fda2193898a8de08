/*
 * Shows an intraday time-line chart for one item: arguments carry a num and an optional id,
 * loadData fetches minute points, and each point becomes a HisData whose close is its price and
 * whose open is the previous price. The chart's reference close is the first point's price, and
 * chart data is loaded only from the first successful reply.
 */
package com.zaldelia.magnet.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.guoziwei.klinelib.chart.TimeLineView;
import com.guoziwei.klinelib.model.HisData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.MinutesBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分时图
 */
public class MinutesFragment extends BaseLazyFragment {
  private static final String TAG = "MinutesFragment";

  @BindView(R.id.time_line_view) TimeLineView mTimeLineView;
  private String num;
  private int id;
  private boolean isLineViewInitiated;
  
  /**
   * An id of -1 means loadData sends no id parameter.
   */
  public static MinutesFragment newInstance(String num, int id) {
    MinutesFragment fg = new MinutesFragment();
    Bundle bundle = new Bundle();
    bundle.putString("num", num);
    bundle.putInt("id", id);
    fg.setArguments(bundle);
    return fg;
  }

  @Override protected void initEvents() {

  }

  @Override protected void initData() {

  }

  @Override protected void initView() {
    num = getArguments().getString("num");
    id = getArguments().getInt("id");
    
    // Axis labels use hours and minutes, matching the HH:mm times parsed in loadData.
    mTimeLineView.setDateFormat("HH:mm");
    int N = 241;
    mTimeLineView.setCount(N, N, N);
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_minutes;
  }

  @Override protected void loadData() {
    //获取时间轴数据
    GetRequest<BaseBean<List<MinutesBean>>> request =
        OkGo.<BaseBean<List<MinutesBean>>>get("http://app-server.example:80/Api/StockData/getApiTime")
            .params("num", num);
    if (id != -1) {
      request.params("id", id);
    }
    request.execute(new JsonCallback<BaseBean<List<MinutesBean>>>() {
      @Override public void onSuccess(Response<BaseBean<List<MinutesBean>>> response) {
        List<MinutesBean> data = response.body().data;
        // Missing or empty data leaves the chart as it was, and also protects the get(0) below.
        if (data == null || data.isEmpty()) {
          return;
        }
        List<HisData> timeList = new ArrayList<>();
        for (int i = 0, size = data.size(); i < size; i++) {
          MinutesBean minutesBean = data.get(i);
          HisData hisData = new HisData();
          hisData.setClose(minutesBean.getPrice());
          hisData.setVol((long) minutesBean.getVolume());
          // Example: prices 10.0, 10.2, 10.1 give opens 0, 10.0, 10.2; the first point has no
          // predecessor and gets 0.
          hisData.setOpen(i == 0 ? 0 : data.get(i - 1).getPrice());
          SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
          // Times carry only hour and minute, so each parsed value is that clock time on the epoch
          // day in the default time zone.
          long time = TimeUtils.string2Millis(minutesBean.getTime(), formatter);
          hisData.setDate(time);
          timeList.add(hisData);
        }
        mTimeLineView.setLastClose(timeList.get(0).getClose());
        // Later replies still update the reference close but never replace the chart data.
        if (!isLineViewInitiated) {
          isLineViewInitiated = true;
          mTimeLineView.initData(timeList);
        }
      }
    });
  }
}
