package com.im.doc.sharedentist.friend;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.MainActivity;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.im.doc.sharedentist.notice.MyNoticeListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stub.chat.ChatServer;

/** FR-PROFILE (13): a person's page, follow, remark; the 301 gate. */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailActivityTest {

    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(String event) {
        events.add(event);
    }

    /** Sets a user's nickname on the backend, as the user (test set-up). */
    static void nickName(User user, String nickName) throws Exception {
        String base = "http://" + System.getProperty("sharedentist.host");
        new OkHttpClient().newCall(new Request.Builder().url(base + "/user/modify")
                .post(new FormBody.Builder().add("auid", user.uid).add("token", user.token)
                        .add("nickName", nickName).build()).build()).execute().close();
    }

    static FriendDetailActivity open(String uid) {
        User target = new User();
        target.uid = uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class)
                .putExtra("user", target);
        return Robolectric.buildActivity(FriendDetailActivity.class, intent).setup().get();
    }

    @Test
    public void followAndRemarkAPerson() throws Exception {
        User doctor = AppTestSupport.login("13900013001");
        nickName(doctor, "王医生");
        AppTestSupport.login("13900013002");
        EventBus.getDefault().register(this);

        FriendDetailActivity detail = open(doctor.uid);
        TextView title = detail.findViewById(R.id.title_TextView);
        TextView follow = detail.findViewById(R.id.right_TextView);
        waitFor(() -> "王医生".equals(title.getText().toString()) && "关注".equals(follow.getText().toString()));

        follow.performClick();
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains("my_interest_num_change"));

        // The remark row opens FriendRemarkActivity for a result; its answer is shown on the page.
        detail.findViewById(R.id.remarks_LinearLayout).performClick();
        Intent remarkIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        FriendRemarkActivity remark = Robolectric.buildActivity(FriendRemarkActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.remark_EditText)).setText(" Dr Li ");
        remark.findViewById(R.id.right_TextView).performClick();
        waitFor(remark::isFinishing);
        assertEquals("Dr Li", AppCache.getInstance().getMyFriendRemark().get(doctor.uid));
        assertTrue(events.contains("friend_remarks_change"));
        shadowOf(detail).receiveResult(remarkIntent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("Dr Li", ((TextView) detail.findViewById(R.id.remarks_TextView)).getText().toString());

        // Opened again, the follow and the remark come from the server.
        FriendDetailActivity again = open(doctor.uid);
        TextView againFollow = again.findViewById(R.id.right_TextView);
        TextView againRemark = again.findViewById(R.id.remarks_TextView);
        waitFor(() -> "取消关注".equals(againFollow.getText().toString())
                && "Dr Li".equals(againRemark.getText().toString()));

        againFollow.performClick();
        waitFor(() -> "关注".equals(againFollow.getText().toString()));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingMessagesIsSentOnlyWhenConfirmedAndTurningItOffLetsThemInAgain() throws Exception {
        User peer = AppTestSupport.login("13900013007");
        User me = AppTestSupport.login("13900013008");
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // the network comes up: MainActivity connects to the chat server
            waitFor(() -> {
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
                return JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected();
            });
            FriendDetailActivity detail = open(peer.uid);
            TextView follow = detail.findViewById(R.id.right_TextView);
            waitFor(() -> "关注".equals(follow.getText().toString()));
            ToggleButton refuse = detail.findViewById(R.id.refuseAccept_ToggleButton);

            // asked, then cancelled: nothing is refused
            refuseRow(detail, "取消");
            AppHost.settle(500);
            assertFalse(refuse.isChecked());
            assertFalse(refused(me, peer));

            // asked and confirmed: the chat server refuses the other's messages
            refuseRow(detail, "确定");
            assertTrue(refuse.isChecked());
            waitFor(() -> refused(me, peer));

            // tapped again: receiving is restored, on the chat server too
            AppTestSupport.pause();
            detail.findViewById(R.id.refuseAccept_LinearLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(refuse.isChecked());
            assertEquals("已恢复接收对方消息", ShadowToast.getTextOfLatestToast());
            waitFor(() -> !refused(me, peer));
        } finally {
            main.pause().stop().destroy();
            JaxmppManager.getInstance().disconnect(true);
            waitFor(() -> JaxmppManager.jaxmpp == null);
        }
    }

    /** Taps the refuse-messages row and answers its question with the button showing answer. */
    private static void refuseRow(FriendDetailActivity detail, String answer) {
        AppTestSupport.pause();
        detail.findViewById(R.id.refuseAccept_LinearLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("是否确认拒收对方消息？\n（拒收后可重新开启接收对方信息）",
                ((TextView) ask.findViewById(R.id.content_TextView)).getText().toString());
        TextView left = ask.findViewById(R.id.left_TextView);
        (answer.equals(left.getText().toString()) ? left : (TextView) ask.findViewById(R.id.right_TextView)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the chat server holds a privacy list of owner's that denies sender. */
    @SuppressWarnings("unchecked")
    private static boolean refused(User owner, User sender) {
        synchronized (ChatServer.class) {
            Map<String, Map<String, Set<String>>> privacy = (Map<String, Map<String, Set<String>>>)
                    ReflectionHelpers.getStaticField(ChatServer.class, "privacy");
            Map<String, Set<String>> lists = privacy.get(owner.uid + "@chat.example");
            if (lists == null) {
                return false;
            }
            for (Set<String> denied : lists.values()) {
                if (denied.contains(sender.uid + "@chat.example")) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void aFollowedPersonWithoutANicknameIsListedUnderHash() throws Exception {
        User plain = AppTestSupport.login("13900013005");
        User me = AppTestSupport.login("13900013006");
        AppTestSupport.post(me, "/inter", "interestUid", plain.uid);

        MyNoticeListActivity list = Robolectric.buildActivity(MyNoticeListActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) recy.getAdapter()).getData().size() == 1);
        assertEquals("#", ((Notice) ((BaseQuickAdapter<?, ?>) recy.getAdapter()).getItem(0)).letters);
    }

    @Test
    public void theHashSectionIsListedAfterTheLetters() throws Exception {
        User plain = AppTestSupport.login("13900013007");
        User named = AppTestSupport.login("13900013008");
        nickName(named, "Zhang");
        User me = AppTestSupport.login("13900013009");
        AppTestSupport.post(me, "/inter", "interestUid", plain.uid);
        AppTestSupport.post(me, "/inter", "interestUid", named.uid);

        MyNoticeListActivity list = Robolectric.buildActivity(MyNoticeListActivity.class).setup().get();
        RecyclerView recy = list.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals("Z", ((Notice) adapter.getItem(0)).letters);
        assertEquals("#", ((Notice) adapter.getItem(1)).letters);
    }

    @Test
    public void withoutTheViewPermissionThePageCloses() {
        User doctor = AppTestSupport.login("13900013003");
        AppTestSupport.login("13900013004");
        List<Authority> kept = new ArrayList<>();
        for (Authority a : AppCache.getInstance().getUser().authorities) {
            if (a.authority != 301) {
                kept.add(a);
            }
        }
        AppCache.getInstance().setAuthorities(kept);

        FriendDetailActivity detail = open(doctor.uid);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(detail.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }
}
