/*
 * Shows a web page in an X5 WebView whose toolbar, status bar and link handling are set by launch
 * extras and by query parameters in the launch URL. The startAction overloads pack the extras.
 * initView reads them, lays out the toolbar, registers for EventBus and queues MSG_INIT_UI and
 * LOAD_TIMEOUT on mTestHandler. initX5WebView then configures the WebView, installs its clients
 * and loads the URL. A bottom "more" dialog sends the launch URL to WeChat, the dentist ring, a
 * circle, the browser, the clipboard, a reload or a complaint. Chooser, contact and scan results
 * return through onActivityResult, either to the page's upload callback or to a JavaScript
 * function whose name arrives over EventBus.
 */
package com.im.doc.sharedentist.Web;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.im.doc.baselibrary.utils.DisplayUtil;
import com.im.doc.baselibrary.utils.FormatUtil;
import com.im.doc.baselibrary.utils.TimeUtil;
import com.im.doc.baselibrary.utils.ToastUitl;
import com.im.doc.baselibrary.view.RecyclerViewDriverLine;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Link;
import com.im.doc.sharedentist.bean.Listener;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.Share;
import com.im.doc.sharedentist.bean.WebShare;
import com.im.doc.sharedentist.dentistRing.PublishDynamicActivity;
import com.im.doc.sharedentist.erweima.zxing.util.GetScan;
import com.im.doc.sharedentist.guanjia.util.GetContact;
import com.im.doc.sharedentist.main.BaseActivity;
import com.im.doc.sharedentist.maiquan.ChooseMaiQuanActivity;
import com.im.doc.sharedentist.manager.BaseInterfaceManager;
import com.im.doc.sharedentist.utils.DeviceUtils;
import com.im.doc.sharedentist.utils.DialogUtil;
import com.im.doc.sharedentist.utils.FileUtils;
import com.im.doc.sharedentist.utils.UrlUtil;
import com.im.doc.sharedentist.utils.WeiXinShareUtil;
import com.im.doc.sharedentist.utils.WeiXinUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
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

public class WebActivity extends BaseActivity {
    /**
     * Launch URL. initView and initX5WebView rewrite it in place (extraheight, app params,
     * encoding) before it loads, and navigation never updates it. Share, copy, browser,
     * refreshonresume and savePic therefore all act on this value, not on the page currently
     * shown.
     */
    private String url;
    private String title;
    private String whereFrom;
    TextView title_TextView;
    Toolbar toolbar;
    /**
     * Intent extra keys. Each startAction overload writes only some of them, and initView reads
     * them all. An absent extra gives null for strings, true for isLimiting and 0 for the right
     * image.
     */
    private static final String URL = "Url";
    private static final String TITLE = "title";
    private AlertDialog mBottomDialog;
    private String rightTitle;
    /**
     * Set by every onPageFinished and sent as the page address with a complaint. It is null until
     * the first page finishes.
     */
    private String pageFinishedUrl;
    private static final String RIGHTTITLE = "rightTitle";
    private static final String RIGHTIMAGE = "rightImage";
    /**
     * where from
     */
    private static final String WHEREFROM = "whereFrom";
    /**
     * Right icon choice: -1 hides the icon, 0 uses the default "more" drawable, and any other
     * value is used as a drawable resource. The value is also passed to UrlUtil.skipByLink when
     * app links are intercepted.
     */
    int rightImageResources;
    private WeiXinShareUtil weiXinShareUtil;

    /**
     * Message codes handled by mTestHandler. LOAD_TIMEOUT is delayed so that a finished page can
     * withdraw it.
     */
    public static final int LOAD_TIMEOUT = 2;
    public static final int MSG_OPEN_TEST_URL = 0;
    public static final int MSG_INIT_UI = 1;
    public static final int LOAD_FINNISH = 3;
    private AlertDialog loadTimeoutDia;
    /**
     * Defaults to true when the extra is absent. When true, non-http links are blocked, app links
     * open natively, and the first URL is loaded only if it is an http app URL.
     */
    private boolean isLimiting;
    private static final String ISLIMITING = "isLimiting";

