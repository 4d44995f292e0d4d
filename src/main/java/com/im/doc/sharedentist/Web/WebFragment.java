package com.im.doc.sharedentist.Web;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.erweima.zxing.util.GetScan;
import com.im.doc.sharedentist.fragment.BaseFragment;
import com.im.doc.sharedentist.guanjia.util.GetContact;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;

import net.bither.util.NativeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * An H5 page as a tab (mall, study). Links to the app's hosts are opened natively through
 * UrlUtil; other schemes than http are not loaded. As in WebActivity, a contact pick or a scan the
 * page asked for (MainActivity hands the result on) goes to the page's JavaScript function, and the
 * page's file input gets a picture from the picker.
 */
public class WebFragment extends BaseFragment {
    /**
     * Key of the page address in the fragment arguments.
     */
    private static final String URL = "Url";

    @BindView(R.id.x5WebView)
    X5WebView x5WebView;

    private String url;
    private String javascriptInterfaceName;
    private ValueCallback<Uri[]> mUploadCallBackAboveL;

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
        // Must come before initView, and only counts when the arguments carry no non-empty
        // address.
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
        // A non-empty address in the arguments wins over one set by bindData.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(URL))) {
            url = getArguments().getString(URL);
        }
        WebSettings webSettings = x5WebView.getSettings();
        // The app's part is appended to the default agent string, which is kept in front.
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
                    // noskip=1 lets the link load in this view, even for another scheme or an app
                    // host.
                    if ("1".equals(UrlUtil.getValueByName(url, "noskip"))) {
                        return false;
                    }
                    // Returning true stops the load, and nothing here opens the link in another
                    // way.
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
                // On any failure the load is stopped and the message is shown as a toast.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load; there is no way past it here.
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Held until the picker returns; onActivityResult answers it and clears it.
                mUploadCallBackAboveL = valueCallback;
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), WebActivity.REQUEST_CODE_PIC_SEL);
                return true;
            }
        });
        // EventBus throws on a second register of the same subscriber, so a repeated initView is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!TextUtils.isEmpty(url)) {
            // App parameters are added first, so they are encoded along with the rest of the
            // address.
            x5WebView.loadUrl(UrlUtil.paramsEncoder(UrlUtil.addAppParams(url)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        // Until such an event arrives, contact and scan results are not passed to the page.
        if ("javascriptInterfaceName".equals(event.tag)) {
            javascriptInterfaceName = event.otherData;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WebActivity.REQUEST_CODE_PIC_SEL && mUploadCallBackAboveL != null) {
            // the first picked picture, compressed, or null to release the page's file input
            Uri[] uris = null;
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && !images.isEmpty()) {
                    // The page gets a compressed copy named by the current timestamp, not the
                    // picked file itself.
                    File file = new File(FileUtils.createUserFolderPath(), TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(images.get(0).path, file.getAbsolutePath());
                    uris = new Uri[]{Uri.fromFile(file)};
                }
            }
            mUploadCallBackAboveL.onReceiveValue(uris);
            // Cleared so that a later result with this code cannot answer the same callback twice.
            mUploadCallBackAboveL = null;
        } else if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(javascriptInterfaceName)) {
            String value = null;
            if (requestCode == GetContact.REQUEST_CODE) {
                // Only the first row of the picked contact is read.
                Cursor phone = getActivity().managedQuery(data.getData(), null, null, null, null);
                phone.moveToFirst();
                value = GetContact.getContactPhone(getActivity(), phone);
            } else if (requestCode == GetScan.REQUEST_CODE) {
                value = data.getStringExtra("scanResult");
            }
            if (value != null) {
                // JSONObject.quote escapes quotes, backslashes and control characters, so the
                // value arrives as one string argument: ab"c becomes "ab\"c".
                x5WebView.evaluateJavascript("javascript:" + javascriptInterfaceName + "(" + JSONObject.quote(value) + ")", null);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (x5WebView != null) {
            // The field can already be null here, so it is checked first.
            x5WebView.destroy();
        }
        super.onDestroy();
    }
}
