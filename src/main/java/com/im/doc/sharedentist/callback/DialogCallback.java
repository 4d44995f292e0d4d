package com.im.doc.sharedentist.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * JsonCallback with a modal progress dialog from the start of the request to its end.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        super();
        // With a null or finishing activity there is no dialog, and onStart and onFinish then do
        // nothing.
        if (activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("请求网络中...");
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The check keeps a second onStart from showing the dialog again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
