package com.im.doc.sharedentist.love;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppHost;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.ScreenSteps;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.LovePersonalData;
import com.im.doc.sharedentist.bean.LoveTag;

import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.api.ApiServer;

/** OLD-LOVE (66): a dating profile is liked from its details page and the like is answered from "who likes me". */
@RunWith(RobolectricTestRunner.class)
public class LoveTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @After
    public void close() {
        AppHost.down();
        AppCache.getInstance().setUser(null);
    }

    @Test
    public void likeOnTheDetailsPageThenTheOtherLikesBackAndChatIsOffered() {
        long lily = profile("13700006611", "Lily", 2);
        long tom = profile("13700006612", "Tom", 1);

        ActivityController<OtherDetailsActivity> c = details(lily);
        OtherDetailsActivity page = c.get();
        ScreenSteps.waitForText(page, "Lily");
        ScreenSteps.tap(page.findViewById(R.id.love_ImageView));
        // the server has the like and the app has had its answer
        ScreenSteps.await(() -> likes(tom, lily).size() == 1
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        AppTestSupport.pause();
        ScreenSteps.tap(page.findViewById(R.id.love_ImageView));
        assertNotNull(dialogSaying("已经喜欢过了"));
        assertEquals(1, likes(tom, lily).size());
        c.destroy();

        AppTestSupport.login("13700006611");
        ActivityController<MyLikeListActivity> list = Robolectric.buildActivity(MyLikeListActivity.class,
                new Intent().putExtra("type", 1)).setup();
        MyLikeListActivity likedMe = list.get();
        View row = ScreenSteps.listRow(likedMe, R.id.recy, "Tom");
        ScreenSteps.tap(row.findViewById(R.id.isLike_ImageView1));
        AlertDialog ask = (AlertDialog) dialogSaying("表示也喜欢对方后，你们就可以互相聊天了");
        assertNotNull(ask);
        ScreenSteps.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenSteps.await(() -> likes(lily, tom).size() == 1
                && likes(lily, tom).get(0).get("state").getAsInt() == 1);
        ScreenSteps.await(() -> ScreenSteps.listRow(likedMe, R.id.recy, "Tom")
                .findViewById(R.id.isLike_ImageView3).getVisibility() == View.VISIBLE);
        list.destroy();
    }

    @Test
    public void aMemberWithoutTheLikePermissionIsRefused() throws Exception {
        long lily = profile("13700006621", "Lucy", 2);
        JsonObject like = authority(1203);
        like.addProperty("status", 0);
        long tom;
        try {
            tom = profile("13700006622", "Jack", 1);
        } finally {
            like.addProperty("status", 1);
        }

        ActivityController<OtherDetailsActivity> c = details(lily);
        OtherDetailsActivity page = c.get();
        ScreenSteps.waitForText(page, "Lucy");
        ScreenSteps.tap(page.findViewById(R.id.love_ImageView));
        assertNotNull(dialogSaying("您暂无该功能的使用权限"));
        AppHost.settle(300);
        assertTrue(likes(tom, lily).isEmpty());
        c.destroy();
    }

    @Test
    public void savingTheProfileWithoutTouchingTheSexKeepsTheStoredSex() {
        long uid = profile("13700006631", "Mia", 2);
        LovePersonalData data = new LovePersonalData();
        data.uid = uid;
        data.fullname = "Mia";
        data.sex = 2;
        data.birthday = "1995-05-05";
        data.city = "成都";
        data.title = "医生";
        data.goodat = "种植";
        LoveTag tag = new LoveTag();
        tag.tagName = "运动";
        tag.color = "FF7F50";
        tag.isOn = 1;
        data.tagList = new ArrayList<>(Collections.singletonList(tag));
        ActivityController<UpdatePersonalDataActivity> c = Robolectric.buildActivity(UpdatePersonalDataActivity.class,
                new Intent().putExtra("LovePersonalData", data)).setup();
        UpdatePersonalDataActivity page = c.get();
        ScreenSteps.tap(ScreenSteps.waitForText(page, "保存"));
        AlertDialog ask = (AlertDialog) dialogSaying("确定要修改个人资料？");
        assertNotNull(ask);
        ScreenSteps.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        ScreenSteps.await(page::isFinishing);
        JsonObject stored = BackOffice.records("loveProfiles").stream()
                .filter(x -> x.get("uid").getAsLong() == uid).findFirst().get();
        assertEquals(2, stored.get("sex").getAsInt());
        c.destroy();
    }

    @Test
    public void aReloadWhileASecondPhotoIsShownGoesBackToTheFirstPhoto() {
        long uid = profile("13700006641", "Ada", 2);
        JsonObject stored = BackOffice.records("loveProfiles").stream()
                .filter(x -> x.get("uid").getAsLong() == uid).findFirst().get();
        BackOffice.set(stored, "headimg1", "love/a1.jpg");
        BackOffice.set(stored, "headimg2", "love/a2.jpg");
        // as TopicChatActivity opens it for a user who has a profile
        ActivityController<MyDataActivity> c = Robolectric.buildActivity(MyDataActivity.class).setup();
        MyDataActivity page = c.get();
        ViewPager pager = page.findViewById(R.id.pager);
        LinearLayout dots = page.findViewById(R.id.guideGroup);
        ScreenSteps.await(() -> dots.getChildCount() == 2);
        // the user swipes to the second photo, then an edit screen saves and the profile reloads
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        EventBus.getDefault().post(new LovePersonalData());
        ScreenSteps.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && pager.getCurrentItem() == 0);
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        c.destroy();
    }

    /** Logs the phone's user in and gives them a dating profile on the backend; returns their uid. */
    private static long profile(String phone, String name, int sex) {
        long uid = Long.parseLong(AppTestSupport.login(phone).uid);
        JsonObject p = new JsonObject();
        p.addProperty("fullname", name);
        p.addProperty("sex", sex);
        p.addProperty("city", "成都");
        BackOffice.insert("loveProfiles", p, uid);
        return uid;
    }

    private static ActivityController<OtherDetailsActivity> details(long uid) {
        LovePersonalData data = new LovePersonalData();
        data.uid = uid;
        return Robolectric.buildActivity(OtherDetailsActivity.class,
                new Intent().putExtra("LovePersonalData", data)).setup();
    }

    private static List<JsonObject> likes(long from, long to) {
        return BackOffice.records("loveLikes").stream()
                .filter(x -> x.get("uid").getAsLong() == from && x.get("likeUid").getAsLong() == to)
                .collect(Collectors.toList());
    }

    private static Dialog dialogSaying(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ScreenSteps.findText(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    /** The member permission with this code in the backend stand-in's settings (live). */
    private static JsonObject authority(int code) throws ReflectiveOperationException {
        Field storeField = ApiServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Field config = store.getClass().getDeclaredField("config");
        config.setAccessible(true);
        for (JsonElement e : ((JsonObject) config.get(store)).getAsJsonArray("memberAuthorities")) {
            if (e.getAsJsonObject().get("authority").getAsInt() == code) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no permission " + code);
    }
}
