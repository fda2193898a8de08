/* Stand-in for the TDialog library: finds and fills the views of a dialog's layout. */
package com.timmy.tdialog.base;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

public class BindViewHolder {
    private final View root;

    public BindViewHolder(View root) {
        this.root = root;
    }

    public View getView(int viewId) {
        return root.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, @StringRes int textRes) {
        ((TextView) getView(viewId)).setText(textRes);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }
}
