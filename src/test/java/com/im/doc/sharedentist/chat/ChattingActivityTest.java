package com.im.doc.sharedentist.chat;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.im.doc.baselibrary.bean.Body;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.mall.order.OrderDetailActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.oblevex.mediapicker.activity.VideoPlayer;
import com.oblevex.mediapicker.entity.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.chat.ChatServer;
import telnolor.jaxmpp.core.client.BareJID;
import telnolor.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import telnolor.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import telnolor.jaxmpp.j2se.J2SEPresenceStore;
import telnolor.jaxmpp.j2se.Jaxmpp;

/** Jobs 9 MSG-CHAT and 10 MSG-ASSIST: the one-to-one chat screen over the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    private User peer;
    private User me;
    private Jaxmpp peerClient;
    private final List<String> peerInbox = new CopyOnWriteArrayList<>();
    private ActivityController<ChattingActivity> controller;

    /** Before the Application is made: it reads the backend's address once. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void setUp() {
        peer = AppTestSupport.login("13700000092");
        me = AppTestSupport.login("13700000091");
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        if (peerClient != null && peerClient.isConnected()) {
            peerClient.disconnect();
        }
    }

    /** The app's own chat connection for the logged-in user, as MainActivity starts it. */
    private static void connectApp() {
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        JaxmppManager.getInstance().checkLogin();
        waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
    }

    /** The other person's phone: a chat client logged in as the peer that collects message bodies. */
    private void connectPeer() throws Exception {
        String chat = System.getProperty("sharedentist.chat");
        peerClient = new Jaxmpp();
        peerClient.getSessionObject().setProperty("socket#ServerHost", chat.substring(0, chat.lastIndexOf(':')));
        peerClient.getSessionObject().setProperty("userBareJid", BareJID.bareJIDInstance(peer.xmppJid));
        peerClient.getSessionObject().setProperty("password", peer.xmppPassword);
        peerClient.getSessionObject().setProperty("resource", "peer");
        peerClient.getProperties().setUserProperty("INITIAL_PRESENCE_ENABLED", true);
        peerClient.getProperties().setUserProperty("PresenceModule#PRESENCE_STORE", new J2SEPresenceStore());
        peerClient.getConnectionConfiguration().setPort(Integer.parseInt(chat.substring(chat.lastIndexOf(':') + 1)));
        peerClient.getConnectionConfiguration().setUseSASL(true);
        peerClient.getModulesManager().register(new PresenceModule());
        peerClient.getModulesManager().register(new MessageModule());
        peerClient.getEventBus().addHandler(MessageModule.MessageReceivedHandler.MessageReceivedEvent.class,
                (MessageModule.MessageReceivedHandler) (session, chat1, message) -> {
                    try {
                        peerInbox.add(message.getBody());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
        peerClient.login();
    }

    private ChattingActivity openChat(Contacts contacts) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("CHAT_WITH_USER_KEY", contacts);
        controller = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        return controller.get();
    }

    private Contacts peerContacts() {
        Contacts contacts = new Contacts();
        contacts.nickName = "peer";
        contacts.loginUserUid = me.uid;
        contacts.jid = peer.uid + "@chat.example";
        contacts.myId = me.uid + "@chat.example+" + contacts.jid;
        return contacts;
    }

    private static RecyclerView rows(ChattingActivity activity) {
        RecyclerView recy = activity.findViewById(R.id.recy);
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 1920);
        return recy;
    }

    @Test
    public void typedTextIsShownAsMyBubbleAndReachesThePeer() throws Exception {
        connectPeer();
        connectApp();
        ChattingActivity activity = openChat(peerContacts());

        activity.ekBar.getEtChat().setText("hello");
        assertEquals(View.VISIBLE, activity.ekBar.getBtnSend().getVisibility());
        activity.ekBar.getBtnSend().performClick();

        waitFor(() -> peerInbox.stream().anyMatch(b -> b.contains("hello")));
        Body body = new com.google.gson.Gson().fromJson(peerInbox.get(0), Body.class);
        assertEquals("0", body.type);
        assertEquals(me.uid, body.uid);
        assertEquals("", activity.ekBar.getEtChat().getText().toString());

        RecyclerView recy = rows(activity);
        assertEquals(1, recy.getAdapter().getItemCount());
        assertEquals(201, recy.getAdapter().getItemViewType(0));
        View row = recy.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("hello", ((TextView) row.findViewById(R.id.text_TextView)).getText().toString());
        // Sent: the row's sending spinner and resend mark are both gone.
        waitFor(() -> AppApplication.getTigerDB().query(XiaoXi.class,
                ((XiaoXi) ((ChattingActivity.MultipleItemQuickAdapter) recy.getAdapter()).getItem(0)).id).status == 2);
    }

    @Test
    public void olderHistoryPulledAfterSendingShowsEachMessageOnce() throws Exception {
        connectApp();
        Contacts contacts = peerContacts();
        for (int i = 0; i < 25; i++) {
            XiaoXi old = new XiaoXi();
            old.id = "history" + i;
            old.bothJid = me.xmppJid + "+" + contacts.jid;
            old.loginUserUid = me.uid;
            old.fromType = 1;
            old.xiaoXiType = "0";
            old.text = "m" + i;
            old.time = String.format("2026-01-01 10:%02d:00.000", i);
            AppApplication.getTigerDB().save(old);
        }
        ChattingActivity activity = openChat(contacts);
        ChattingActivity.MultipleItemQuickAdapter adapter = (ChattingActivity.MultipleItemQuickAdapter) rows(activity).getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        activity.ekBar.getEtChat().setText("hello");
        activity.ekBar.getBtnSend().performClick();
        assertEquals(11, adapter.getData().size());

        // The user pulls the list down for older messages.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeLayout)).onRefresh();
        waitFor(() -> adapter.getData().size() == 21);
        assertEquals("history5", adapter.getData().get(0).id);
        assertEquals(21, adapter.getData().stream().map(x -> x.id).distinct().count());
    }

    @Test
    public void withoutTheChatPermissionNothingIsSent() {
        List<Authority> kept = new ArrayList<>();
        for (Authority authority : AppCache.getInstance().getAuthorityList()) {
            if (authority.authority != 303) {
                kept.add(authority);
            }
        }
        AppCache.getInstance().setAuthorities(kept);
        ChattingActivity activity = openChat(peerContacts());

        activity.ekBar.getEtChat().setText("hello");
        activity.ekBar.getBtnSend().performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, rows(activity).getAdapter().getItemCount());
        assertEquals("hello", activity.ekBar.getEtChat().getText().toString());
    }

    @Test
    public void assistantOrderNoticeOpensTheOrder() {
        connectApp();
        ChatServer.sendMessage("admin@chat.example", me.xmppJid,
                "{\"type\":\"31\",\"id\":\"4321\",\"title\":\"订单通知\",\"content\":\"您的订单已发货\"}");
        String assistantId = me.uid + "@chat.example+" + me.serviceId + "@chat.example";
        waitFor(() -> AppApplication.getTigerDB().query(Contacts.class, assistantId) != null);
        Contacts assistant = AppApplication.getTigerDB().query(Contacts.class, assistantId);
        assertEquals("云诊小助手", assistant.nickName);
        assertEquals(1, assistant.noReadMsgCount);

        ChattingActivity activity = openChat(assistant);
        RecyclerView recy = rows(activity);
        assertEquals(1, recy.getAdapter().getItemCount());
        View row = recy.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) row.findViewById(R.id.text_TextView)).getText().toString().contains("您的订单已发货"));
        row.findViewById(R.id.content_RelativeLayout).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPickedVideoPlaysInThePlayer() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        assertTrue(video.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Photo photo = new Photo();
        photo.path = video.getAbsolutePath();
        photo.mimetype = "video/mp4";

        VideoPlayer.playVideo(RuntimeEnvironment.getApplication(), photo);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:03", ((TextView) player.get().findViewById(R.id.durationTime_TextView)).getText().toString());
        player.pause().stop().destroy();
    }
}
