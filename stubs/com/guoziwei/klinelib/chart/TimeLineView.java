/* Stand-in for the KLineLib chart library (not rebuilt): a plain view that keeps the minute points it
   is given and draws no chart. */
package com.guoziwei.klinelib.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.guoziwei.klinelib.model.HisData;

import java.util.ArrayList;
import java.util.List;

public class TimeLineView extends View {
    private List<HisData> dataList = new ArrayList<>();

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(List<HisData> data) {
        dataList = data;
    }

    public List<HisData> getDataList() {
        return dataList;
    }

    // Chart settings: nothing is drawn, so they have no effect.
    public void setDateFormat(String format) {
    }

    public void setCount(int init, int max, int min) {
    }

    public void setLastClose(double lastClose) {
    }
}
