/* Stand-in for the KLineLib chart library (not rebuilt): like KLineView, a plain view that keeps the
   minute points it is given and draws no chart. */
package com.guoziwei.klinelib.chart;

import android.content.Context;
import android.util.AttributeSet;

public class TimeLineView extends KLineView {

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Chart settings: nothing is drawn, so they have no effect.
    public void setCount(int init, int max, int min) {
    }

    public void setLastClose(double lastClose) {
    }
}
