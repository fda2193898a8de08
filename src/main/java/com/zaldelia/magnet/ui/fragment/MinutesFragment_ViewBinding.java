package com.zaldelia.magnet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.guoziwei.klinelib.chart.TimeLineView;
import com.zaldelia.magnet.R;

public class MinutesFragment_ViewBinding implements Unbinder {
  private MinutesFragment target;

  @UiThread public MinutesFragment_ViewBinding(MinutesFragment target, View source) {
    this.target = target;

    target.mTimeLineView = Utils.findRequiredViewAsType(source, R.id.time_line_view, "field 'mTimeLineView'", TimeLineView.class);
  }

  @Override @CallSuper public void unbind() {
    MinutesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeLineView = null;
  }
}
