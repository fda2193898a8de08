package com.zaldelia.magnet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.zaldelia.magnet.R;

public class AddRemindActivity_ViewBinding implements Unbinder {
  private AddRemindActivity target;

  private View view7f080043;

  @UiThread
  public AddRemindActivity_ViewBinding(AddRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRemindActivity_ViewBinding(final AddRemindActivity target, View source) {
    this.target = target;

    View view;
    target.tvShareName = Utils.findRequiredViewAsType(source, R.id.tv_share_name, "field 'tvShareName'", TextView.class);
    target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvRisefall = Utils.findRequiredViewAsType(source, R.id.tv_risefall, "field 'tvRisefall'", TextView.class);
    target.tvRisefallPercent = Utils.findRequiredViewAsType(source, R.id.tv_risefall_percent, "field 'tvRisefallPercent'", TextView.class);
    target.etHigh = Utils.findRequiredViewAsType(source, R.id.et_high, "field 'etHigh'", EditText.class);
    target.switchHigh = Utils.findRequiredViewAsType(source, R.id.switch_high, "field 'switchHigh'", SwitchButton.class);
    target.etLow = Utils.findRequiredViewAsType(source, R.id.et_low, "field 'etLow'", EditText.class);
    target.switchLow = Utils.findRequiredViewAsType(source, R.id.switch_low, "field 'switchLow'", SwitchButton.class);
    target.etHighLowPercent = Utils.findRequiredViewAsType(source, R.id.et_high_low_percent, "field 'etHighLowPercent'", EditText.class);
    target.switchHighLowPercent = Utils.findRequiredViewAsType(source, R.id.switch_high_low_percent, "field 'switchHighLowPercent'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view7f080043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareName = null;
    target.tvShareNum = null;
    target.tvPrice = null;
    target.tvRisefall = null;
    target.tvRisefallPercent = null;
    target.etHigh = null;
    target.switchHigh = null;
    target.etLow = null;
    target.switchLow = null;
    target.etHighLowPercent = null;
    target.switchHighLowPercent = null;

    view7f080043.setOnClickListener(null);
    view7f080043 = null;
  }
}
