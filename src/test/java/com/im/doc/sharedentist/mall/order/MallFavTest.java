package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.server;
import static com.im.doc.sharedentist.mall.order.MallOrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 29 MALL-FAV: collected products are listed; in manage mode the checked ones are removed. */
@RunWith(RobolectricTestRunner.class)
public class MallFavTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void onlyTheCheckedCollectionIsRemovedInManageMode() throws Exception {
        User user = AppTestSupport.login("13800002901");
        // Collects products 1 and 2 in a single call, so the list opens with two rows.
        server(user, "/add/collection", "productIds", "1,2");
        MallCommodityCollectionListActivity fav = Robolectric.buildActivity(MallCommodityCollectionListActivity.class).setup().get();
        RecyclerView list = fav.findViewById(R.id.mcollection_recy);
        waitFor(() -> rows(list) == 2 && list.findViewHolderForAdapterPosition(0) != null);
        View manage = fav.findViewById(R.id.toolbar).findViewById(R.id.right_TextView);
        // Manage mode turns the toolbar's right text into "完成" and shows a checkbox on each row.
        manage.performClick();
        assertEquals("完成", ((TextView) manage).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();

        fav.findViewById(R.id.delete_TextView).performClick();
        // Deleting with nothing checked only shows a toast and removes nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String removed = ((TextView) first.findViewById(R.id.productName_TextView)).getText().toString();
        // The row order is not fixed, so the name expected to remain is whichever of the two is
        // not in the first row.
        String kept = "光固化复合树脂".equals(removed) ? "镍钛根管锉" : "光固化复合树脂";
        assertEquals(View.VISIBLE, first.findViewById(R.id.itemCheckBox_LinearLayout).getVisibility());
        // Only the first row is checked, so exactly one collection is deleted, and the server must
        // agree.
        first.findViewById(R.id.itemCheckBox_LinearLayout).performClick();
        fav.findViewById(R.id.delete_TextView).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(kept, ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.productName_TextView)).getText().toString());
        assertEquals(1, server(user, "/product/collections").getAsJsonArray("data").size());
    }
}