    /**
     * Created with no explicit looper, so it uses the looper of the thread that builds the
     * activity. It orders WebView setup and the slow-network dialog, and onDestroy removes all of
     * its pending messages.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_OPEN_TEST_URL:
                    break;
                case MSG_INIT_UI:
                    initX5WebView();
                    break;
                case LOAD_TIMEOUT:
                    showLoadTimeoutDia();
                    break;
                case LOAD_FINNISH:
                    // The timeout dialog may never have been created if the page finished within
                    // 5000 ms. When it exists it is only dismissed and kept for reuse.
                    if (loadTimeoutDia != null) {
                        loadTimeoutDia.dismiss();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static String TOOLBARCOLOR = "toolbarcolor";
    private int REQUEST_CODE_FILE_CHOOSER = 100;
    /**
     * Request code for the image picker started by showFileChooser. onActivityResult matches on it
     * both for picked images and for a cancelled pick.
     */
    public static final int REQUEST_CODE_PIC_SEL = 100;


    /**
     * Builds the dialog once and shows the cached one on later timeouts. Button position 0 (exit)
     * finishes the activity, and any other position leaves the page loading.
     */
    private void showLoadTimeoutDia() {
        if (loadTimeoutDia == null) {

            loadTimeoutDia = DialogUtil.showDoubleDialog(this, "", "您的网络有点慢哦",
                    "退出", "再等等", false, new Listener<Integer, String>() {
                        @Override
                        public void onCallBack(Integer position, String errorCode) {
                            if (position==0){
                                finish();
                            }
                        }
                    });
        }



        loadTimeoutDia.show();

    }

    /**
     * 不带标题
     *
     * @param context
     * @param url
     */
    public static void startAction(Context context, String url, String whereFrom) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(WHEREFROM, whereFrom);

