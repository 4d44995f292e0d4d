package com.im.doc.sharedentist.liveShow;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static com.im.doc.sharedentist.ScreenSteps.findText;
import static com.im.doc.sharedentist.ScreenSteps.startedOf;
import static com.im.doc.sharedentist.ScreenSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.bean.Live;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.main.PayActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LIVE-WATCH (42) and LIVE-HOST (43). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }


    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    /** A replay the operator approved and published (lives are approved on the operator's side). */
    private static JsonObject replay(User host, String title, double serialPrice) {
        JsonObject live = new JsonObject();
        live.addProperty("title", title);
        live.addProperty("teacher", "王老师");
        live.addProperty("categoryid", 1);
        live.addProperty("status", 6);
        live.addProperty("isreplay", 1);
        live.addProperty("outid", "out" + System.nanoTime());
        live.addProperty("serialPrice", serialPrice);
        live.addProperty("replayUrl", "http://127.0.0.1/replay/" + title + ".mp4");
        return BackOffice.insert("lives", live, Long.parseLong(host.uid));
    }

    private static AlertDialog latestAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static SuperPlayerView player(Activity a) {
        return a.findViewById(R.id.main_super_player_view);
    }

    @Test
    public void paidReplayFromTheListPausesAfterFiveMinutesThenBuyPayAndPlaysOn() {
        User host = AppTestSupport.login("13900000421");
        JsonObject live = replay(host, "种植回放课", 30);
        AppTestSupport.login("13900000422");

        // the video-teaching home lists the replay; a tap opens its page
        Activity home = Robolectric.buildActivity(NewVideoTeachingActivity.class).setup().get();
        TextView row = waitForText(home, "种植回放课");
        View v = row;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        tap(v);
        Intent detail = startedOf(LiveDetailActivity.class);
        assertNotNull(detail);

        ActivityController<LiveDetailActivity> c = Robolectric.buildActivity(LiveDetailActivity.class, detail).setup();
        LiveDetailActivity page = c.get();
        TextView buy = page.findViewById(R.id.serialPrice_TextView);
        await(() -> buy.getText().toString().startsWith("购买系列课程¥30"));
        tap(page.findViewById(R.id.play_ImageView));
        assertEquals(PLAYING, player(page).getPlayState());

        // five free minutes, then the player stops and asks to buy
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertNull(latestAlert());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog ask = latestAlert();
        assertNotNull(ask);
        assertEquals(PAUSED, player(page).getPlayState());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));

        // the series order goes to the pay page; paid: the page marks it bought and the replay plays on
        Intent[] pay = new Intent[1];
        await(() -> (pay[0] = startedOf(PayActivity.class)) != null);
        assertEquals("14", pay[0].getStringExtra("paytype"));
        ScreenSteps.payWithAlipay(pay[0]);
        assertEquals("已购买该系列课程", buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals(PLAYING, player(page).getPlayState());
        // the server now counts the replay as bought
        await(() -> BackOffice.records("liveTickets").stream()
                .anyMatch(t -> t.get("liveId").getAsLong() == live.get("id").getAsLong()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(PLAYING, player(page).getPlayState());
        c.pause().stop().destroy();
    }

    @Test
    public void freeReplayPlaysPastFiveMinutesAndLikeAndCommentReachTheServer() {
        User host = AppTestSupport.login("13900000423");
        JsonObject live = replay(host, "免费正畸课", 0);
        User me = AppTestSupport.login("13900000424");
        Live start = new Live();
        start.id = live.get("id").getAsLong();
        start.title = "免费正畸课";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("Live", start);
        ActivityController<LiveDetailActivity> c = Robolectric.buildActivity(LiveDetailActivity.class, i).setup();
        LiveDetailActivity page = c.get();
        TextView buy = page.findViewById(R.id.serialPrice_TextView);
        await(() -> "免费观看".equals(buy.getText().toString()));
        assertFalse(buy.isEnabled());
        tap(page.findViewById(R.id.play_ImageView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(400));
        assertEquals(PLAYING, player(page).getPlayState());
        assertNull(latestAlert());

        tap(page.findViewById(R.id.zan_ImageView));
        TextView zans = page.findViewById(R.id.zanCount_TextView);
        await(() -> "1".equals(zans.getText().toString()));
        tap(page.findViewById(R.id.toComment_LinearLayout));
        ((EditText) page.findViewById(R.id.content_EditText)).setText("讲得很清楚");
        tap(page.findViewById(R.id.sent_TextView));
        await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(findText(page, "讲得很清楚"));
        JsonObject comment = BackOffice.last("liveComments");
        assertEquals("讲得很清楚", comment.get("content").getAsString());
        assertEquals(me.uid, comment.get("uid").getAsString());
        c.pause().stop().destroy();
    }

    @Test
    public void applyToHostALiveThenItIsListedInMyLives() throws Exception {
        AppTestSupport.login("13900000431");
        ActivityController<ApplyLiveActivity> c = Robolectric.buildActivity(ApplyLiveActivity.class).setup();
        ApplyLiveActivity form = c.get();
        // the category list arrives for the type picker
        await(() -> com.im.doc.sharedentist.app.AppCache.getInstance().getLiveTypeList() != null);

        ((EditText) form.findViewById(R.id.teacher_EditText)).setText("李医生");
        tap(form.findViewById(R.id.submit_Button));
        assertEquals("请选择直播类型", ShadowToast.getTextOfLatestToast());
        // what the pickers write into their fields
        ((TextView) form.findViewById(R.id.categoryid_TextView)).setText("正畸");
        ((EditText) form.findViewById(R.id.title_EditText)).setText("隐形矫治入门");
        ((TextView) form.findViewById(R.id.startDt_TextView)).setText("2099-01-02");
        ((TextView) form.findViewById(R.id.starttime_TextView)).setText("20:00");
        ((TextView) form.findViewById(R.id.length_TextView)).setText(form.getResources().getStringArray(R.array.liveLength)[2]);
        tap(form.findViewById(R.id.submit_Button));
        assertEquals("请选择直播时长封面", ShadowToast.getTextOfLatestToast());

        // the cover picked in the image picker
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picked.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(item);
        tap(form.findViewById(R.id.coverurl_ImageView));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));

        tap(form.findViewById(R.id.submit_Button));
        tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        await(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject applied = BackOffice.last("lives");
        assertEquals("隐形矫治入门", applied.get("title").getAsString());
        assertEquals(90, applied.get("length").getAsInt());
        assertEquals(2, applied.get("categoryid").getAsInt());
        assertEquals("20:00:00", applied.get("starttime").getAsString());
        assertTrue(applied.get("coverurl").getAsString().contains("/files/"));
        assertEquals(1, applied.get("status").getAsInt());

        Activity mine = Robolectric.buildActivity(MyLiveActivity.class).setup().get();
        waitForText(mine, "隐形矫治入门");
    }

    @Test
    public void aFullFirstPageOfLivesStillLoadsTheNextPage() {
        User host = AppTestSupport.login("13900000431");
        for (int i = 1; i <= 11; i++) {
            JsonObject live = new JsonObject();
            live.addProperty("title", String.format("预告课%02d", i));
            live.addProperty("teacher", "王老师");
            live.addProperty("categoryid", 1);
            live.addProperty("status", 4);
            BackOffice.insert("lives", live, Long.parseLong(host.uid));
        }
        Activity school = Robolectric.buildActivity(DentistSchoolActivity.class).setup().get();
        for (int i = 1; i <= 11; i++) {
            assertNotNull(ScreenSteps.listRow(school, R.id.recy, String.format("预告课%02d", i)));
        }
    }

    @Test
    public void videoTeachingTabsComeBackWithTheirCategoriesWhenTheScreenIsRecreated() {
        User host = AppTestSupport.login("13900000443");
        replay(host, "根管再现回放课", 0);
        AppTestSupport.login("13900000444");
        ActivityController<NewVideoTeachingActivity> c = Robolectric.buildActivity(NewVideoTeachingActivity.class).setup();
        waitForText(c.get(), "根管再现回放课");
        // every page done loading
        await(() -> views(c.get()).stream().noneMatch(v -> v instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout
                && ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v).isRefreshing()));

        // rotated: the system re-creates the screen and its category pages
        c.recreate();
        waitForText(c.get(), "根管再现回放课");
        // every page done loading again, the replay is listed on its own category's page only, not on 推荐 or the others
        await(() -> views(c.get()).stream().noneMatch(v -> v instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout
                && ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v).isRefreshing()));
        assertEquals(1, views(c.get()).stream().filter(v -> v instanceof TextView
                && "根管再现回放课".equals(((TextView) v).getText().toString())).count());
    }

    @Test
    public void aLiveRoomApplicationSendsTheStartTimeChosenInThePickers() throws Exception {
        AppTestSupport.login("13900000441");
        // as the room list's 申请直播间 opens it
        ApplyLiveRoomActivity form = Robolectric.buildActivity(ApplyLiveRoomActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.roomName_EditText)).setText("种植直播间");
        ((EditText) form.findViewById(R.id.remark_EditText)).setText("每周六晚讲种植");

        // the start time from its date and time pickers, then the room's term
        tap(form.findViewById(R.id.liveTimeDate_ImageView));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2099, 0, 2);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(form.findViewById(R.id.liveTimeTime_ImageView));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 0);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        String liveTime = ((EditText) form.findViewById(R.id.liveTime_EditText)).getText().toString();
        assertTrue(liveTime, liveTime.startsWith("2099-01-02 20:00"));
        tap(form.findViewById(R.id.expiredDtDate_ImageView));
        DatePickerDialog term = (DatePickerDialog) ShadowDialog.getLatestDialog();
        term.updateDate(2099, 11, 31);
        tap(term.getButton(DialogInterface.BUTTON_POSITIVE));

        // the cover, then one certificate photo, from the image picker
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form.findViewById(R.id.setIcon_ImageView));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ImageItem cover = new ImageItem();
        cover.path = picked.getAbsolutePath();
        ArrayList<ImageItem> covers = new ArrayList<ImageItem>();
        covers.add(cover);
        shadowOf(form).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", covers));
        RecyclerView certs = form.findViewById(R.id.photo_RecyclerView);
        await(() -> certs.findViewHolderForAdapterPosition(0) != null);
        tap(certs.findViewHolderForAdapterPosition(0).itemView);
        pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ImageItem cert = new ImageItem();
        cert.path = picked.getAbsolutePath();
        ArrayList<ImageItem> certItems = new ArrayList<ImageItem>();
        certItems.add(cert);
        shadowOf(form).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", certItems));

        tap(form.findViewById(R.id.submit_Button));
        await(form::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject applied = BackOffice.last("liveRooms");
        assertEquals("种植直播间", applied.get("roomName").getAsString());
        assertEquals(liveTime, applied.get("liveTime").getAsString());
    }

    @Test
    public void savingMyLiveRoomWithoutTypingKeepsItsNameAndCover() {
        User me = AppTestSupport.login("13900000442");
        JsonObject room = new JsonObject();
        room.addProperty("roomName", "正畸直播间");
        room.addProperty("liveContent", "隐形矫治答疑");
        room.addProperty("picture", "http://127.0.0.1/files/room.jpg");
        room.addProperty("status", 1);
        BackOffice.insert("liveRooms", room, Long.parseLong(me.uid));

        // as the room list's 我的直播间 opens it, with the room it read from the server
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLiveRoomActivity.class)
                .putExtra("myLiveRoom", new com.google.gson.Gson().fromJson(room, com.im.doc.sharedentist.bean.LiveRoom.class));
        MyLiveRoomActivity page = Robolectric.buildActivity(MyLiveRoomActivity.class, open).setup().get();
        tap(waitForText(page, "保存"));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("正畸直播间", room.get("roomName").getAsString());
        assertEquals("隐形矫治答疑", room.get("liveContent").getAsString());
        assertEquals("http://127.0.0.1/files/room.jpg", room.get("picture").getAsString());
    }

    /** Every view of the screen. */
    private static java.util.List<View> views(Activity a) {
        java.util.List<View> all = new ArrayList<View>();
        all.add(a.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) all.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    all.add(g.getChildAt(j));
                }
            }
        }
        return all;
    }
}
