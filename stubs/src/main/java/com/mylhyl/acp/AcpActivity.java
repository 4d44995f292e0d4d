// Stand-in for the unserved Acp library: only the members this app calls, written from its callers.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Transparent screen that shows the system permission request and reports the answer to
 * {@link Acp}.
 */
public class AcpActivity extends Activity {

    static final String EXTRA_ID = "acp_id";
    static final String EXTRA_PERMISSIONS = "acp_permissions";
    private static final int REQUEST_CODE = 0x0acb;

    private boolean mReported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (grantResults.length == 0) {
            // The request was interrupted: nothing was granted.
            denied.addAll(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
        } else {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
        }
        report(denied);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && !mReported) {
            report(Arrays.asList(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)));
        }
    }

    private void report(List<String> denied) {
        mReported = true;
        Acp.getInstance(this).onResult(getIntent().getIntExtra(EXTRA_ID, 0), denied);
    }
}
