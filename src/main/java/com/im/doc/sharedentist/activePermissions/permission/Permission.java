package com.im.doc.sharedentist.activePermissions.permission;

/**
 * The answer for one runtime permission.
 */
public class Permission {
    public final String name;
    /**
     * True when already held, or granted in the dialog.
     */
    public final boolean granted;
    /** Denied, and the system would still show its request dialog next time. */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * shouldShowRequestPermissionRationale is false whenever granted is true.
     */
    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
