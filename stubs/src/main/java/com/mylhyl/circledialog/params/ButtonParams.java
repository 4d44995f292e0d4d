// Stand-in for the unserved CircleDialog library: only the members this app calls, written from its callers.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
