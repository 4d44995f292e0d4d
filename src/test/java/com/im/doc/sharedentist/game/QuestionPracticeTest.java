package com.im.doc.sharedentist.game;

import static com.im.doc.sharedentist.ScreenSteps.await;
import static com.im.doc.sharedentist.ScreenSteps.dialogWith;
import static com.im.doc.sharedentist.ScreenSteps.listRow;
import static com.im.doc.sharedentist.ScreenSteps.startedOf;
import static com.im.doc.sharedentist.ScreenSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.BackOffice;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Mycontest;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.my.MTBRechargeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GAME-PRACTICE (54): practise chapters; a locked chapter is unlocked with coins. */
@RunWith(RobolectricTestRunner.class)
public class QuestionPracticeTest {

    /** Before the Application is created, so that its HTTP client is pointed at the stand-ins. */
    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * An empty Mycontest is enough as the mycontest extra.
     */
    private static QuestionPracticeActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionPracticeActivity.class)
                .putExtra("mycontest", new Mycontest());
        return Robolectric.buildActivity(QuestionPracticeActivity.class, i).setup().get();
    }

    private static View row(QuestionPracticeActivity screen, String title) {
        return listRow(screen, R.id.recy, title);
    }

    @Test
    public void lockedChapterAsksForCoinsUnlocksWithThemThenOpens() {
        String phone = "13900000541";
        User me = AppTestSupport.login(phone);

        // no coins: the chapter's price is asked for, and the way to top up is offered
        QuestionPracticeActivity screen = open();
        View locked = row(screen, "口腔种植");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.unlock_ImageView).getVisibility());
        tap(locked);
        // The dialog is found by a view it holds. The not-enough-coins dialog has mbi_TextView,
        // and the buy dialog has remind_TextView.
        Dialog less = dialogWith(R.id.mbi_TextView);
        assertEquals("解锁此章节需扣除20个脉推币", ((TextView) less.findViewById(R.id.mbi_TextView)).getText().toString());
        tap(less.findViewById(R.id.sure_TextView));
        // Confirming with too few coins leads to recharge and never to the chapter download.
        assertNotNull(startedOf(MTBRechargeActivity.class));
        assertNull(startedOf(DownLoadQuestionActivity.class));

        // 50 coins (bought on the recharge page), then a fresh start of the screen
        JsonObject wallet = null;
        // The last wallet record for this uid is used. If there is none, one is inserted keyed by
        // the uid parsed as a long.
        for (JsonObject w : BackOffice.records("wallets")) {
            if (w.get("uid").getAsString().equals(me.uid)) {
                wallet = w;
            }
        }
        if (wallet == null) {
            JsonObject w = new JsonObject();
            w.addProperty("mbi", 0);
            wallet = BackOffice.insert("wallets", w, Long.parseLong(me.uid));
        }
        BackOffice.set(wallet, "mbi", 50);
        // A new login reloads the user, so the app sees the 50 coins.
        AppTestSupport.login(phone);

        screen = open();
        tap(row(screen, "口腔种植"));
        Dialog buy = dialogWith(R.id.remind_TextView);
        assertNotNull(buy);
        tap(buy.findViewById(R.id.sure_TextView));
        // 50 coins minus the 20-coin price leaves 30, both in the cached user and in the server's
        // wallet record.
        await(() -> AppCache.getInstance().getUser().wallet.mbi == 30);
        assertEquals(30, wallet.get("mbi").getAsInt());
        QuestionPracticeActivity unlocked = screen;
        // The lock icon hides once the list shows the unlock.
        await(() -> row(unlocked, "口腔种植").findViewById(R.id.unlock_ImageView).getVisibility() != View.VISIBLE);

        // Tapping the chapter now starts the download screen instead of a dialog.
        tap(row(screen, "口腔种植"));
        Intent practice = startedOf(DownLoadQuestionActivity.class);
        assertNotNull(practice);
    }
}
