package com.im.doc.sharedentist.Web;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** WEB (64): a page in the app, its title, page-to-app links, copy and report from the ⋯ sheet. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "http://apphost.example/news?id=7";

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPageShowsItsTitleRunsAppLinksAndIsReported() {
        User me = AppTestSupport.login("13900064001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("Url", PAGE);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();

        // X5 runs on the system WebView here; the page is the app's own host, so it gets the app parameters.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.x5WebView)).getChildAt(0);
        ShadowWebView browser = shadowOf(page);
        assertTrue(browser.getLastLoadedUrl().startsWith(PAGE));
        assertTrue(browser.getLastLoadedUrl().contains("mt_auid=" + me.uid));

        browser.performSuccessfulPageLoadClientCallbacks();
        browser.getWebChromeClient().onReceivedTitle(page, "种植牙新闻");
        assertEquals("种植牙新闻", ((TextView) web.findViewById(R.id.title_TextView)).getText().toString());

        // A link to the app's host is a command for the app; another web link loads in place.
        assertTrue(browser.getWebViewClient().shouldOverrideUrlLoading(page, "http://apphost.example/go?mtgoto=toast&msg=hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertFalse(browser.getWebViewClient().shouldOverrideUrlLoading(page, "http://news.other-site.example/a.html"));

        // ⋯ → copy: the page address goes to the clipboard.
        web.findViewById(R.id.right_ImageView).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.copy_LinearLayout).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith(PAGE));
        idle();

        // ⋯ → report: a reason must be picked, then the report is sent.
        web.findViewById(R.id.right_ImageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.report_LinearLayout).performClick();
        idle();
        AlertDialog complain = (AlertDialog) ShadowDialog.getLatestDialog();
        complain.findViewById(R.id.finnish_TextView).performClick();
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = complain.findViewById(R.id.complainText_RecyclerView);
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        reasons.layout(0, 0, 1080, 2000);
        reasons.getChildAt(3).performClick();
        complain.findViewById(R.id.finnish_TextView).performClick();
        // The loading dialog comes first; the answer's dialog follows it.
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && "提交成功，我们会及时处理您的投诉".equals(message.getText().toString());
        });
    }

    @Test
    public void aParameterWhoseNameEndsInAnotherKeepsItsOwnValue() {
        AppTestSupport.login("13900064002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("Url", "http://apphost.example/goods?pid=5&id=7");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();

        // Encoding id's value must leave pid alone.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.x5WebView)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://apphost.example/goods?pid=5&id=7&"));
    }
}
