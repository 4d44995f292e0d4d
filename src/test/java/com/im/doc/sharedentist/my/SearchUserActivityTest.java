package com.im.doc.sharedentist.my;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.bean.Notice;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.friend.FriendDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** FR-FIND (12): search people by name, follow from the row, open a profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * Forces a measure and layout on every poll, since the list only gets child views after a
     * layout pass. It returns the first child, so callers must expect their match at position 0.
     */
    private static View firstRow(RecyclerView list, int rows) {
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // The size must match exactly. An extra match makes the wait run out rather than pass.
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows && list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    @Test
    public void searchANameFollowFromTheRowAndOpenTheProfile() throws Exception {
        // The user to be found logs in first, so its own uid and token can rename it below.
        User found = AppTestSupport.login("13900012001");
        String base = "http://" + System.getProperty("sharedentist.host");
        // Gives the target a distinct nickname, so the search has exactly one row to match.
        new OkHttpClient().newCall(new Request.Builder().url(base + "/user/modify")
                .post(new FormBody.Builder().add("auid", found.uid).add("token", found.token)
                        .add("nickName", "赵正畸").build()).build()).execute().close();
        // The searcher logs in last, and the screens below act as this user.
        AppTestSupport.login("13900012002");

        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.keyword_EditText);
        keyword.setText("赵正畸");
        // The search runs on the keyboard's search action, not on text changes.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View row = firstRow(search.findViewById(R.id.recy), 1);
        assertEquals("赵正畸", ((TextView) row.findViewById(R.id.nickName_TextView)).getText().toString());
        TextView follow = row.findViewById(R.id.followMe_TextView);
        // Before the tap, the row offers to follow.
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));

        // The profile is opened with the whole User in the "user" extra, and its uid must be the
        // searched user's.
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(found.uid, ((User) next.getSerializableExtra("user")).uid);

        // Searched again, the person is shown as followed.
        SearchUserActivity again = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText againKeyword = again.findViewById(R.id.keyword_EditText);
        againKeyword.setText("赵正畸");
        againKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View againRow = firstRow(again.findViewById(R.id.recy), 1);
        assertEquals("已关注", ((TextView) againRow.findViewById(R.id.followMe_TextView)).getText().toString());
    }

    /**
     * The keyword and the caller's own list arrive in the intent. Only the first notice's nickname
     * contains the keyword, so exactly one row is expected.
     */
    @Test
    public void aMatchInTheCallersListIsShownWithoutAskingTheServer() {
        AppTestSupport.login("13900012003");
        ArrayList<Notice> mine = new ArrayList<>();
        Notice local = new Notice();
        local.nickName = "钱医生";
        local.phone = "13900012999";
        mine.add(local);
        Notice other = new Notice();
        other.nickName = "孙医生";
        mine.add(other);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class)
                .putExtra("keyword", "钱").putExtra("myNoticeList", mine);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, intent).setup().get();

        View row = firstRow(search.findViewById(R.id.recy), 1);
        assertEquals("钱医生", ((TextView) row.findViewById(R.id.nickName_TextView)).getText().toString());
        // The phone of the local entry is shown in the row's notice field.
        assertEquals("13900012999", ((TextView) row.findViewById(R.id.notice_TextView)).getText().toString());
    }
}
