package com.im.doc.sharedentist.onlineExperts;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** EXP-ORDERS (45): a finished consultation is rated with stars and a comment. */
@RunWith(RobolectricTestRunner.class)
public class ExpertOrderRateTest {

    /**
     * Synchronized because events can be added from the posting thread while the test thread reads
     * the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * This receives every String posted on the default bus. The test only checks that one of them
     * is "expertise_change".
     */
    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    @Test
    public void finishedOrderIsRatedThenTheListIsToldToRefresh() {
        User doctor = AppTestSupport.login("13900000451");
        // an expert the operator approved, and a consultation with them that was served (status 2)
        JsonObject expert = new JsonObject();
        expert.addProperty("cname", "赵专家");
        expert.addProperty("doctorTitle", "主任医师");
        expert.addProperty("status", 1);
        expert = BackOffice.insert("experts", expert, Long.parseLong(doctor.uid));
        User patient = AppTestSupport.login("13900000452");
        JsonObject order = new JsonObject();
        order.addProperty("expertId", expert.get("id").getAsLong());
        order.addProperty("price", "100");
        // With this status the detail page is expected to open as the rating form, checked through
        // its title and the visible OK button.
        order.addProperty("status", 2);
        order = BackOffice.insert("expertOrders", order, Long.parseLong(patient.uid));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ExpertsOrderDetailActivity.class)
                .putExtra("orderId", order.get("id").getAsString());
        ExpertsOrderDetailActivity page = Robolectric.buildActivity(ExpertsOrderDetailActivity.class, open).setup().get();
        // Registered after setup and removed in finally, so no subscription outlives the test.
        EventBus.getDefault().register(this);
        try {
            TextView title = page.findViewById(R.id.toolbar).findViewById(R.id.title_TextView);
            await(() -> "填写评价".equals(title.getText().toString()));
            assertEquals("赵专家", ((TextView) page.findViewById(R.id.cname_TextView)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.ok_TextView).getVisibility());

            // Stars alone are not enough. Without a comment the tap only shows a toast.
            tap(page.findViewById(R.id.ok_TextView));
            assertEquals("请对医生进行评价", ShadowToast.getTextOfLatestToast());
            ((EditText) page.findViewById(R.id.evaluate_EditText)).setText("耐心细致");
            tap(page.findViewById(R.id.ok_TextView));
            await(page::isFinishing);
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
            assertTrue(events.contains("expertise_change"));

            JsonObject rating = BackOffice.last("expertRatings");
            assertEquals("耐心细致", rating.get("content").getAsString());
            // No star is touched, so the score comes from the default.
            assertEquals("all five stars lit by default", 5, rating.get("score").getAsInt());
            assertEquals(expert.get("id").getAsLong(), rating.get("expertId").getAsLong());
            // This is read after the page finished. commentStatus 1 marks the order as rated.
            assertEquals(1, order.get("commentStatus").getAsInt());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
