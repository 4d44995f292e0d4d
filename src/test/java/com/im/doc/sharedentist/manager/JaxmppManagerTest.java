package com.im.doc.sharedentist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.im.doc.baselibrary.bean.ExtendElement;
import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Contacts;
import com.im.doc.sharedentist.bean.MyliveInfo;
import com.im.doc.sharedentist.bean.RoomMessage;
import com.im.doc.sharedentist.bean.XiaoXi;
import com.im.doc.sharedentist.chat.ChattingActivity;
import com.im.doc.sharedentist.main.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sj.keyboard.XhsEmoticonsKeyBoard;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import telnolor.jaxmpp.core.client.xmpp.modules.muc.Room;
import telnolor.jaxmpp.j2se.Jaxmpp;

/** Chat (issue 7) through JaxmppManager and the chat server stand-in: one-to-one both ways, and a room. */
@RunWith(RobolectricTestRunner.class)
public class JaxmppManagerTest {

    private final Gson gson = new Gson();

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void close() {
        AppHost.down();
    }

    /** Types the text into ChattingActivity with this user and taps send; waits until JaxmppManager has sent it. */
    private static void send(MainActivity main, String toUid, String text) {
        ChattingActivity.startAction(main, toUid, null, null);
        ChattingActivity chat = AppHost.awaitScreen(ChattingActivity.class);
        XhsEmoticonsKeyBoard keyboard = chat.findViewById(R.id.keyboard);
        keyboard.getEtChat().setText(text);
        keyboard.getBtnSend().performClick();
        AppHost.waitFor("the message to go out", () -> {
            for (XiaoXi x : AppApplication.getTigerDB().queryAll(XiaoXi.class)) {
                if (text.equals(x.text) && x.fromType == 2 && x.status == 2) {
                    return true;
                }
            }
            return false;
        });
    }

    /** The conversation list (MessageFragment) of the user logged in on main: waits for the peer's row with this latest message. */
    @SuppressWarnings("unchecked")
    private static Contacts awaitRow(MainActivity main, String fromUid, String text) {
        Fragment messages = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        RecyclerView rv = messages.getView().findViewById(R.id.rv);
        List<Contacts> rows = ((BaseQuickAdapter<Contacts, ?>) rv.getAdapter()).getData();
        Contacts[] found = new Contacts[1];
        AppHost.waitFor("the conversation with " + fromUid, () -> {
            for (Contacts c : rows) {
                if ((fromUid + "@chat.example").equals(c.jid) && text.equals(c.latestMessage)) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void textMessageGoesBothWaysThroughTheServer() {
        AppHost.chatIn("13600000001");
        String a = AppCache.getInstance().getUser().uid;
        AppHost.logOut();

        // B writes to A, who is offline: the server keeps it.
        MainActivity mainB = AppHost.chatIn("13600000002");
        String b = AppCache.getInstance().getUser().uid;
        send(mainB, a, "hello A, this is B");
        AppHost.logOut();

        MainActivity mainA = AppHost.chatIn("13600000001");
        Contacts fromB = awaitRow(mainA, b, "hello A, this is B");
        assertEquals(1, fromB.noReadMsgCount);
        assertEquals(a, fromB.loginUserUid);
        send(mainA, b, "hi B");
        AppHost.logOut();

        MainActivity backB = AppHost.chatIn("13600000002");
        assertEquals(b, awaitRow(backB, a, "hi B").loginUserUid);
    }

    /** Joins a room the way the live room screen does: its own MucModule, the member's card in the "extend" element. */
    private Room join(Jaxmpp client, String room, List<String> received) throws Exception {
        MucModule muc = client.getModulesManager().register(new MucModule());
        client.getEventBus().addHandler(MucModule.MucMessageReceivedHandler.MucMessageReceivedEvent.class, muc,
                (MucModule.MucMessageReceivedHandler) (session, message, r, nickname, timestamp) -> {
                    try {
                        received.add(gson.fromJson(message.getBody(), RoomMessage.class).content);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                });
        MyliveInfo me = new MyliveInfo();
        me.uid = AppCache.getInstance().getUser().uid;
        me.name = "member " + me.uid;
        return muc.join(room, "muc.chat.example", me.uid, new ExtendElement("extend", gson.toJson(me)));
    }

    @Test
    public void roomMessageReachesTheRoomsMembers() throws Exception {
        List<String> atA = new CopyOnWriteArrayList<>();
        List<String> atB = new CopyOnWriteArrayList<>();
        String room = "" + System.currentTimeMillis();

        AppHost.chatIn("13600000003");
        Jaxmpp phoneA = JaxmppManager.jaxmpp;
        join(phoneA, room, atA);
        // JaxmppManager holds one client per process: A's stays connected (A's phone) while this
        // process logs out and becomes B's phone.
        JaxmppManager.jaxmpp = null;
        AppHost.logOut();
        try {
            AppHost.chatIn("13600000004");
            Room roomB = join(JaxmppManager.jaxmpp, room, atB);
            RoomMessage message = new RoomMessage();
            message.name = "B";
            message.content = "hello room";
            message.type = "0";
            roomB.sendMessage(gson.toJson(message));

            AppHost.waitFor("the room message at A", () -> atA.contains("hello room"));
            AppHost.waitFor("the room message at B", () -> atB.contains("hello room"));
            assertTrue(phoneA.isConnected());
        } finally {
            JaxmppManager.isZhuDongBreak = true;
            phoneA.disconnect();
        }
    }
}
