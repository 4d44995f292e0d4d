package com.im.doc.sharedentist.Web;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * An H5 page as a tab (mall, study). Links to the app's hosts are opened natively through
 * UrlUtil; other schemes than http are not loaded.
 */
public class WebFragment extends BaseFragment {
    private static final String URL = "Url";

    @BindView(R.id.x5WebView)
    X5WebView x5WebView;

    private String url;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the page before the fragment is shown.
     */
    public void bindData(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(URL))) {
            url = getArguments().getString(URL);
        }
        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DeviceUtils.buildUserAgent());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if ("1".equals(UrlUtil.getValueByName(url, "noskip"))) {
                        return false;
                    }
                    if (!url.startsWith("http")) {
                        return true;
                    }
                    if (UrlUtil.isAppUrl(url)) {
                        UrlUtil.skipByLink(getActivity(), url);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUitl.showShort(e.getMessage());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            x5WebView.loadUrl(UrlUtil.paramsEncoder(UrlUtil.addAppParams(url)));
        }
    }

    @Override
    public void onDestroy() {
        if (x5WebView != null) {
            x5WebView.destroy();
        }
        super.onDestroy();
    }
}
