/*
 * A borderless progress dialog that loops an eleven-frame animation on an image view. The
 * animation is built and started when the view is created and reset and stopped when it is
 * destroyed, where the ButterKnife bindings are released too.
 */
package com.zaldelia.magnet.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseDialogFragment;

/**
 * 进度 Dialog
 */
public class ProgressDialogFragment extends BaseDialogFragment {
  @BindView(R.id.iv_progress) ImageView ivProgress;
  Unbinder unbinder;
  private AnimationDrawable frameAnim;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_FRAME drops the dialog frame so only the MyDialog style and the layout show.
    setStyle(STYLE_NO_FRAME, R.style.MyDialog);
  }

  @Override public void onStart() {
    super.onStart();
    // Runs in onStart, once the dialog window exists.
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // Dimming is enabled but at zero amount, so the screen behind stays undimmed.
    lp.dimAmount = 0f;
    lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    window.setAttributes(lp);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_fragment_progress, container, false);
    // The unbinder is kept so onDestroyView can release the bound view.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    frameAnim = new AnimationDrawable();
    // Eleven frames at 50 ms each make a 550 ms cycle; an AnimationDrawable repeats unless set
    // one-shot, so it loops until stopped. Frames load through the inherited context.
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
    // Installed as the background, not the image source, so the animation fills the view's
    // background.
    ivProgress.setBackground(frameAnim);
    frameAnim.start();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    if (frameAnim != null && frameAnim.isRunning()) {
      // Returns to the first frame before stopping, so the drawable is not left mid-cycle.
      frameAnim.selectDrawable(0);
      frameAnim.stop();
    }
  }
}
