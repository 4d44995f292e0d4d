package com.im.doc.sharedentist.chat;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.BaseAppLifeCycle;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.PublicEventBusEvent;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.MainActivity;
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

import stub.chat.ChatServer;

/** Job 8 MSG-LIST: a message from another account becomes a conversation row with its unread count. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    private User peer;
    private User me;
    private ActivityController<MainActivity> controller;

    /** Before the Application is made: it reads the backend's address once. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void setUp() {
        // me logs in last and is the account the app runs as.
        peer = AppTestSupport.login("13700000082");
        me = AppTestSupport.login("13700000081");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The static connection would otherwise carry over into the next test.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    private MainActivity openMain() {
        // MainActivity must start its own connection for the current user, so the old one is
        // dropped first.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The network comes up: MainActivity connects to the chat server.
        waitFor(() -> {
            // The broadcast is repeated on every poll until the connection is up.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            return JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected();
        });
        return controller.get();
    }

    private String chatBody(String text) {
        // text is pasted into the JSON unescaped, so it must contain no quote or backslash. myName
        // is the name the conversation row and notification show.
        return "{\"uid\":\"" + peer.uid + "\",\"content\":\"" + text + "\",\"type\":\"0\",\"myName\":\"小李\"}";
    }

    /**
     * Returns null when no laid-out child, within the 1920-pixel height, shows that name.
     */
    private static View row(RecyclerView rv, String name) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView userName = rv.getChildAt(i).findViewById(R.id.userName_TextView);
            if (userName != null && name.equals(userName.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void incomingMessageShowsAsConversationWithUnreadCount() {
        MainActivity main = openMain();
        ChatServer.sendMessage(peer.xmppJid, me.xmppJid, chatBody("在吗"));
        ChatServer.sendMessage(peer.xmppJid, me.xmppJid, chatBody("明天见"));

        RecyclerView rv = main.findViewById(R.id.rv);
        waitFor(() -> {
            View row = row(rv, "小李");
            // Two messages give an unread count of "2". The row then shows the later one.
            return row != null && "2".equals(((TextView) row.findViewById(R.id.notRead_TextView)).getText().toString());
        });
        View row = row(rv, "小李");
        assertEquals("明天见", ((TextView) row.findViewById(R.id.message_TextView)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.messageDian_TextView).getVisibility());
    }

    @Test
    public void inTheBackgroundAMessageIsAnnouncedBySystemNotification() {
        // As in a fresh process: screens earlier tests in this JVM left started don't keep the app in front.
        BaseAppLifeCycle.activityStartCount = 0;
        openMain();
        // Pausing and stopping the only screen brings the start count to 0, which marks the app as
        // in the background.
        controller.pause().stop();
        assertEquals(0, BaseAppLifeCycle.activityStartCount);
        ChatServer.sendMessage(peer.xmppJid, me.xmppJid, chatBody("在吗"));

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        // The notification title is the sender's myName from the body.
        assertEquals("小李", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }

    /** A PK invite (body type 201) reaches the game screens and makes no conversation row. */
    @Test
    public void gameInviteIsPassedToTheGameNotToTheList() {
        GameScreen listener = new GameScreen();
        List<PublicEventBusEvent> events = listener.events;
        EventBus.getDefault().register(listener);
        try {
            // The connection is made directly, without MainActivity, so no list screen is open.
            JaxmppManager.getInstance().disconnect(true);
            waitFor(() -> JaxmppManager.jaxmpp == null);
            JaxmppManager.getInstance().checkLogin();
            waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
            ChatServer.sendMessage(peer.xmppJid, me.xmppJid,
                    "{\"uid\":\"" + peer.uid + "\",\"type\":\"201\",\"content\":\"{\\\"uid\\\":\\\"" + peer.uid + "\\\"}\"}");
            waitFor(() -> !events.isEmpty());
            assertEquals("game_pk_invite", events.get(0).tag);
            assertTrue(events.get(0).otherData.contains(peer.uid));
            // Nothing was written to the conversation table.
            assertTrue(AppApplication.getTigerDB().queryAll(Contacts.class).isEmpty());
        } finally {
            // The default bus is shared across tests, so the listener is removed even when an
            // assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    /** Stands where InviteFriendsPkListActivity listens. */
    public static class GameScreen {
        /**
         * Events arrive from the poster's thread while the test thread polls, so the list is
         * concurrent.
         */
        final List<PublicEventBusEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PublicEventBusEvent event) {
            events.add(event);
        }
    }
}
