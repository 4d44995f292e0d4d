// Stand-in for the unserved Acp library: only the members this app calls, written from its callers.
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    /** Every requested permission is granted. */
    void onGranted();

    /** Lists the requested permissions that were refused. */
    void onDenied(List<String> permissions);
}