        context.startActivity(intent);
    }

    /**
     * No whereFrom is passed, so initView always takes the non-mall branch for these launches.
     */
    public static void startAction(Context context, String url, boolean isLimiting, int toolbarColor) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(ISLIMITING, isLimiting);
        intent.putExtra(TOOLBARCOLOR, toolbarColor);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String url, String title, String rightTitle, String whereFrom, boolean isLimiting) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(RIGHTTITLE, rightTitle);
        intent.putExtra(WHEREFROM, whereFrom);
        intent.putExtra(ISLIMITING, isLimiting);
        context.startActivity(intent);

    }

    public static void startAction(Context context, String url, String title, String rightTitle, String whereFrom, boolean isLimiting, int toolbarColor) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(RIGHTTITLE, rightTitle);
        intent.putExtra(WHEREFROM, whereFrom);
        intent.putExtra(ISLIMITING, isLimiting);
        intent.putExtra(TOOLBARCOLOR, toolbarColor);
        context.startActivity(intent);
    }

    /**
     * Passes no isLimiting extra, so link limiting stays on. The right image value follows the -1
     * / 0 / resource rule of rightImageResources.
     */
    public static void startAction(Context context, String url, String title, String rightTitle, int rightImageResources) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(RIGHTTITLE, rightTitle);
        intent.putExtra(RIGHTIMAGE, rightImageResources);
        context.startActivity(intent);
    }

    @BindView(R.id.x5WebView)
    X5WebView x5WebView;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Single selection without cropping. onActivityResult hands exactly one image back to the
        // page.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        rightTitle = getIntent().getStringExtra(RIGHTTITLE);
        whereFrom = getIntent().getStringExtra(WHEREFROM);
        isLimiting = getIntent().getBooleanExtra(ISLIMITING, true);
        rightImageResources = getIntent().getIntExtra(RIGHTIMAGE, 0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView back_ImageView = (ImageView) toolbar.findViewById(R.id.back_ImageView);
        back_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The right text and the right icon sit in the toolbar. Only the icon gets a click
        // listener here, and it opens the "more" dialog.
        TextView right_TextView = (TextView) toolbar.findViewById(R.id.right_TextView);
        ImageView share_ImageView = (ImageView) toolbar.findViewById(R.id.right_ImageView);
        share_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopupWindow();
            }
        });
        if (TextUtils.isEmpty(rightTitle)) {
            right_TextView.setVisibility(View.GONE);
        } else {
            right_TextView.setVisibility(View.VISIBLE);
            right_TextView.setText(rightTitle);
        }
        if (rightImageResources == -1) {
            share_ImageView.setVisibility(View.GONE);
        } else {
            share_ImageView.setVisibility(View.VISIBLE);
            if (rightImageResources == 0) {
                share_ImageView.setImageResource(R.drawable.more);
            } else {
                share_ImageView.setImageResource(rightImageResources);
            }

        }
        // Replaces the visibility chosen just above: the icon is visible whenever nomorebtn is not
        // "1", whatever rightImageResources was. For example, rightImageResources -1 with no
        // nomorebtn parameter still ends VISIBLE. The mall branch below can still hide it.
        share_ImageView.setVisibility("1".equals(UrlUtil.getValueByName(url, "nomorebtn")) ? View.GONE : View.VISIBLE);
        title_TextView = (TextView) toolbar.findViewById(R.id.title_TextView);

        setSupportActionBar(toolbar);

        // In mall mode the page draws under the status bar with no toolbar. The toolbar is still
        // coloured and given a white back icon because onReceivedError makes it visible again.
        if ("mall".equals(whereFrom)) {

            SetStatusBarColor(getResources().getColor(R.color.mall_main_color));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );

            toolbar.setBackgroundColor(getResources().getColor(R.color.mall_main_color));
            back_ImageView.setImageResource(R.drawable.white_back);
            share_ImageView.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);

        } else {
            String mtgjnotitle = UrlUtil.getValueByName(url, "mtgjnotitle");
            // With mtgjnotitle=1 the page fills the screen, so it is told the safe-area height in
            // scaled units. For example, 72 px at scale 3 adds extraheight=24. An extraheight
            // already in the URL is kept as it is.
            if ("1".equals(mtgjnotitle)) {
                if (TextUtils.isEmpty(UrlUtil.getValueByName(url, "extraheight"))) {
                    int safeAreaHeight = (int) (AppCache.getInstance().getSafeAreaHeight() / DisplayUtil.getScale(this));
                    url = UrlUtil.addParam(url, "extraheight", safeAreaHeight + "");
                }
                setStatusBarFull(toolbar);
                toolbar.setVisibility(View.GONE);
            } else {
                SetStatusBarColor(getResources().getColor(R.color.blue));
            }
            if ("1".equals(UrlUtil.getValueByName(url, "whiteStatusBar"))) {

            }
        }

        // Needed for both onEventMainThread handlers: menu open/close strings and the JavaScript
        // callback name.
        EventBus.getDefault().register(this);

        // The window flag is set before the WebView is created on the next message.
        initHardwareAccelerate();
        // The WebView is set up on the next loop turn, and the slow-network dialog appears after
        // 5000 ms unless onPageFinished removes LOAD_TIMEOUT before then.
        mTestHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 0);
        mTestHandler.sendEmptyMessageDelayed(LOAD_TIMEOUT, 5000);
    }

    /**
     * The dialog is built on the first call and reused afterwards. The indices 0 to 4 given to
     * parseUrl pick the share target described on that method.
     */
    private void showSharePopupWindow() {
        if (mBottomDialog == null) {

            mBottomDialog = new AlertDialog.Builder(this).create();
            View view = getLayoutInflater().inflate(R.layout.web_more, null);

            view.findViewById(R.id.share_ImageView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    parseUrl(url, 0);
                }
            });
            view.findViewById(R.id.friendRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    parseUrl(url, 1);
                }
            });
            view.findViewById(R.id.friend_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    parseUrl(url, 2);
                }
            });
            view.findViewById(R.id.detisRing_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    parseUrl(url, 3);
                }
            });
            view.findViewById(R.id.maiquan_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    parseUrl(url, 4);
                }
            });
            view.findViewById(R.id.browser_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    // Opens the launch URL, not the page currently shown, in whatever app handles
                    // ACTION_VIEW for it.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.copy_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager)
                            getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the launch URL field, so after in-page navigation the copied address
                    // can differ from the page on screen.
                    cmb.setText(url);
                    ToastUitl.showShort("已复制到剪贴板");
                    mBottomDialog.dismiss();
                }
            });

            view.findViewById(R.id.refresh_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the page currently shown in the WebView, not the launch URL.
                    reload();
                    mBottomDialog.dismiss();
                }
            });
            view.findViewById(R.id.report_LinearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                    showComplainPopupWindow();
                }
            });
            view.findViewById(R.id.cancle_TextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomDialog.dismiss();
                }
            });

            // The posted string comes back to this activity's onEventMainThread, which calls
            // dismiss on mBottomDialog a second time.
            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    EventBus.getDefault().post("web_more_view_dismiss");
                }
            });
            mBottomDialog.setView(view);
            Window window = mBottomDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
            // Full screen width and a fixed height of DisplayUtil.mm2px(234), anchored at the
            // bottom with no decor padding, so the layout spans the screen edge to edge.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtil.getScreenWidth(this);
            lp.height = DisplayUtil.mm2px(this, 234);
            window.setAttributes(lp);
        }
        mBottomDialog.show();


    }

    public void reload() {
        x5WebView.reload();
    }

    /**
     * Adapter position of the chosen complaint reason. -1 means none is chosen, and convert
     * compares each row against it to shade the chosen row.
     */
    int clickPosition = -1;

    /**
     * Builds a fresh dialog on every call and resets the choice, so an earlier selection never
     * carries over. The finish button submits only after a reason has been chosen.
     */
    public void showComplainPopupWindow() {
        clickPosition = -1;
        content = null;

        AlertDialog complainDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.complain_layout, null);


        RecyclerView complainText_RecyclerView = (RecyclerView) view.findViewById(R.id.complainText_RecyclerView);
        TextView finnish_TextView = (TextView) view.findViewById(R.id.finnish_TextView);
        finnish_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content)) {
                    ToastUitl.showLong("请选择举报内容");
                } else {
                    complainDialog.dismiss();
                    plain(content);
                }


            }
        });
        complainText_RecyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>
                (R.layout.complain_text_item) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView complain_TextView = helper.getView(R.id.complain_TextView);
                complain_TextView.setText(FormatUtil.checkValue(item));
                // Adapter position of the row being bound. It is compared with clickPosition to
                // pick gray for the chosen row and white for all others.
                int position = helper.getPosition();
                if (clickPosition == position) {
                    complain_TextView.setBackgroundColor(getResources().getColor(R.color.base_item_gray_bg));
                } else {
                    complain_TextView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // notifyDataSetChanged rebinds every row, which clears the gray shading from the
                // previously chosen row.
                clickPosition = position;
                content = (String) adapter.getItem(position);
                adapter.notifyDataSetChanged();

            }
        });
        complainText_RecyclerView.setAdapter(adapter);

        RecyclerViewDriverLine itemDecoration = new RecyclerViewDriverLine(DividerItemDecoration.VERTICAL);
        itemDecoration.setColor(ContextCompat.getColor(WebActivity.this, R.color.driver_line2));
        itemDecoration.setSize(DisplayUtil.dip2px(1));

        complainText_RecyclerView.addItemDecoration(itemDecoration);
        // Seven fixed reasons. The chosen string itself is sent as the complaint content.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("标题夸张");
        strings.add("低俗色情");
        strings.add("错别字多");
        strings.add("广告软文");
        strings.add("涉嫌违法犯罪");
        strings.add("侵权（抄袭，侵犯名誉等）");
        strings.add("其他问题");
        adapter.addData(strings);


        complainDialog.setView(view);
        Window window = complainDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtil.getScreenWidth(this);
        window.setAttributes(lp);

        complainDialog.show();
    }


    /**
     * The chosen reason text. It is null until a row is tapped and reset each time the complaint
     * dialog opens.
     */
    String content;

    /**
     * Sends the reason with pageFinishedUrl. The callback does not look at the code, so the
     * confirmation dialog appears whenever the callback runs.
     */
    public void plain(String content) {
        BaseInterfaceManager.plain(this, content, pageFinishedUrl, new Listener<Integer, String>() {
            @Override
            public void onCallBack(Integer code, String errorCode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle("温馨提示");
                builder.setMessage("提交成功，我们会及时处理您的投诉");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Type 1 and type 2 go to the WeChat scenes WXSceneTimeline and WXSceneSession. Type 3
     * publishes to the dentist ring, and type 4 shares to a chosen circle with share type "6".
     * Type 0 fetches the page data but does nothing with it. A null result from parseUrl ends the
     * call without any feedback.
     */
    private void parseUrl(String url, int type) {
        BaseInterfaceManager.parseUrl(this, url, new Listener<Integer, WebShare>() {
            @Override
            public void onCallBack(Integer code, WebShare webShare) {
                if (webShare == null) {
                    return;
                }
                if (type == 1) {
                    sendShare(WebActivity.this, SendMessageToWX.Req.WXSceneTimeline, webShare.url, webShare.title, webShare.desc, webShare.logo, -1);
                } else if (type == 2) {
                    sendShare(WebActivity.this, SendMessageToWX.Req.WXSceneSession, webShare.url, webShare.title, webShare.desc, webShare.logo, -1);
                } else if (type == 3) {
                    Link link = new Link();
                    link.linkUrl = webShare.url;
                    link.linkLogo = webShare.logo;
                    link.linkTitle = webShare.title;
                    link.linkDesc = webShare.desc;
                    PublishDynamicActivity.startAction(WebActivity.this, link);
                } else if (type == 4) {
                    Share share = new Share();
                    share.shareTitle = webShare.title;
                    share.shareDesc = webShare.desc;
                    share.shareUrl = webShare.url;
                    share.shareLogo = webShare.logo;
                    share.shareType = "6";
                    ChooseMaiQuanActivity.startAction(WebActivity.this, share);
                }
            }
        });
    }


    /**
     * With an image URL, Glide loads the bitmap asynchronously and the WeChat request is sent only
     * from onResourceReady. Without one, the thumbnail comes from resource res. Both paths build
     * the same webpage message for the given scene.
     */
    private void sendShare(final Activity context, final int scene, final String shareUrl, final String title, final String desc, String imageUrl, int res) {

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = shareUrl;
                            final WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = title;
                            msg.description = desc;

                            Bitmap thumb = resource;
                            // Thumbnail is scaled to 150x150. createScaledBitmap can return the
                            // source itself, so the second argument is true only when a separate
                            // copy was made.
                            Bitmap shareBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                            msg.thumbData = WeiXinUtil.bmpToByteArray(shareBitmap, shareBitmap != thumb);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = WeiXinUtil.buildTransaction("webpage");
                            req.message = msg;
                            req.scene = scene;
                            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                            api.sendReq(req);

                        }
                    });
        } else {

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;

            // The thumbnail is attached only if res decodes to a bitmap. From parseUrl res is -1,
            // so the decision rests on this null check.
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), res);
            if (thumb != null) {
                Bitmap shareBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                // The full-size decode is recycled once the 150x150 copy exists. The copy is
                // passed with true.
                thumb.recycle();
                msg.thumbData = WeiXinUtil.bmpToByteArray(shareBitmap, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeiXinUtil.buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        }

    }


    @Override
    protected void onResume() {
        // Reloads on every resume, including the first, when the launch URL has refreshonresume=1.
        if (!TextUtils.isEmpty(url) && "1".equals(UrlUtil.getValueByName(url, "refreshonresume"))) {
            reload();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // Dismisses open dialogs before the window goes away. It then clears the handler so a
        // pending MSG_INIT_UI or LOAD_TIMEOUT cannot run after destruction, and only then destroys
        // the WebView.
        if (mBottomDialog != null) {
            mBottomDialog.dismiss();
        }
        if (loadTimeoutDia != null) {

            loadTimeoutDia.dismiss();

        }
        mTestHandler.removeCallbacksAndMessages(null);

        if (x5WebView != null) {
            x5WebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void attachPresenterView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * "web_more_click" opens the same menu as the toolbar icon. "web_more_view_dismiss" is posted
     * by that menu's own dismiss listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String eventName) {
        if ("web_more_click".equals(eventName)) {
            showSharePopupWindow();
        } else if ("web_more_view_dismiss".equals(eventName)) {
            if (mBottomDialog != null) {
                mBottomDialog.dismiss();
            }
        }


    }

    private String javascriptInterfaceName;

    /**
     * Stores the JavaScript function name that onActivityResult calls with contact and scan
     * results. Until this event arrives, those results are not passed to the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicEventBusEvent event) {
        if ("javascriptInterfaceName".equals(event.tag)) {
            javascriptInterfaceName = event.otherData;
        }

    }

    private boolean isSuccess = false;
    /**
     * Set by onReceivedError and cleared at the end of every onPageFinished. While it is set,
     * every link loads in place and onPageFinished leaves the toolbar as the error left it.
     */
    private boolean isError = false;

    /**
     * Runs from MSG_INIT_UI. The context menu registration is what lets a long press reach
     * onCreateContextMenu.
     */
    private void initX5WebView() {


        registerForContextMenu(x5WebView);
        WebSettings webSettings = x5WebView.getSettings();

        // 设置UA
        String UA = webSettings.getUserAgentString();
        // Keeps the engine's default user agent and appends the app's own token after a space.
        webSettings.setUserAgentString(UA + " " + DeviceUtils.buildUserAgent());

        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation storage go to private app directories created by
        // getDir.
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Checks run in order. noskip=1 loads in place, and after an error every link
                // loads. With limiting on, a non-http link returns true and nothing opens, and an
                // app URL is handed to skipByLink. For example, "tel:123" is dropped, while a
                // plain http link to another site loads in the WebView.
                try {
                    String valueByName = UrlUtil.getValueByName(url, "noskip");
                    if ("1".equals(valueByName)) {//不拦截并且不用浏览器打开

                        return false;
                    }
                    if (isError) {
                        return false;
                    }
                    if (isLimiting) {
                        if (!url.startsWith("http")) {
                            return true;
                        } else if (UrlUtil.isAppUrl(url)) {
                            UrlUtil.skipByLink(WebActivity.this, url, rightImageResources);
                            return true;
                        }
                    }
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUitl.showShort(e.getMessage());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String title = webView.getTitle();
                title_TextView.setText(title);

                pageFinishedUrl = url;
                if (!isError) {
                    isSuccess = true;
                    if ("mall".equals(whereFrom)) {
                        toolbar.setVisibility(View.GONE);
                    } else {

                        String mtnotitle = UrlUtil.getValueByName(url, "mtnotitle");
                        String mtgjnotitle = UrlUtil.getValueByName(url, "mtgjnotitle");
                        if ("1".equals(mtnotitle) || "1".equals(mtgjnotitle)) {
                            toolbar.setVisibility(View.GONE);
                        } else {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                    }
                }
                isError = false;

                mTestHandler.removeMessages(LOAD_TIMEOUT);
                mTestHandler.sendEmptyMessageDelayed(LOAD_FINNISH, 0);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The toolbar is forced visible so back and the menu stay reachable even in mall
                // or no-title mode.
                isError = true;
                isSuccess = false;
                toolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Certificate errors cancel the load instead of proceeding.
                if (sslErrorHandler != null)
                    sslErrorHandler.cancel();
            }

        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                mUploadCallBack = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                mUploadCallBack = uploadMsg;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadCallBack = uploadMsg;
                showFileChooser();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                mUploadCallBackAboveL = valueCallback;
                showFileChooser();
                return true;
            }

            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The full-screen view (for example, a video) takes the place of the
                // web_filechooser frame in its parent. onHideCustomView swaps them back and tells
                // the engine.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {

                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Updates the toolbar title as soon as the page reports it, ahead of
                // onPageFinished.
                title_TextView.setText(title);
            }

            View myVideoView;
            View myNormalView;

        });
        x5WebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not saved here. The download URL is handed to an outside app
                // through ACTION_VIEW.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // With limiting on, only an http app URL is loaded here: it gets app params, toolbar
        // visibility from its flags, and encoding, in that order. Other URLs are not loaded.
        // Without limiting, any URL is encoded and loaded directly.
        if (isLimiting) {
            if (url.startsWith("http") && UrlUtil.isAppUrl(url)) {
                url = UrlUtil.addAppParams(url);
                if ("mall".equals(whereFrom)) {
                    toolbar.setVisibility(View.GONE);
                } else {

                    String mtnotitle = UrlUtil.getValueByName(url, "mtnotitle");
                    String mtgjnotitle = UrlUtil.getValueByName(url, "mtgjnotitle");
                    if ("1".equals(mtnotitle) || "1".equals(mtgjnotitle)) {
                        toolbar.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }
                url = UrlUtil.paramsEncoder(url);
                x5WebView.loadUrl(url);


            }
        } else {
            url = UrlUtil.paramsEncoder(url);

            x5WebView.loadUrl(url);
        }
        // Cookie sync runs after the load has been started.
        CookieSyncManager.createInstance(WebActivity.this);
        CookieSyncManager.getInstance().sync();
    }

    private void initHardwareAccelerate() {
        try {
            // Build.VERSION.SDK is a string. A parse failure is swallowed and leaves the window
            // without the flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only one of the two callbacks is pending at a time. Each is nulled after being answered, so
     * a page request gets exactly one reply.
     */
    private ValueCallback<Uri> mUploadCallBack;  // 5.0以下
    private ValueCallback<Uri[]> mUploadCallBackAboveL;  // 5.0以上

    private void showFileChooser() {
        startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_PIC_SEL);
    }

    private String mCameraFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_PIC_SEL) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                for (ImageItem item : images) {
                    String createUserFolderPath = FileUtils.createUserFolderPath();
                    File file = new File(createUserFolderPath, TimeUtil.getCurrentTimeStamp() + ".jpg");
                    NativeUtil.compressBitmap(item.path, file.getAbsolutePath());
                    Uri uri = Uri.fromFile(new File(file.getAbsolutePath()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mUploadCallBackAboveL != null && uri != null) {
                            mUploadCallBackAboveL.onReceiveValue(new Uri[]{uri});
                            mUploadCallBackAboveL = null;
                            return;
                        }
                    } else {
                        if (mUploadCallBack != null && uri != null) {
                            mUploadCallBack.onReceiveValue(uri);
                            mUploadCallBack = null;
                            return;
                        }
                    }
                }
            }
            clearUploadMessage();
        } else if (resultCode == RESULT_OK) {
            // GetContact.REQUEST_CODE is read here as a contact pick: the first row of the returned
            // cursor gives a phone number, which is handed to the page through the JavaScript
            // function name set by the "javascriptInterfaceName" event. Nothing is sent to the page
            // until that name has been received.
            if (requestCode == GetContact.REQUEST_CODE) {
                if (data != null) {
                    Uri contactData = data.getData();
                    // Reads only the first row of the picked contact, which
                    // GetContact.getContactPhone turns into a phone number.
                    Cursor phone = managedQuery(contactData, null, null, null, null);
                    phone.moveToFirst();
                    String s = GetContact.getContactPhone(this, phone);
                    if (!TextUtils.isEmpty(javascriptInterfaceName)) {
                        // quote the value as a JS string literal so it cannot break out of the call
                        String url = "javascript:" + javascriptInterfaceName + "(" + JSONObject.quote(s) + ")";
                        x5WebView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                System.out.println("javascript:" + s);
                            }
                        });
                    }
                }
            } else if (requestCode == GetScan.REQUEST_CODE) {
                if (data != null) {
                    // The scanner result is quoted the same way as the contact number before it is
                    // passed to the page function.
                    String scanResult = data.getStringExtra("scanResult");

                    if (!TextUtils.isEmpty(javascriptInterfaceName)) {
                        String url = "javascript:" + javascriptInterfaceName + "(" + JSONObject.quote(scanResult) + ")";
                        x5WebView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                System.out.println("javascript:" + s);
                            }
                        });
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_PIC_SEL) {
            // A cancelled image pick still answers the page with null through clearUploadMessage.
            clearUploadMessage();
        }
    }

    /**
     * Answers any pending file request with null, which the WebView treats as no file chosen, and
     * drops both callbacks.
     */
    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        //生成一个 WebView.HitTestResult 的反向引用对象，这样才能知道触发了这个长按事件的节点
        boolean saveWebPic = "1".equals(UrlUtil.getValueByName(url, "savePic"));
        String content = null;
        if (saveWebPic) {
            if (v instanceof WebView) {
                WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                //如果获取不到内容，则返回
                if (hitTestResult == null) {
                    return;
                }
                //根据子节点的类型，执行相应的操作
                switch (hitTestResult.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE://图片类型
                        content = hitTestResult.getExtra();
                        break;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE://超链接内部的图片
                        content = hitTestResult.getExtra();
                        break;
                }


                if (!TextUtils.isEmpty(content)) {
                    DialogUtil.showPicSaveDialog(this, content);
                }
            }
        }


    }
}
