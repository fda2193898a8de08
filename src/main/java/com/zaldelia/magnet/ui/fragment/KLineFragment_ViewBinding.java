package com.zaldelia.magnet.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.guoziwei.klinelib.chart.KLineView;
import com.zaldelia.magnet.R;

public class KLineFragment_ViewBinding implements Unbinder {
  private KLineFragment target;

  @UiThread
  public KLineFragment_ViewBinding(KLineFragment target, View source) {
    this.target = target;

    // Binding throws at once if the layout has no k_line_view of type KLineView.
    target.mKLineView = Utils.findRequiredViewAsType(source, R.id.k_line_view, "field 'mKLineView'", KLineView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KLineFragment target = this.target;
    // The target is cleared first, so calling unbind twice fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKLineView = null;
  }
}
