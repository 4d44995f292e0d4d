package com.im.doc.sharedentist.my;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.compile.CompileActivity;
import com.im.doc.sharedentist.dentistRing.BigImagePagerActivity;
import com.im.doc.sharedentist.shop.MyShopListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** ME (61): the Me tab's summary; ME-EDIT (62): a new nickname through the editor reaches the tab. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    private static MeFragment meTab(FragmentActivity host) {
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsMyCountsAndStateAndOpensMyPhoto() throws Exception {
        User me = AppTestSupport.login("13900061001");
        User visitor = AppTestSupport.login("13900061002");
        // Another account opens my page.
        String base = "http://" + System.getProperty("sharedentist.host");
        new OkHttpClient().newCall(new Request.Builder()
                .url(base + "/user/detail?uid=" + me.uid + "&auid=" + visitor.uid + "&token=" + visitor.token)
                .build()).execute().close();
        AppTestSupport.login("13900061001");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        meTab(host);
        waitFor(() -> "1".equals(text(host, R.id.visitorNum_TextView)) && "去认证".equals(text(host, R.id.renzheng_TextView)));
        // Not a member: the offer instead of an expiry date.
        waitFor(() -> text(host, R.id.tv_vip_status).equals("专享四大专属特权，招聘提速2-3倍"));
        assertFalse(AppCache.getInstance().getIsVip());

        host.findViewById(R.id.icon_ImageView).performClick();
        assertEquals(BigImagePagerActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.visitor_LinearLayout).performClick();
        assertEquals(VisitorActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopRowOfPublishManagementOpensMyShop() {
        AppTestSupport.login("13900061003");
        // as MyInfoFragment's 我的管理 and FindFragment's 发布管理 open it: no extras
        MyPublishManagementActivity publish = Robolectric.buildActivity(MyPublishManagementActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        publish.findViewById(R.id.myShop_LinearLayout).performClick();
        Intent shop = shadowOf(publish).getNextStartedActivity();
        assertEquals(MyShopListActivity.class.getName(), shop == null ? null : shop.getComponent().getClassName());
        MyShopListActivity list = Robolectric.buildActivity(MyShopListActivity.class, shop).setup().get();
        waitFor(() -> list.findViewById(R.id.base_empty_layout).isShown());
        assertEquals("我的商城", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
    }

    /** MyInfoActivity1 opens the editor for the nickname; what the editor gives back is saved. */
    private static CompileActivity editNickName(MyInfoActivity1 info) {
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.nickName_LinearLayout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        return Robolectric.buildActivity(CompileActivity.class, asked.intent).setup().get();
    }

    private static void giveBack(MyInfoActivity1 info, CompileActivity editor) {
        editor.onBackPressed();
        Intent asked = new Intent(info, CompileActivity.class);
        shadowOf(info).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheTab() {
        AppTestSupport.login("13900062001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        meTab(host);

        host.findViewById(R.id.bianji_LinearLayout).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        MyInfoActivity1 info = Robolectric.buildActivity(MyInfoActivity1.class, edit).setup().get();

        // An empty name is refused before anything is sent.
        CompileActivity editor = editNickName(info);
        ((EditText) editor.findViewById(R.id.text_EditText)).setText("   ");
        giveBack(info, editor);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("昵称不能为空", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        // The editor keeps at most 15 characters.
        editor = editNickName(info);
        EditText field = editor.findViewById(R.id.text_EditText);
        field.setText("孙医生0123456789ABCDEF");
        assertEquals("孙医生0123456789AB", field.getText().toString());
        assertEquals("15/15", ((TextView) editor.findViewById(R.id.maxCount_TextView)).getText().toString());
        field.setText("孙医生");
        giveBack(info, editor);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("孙医生", text(host, R.id.nickname_TextView));
        assertEquals("孙医生", AppCache.getInstance().getUser().nickName);
        // The server has it too: a fresh login brings it back.
        assertEquals("孙医生", AppTestSupport.login("13900062001").nickName);
    }
}
