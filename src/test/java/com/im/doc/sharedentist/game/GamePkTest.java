package com.im.doc.sharedentist.game;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Matching;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.manager.JaxmppManager;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** GAME-PK (55): the ranked match and a friend PK by room number; matches arrive as chat system messages (100). */
@RunWith(RobolectricTestRunner.class)
public class GamePkTest {

    /**
     * Every screen built by open is kept here, so closeAll can destroy it when one user's turn
     * ends and again in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void tearDown() {
        // Screens go first, then the chat connection; waiting for jaxmpp to be null means the next
        // test's connectApp starts with no connection.
        closeAll();
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
    }

    /** The app's chat connection for the logged-in user, as MainActivity starts it. */
    private static void connectApp() {
        // Dropping any earlier connection first makes checkLogin connect as the user who logged in
        // last, not the one before.
        JaxmppManager.getInstance().disconnect(true);
        waitFor(() -> JaxmppManager.jaxmpp == null);
        JaxmppManager.getInstance().checkLogin();
        // Blocks until connected, because the match reaches this side as a chat system message and
        // must not arrive before the connection exists.
        waitFor(() -> JaxmppManager.jaxmpp != null && JaxmppManager.jaxmpp.isConnected());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the whole start-up, so the screen's first requests have been sent by the
        // time it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** The other user's phone is another device: its screens leave this process. */
    private void closeAll() {
        for (ActivityController<?> c : screens) {
            // Only screens still alive are driven through pause, stop and destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** The user's profile name on the server (a new account has none yet). */
    private static void named(User user, String name) {
        // Every users record with this uid gets the name; if no record matches, nothing changes.
        for (com.google.gson.JsonObject u : BackOffice.records("users")) {
            if (user.uid.equals(u.get("uid").getAsString())) {
                BackOffice.set(u, "nickName", name);
            }
        }
    }

    private static void requestsDone() {
        // Waits until OkGo has no calls in flight, so the server has taken the last request before
        // the next step.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private GreateGameActivity ranked(User user) {
        // Only nickName is filled in on the mycontest extra.
        Mycontest mine = new Mycontest();
        mine.nickName = user.nickName;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GreateGameActivity.class);
        intent.putExtra("mycontest", mine);
        return open(GreateGameActivity.class, intent);
    }

    @Test
    public void rankedMatchPairsTwoQueuedUsersAndOpensTheGame() throws Exception {
        User rival = AppTestSupport.login("13900000551");
        GreateGameActivity rivalScreen = ranked(rival);
        // The rival's queue request must reach the server before his screen closes, or there is no
        // one to pair with.
        requestsDone();
        assertFalse("the rival waits in the queue", rivalScreen.isFinishing());
        // His screen leaves, but his entry stays queued on the server.
        closeAll();

        User me = AppTestSupport.login("13900000552");
        // The chat connection comes before the ranked screen, since the match arrives over chat.
        connectApp();
        GreateGameActivity screen = ranked(me);
        TextView status = screen.findViewById(R.id.status_TextView);
        // The screen finishes once it has moved on to the game.
        waitFor(screen::isFinishing);
        assertEquals("匹配成功，正在准备题目...", status.getText().toString());

        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(QualifyingGameActivity.class.getName(), game.getComponent().getClassName());
        Matching matching = (Matching) game.getSerializableExtra("matching");
        // uid1 is the user who queued first, and uid2 is the one who joined later.
        assertEquals(rival.uid, matching.uid1);
        assertEquals(me.uid, matching.uid2);
        assertFalse(((ArrayList<?>) game.getSerializableExtra("questionlist")).isEmpty());

        // Each phone's results screen sends its side: I win 400 : 30 (胜率 100%), the rival's loss costs
        // ROUNDSCORE (20), not below 0.
        assertEquals("+400积分", ended(screen, matching.vsid, me, rival, "400", "30"));
        // Contest main page after my win; the info row's started intent is opened by hand as
        // MyGameInfoActivity.
        GameMainActivity mine = contest();
        tap(mine.findViewById(R.id.myInfo_LinearLayout));
        MyGameInfoActivity info = open(MyGameInfoActivity.class, shadowOf(mine).getNextStartedActivity());
        assertEquals("胜率: 100%", ((TextView) info.findViewById(R.id.winRate_TextView)).getText().toString());
        // A new login makes the rival the local user, so he is side 1 on his results screen.
        rival = AppTestSupport.login("13900000551");
        assertEquals("-20积分", ended(screen, matching.vsid, rival, me, "30", "400"));
        // a friend PK the rival then wins counts no points
        AppTestSupport.post(rival, "/contest/post/pk/quest/result", "vsid", "pk" + matching.vsid, "uid1", rival.uid,
                "uid2", me.uid, "score1", "400", "score2", "30");
        // The rival started at 0 and lost 20, which is floored at 0. His friend PK win adds
        // nothing, so he still shows 0.
        assertEquals("游戏积分：0", ((TextView) contest().findViewById(R.id.score_TextView)).getText().toString());
    }

    /** The results screen of the side (side 1 is the local user) once it has sent the result; its points line. */
    private String ended(android.app.Activity from, String vsid, User mine, User his, String score1, String score2) {
        Matching m = new Matching();
        m.vsid = vsid;
        m.uid1 = mine.uid;
        m.uid2 = his.uid;
        m.score1 = score1;
        m.score2 = score2;
        // startAction only records the intent on from; open builds the results screen from that
        // intent.
        AgainstResultsActivity.startAction(from, m, new ArrayList<>());
        AgainstResultsActivity results = open(AgainstResultsActivity.class, shadowOf(from).getNextStartedActivity());
        // The results screen sends its side when it starts; the points line is read only after the
        // answer is in.
        requestsDone();
        return ((TextView) results.findViewById(R.id.totalScore_TextView)).getText().toString();
    }

    /** GameMain once it shows the caller's contest record. */
    private GameMainActivity contest() {
        GameMainActivity main = open(GameMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameMainActivity.class));
        TextView level = main.findViewById(R.id.level_TextView);
        // A level text starting with "LV" shows that the contest record has loaded.
        waitFor(() -> level.getText().toString().startsWith("LV"));
        requestsDone();
        return main;
    }

    @Test
    public void friendEntersTheRoomNumberIsMatchedWithTheHostAndGetsReady() {
        // The host creates a room (an empty keypad makes this side the host).
        User host = AppTestSupport.login("13900000553");
        named(host, "房主");
        CreateOrSearchGameRoomActivity hostKeys = open(CreateOrSearchGameRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOrSearchGameRoomActivity.class));
        TextView pk = hostKeys.findViewById(R.id.pk_TextView);
        // With the keypad empty, the button reads as create.
        assertEquals("创建房间", pk.getText().toString());
        tap(pk);
        CreatePkActivity hostRoom = open(CreatePkActivity.class, shadowOf(hostKeys).getNextStartedActivity());
        TextView roomNo = hostRoom.findViewById(R.id.roomNo_TextView);
        waitFor(() -> roomNo.getText().toString().startsWith("房间号: "));
        // The room number is the label text after its prefix.
        String room = roomNo.getText().toString().substring("房间号: ".length());
        requestsDone();
        // The host's phone leaves, but his room stays open on the server.
        closeAll();

        // The friend types the number on the keypad and enters.
        User friend = AppTestSupport.login("13900000554");
        named(friend, "好友");
        // The friend connects before entering, because the pairing reaches him over chat.
        connectApp();
        CreateOrSearchGameRoomActivity keys = open(CreateOrSearchGameRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateOrSearchGameRoomActivity.class));
        int[] digits = {R.id.no0_TextView, R.id.no1_TextView, R.id.no2_TextView, R.id.no3_TextView, R.id.no4_TextView,
                R.id.no5_TextView, R.id.no6_TextView, R.id.no7_TextView, R.id.no8_TextView, R.id.no9_TextView};
        // A digit and then delete leave the field empty, which checks the delete key before the
        // real number is typed.
        tap(keys.findViewById(R.id.no9_TextView));
        tap(keys.findViewById(R.id.delete_TextView));
        for (char c : room.toCharArray()) {
            // digits is indexed by digit value, so '7' taps no7. Any character other than 0-9 in
            // room would index out of range.
            tap(keys.findViewById(digits[c - '0']));
        }
        assertEquals(room, ((TextView) keys.findViewById(R.id.roomNo_EditText)).getText().toString());
        TextView enter = keys.findViewById(R.id.pk_TextView);
        // Once digits are typed, the same button reads as enter.
        assertEquals("进入房间", enter.getText().toString());
        tap(enter);
        CreatePkActivity friendRoom = open(CreatePkActivity.class, shadowOf(keys).getNextStartedActivity());
        assertEquals("房间号: " + room, ((TextView) friendRoom.findViewById(R.id.roomNo_TextView)).getText().toString());

        // The server pairs them: the host's card shows on the friend's side as the rival.
        TextView his = friendRoom.findViewById(R.id.nickNameHis_TextView);
        // Waits until the host's card has been filled in by the pairing.
        waitFor(() -> his.getText().length() > 0);
        assertEquals("房主", his.getText().toString());
        assertEquals("好友", ((TextView) friendRoom.findViewById(R.id.nickNameMy_TextView)).getText().toString());
        TextView status = friendRoom.findViewById(R.id.status_TextView);
        assertEquals("请点击准备", status.getText().toString());
        tap(friendRoom.findViewById(R.id.start_TextView));
        // Getting ready changes the status and the button label, and the screen stays open.
        assertEquals("准备完成，等待好友开始", status.getText().toString());
        assertEquals("已准备", ((TextView) friendRoom.findViewById(R.id.start_TextView)).getText().toString());
        assertFalse(friendRoom.isFinishing());
    }
}
