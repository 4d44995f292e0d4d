package com.im.doc.sharedentist.mall.message;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.doc.sharedentist.bean.Shop;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.MallChatContacts;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.manager.JaxmppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 30 MALL-CHAT: chatting with a shop's service account about a product. */
@RunWith(RobolectricTestRunner.class)
public class MallChatTest {

    /** The seeded shop 齿科优选旗舰店 (id 1) and its service account. */
    private static final String SHOP_SERVICE_PHONE = "40000000000";

    private User service;
    private User me;
    private ActivityController<MallChattingActivity> controller;

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void setUp() {
        service = AppTestSupport.login(SHOP_SERVICE_PHONE);
        me = AppTestSupport.login("13700000301");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    /** A request to the backend stand-in as the given user's phone makes it. */
    private static JsonObject call(User as, String route, String... fields) throws Exception {
        // route is a method and a path separated by one space, for example "GET
        // /mall/consult/msg/list". Any method but GET is sent as a form POST.
        String[] methodAndPath = route.split(" ");
        FormBody.Builder form = new FormBody.Builder().add("auid", as.uid).add("token", as.token);
        HttpUrl.Builder url = HttpUrl.get("http://" + System.getProperty("sharedentist.host") + methodAndPath[1]).newBuilder()
                .addQueryParameter("auid", as.uid).addQueryParameter("token", as.token);
        // fields come in name and value pairs, so an odd count throws. Each pair goes into both
        // the query and the form, and only the one that matches the method is sent.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
            url.addQueryParameter(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder();
        if ("GET".equals(methodAndPath[0])) {
            request.url(url.build());
        } else {
            // The POST URL is built again without the query, so its fields travel only in the
            // body.
            request.url("http://" + System.getProperty("sharedentist.host") + methodAndPath[1]).post(form.build());
        }
        String json = new OkHttpClient().newCall(request.build()).execute().body().string();
        JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
        // Any ret but 0 fails the test, with the raw answer as the message.
        assertEquals(json, 0, answer.get("ret").getAsInt());
        return answer;
    }

    private MallChattingActivity open(MallChatContacts contacts, Shop card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallChattingActivity.class);
        intent.putExtra("contacts", contacts);
        intent.putExtra("shop", card);
        controller = Robolectric.buildActivity(MallChattingActivity.class, intent).setup();
        return controller.get();
    }

    private static MallChatContacts shopContacts() {
        MallChatContacts contacts = new MallChatContacts();
        // The same shop id that the service account's posts below name.
        contacts.shopId = 100000;
        contacts.uid = 100000;
        contacts.nickName = "齿科优选旗舰店";
        return contacts;
    }

    private static List<XiaoXi> rows(MallChattingActivity activity) {
        RecyclerView recy = activity.findViewById(R.id.mallChatRecy);
        return ((MallChattingActivity.MultipleItemQuickAdapter) recy.getAdapter()).getData();
    }

    private static View laidOutRow(MallChattingActivity activity, int position) {
        RecyclerView recy = activity.findViewById(R.id.mallChatRecy);
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The first layout attaches the rows. scrollToPosition takes effect only on the next
        // layout pass, hence the second layout.
        recy.layout(0, 0, 1080, 1920);
        recy.scrollToPosition(position);
        recy.layout(0, 0, 1080, 1920);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user pulls the list down. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing(true) alone does not call the listener, and SwipeRefreshLayout exposes no
        // getter for it, so it is read by reflection and called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static class MessageTab {
        /**
         * Copy-on-write, because the subscriber can be called on another thread while the test
         * reads the list.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    @Test
    public void productCardGoesToTheShopAndTheShopsReplyArrives() throws Exception {
        // Reconnects as me, the user logged in last in setUp, so the shop's reply can come in over
        // XMPP.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        JaxmppManager.getInstance().checkLogin();
        waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
        Shop card = new Shop();
        card.title = "一次性口镜";
        card.price = 12.5;
        card.productId = 7;
        MallChattingActivity activity = open(shopContacts(), card);

        // Opening with a card sends it as the first message, and the wait also needs that row's
        // status to reach 2.
        waitFor(() -> rows(activity).size() == 1 && rows(activity).get(0).status == 2);
        assertEquals(205, rows(activity).get(0).getItemType());
        assertEquals("一次性口镜", ((TextView) laidOutRow(activity, 0).findViewById(R.id.title_TextView)).getText().toString());
        // The shop's side sees the card in the session.
        JsonObject sessions = call(service, "GET /mall/consult/sess/next/uid");
        // Takes the first session in the service account's list as the one just created with the
        // card.
        String sessId = sessions.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject stored = call(service, "GET /mall/consult/msg/list", "sessId", sessId, "startId", "0", "pageSize", "20");
        assertTrue(stored.toString().contains("一次性口镜"));

        MessageTab tab = new MessageTab();
        // Registered only around the shop's reply, so the remind event can be traced to that
        // reply.
        EventBus.getDefault().register(tab);
        try {
            call(service, "POST /mall/consult/msg/add", "sessId", sessId, "shopId", "100000",
                    "content", "{\"content\":\"有货，今天发\",\"type\":\"0\"}");
            waitFor(() -> rows(activity).size() == 2);
            assertEquals(101, rows(activity).get(1).getItemType());
            assertEquals("有货，今天发", ((TextView) laidOutRow(activity, 1).findViewById(R.id.text_TextView)).getText().toString());
            assertTrue(tab.events.contains("mall_message_remind"));
        } finally {
            // Unregistered even on failure, so the process-wide default bus keeps no reference to
            // it.
            EventBus.getDefault().unregister(tab);
        }
    }

    @Test
    public void newestPageFirstAndPullingLoadsTheEarlierOnes() throws Exception {
        // A buyer of its own, so that the session holds only this test's messages.
        me = AppTestSupport.login("13700000302");
        JsonObject sess = call(me, "POST /mall/consult/sess/create", "shopId", "100000");
        String sessId = sess.getAsJsonObject("data").get("id").getAsString();
        for (int i = 1; i <= 25; i++) {
            call(service, "POST /mall/consult/msg/add", "sessId", sessId, "shopId", "100000",
                    "content", "{\"content\":\"第" + i + "条\",\"type\":\"0\"}");
        }
        MallChatContacts contacts = shopContacts();
        contacts.sessId = Integer.parseInt(sessId);
        MallChattingActivity activity = open(contacts, null);

        waitFor(() -> rows(activity).size() >= 20);
        assertEquals(20, rows(activity).size());
        // 25 messages sent at 20 per page: the newest page holds 6 to 25, oldest at the top.
        assertEquals("第6条", rows(activity).get(0).text);
        assertEquals("第25条", rows(activity).get(19).text);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.mallChatSwipeLayout);
        assertTrue(swipe.isEnabled());
        pull(swipe);
        // Only 1 to 5 are older, so the pull adds five rows and the list reaches 25.
        waitFor(() -> rows(activity).size() == 25);
        assertEquals("第1条", rows(activity).get(0).text);
        assertEquals("第6条", rows(activity).get(5).text);
        // A short page means there is nothing older: pulling is switched off.
        assertTrue(!swipe.isEnabled());
    }
}
