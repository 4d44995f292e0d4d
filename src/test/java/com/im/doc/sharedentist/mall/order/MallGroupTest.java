package com.im.doc.sharedentist.mall.order;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.order;
import static com.im.doc.sharedentist.mall.order.MallCartOrderTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallCommodity;
import com.im.doc.sharedentist.bean.MallOrder;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.mall.commodity.JointBuyChooseActivity;
import com.im.doc.sharedentist.mall.commodity.OrderPingingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/** Job 24 MALL-GROUP: a paid group order shows joined/target; another buyer sees the open group and joins it. */
@RunWith(RobolectricTestRunner.class)
public class MallGroupTest {

    @BeforeClass
    public static void servers() {
        // before the Application is made: it reads the host setting once
        AppTestSupport.startServers();
    }

    @Test
    public void aStartedGroupShowsOneOfThreeAndIsOfferedToOthersToJoin() throws Exception {
        User starter = AppTestSupport.login("13800002401");
        // the group-buy chair (target 3) ordered as a new group and paid (the provider's notice is the test's own)
        String id = server(starter, "/settle/order", "items", "4:42:1;", "packageIds", "43:1;", "name", "赵医生",
                "phone", starter.phone, "area", "广东省/深圳市/南山区", "address", "科技园4号").get("data").getAsString();
        // The pay request is made first, as the app would, and then the provider notice is
        // confirmed. The confirmation must return true.
        server(starter, "/alipay/orderinfo", "orderId", id, "type", "2");
        assertTrue(ApiServer.confirmPayment(id, "2"));
        // The detail screen is given the order as the server returns it, including its unionId.
        MallOrder mine = new Gson().fromJson(order(starter, id), MallOrder.class);
        UnionOrderDetailActivity detail = Robolectric.buildActivity(UnionOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionOrderDetailActivity.class).putExtra("mallOrder", mine))
                .setup().get();
        TextView missing = detail.findViewById(R.id.unionNoJoin_TextView);
        waitFor(() -> "还差2件".equals(missing.getText().toString()));
        assertEquals("已拼单1件", ((TextView) detail.findViewById(R.id.unionJoined_TextView)).getText().toString());

        User other = AppTestSupport.login("13800002402");
        JsonObject chair = server(other, "/mall/product/detail?productId=4").getAsJsonObject("data");
        MallCommodity product = new Gson().fromJson(chair, MallCommodity.class);
        OrderPingingActivity groups = Robolectric.buildActivity(OrderPingingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPingingActivity.class).putExtra("mallcommodity", product))
                .setup().get();
        RecyclerView rows = groups.findViewById(R.id.recy);
        // Waits for a row with the join button, since an empty or unbound list has none.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.toPing_TextView) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2件", ((TextView) row.findViewById(R.id.unionLeft_TextView)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.unionLastDt_TextView)).getText().toString().startsWith("剩余"));
        row.findViewById(R.id.toPing_TextView).performClick();
        Intent join = shadowOf(groups).getNextStartedActivity();
        assertEquals(JointBuyChooseActivity.class.getName(), join.getComponent().getClassName());
        // The join screen receives the group id as a string extra, equal to the starter's unionId.
        assertEquals(String.valueOf(mine.unionId), join.getStringExtra("unionId"));

        // the other joins with the 2 missing and pays: the full group closes, neither offered nor 拼单中
        String joined = server(other, "/settle/order", "items", "4:42:2;", "packageIds", "43:2;", "unionId",
                join.getStringExtra("unionId"), "name", "钱医生", "phone", other.phone, "area", "广东省/深圳市/南山区",
                "address", "科技园5号").get("data").getAsString();
        server(other, "/alipay/orderinfo", "orderId", joined, "type", "2");
        assertTrue(ApiServer.confirmPayment(joined, "2"));
        // pageSize=100 keeps the closed group from escaping the check by sitting on a later page.
        for (JsonElement open : server(other, "/mall/union/list?productId=4&pageSize=100").getAsJsonArray("data")) {
            assertNotEquals(mine.unionId.longValue(), open.getAsJsonObject().get("unionId").getAsLong());
        }
        // The starter has no group orders left in progress once the group is full.
        assertEquals(0, server(starter, "/mall/order/stat").getAsJsonObject("data").get("unionOnNum").getAsInt());
    }
}
