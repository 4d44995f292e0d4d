package com.im.doc.sharedentist.Web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.im.doc.sharedentist.R;

/**
 * Binds the web view of WebFragment.
 */
public class WebFragment_ViewBinding implements Unbinder {
    private WebFragment target;

    /**
     * A fragment has no window, so its inflated view is the source.
     */
    public WebFragment_ViewBinding(WebFragment target, View source) {
        this.target = target;

        target.x5WebView = Utils.findRequiredViewAsType(source, R.id.x5WebView, "field 'x5WebView'", X5WebView.class);
    }

    @Override
    public void unbind() {
        WebFragment target = this.target;
        // A second unbind throws; the target is dropped before its field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.x5WebView = null;
    }
}
