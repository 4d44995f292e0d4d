package com.im.doc.sharedentist.notification;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppApplication;
import com.im.doc.sharedentist.bean.SystemNotification;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.dentistRing.HistoryMessageActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.chat.ChatServer;

/** Job 65 NOTI: the stored system notices (newest first, read on opening) and the feed notices. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest {

    /**
     * The user logged in for the current test; notices are stored under this uid.
     */
    private User me;

    /** Before the Application is made: it reads the backend's address once. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Before
    public void setUp() {
        me = AppTestSupport.login("13700000651");
    }

    @After
    public void tearDown() {
        // Drops the chat connection and waits for it to clear, so the next test starts with no
        // live session.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    private void store(String type, String title, String createDt) {
        SystemNotification n = new SystemNotification();
        // The key joins uid, title, date and type, so each stored notice gets its own row.
        n.muid = me.uid + title + createDt + type;
        n.type = type;
        n.title = title;
        n.content = title + "的内容";
        n.createDt = createDt;
        // Stored unread; opening the list is what should mark them read.
        n.isReaded = "0";
        n.loginUserUid = me.uid;
        AppApplication.getTigerDB().save(n);
    }

    private static RecyclerView laidOut(RecyclerView recy) {
        // Exact 1080×1920 specs, so rows at positions 0 and 1 get view holders that can be read
        // and clicked.
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 1920);
        return recy;
    }

    @Test
    public void storedNoticesNewestFirstAndMarkedRead() {
        store("0", "系统维护", "2026-12-01 09:00:00.000");
        store("15", "认证通过", "2026-12-03 09:00:00.000");
        // Type "5" is a feed notice. It belongs in the feed history, not this list, so only 2 of
        // the 3 stored notices are listed.
        store("5", "动态评论", "2026-12-04 09:00:00.000");

        NotifitionListActivity activity = Robolectric.buildActivity(NotifitionListActivity.class).setup().get();
        RecyclerView recy = activity.findViewById(R.id.recy);
        waitFor(() -> recy.getAdapter().getItemCount() == 2);
        laidOut(recy);

        // Newest first: the notice dated the 3rd comes before the one dated the 1st.
        View first = recy.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("认证通过", ((TextView) first.findViewById(R.id.title_TextView)).getText().toString());
        View second = recy.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("系统维护", ((TextView) second.findViewById(R.id.title_TextView)).getText().toString());
        List<SystemNotification> stored = AppApplication.getTigerDB().queryAll(SystemNotification.class);
        for (SystemNotification n : stored) {
            // Listed notices become "1"; the feed notice stays "0" because this screen does not
            // show it.
            assertEquals(n.title, "5".equals(n.type) ? "0" : "1", n.isReaded);
        }

        // The type "0" notice opens a dialog, while the type "15" notice opens the certification
        // result screen.
        second.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificationResultsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedNoticeFromTheServerIsKeptForTheHistory() {
        // Reconnects from scratch and waits for a live connection, so the pushed message reaches
        // this user's session.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        JaxmppManager.getInstance().checkLogin();
        waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
        // A type "5" payload whose nickName and content must show in the history row.
        ChatServer.sendMessage("admin@chat.example", me.xmppJid,
                "{\"type\":\"5\",\"id\":\"77\",\"uid\":\"100\",\"nickName\":\"小王\",\"title\":\"评论\",\"content\":\"拍得真好\"}");
        // Waits until the notice is stored, so the history screen finds it when opened.
        waitFor(() -> !AppApplication.getTigerDB().queryAll(SystemNotification.class).isEmpty());

        HistoryMessageActivity history = Robolectric.buildActivity(HistoryMessageActivity.class).setup().get();
        RecyclerView recy = history.findViewById(R.id.recy);
        waitFor(() -> recy.getAdapter().getItemCount() == 1);
        View row = laidOut(recy).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小王", ((TextView) row.findViewById(R.id.userName_TextView)).getText().toString());
        assertEquals("拍得真好", ((TextView) row.findViewById(R.id.message_TextView)).getText().toString());
    }
}
