package com.im.doc.sharedentist.Web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (X5 core when the SDK has loaded it, the system WebView otherwise).
 */
public class X5WebView extends WebView {

    /**
     * The two-argument constructor is the one used when inflated from layout XML.
     */
    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
