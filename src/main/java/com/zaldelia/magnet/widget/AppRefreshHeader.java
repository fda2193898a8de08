/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a centered, looping frame animation.
 * While the finger pulls, the layout calls onPullingDown, and on release it calls onReleasing;
 * both forward to an optional HeaderListener. The layout starts the animation through
 * onStartAnimator when refreshing begins, and onFinish rewinds and stops it. The value onFinish
 * returns tells the layout how many milliseconds to wait before closing the header.
 */
package com.zaldelia.magnet.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldelia.magnet.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class AppRefreshHeader extends FrameLayout implements RefreshHeader {
    private static final String TAG = "AppRefreshHeader";

    private ImageView mProgressView;
    private AnimationDrawable frameAnim;
    /**
     * Optional. While it is null, pull and release events are simply dropped.
     */
    private HeaderListener mListener;

    public void setHeaderListener(HeaderListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for code outside the header. onRelease passes on none of the progress values that
     * onReleasing receives.
     */
    public interface HeaderListener {
        /**
         * 手指下拉过程
         */
        void onPullDown(float percent, int offset, int headerHeight, int extendHeight);

        /**
         * 释放拉手的时候
         */
        void onRelease();
    }


    public AppRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public AppRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the view is built the same way whether it is
     * created in code or inflated from XML.
     */
    public AppRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //背景默认透明
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        mProgressView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        //构造动画
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame1), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame2), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame3), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame4), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame5), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame6), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame7), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame8), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame9), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame10), 50);
        frameAnim.addFrame(ContextCompat.getDrawable(context, R.drawable.frame11), 50);
        frameAnim.setOneShot(false);
        // The animation is set as the background, so with WRAP_CONTENT the image view takes the
        // frames' intrinsic size.
        mProgressView.setBackground(frameAnim);
        addView(mProgressView,
                layoutParams);
        // Reserves at least 60 dp, converted to pixels, for the header.
        setMinimumHeight(DensityUtil.dp2px(60));
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        if (mListener != null) {
            mListener.onPullDown(percent, offset, headerHeight, extendHeight);
        }

    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        if (mListener != null) {
            mListener.onRelease();
        }
    }

    /**
     * Left empty because the animation is started in onStartAnimator instead.
     */
    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content while pulling.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        //开始刷新
        if (frameAnim != null && !frameAnim.isRunning()) {
            frameAnim.start();
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // 结束刷新
        if (frameAnim != null && frameAnim.isRunning()) {
            // Selecting frame 0 before stopping leaves the first frame visible, so the next pull
            // starts from it.
            frameAnim.selectDrawable(0);
            frameAnim.stop();
        }
        // SmartRefreshLayout waits this many milliseconds, 500 here, after finishing before it
        // closes the header.
        return 500;
    }
}
