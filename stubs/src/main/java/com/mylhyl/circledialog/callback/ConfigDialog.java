// Stand-in for the unserved CircleDialog library: only the members this app calls, written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
