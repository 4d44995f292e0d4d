package com.im.doc.sharedentist.maiquan;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.GroupTopic;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.manager.JaxmppManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 60 TOPIC: the topic circle's group chat (the seeded circle 1, owned by the service account). */
@RunWith(RobolectricTestRunner.class)
public class TopicChatTest {

    private static final String OWNER_PHONE = "40000000000";

    private ActivityController<TopicChatActivity> controller;

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Closing the XMPP connection runs asynchronously. Waiting for jaxmpp to clear keeps the
        // next test from inheriting this one's session.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    /** A reply posted from another member's phone. */
    private static String reply(User as, String text) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + "/group/topic/reply/add")
                .post(new FormBody.Builder().add("auid", as.uid).add("token", as.token).add("topicId", "1")
                        .add("content", "{\"content\":\"" + text + "\",\"type\":\"0\"}").build()).build())
                .execute().body().string();
        // Any ret but 0 fails the test, with the raw answer as the message.
        JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(json, 0, answer.get("ret").getAsInt());
        // data carries the new reply's id, which the record test uses as its anchor.
        return answer.get("data").getAsString();
    }

    /** How many replies the circle's first page holds now. */
    private static int latestPageSize(User as) throws Exception {
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://" + System.getProperty("sharedentist.host") + "/group/topic/reply/list?topicId=1&sort=1&pageSize=20&auid="
                        + as.uid + "&token=" + as.token).build())
                .execute().body().string();
        // pageSize=20 caps the count. Once the circle has 20 or more replies this returns 20, not
        // the total, which matches how many rows the chat shows on opening.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data").size();
    }

    private TopicChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicChatActivity.class);
        intent.putExtra("topicId", "1");
        controller = Robolectric.buildActivity(TopicChatActivity.class, intent).setup();
        return controller.get();
    }

    private static List<XiaoXi> rows(TopicChatActivity activity) {
        // This is the adapter's own data list, so each call sees the rows added since.
        return ((TopicChatActivity.MultipleItemQuickAdapter) activity.recy.getAdapter()).getData();
    }

    private static List<String> texts(TopicChatActivity activity) {
        List<String> texts = new ArrayList<>();
        for (XiaoXi x : rows(activity)) {
            texts.add(x.text);
        }
        return texts;
    }

    private static View laidOutRow(TopicChatActivity activity, int position) {
        RecyclerView recy = activity.recy;
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Scrolling before the layout makes that pass lay out the wanted row.
        recy.scrollToPosition(position);
        recy.layout(0, 0, 1080, 1920);
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myReplyIsPostedAndAnotherMembersReplyArrives() throws Exception {
        User owner = AppTestSupport.login(OWNER_PHONE);
        User me = AppTestSupport.login("13700000601");
        // Reconnects after logging in as me, so the XMPP session carries this user and the owner's
        // reply can arrive over it.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        JaxmppManager.getInstance().checkLogin();
        waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
        // Counted before opening, so the chat's first load can be compared against it.
        int before = latestPageSize(owner);
        TopicChatActivity activity = open();
        waitFor(() -> rows(activity).size() == before);

        activity.ekBar.getEtChat().setText("大家好，我是新人");
        activity.ekBar.getBtnSend().performClick();
        // The sent row lands at index before, the end of the list, and the wait also needs its
        // status to reach 2.
        waitFor(() -> rows(activity).size() == before + 1 && rows(activity).get(before).status == 2);
        XiaoXi mine = rows(activity).get(before);
        assertEquals(201, mine.getItemType());
        assertFalse(mine.otherId == null);

        reply(owner, "欢迎欢迎");
        waitFor(() -> rows(activity).size() == before + 2);
        XiaoXi theirs = rows(activity).get(before + 1);
        assertEquals(101, theirs.getItemType());
        View row = laidOutRow(activity, before + 1);
        assertEquals("欢迎欢迎", ((TextView) row.findViewById(R.id.text_TextView)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.nickName_TextView).getVisibility());

        // The 交友 dot: on for a member without a dating profile, off once he has one.
        assertEquals(View.VISIBLE, loveDot());
        JsonObject profile = new JsonObject();
        profile.addProperty("fullname", "新人");
        com.im.doc.sharedentist.BackOffice.insert("loveProfiles", profile, Long.parseLong(me.uid));
        // loveDot reopens the circle, because the dot is read when the circle loads.
        assertEquals(View.GONE, loveDot());
    }

    /** The circle opened again: its 交友 dot once the circle has loaded. */
    private int loveDot() {
        // This replaces controller, so tearDown destroys the reopened screen rather than this one.
        controller.pause().stop().destroy();
        TopicChatActivity activity = open();
        // The container turning visible marks the circle as loaded, and the dot is read only after
        // that.
        waitFor(() -> activity.findViewById(R.id.myLoveData_RelativeLayout).getVisibility() == View.VISIBLE);
        return activity.findViewById(R.id.myLoveDataDain_TextView).getVisibility();
    }

    @Test
    public void newestRepliesFirstAndPullingLoadsTheEarlierOnes() throws Exception {
        User owner = AppTestSupport.login(OWNER_PHONE);
        for (int i = 1; i <= 25; i++) {
            reply(owner, "第" + i + "条");
        }
        AppTestSupport.login("13700000602");
        TopicChatActivity activity = open();

        waitFor(() -> rows(activity).size() >= 20);
        List<String> firstPage = texts(activity);
        assertEquals(20, firstPage.size());
        // 25 replies posted at 20 per page: the first page holds replies 6 to 25, oldest at the
        // top.
        assertEquals("第6条", firstPage.get(0));
        assertEquals("第25条", firstPage.get(19));

        activity.swipeLayout.setRefreshing(true);
        // setRefreshing(true) alone does not call the listener, and SwipeRefreshLayout offers no
        // public way to reach it, hence the reflection on mListener.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeLayout)).onRefresh();

        waitFor(() -> rows(activity).size() > 20);
        List<String> all = texts(activity);
        // The earlier page can also hold replies that other tests left in circle 1, so positions
        // are checked relative to 第6条: exactly 20 rows from it to the end.
        int sixth = all.indexOf("第6条");
        assertEquals(all.size() - 20, sixth);
        assertEquals("第5条", all.get(sixth - 1));
        // Replies 1 to 5 sit directly above 第6条.
        assertTrue(all.indexOf("第1条") == sixth - 5);
    }

    /** A search hit opens the record at that reply: the reply itself, then the newer ones in order. */
    @Test
    public void recordOpensAtTheChosenReplyWithTheNewerOnes() throws Exception {
        User owner = AppTestSupport.login(OWNER_PHONE);
        reply(owner, "记录一");
        String anchor = reply(owner, "记录二");
        reply(owner, "记录三");
        reply(owner, "记录四");
        AppTestSupport.login("13700000603");
        // The circle as TopicChatActivity caches it for the record screens.
        GroupTopic topic = new GroupTopic();
        topic.id = 1;
        topic.uid = Integer.parseInt(owner.uid);
        AppCache.getInstance().setGroupTopic(topic);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReplyRecordActivity.class)
                .putExtra("topicId", "1").putExtra("replyId", anchor);
        CheckReplyRecordActivity record = Robolectric.buildActivity(CheckReplyRecordActivity.class, intent).setup().get();
        List<XiaoXi> shown = ((CheckReplyRecordActivity.MultipleItemQuickAdapter) record.record_RecyclerView.getAdapter()).getData();
        waitFor(() -> shown.size() >= 3);
        List<String> texts = new ArrayList<>();
        for (XiaoXi x : shown) {
            texts.add(x.text);
        }
        // The anchor itself comes first, and the older 记录一 is left out.
        assertEquals(Arrays.asList("记录二", "记录三", "记录四"), texts);
    }
}
