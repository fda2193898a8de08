package com.zaldelia.magnet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldelia.magnet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyRemindActivity_ViewBinding implements Unbinder {
  private MyRemindActivity target;

  @UiThread
  public MyRemindActivity_ViewBinding(MyRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRemindActivity_ViewBinding(MyRemindActivity target, View source) {
    this.target = target;

    target.rvMyRemind = Utils.findRequiredViewAsType(source, R.id.rv_my_remind, "field 'rvMyRemind'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRemindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyRemind = null;
    target.refreshLayout = null;
  }
}
