// Stand-in for the unserved CircleDialog library: only the members this app calls, written from its callers.
package com.mylhyl.circledialog.params;

/**
 * Settings of the dialog window; the app sets none.
 */
public class DialogParams {
}
