package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.server;
import static com.im.doc.sharedentist.mall.order.MallOrdersTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 28 MALL-ADDR-INV: an address made the default is shown as such; a deleted one is gone. */
@RunWith(RobolectricTestRunner.class)
public class MallAddressTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void anAddressEditedToDefaultIsMarkedAndOnceDeletedIsGone() throws Exception {
        User user = AppTestSupport.login("13800002801");
        server(user, "/address/add", "name", "门诊部", "phone", "13800002801", "area", "浙江省/杭州市/西湖区",
                "address", "文三路5号", "isDef", "0");
        server(user, "/address/add", "name", "家", "phone", "13800002801", "area", "浙江省/杭州市/滨江区",
                "address", "江南大道6号", "isDef", "0");
        // The list screen is built only after both addresses exist on the server, so its first
        // load already holds two rows.
        ReceivingAddressManagementActivity list = Robolectric.buildActivity(ReceivingAddressManagementActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy);
        waitFor(() -> rows(recy) == 2 && first(recy) != null);
        // newest first
        assertEquals("浙江省杭州市滨江区江南大道6号", address(recy));

        // The edit click opens the edit screen for the newest row, the one at adapter position 0.
        first(recy).findViewById(R.id.editing_TextView).performClick();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        CheckBox isDef = edit.findViewById(R.id.isDef_CheckBox);
        assertFalse(isDef.isChecked());
        // Only the default flag changes; the other fields keep the values the edit screen was
        // opened with.
        isDef.setChecked(true);
        edit.findViewById(R.id.toolbar).findViewById(R.id.right_TextView).performClick();
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The marked row's text starts with " 默认", with a leading space. address() returns ""
        // while no row is bound, so this wait keeps polling instead of failing.
        waitFor(() -> address(recy).startsWith(" 默认"));
        assertTrue(address(recy).endsWith("江南大道6号"));
        assertEquals(2, rows(recy));
        assertEquals("家", AppCache.getInstance().getDefaultAddress().name);

        // Runs the main looper so ButterKnife accepts the next click; without it the delete click
        // can be dropped.
        shadowOf(Looper.getMainLooper()).idle();
        first(recy).findViewById(R.id.delete_TextView).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rows(recy) == 1 && first(recy) != null && address(recy).endsWith("文三路5号"));
        // the default was deleted: no cached default is left pointing at it
        assertNull(AppCache.getInstance().getDefaultAddress());
        assertEquals(1, server(user, "/address/list").getAsJsonArray("data").size());
    }

    /**
     * Null until position 0 is bound to a row layout that has address_TextView, so callers can
     * poll without crashing.
     */
    private static View first(RecyclerView recy) {
        RecyclerView.ViewHolder holder = recy.findViewHolderForAdapterPosition(0);
        return holder == null || holder.itemView.findViewById(R.id.address_TextView) == null ? null : holder.itemView;
    }

    private static String address(RecyclerView recy) {
        View row = first(recy);
        return row == null ? "" : ((TextView) row.findViewById(R.id.address_TextView)).getText().toString();
    }
}
