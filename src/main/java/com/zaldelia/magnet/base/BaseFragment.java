/*
 * Gives each fragment subclass the same setup as the activity base: inflate the layout, find the
 * optional loading view and title bar, bind views, then run the subclass's view, data and event
 * hooks. The root view is inflated once per fragment instance and reused, while bindings and
 * event-bus subscriptions are rebuilt on every view creation and released in onDestroyView.
 * Title-bar right clicks go to an overridable hook.
 */
package com.zaldelia.magnet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.UserBean;
import com.zaldelia.magnet.rx.RxBus;
import com.zaldelia.magnet.rx.RxEvent;
import com.zaldelia.magnet.widget.CommonTitleLayout;
import com.zaldelia.magnet.widget.loading.LoadingLayout;

import org.litepal.crud.DataSupport;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Activity mContext;
    protected CompositeSubscription mCompositeSubscription;
    protected Unbinder unbinder;
    protected LoadingLayout loadingLayout;

    protected CommonTitleLayout commonTitleLayout;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvents();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; any other Context type throws ClassCastException here.
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated only once, so a fragment whose view is recreated returns the same root view and
        // keeps its state.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A fresh set is needed each time, because onDestroyView unsubscribed the old one and an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added later.
        mCompositeSubscription = new CompositeSubscription();
        loadingLayout = mRootView.findViewById(R.id.loading_layout);
        commonTitleLayout= mRootView.findViewById(R.id.common_title_layout);
        // The title bar is optional; when present, its right button calls this fragment's
        // onRightClick.
        if(commonTitleLayout!=null){
            commonTitleLayout.setRightClickListener(new CommonTitleLayout.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    BaseFragment.this.onRightClick();
                }
            });
        }
        // Rebinds on each view creation since onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, mRootView);
        // These hooks run on every view creation, including when the root view is reused, so
        // subclasses must allow them to run more than once.
        initView();
        initData();
        initEvents();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroyView() {
        if (unbinder != null)
            unbinder.unbind();
        if (mCompositeSubscription != null)
            mCompositeSubscription.unsubscribe();
        // Uses the host activity as the tag, so requests tagged with that activity by other code
        // are cancelled too.
        OkGo.getInstance().cancelTag(mContext);
        super.onDestroyView();
    }

    /**
     * Does nothing by default; override to handle the title bar's right button.
     */
    protected void onRightClick(){

    }

    /**
     * Subscriptions last until the view is destroyed; errors are only printed.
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
     * Any stored UserBean row counts as logged in.
     */
    protected boolean isLogin(){
        UserBean userBean= DataSupport.findFirst(UserBean.class);
        return userBean!=null;
    }


}
