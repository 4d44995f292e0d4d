package com.im.doc.sharedentist.my;

import static com.im.doc.sharedentist.recruit.ScreenSupport.call;
import static com.im.doc.sharedentist.recruit.ScreenSupport.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.im.doc.sharedentist.AppTestSupport;
import com.im.doc.sharedentist.R;
import com.im.doc.sharedentist.attestation.CertificationResultsActivity;
import com.im.doc.sharedentist.attestation.ChooseAttestationTypeActivity;
import com.im.doc.sharedentist.bean.User;
import com.im.doc.sharedentist.recruit.ScreenSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 49 WALLET-DR: the doctor's wallet on the Me tab opens only for a certified user. Certification is
 * passed by the operator alone, so only the refusals can be reached from the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletDrTest {

    @BeforeClass
    public static void servers() {
        AppTestSupport.startServers();
    }

    /**
     * The prompt the wallet row shows to a user without certification.
     */
    private static final String ASK = "开通医生钱包功能，请先进行身份认证";

    /** Taps the wallet row of the Me tab and answers 立即认证; returns the screen the app then opens. */
    private static Intent tapWalletAndCertify(View me) {
        // Waits for that prompt before answering, since the dialog appears after the tap is
        // handled.
        ScreenSupport.tap(me.findViewById(R.id.ll_doctor_wallet));
        AppTestSupport.waitFor(() -> ScreenSupport.dialogText().contains(ASK));
        ScreenSupport.clickInDialog(R.id.right_TextView);
        Intent next = ScreenSupport.nextStarted();
        // Skips screens started for other reasons and keeps the first one from the attestation
        // package. It returns null if none was started.
        while (next != null && !next.getComponent().getClassName().contains("attestation")) {
            next = ScreenSupport.nextStarted();
        }
        return next;
    }

    @Test
    public void anUncertifiedDoctorIsSentToCertificationInsteadOfTheWallet() {
        AppTestSupport.login("13700000491");
        // The Me tab is hosted in an activity, and its decor view is searched for the wallet row.
        View me = ScreenSupport.host(new MeFragment()).get().getWindow().getDecorView();
        Intent next = tapWalletAndCertify(me);
        assertEquals(ChooseAttestationTypeActivity.class.getName(), next.getComponent().getClassName());
        // Nothing else may be started after the certification screen, which means the wallet stays
        // closed.
        assertNull(ScreenSupport.nextStarted());
    }

    @Test
    public void aCertificationUnderReviewStillKeepsTheWalletClosedAndShowsTheReview() {
        User user = AppTestSupport.login("13700000492");
        // A doctor application filed through the API puts this user's certification under review.
        call(user, "POST", "/apply/doctor", fields("name", "周医生", "idCard", "110101199001010492"));
        View me = ScreenSupport.host(new MeFragment()).get().getWindow().getDecorView();
        Intent next = tapWalletAndCertify(me);
        assertEquals(CertificationResultsActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ScreenSupport.nextStarted());
        CertificationResultsActivity result = ScreenSupport.open(next);
        android.widget.TextView status = result.findViewById(R.id.status_TextView);
        assertEquals("审核中", status.getText().toString());
    }
}
