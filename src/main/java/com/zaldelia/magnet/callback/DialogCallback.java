/*
 * JSON callback that shows a progress dialog with the given message from the start of a request
 * until it finishes. The dialog is built on the activity passed in.
 */
package com.zaldelia.magnet.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * 请求期间显示进度对话框
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private ProgressDialog dialog;

    public DialogCallback(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
    }

    @Override
    public void onStart(Request<T, ?> request) {
        // super.onStart must still run so that the stored user's token is added to the request.
        super.onStart(request);
        dialog.show();
    }

    @Override
    public void onFinish() {
        // The isShowing check skips dismiss when the dialog is no longer on screen.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
