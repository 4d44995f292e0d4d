package com.im.doc.sharedentist.illness;

import static com.im.doc.sharedentist.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.app.AppCache;
import com.im.doc.sharedentist.bean.Authority;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.bean.Illness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 51 ILL-RECEIVE: a doctor browses cases, his application shows in his history, the browse permission holds. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionTest {

    @BeforeClass
    public static void servers() {
        // before the application is made: it reads the host setting when it starts
        AppTestSupport.startServers();
    }

    @Test
    public void aDoctorBrowsesCasesAndOpensOne() throws Exception {
        User clinic = AppTestSupport.login("13800005101");
        post(clinic, "/illness", "projectName", "根管治疗转诊", "name", "孙七", "gender", "男", "age", "30");
        AppTestSupport.login("13800005105");
        ReceptionActivity reception = Robolectric.buildActivity(ReceptionActivity.class).setup().get();
        RecyclerView recy = reception.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        int row = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if ("根管治疗转诊".equals(((Illness) adapter.getData().get(i)).projectName)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        recy.scrollToPosition(row + adapter.getHeaderLayoutCount());
        shadowOf(Looper.getMainLooper()).idle();
        recy.findViewHolderForAdapterPosition(row + adapter.getHeaderLayoutCount()).itemView.performClick();
        Intent opened = shadowOf(reception).getNextStartedActivity();
        assertEquals(PublishCaseActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("根管治疗转诊", ((Illness) opened.getSerializableExtra("Illness")).projectName);
    }

    @Test
    public void anApplicationIsListedInTheHistoryAndCanBeWithdrawn() throws Exception {
        User clinic = AppTestSupport.login("13800005102");
        post(clinic, "/illness", "projectName", "种植牙咨询", "name", "赵六", "gender", "女", "age", "45");
        String illnessId = call(clinic, "/illness?uid=" + clinic.uid, null).replaceAll("(?s).*?\"illnessId\":(\\d+).*", "$1");
        User doctor = AppTestSupport.login("13800005103");
        post(doctor, "/illness/apply", "illnessId", illnessId);

        ReceivedOrderActivity history = Robolectric.buildActivity(ReceivedOrderActivity.class).setup().get();
        RecyclerView recy = history.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        TextView project = recy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.projectName_TextView);
        assertEquals("种植牙咨询", project.getText().toString());

        recy.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_Button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> adapter.getData().isEmpty());
        assertFalse(call(clinic, "/illness/apply/list?illnessId=" + illnessId, null).contains("receiveUid"));
    }

    @Test
    public void anApplicationWhoseCaseWasDeletedOpensNothing() throws Exception {
        User clinic = AppTestSupport.login("13800005106");
        post(clinic, "/illness", "projectName", "拔牙转诊", "name", "周八", "gender", "男", "age", "50");
        String illnessId = call(clinic, "/illness?uid=" + clinic.uid, null).replaceAll("(?s).*?\"illnessId\":(\\d+).*", "$1");
        User doctor = AppTestSupport.login("13800005107");
        post(doctor, "/illness/apply", "illnessId", illnessId);
        post(clinic, "/illness/delete", "illnessId", illnessId);

        ReceivedOrderActivity history = Robolectric.buildActivity(ReceivedOrderActivity.class).setup().get();
        RecyclerView recy = history.findViewById(R.id.recy);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recy.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        recy.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(null, shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void withoutTheBrowsePermissionTheScreenClosesOnTheNotice() {
        AppTestSupport.login("13800005104");
        List<Authority> kept = new ArrayList<>();
        for (Authority authority : AppCache.getInstance().getAuthorityList()) {
            if (authority.authority != 501) {
                kept.add(authority);
            }
        }
        AppCache.getInstance().setAuthorities(kept);

        ReceptionActivity reception = Robolectric.buildActivity(ReceptionActivity.class).setup().get();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您暂无该功能的使用权限",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertFalse(reception.isFinishing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reception.isFinishing());
    }

    private static void post(User user, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        assertTrue(call(user, path, form).contains("\"ret\":0"));
    }

    /** The backend as this user, outside the screens (the other party's side of the exchange). */
    private static String call(User user, String path, FormBody.Builder form) throws Exception {
        String url = "http://" + System.getProperty("sharedentist.host") + path;
        Request.Builder request = new Request.Builder();
        if (form == null) {
            request.url(url + (url.contains("?") ? "&" : "?") + "auid=" + user.uid + "&token=" + user.token);
        } else {
            request.url(url).post(form.add("auid", user.uid).add("token", user.token).build());
        }
        try (okhttp3.Response answer = new OkHttpClient().newCall(request.build()).execute()) {
            return answer.body().string();
        }
    }
}
