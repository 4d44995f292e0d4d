package com.im.doc.sharedentist.onlineExperts;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.findText;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.CaseChangeEvent;
import com.im.doc.sharedentist.bean.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CASE-PUB (48): publishing my saved case sends it to review and tells the tabs to move it. */
@RunWith(RobolectricTestRunner.class)
public class CasePublishTest {

    /**
     * Synchronized because an event can arrive on whichever thread posts it while the test thread
     * polls the list in await.
     */
    private final List<Integer> changes = Collections.synchronizedList(new ArrayList<Integer>());

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Subscribe
    public void onEvent(CaseChangeEvent event) {
        changes.add(event.changeType);
    }

    @Test
    public void savedCaseIsPublishedAfterTheIncomeNoteAndGoesToReview() {
        User me = AppTestSupport.login("13900000481");
        // a case I saved (status 0: not published)
        JsonObject saved = new JsonObject();
        saved.addProperty("mainDesc", "后牙区种植修复");
        saved.addProperty("department", "种植科");
        saved.addProperty("price", 30);
        saved.addProperty("status", 0);
        saved = BackOffice.insert("cases", saved, Long.parseLong(me.uid));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), CaseDetailActivity.class)
                .putExtra("caseId", saved.get("id").getAsString()).putExtra("isFromMy", true);
        CaseDetailActivity page = Robolectric.buildActivity(CaseDetailActivity.class, i).setup().get();
        await(() -> findText(page, "后牙区种植修复") != null);
        // Registered only after the page has loaded, so anything posted while loading is not
        // counted and changes.get(0) is the publish. The finally block unregisters it so a failed
        // assertion does not leave this instance on the default bus.
        EventBus.getDefault().register(this);
        try {
            tap(page.findViewById(R.id.publish_TextView));
            Dialog note = dialogWith(R.id.content_TextView);
            assertNotNull(note);
            assertNotNull(findText(note.getWindow().getDecorView(), "发布者占有80%的收益"));
            tap(note.findViewById(R.id.right_TextView));
            // The event marks the end of publishing. The toast, the change type and the stored
            // status are checked only after it arrives.
            await(() -> !changes.isEmpty());
            assertEquals("已提交审核", ShadowToast.getTextOfLatestToast());
            // The change type 3 is what the tabs receive, while the stored case moves from status
            // 0 to 1.
            assertEquals("published", Integer.valueOf(3), changes.get(0));
            assertEquals("under review", 1, saved.get("status").getAsInt());
            await(page::isFinishing);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
