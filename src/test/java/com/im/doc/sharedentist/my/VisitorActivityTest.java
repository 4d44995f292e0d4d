package com.im.doc.sharedentist.my;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** FR-VISIT (14): who opened my page. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    @Test
    public void aVisitToMyPageIsListedAndLeadsToTheVisitor() throws Exception {
        // The second login leaves the visitor as the current user, so the page below is opened as
        // the visitor.
        User me = AppTestSupport.login("13900014001");
        User visitor = AppTestSupport.login("13900014002");
        String base = "http://" + System.getProperty("sharedentist.host");
        // A known nickname, so the visitor row can be checked by text.
        new OkHttpClient().newCall(new Request.Builder().url(base + "/user/modify")
                .post(new FormBody.Builder().add("auid", visitor.uid).add("token", visitor.token)
                        .add("nickName", "访客乙").build()).build()).execute().close();

        // The visitor opens my page.
        User target = new User();
        // Only the uid is set; the page must work from it alone.
        target.uid = me.uid;
        FriendDetailActivity page = Robolectric.buildActivity(FriendDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("user", target))
                .setup().get();
        TextView pageVisits = page.findViewById(R.id.visitorNum_TextView);
        // Waiting for the count confirms the visit was recorded before switching users.
        waitFor(() -> "1人".equals(pageVisits.getText().toString()));

        // Logs back in as the page owner, so the list shows the owner's visitors.
        AppTestSupport.login("13900014001");
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.recy);
        // Lays the list out on each poll; without a layout pass it has no child views to read or
        // click.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
        // Exactly one visitor is expected for this fresh pair of users.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        TextView nick = list.getChildAt(0).findViewById(R.id.visitorNickName_TextView);
        assertEquals("访客乙", nick.getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(visitors).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row must open the visitor's profile, not the owner's.
        assertEquals(visitor.uid, ((User) next.getSerializableExtra("user")).uid);
    }
}
