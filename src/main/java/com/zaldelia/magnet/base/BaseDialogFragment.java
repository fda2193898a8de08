/*
 * Dialog fragment base that keeps the context it is attached to in the protected field context, so
 * subclasses can use it after onAttach.
 */
package com.zaldelia.magnet.base;

import android.content.Context;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
