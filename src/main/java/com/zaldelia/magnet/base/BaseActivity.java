/*
 * Gives each activity subclass a fixed setup order: portrait lock, content view, view binding,
 * then the subclass's view, data and event hooks, in that order. Subclasses register event-bus
 * listeners into one shared subscription set and report page state through an optional loading
 * view. On destroy, the bindings, the listeners and any OkGo requests tagged with the activity are
 * released together. Login state is read from the local database.
 */
package com.zaldelia.magnet.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.rx.RxBus;
import com.zaldelia.magnet.rx.RxEvent;
import com.zaldelia.magnet.widget.loading.LoadingLayout;

import org.litepal.crud.DataSupport;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    protected Unbinder unbinder;
    protected CompositeSubscription mCompositeSubscription;
    protected LoadingLayout loadingLayout;
    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initEvents();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // Must exist before initEvents runs, because addSubscription adds to it without a null
        // check.
        mCompositeSubscription = new CompositeSubscription();
        setContentView(getLayoutId());
        // Null when the layout has no loading_layout view; the status helpers below then do
        // nothing.
        loadingLayout = findViewById(R.id.loading_layout);
        // Binding comes after setContentView so ButterKnife can find the inflated views before
        // initView uses them.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Cancels only requests tagged with this activity instance.
        OkGo.getInstance().cancelTag(this);
        if(mCompositeSubscription!=null)
            mCompositeSubscription.unsubscribe();
    }

    /**
     * Listens for bus events of the given type until the activity is destroyed; errors are only
     * printed, which ends that one subscription.
     */
    protected void addSubscription(int type, Action1<RxEvent> action1) {
        mCompositeSubscription.add(RxBus.getInstance().toObservable(type).subscribe(action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    protected void setLoading() {
        if (loadingLayout != null) {
            // Each status helper passes its own fixed code to the loading view.
            loadingLayout.setStatus(4);
        }
    }

    protected void setSuccess() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(0);
        }
    }

    protected void setError() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(2);
        }
    }

    protected void setNoNetwork() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(3);
        }
    }

    protected void setEmpty() {
        if (loadingLayout != null) {
            loadingLayout.setStatus(1);
        }
    }

    /**
     * Any stored UserBean row counts as logged in; an empty table means logged out.
     */
    protected  boolean isLogin(){
        UserBean userBean= DataSupport.findFirst(UserBean.class);
        return userBean!=null;
    }
}
