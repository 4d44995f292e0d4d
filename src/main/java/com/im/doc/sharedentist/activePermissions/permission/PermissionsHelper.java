package com.im.doc.sharedentist.activePermissions.permission;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through a fragment without a view that is added to the
 * activity, and reports each permission to the listener.
 */
public class PermissionsHelper {

    private static final String TAG = "PermissionsHelper";
    /**
     * RequestFragment passes on only results with this code.
     */
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    private PermissionsHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionsHelper init(FragmentActivity activity) {
        return new PermissionsHelper(activity);
    }

    /**
     * Permissions already held are reported at once; only the rest are asked for, in one dialog
     * request.
     */
    public void requestEachPermissions(String[] permissions, IPermissionListenerWrap.IEachPermissionListener listener) {
        try {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    listener.onAccepted(new Permission(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            // Nothing left to ask, so no fragment is added.
            if (missing.isEmpty()) {
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();
            // One fragment per activity, found by tag, is reused; commitNow attaches it before
            // requestPermissions is called on it.
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            // A later request on the same activity replaces the listener of an earlier one that is
            // still waiting.
            fragment.request(missing.toArray(new String[0]), listener);
        } catch (Exception e) {
            // For example, commitNow throws after the activity's state is saved; permissions
            // already reported stay reported.
            listener.onException(e);
        }
    }

    public static class RequestFragment extends Fragment {

        private IPermissionListenerWrap.IEachPermissionListener listener;

        void request(String[] permissions, IPermissionListenerWrap.IEachPermissionListener listener) {
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing result, as with an empty grantResults when the request is interrupted,
                // counts as refused.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                // Asked only for refusals; false after a refusal means the system will not show
                // its dialog again.
                boolean rationale = !granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && shouldShowRequestPermissionRationale(permissions[i]);
                listener.onAccepted(new Permission(permissions[i], granted, rationale));
            }
        }
    }
}
