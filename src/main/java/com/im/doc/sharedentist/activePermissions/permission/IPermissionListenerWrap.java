package com.im.doc.sharedentist.activePermissions.permission;

/**
 * Listeners of a permission request.
 */
public class IPermissionListenerWrap {

    /** Told once for each permission asked for. */
    public interface IEachPermissionListener {
        /**
         * Called for granted and refused permissions alike; check granted.
         */
        void onAccepted(Permission permission);

        /**
         * Called when asking fails; some onAccepted calls may already have come.
         */
        void onException(Throwable throwable);
    }
}
