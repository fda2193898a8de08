/*
 * Shows one stock's candlestick chart for a chosen period and opens HorizontalStockDetailActivity
 * when the view is tapped. newInstance packs the stock number and period type into arguments.
 * initData reads them back into fields that the click handler and the request share. loadData,
 * called by the base class, relies on those fields, fetches bars from the period's endpoint,
 * converts each into a HisData point and hands the list to the KLineView.
 */
package com.zaldelia.magnet.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.guoziwei.klinelib.chart.KLineView;
import com.guoziwei.klinelib.model.HisData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseLazyFragment;
import com.zaldelia.magnet.callback.JsonCallback;
import com.zaldelia.magnet.entity.BaseBean;
import com.zaldelia.magnet.entity.KLineBean;
import com.zaldelia.magnet.ui.activity.HorizontalStockDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineFragment extends BaseLazyFragment {
    @BindView(R.id.k_line_view)
    KLineView mKLineView;
    /**
     * Stock number, sent as the num query parameter and passed on to the detail screen.
     */
    private String num;
    /**
     * Period selector: 1 day, 2 week, 3 month, any other value five-minute bars.
     */
    private int type;

    /**
     * Values go into arguments rather than constructor parameters so they survive the system
     * recreating the fragment.
     */
    public static KLineFragment newInstance(String num, int type) {
        KLineFragment fg = new KLineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("num", num);
        bundle.putInt("type", type);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping anywhere on the fragment's root view opens the detail screen for the same stock
        // and period.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HorizontalStockDetailActivity.start(mContext, type, num, -1);
            }
        });
    }

    @Override
    protected void initData() {
        num = getArguments().getString("num");
        // getInt falls back to 1, so a fragment created without a type argument requests daily
        // bars.
        type = getArguments().getInt("type", 1);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kline;
    }

    @Override
    protected void loadData() {
        // type: 1 day, 2 week, 3 month, otherwise five-minute data
        GetRequest<BaseBean<List<KLineBean>>> request = OkGo.get(type == 1 ? "http://api.example:80/Api/StockData/getApiOneDay" :
                type == 2 ? "http://api.example:80/Api/StockData/getApiWeekDay"
                : type == 3 ? "http://api.example:80/Api/StockData/getApiMonthDay"
                : "http://api.example:80/Api/StockData/getApiFiveTime");
        // The request completes asynchronously; onSuccess receives the parsed BaseBean and only
        // its data list is used.
        request.params("num", num).execute(new JsonCallback<BaseBean<List<KLineBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<KLineBean>>> response) {
                List<KLineBean> beanList = response.body().data;
                // A null or empty list leaves the chart untouched, so it keeps whatever it showed
                // before.
                if (beanList != null && !beanList.isEmpty()) {
                    List<HisData> dataList = new ArrayList<>();
                    for (int i = 0; i < beanList.size(); i++) {
                        KLineBean kLineBean = beanList.get(i);
                        HisData data = new HisData();
                        data.setClose(kLineBean.getClose());
                        data.setOpen(kLineBean.getOpen());
                        data.setHigh(kLineBean.getHigh());
                        data.setLow(kLineBean.getLow());
                        // Cast to long for setVol; a fractional volume would be truncated toward
                        // zero.
                        data.setVol((long) kLineBean.getVolume());
                        // Five-minute bars (type 4) carry a twelve-digit day string down to the
                        // minute, parsed with yyyyMMddHHmm; day, week and month bars use eight
                        // digits with yyyyMMdd.
                        data.setDate(TimeUtils.string2Millis(kLineBean.getDay(), new SimpleDateFormat(type == 4 ? "yyyyMMddHHmm" : "yyyyMMdd")));
                        dataList.add(data);
                    }
                    // Axis labels use year-month-day for every period, including five-minute bars.
                    mKLineView.setDateFormat("yyyy-MM-dd");
                    mKLineView.initData(dataList);
                    // Called after initData, once the chart holds the newly converted points.
                    mKLineView.setLimitLine();
                    // post defers showVolume to a later pass of the UI thread's message queue,
                    // after the work queued by initData and setLimitLine.
                    mKLineView.post(new Runnable() {
                        @Override
                        public void run() {
                            mKLineView.showVolume();
                        }
                    });
                }
            }
        });
    }

}
