/* Stand-in for the TDialog library: a DialogFragment built from a layout; only the members this app calls. */
package com.timmy.tdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

public class TDialog extends DialogFragment {
    /**
     * This is set only by Builder.create and not saved, while TDialog keeps its settings across
     * fragment recreation.
     */
    private Builder builder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(builder.layoutRes, container, false);
        BindViewHolder holder = new BindViewHolder(view);
        if (builder.bindListener != null) {
            builder.bindListener.bindView(holder);
        }
        if (builder.clickListener != null) {
            for (int id : builder.clickIds) {
                holder.getView(id).setOnClickListener(v -> builder.clickListener.onViewClick(holder, v, this));
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(builder.cancelableOutside);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(builder.gravity);
        window.setDimAmount(builder.dimAmount);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (builder.dismissListener != null) {
            builder.dismissListener.onDismiss(dialog);
        }
    }

    public TDialog show() {
        builder.fragmentManager.beginTransaction().add(this, "TDialog").commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private int layoutRes;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Defaults to 0 here, while TDialog centers the dialog unless told otherwise.
         */
        private int gravity;
        /**
         * Defaults to 0, so no dimming, while TDialog dims slightly by default.
         */
        private float dimAmount;
        private boolean cancelableOutside = true;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener dismissListener;
        private OnBindViewListener bindListener;
        private int[] clickIds = new int[0];
        private OnViewClickListener clickListener;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setScreenWidthAspect(Context context, float aspect) {
            width = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            bindListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            clickListener = listener;
            return this;
        }

        public TDialog create() {
            TDialog dialog = new TDialog();
            dialog.builder = this;
            dialog.setStyle(STYLE_NO_TITLE, 0);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
