package com.im.doc.sharedentist.guanjia;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonParser;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.guanjia.bean.Customer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 59 GJ-SEND: a platform manager group-sends a message to chosen customers. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendTest {

    /** The seeded manager account (manager = 1). */
    private static final String MANAGER_PHONE = "40000000001";

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static void rename(User user, String nickName) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + "/user/modify")
                .post(new FormBody.Builder().add("auid", user.uid).add("token", user.token).add("nickName", nickName).build())
                .build()).execute().body().string();
        assertEquals(json, 0, JsonParser.parseString(json).getAsJsonObject().get("ret").getAsInt());
    }

    private static RecyclerView laidOut(RecyclerView recy) {
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 20000);
        return recy;
    }

    private static ChooseCustomerActivity chooser(String type) {
        return Robolectric.buildActivity(ChooseCustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCustomerActivity.class).putExtra("type", type))
                .setup().get();
    }

    @Test
    public void threeChosenCustomersGetTheMessageAndItIsListed() throws Exception {
        String[] names = {"客户甲", "客户乙", "客户丙"};
        for (int i = 0; i < names.length; i++) {
            rename(AppTestSupport.login("1370000059" + i), names[i]);
        }
        AppTestSupport.login(MANAGER_PHONE);

        ChooseCustomerActivity chooser = chooser("all");
        RecyclerView customers = chooser.findViewById(R.id.recy);
        waitFor(() -> customers.getAdapter().getItemCount() >= 3);
        laidOut(customers);
        for (int i = 0; i < customers.getChildCount(); i++) {
            View row = customers.getChildAt(i);
            TextView name = row.findViewById(R.id.nickName_TextView);
            if (name != null && name.getText().toString().startsWith("客户")) {
                row.findViewById(R.id.choose_LinearLayout).performClick();
            }
        }
        chooser.findViewById(R.id.sure_TextView).performClick();

        Intent next = shadowOf(chooser).getNextStartedActivity();
        ArrayList<Customer> chosen = next.getParcelableArrayListExtra("customerList");
        assertEquals(3, chosen.size());
        SendQuanFaMsgActivity send = Robolectric.buildActivity(SendQuanFaMsgActivity.class, next).setup().get();
        send.ekBar.getEtChat().setText("年末回馈，全场九折");
        send.ekBar.getBtnSend().performClick();
        waitFor(send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        QunFaMsgListActivity list = Robolectric.buildActivity(QunFaMsgListActivity.class).setup().get();
        RecyclerView sent = list.findViewById(R.id.recy);
        waitFor(() -> sent.getAdapter().getItemCount() >= 1);
        laidOut(sent);
        View row = sent.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("年末回馈，全场九折", ((TextView) row.findViewById(R.id.text_TextView)).getText().toString());
        String receivers = ((TextView) row.findViewById(R.id.receiverList_TextView)).getText().toString();
        assertTrue(receivers, receivers.startsWith("3位收信人"));
        for (String name : names) {
            assertTrue(receivers, receivers.contains(name));
        }
    }

    @Test
    public void theLetterBarOverAnEmptyCustomerListDoesNothing() {
        AppTestSupport.login(MANAGER_PHONE);
        ChooseCustomerActivity chooser = chooser("follow");
        RecyclerView customers = chooser.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) customers.getAdapter();
        // no one follows the manager: the empty view is the only row
        waitFor(() -> adapter.getItemCount() == 1);
        assertTrue(adapter.getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        View bar = chooser.findViewById(R.id.sideBar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // the letters run down the bar's right edge (24dp wide)
        float x = at[0] + bar.getWidth() - 12 * bar.getResources().getDisplayMetrics().density;
        float y = at[1] + bar.getHeight() / 2f;
        View root = chooser.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.getData().isEmpty());
    }
}
