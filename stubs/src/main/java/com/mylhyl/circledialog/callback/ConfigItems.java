// Stand-in for the unserved CircleDialog library: only the members this app calls, written from its callers.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ItemsParams;

public interface ConfigItems {
    void onConfig(ItemsParams params);
}
