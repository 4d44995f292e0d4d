package com.im.doc.sharedentist.mall.commodity;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.Web.WebFragment;
import com.im.doc.sharedentist.app.AppCache;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 18 MALL-HOME (the H5 tab hands app links to the native screens) and 20 MALL-PRODUCT. */
@RunWith(RobolectricTestRunner.class)
public class MallProductTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aProductTappedInTheMallTabOpensItsPageWhereItIsAddedToTheCartAndCollected() {
        AppTestSupport.login("13800001801");
        // the mall tab as MainActivity makes it (its other tabs belong to other jobs)
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment mall = WebFragment.newInstance("http://m.app.example/mall2/pro/0802/index.html?extraheight=0&mttime=");
        // commitNow creates the fragment's view at once, so its WebView can be looked up on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        WebView web = mall.getView().findViewById(R.id.x5WebView);
        // Clears earlier starts so that the next started intent is the one the link produces.
        shadowOf(main).clearNextStartedActivities();
        boolean handled = web.getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.mallhost.example/mall2/pro/detail.html?mtgoto=product&pid=1");
        // true means the page did not load the link and the app took it over. mtgoto=product with
        // pid=1 leads to the product page.
        assertTrue(handled);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), started.getComponent().getClassName());

        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, started).setup().get();
        TextView title = ReflectionHelpers.getField(detail, "title_TextView");
        waitFor(() -> "光固化复合树脂".equals(title.getText().toString()));
        // the shop's first freight, as checkout charges under its free-freight line
        assertEquals("运费：¥10.00", ((TextView) ReflectionHelpers.getField(detail, "freight_TextView")).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.param_LinearLayout).getVisibility());

        // a finger on a preview line under 产品参数 opens the params sheet, as the row itself does
        AppTestSupport.pause();
        ViewGroup params = detail.findViewById(R.id.mainParamList_RecyclerView);
        View line = params.getChildAt(0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sent through the list as a real press and release inside the first line, 5 pixels in
            // from its corner, rather than as a performClick on the line.
            params.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, line.getLeft() + 5, line.getTop() + 5, 0));
        }
        // Runs what the touch posted to the main looper before the sheet is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog paramSheet = ShadowDialog.getLatestDialog();
        assertTrue(paramSheet.isShowing());
        paramSheet.findViewById(R.id.cancale_TextView).performClick();

        // 加入购物车: the sheet opens with the first spec in stock chosen, quantity 1
        detail.findViewById(R.id.tocart_LinearLayout).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Confirms with the default choice, after which the cart cache holds quantity 1 under the
        // product's key.
        sheet.findViewById(R.id.sure_TextView).performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", AppCache.getInstance().getCartProductCount().get("1_11"));

        detail.findViewById(R.id.collection_LinearLayout).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
