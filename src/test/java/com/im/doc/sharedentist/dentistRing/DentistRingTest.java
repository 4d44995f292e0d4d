package com.im.doc.sharedentist.dentistRing;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.News;
import com.im.doc.sharedentist.bean.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** FEED-PUBLISH (17), FEED-BROWSE (15), FEED-INTERACT (16): a post with two photos, in my feed, liked, commented, unliked; the like gate. */
@RunWith(RobolectricTestRunner.class)
public class DentistRingTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * Changes the nickname on the backend, then logs in again so the returned user carries it. The
     * nickname is what the liker line shows later.
     */
    private static User loginNamed(String phone, String nickName) throws Exception {
        User user = AppTestSupport.login(phone);
        String base = "http://" + System.getProperty("sharedentist.host");
        new OkHttpClient().newCall(new Request.Builder().url(base + "/user/modify")
                .post(new FormBody.Builder().add("auid", user.uid).add("token", user.token)
                        .add("nickName", nickName).build()).build()).execute().close();
        return AppTestSupport.login(phone);
    }

    /** What the camera screen hands back for a photo taken. */
    private static Intent photo(String name) throws Exception {
        // A 40×30 PNG in the cache dir. "picPath" is the extra the publish screen reads.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra("picPath", file.getAbsolutePath());
    }

    private static View firstRow(RecyclerView list) {
        // Measure and layout are redone on each poll because the posts load asynchronously. 4000
        // pixels of height leaves room for the first row.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty() && list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    private static DentistRingActivity myPosts(User me) {
        // friendUid selects whose posts the feed shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DentistRingActivity.class)
                .putExtra("friendUid", me.uid);
        return Robolectric.buildActivity(DentistRingActivity.class, intent).setup().get();
    }

    @Test
    public void publishWithTwoPhotosThenLikeAndCommentInMyFeed() throws Exception {
        User me = loginNamed("13900015001", "李医生");

        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        TextView send = publish.findViewById(R.id.right_TextView);
        // An empty post is refused, and the screen stays open.
        send.performClick();
        assertEquals("至少写点东西或者拍点照片吧", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());

        ((EditText) publish.findViewById(R.id.content_EditText)).setText("今天的病例");
        // Each result adds one photo, so two calls give two.
        publish.onActivityResult(PublishDynamicActivity.REQUEST_CODE_SELECT, 101, photo("a.png"));
        publish.onActivityResult(PublishDynamicActivity.REQUEST_CODE_SELECT, 101, photo("b.png"));
        send.performClick();
        waitFor(publish::isFinishing);
        // showedToast searches every toast shown. The latest one is the final confirmation.
        assertTrue(ShadowToast.showedToast("全部图片上传完成"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // My posts: the new one, with both photos' server paths.
        DentistRingActivity feed = myPosts(me);
        RecyclerView list = feed.findViewById(R.id.recy);
        View row = firstRow(list);
        News news = (News) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        // Paths are separated by spaces or commas. For example "a.png, b.png" splits into 2.
        assertEquals(2, news.pictures.trim().split("[ ,]+").length);
        assertEquals("今天的病例", ((TextView) row.findViewById(R.id.content_TextView)).getText().toString());

        row.findViewById(R.id.dianlike_LinearLayout).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李医生", ((TextView) row.findViewById(R.id.liker_TextView)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.likeCount_TextView)).getText().toString());

        // Tapping comment opens the input bar on the feed screen.
        row.findViewById(R.id.comment_LinearLayout).performClick();
        feed.ekBar.getEtChat().setText("nice");
        feed.ekBar.getBtnSend().performClick();
        waitFor(() -> "发表评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the like and the comment come from the server.
        DentistRingActivity again = myPosts(me);
        View saved = firstRow(again.findViewById(R.id.recy));
        assertEquals("李医生", ((TextView) saved.findViewById(R.id.liker_TextView)).getText().toString());
        RecyclerView comments = saved.findViewById(R.id.comments_RecyclerView);
        // measure(0, 0) means unspecified width and height. The nested list needs its own layout
        // before it has children.
        comments.measure(0, 0);
        comments.layout(0, 0, 1000, 500);
        assertEquals("李医生: nice", ((TextView) comments.getChildAt(0)
                .findViewById(R.id.nickNameAndContent_TextView)).getText().toString());

        // A second tap takes the like back.
        shadowOf(Looper.getMainLooper()).idle();
        saved.findViewById(R.id.dianlike_LinearLayout).performClick();
        TextView likeCount = saved.findViewById(R.id.likeCount_TextView);
        // With no likes left, the count goes back to the 喜欢 text, as on a post nobody has liked.
        waitFor(() -> "喜欢".equals(likeCount.getText().toString()));
        assertEquals(View.GONE, saved.findViewById(R.id.like_LinearLayout).getVisibility());
    }

    @Test
    public void withoutTheLikePermissionATapIsRefusedAndNothingIsSent() throws Exception {
        User author = loginNamed("13900016001", "吴医生");
        String base = "http://" + System.getProperty("sharedentist.host");
        // The author posts directly on the backend, with no photos.
        new OkHttpClient().newCall(new Request.Builder().url(base + "/friend")
                .post(new FormBody.Builder().add("auid", author.uid).add("token", author.token)
                        .add("content", "周末义诊").build()).build()).execute().close();

        // The viewer logs in last and is the account the app acts as.
        AppTestSupport.login("13900016002");
        List<Authority> kept = new ArrayList<>();
        for (Authority a : AppCache.getInstance().getUser().authorities) {
            // Only authority 102 is removed, so the refusal comes from that one permission.
            if (a.authority != 102) {
                kept.add(a);
            }
        }
        AppCache.getInstance().setAuthorities(kept);

        View row = firstRow(myPosts(author).findViewById(R.id.recy));
        row.findViewById(R.id.dianlike_LinearLayout).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您暂无该功能的使用权限",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        // Reloaded from the server, the post still shows no likes, so the refused tap sent
        // nothing.
        View again = firstRow(myPosts(author).findViewById(R.id.recy));
        assertEquals("喜欢", ((TextView) again.findViewById(R.id.likeCount_TextView)).getText().toString());
    }
}
