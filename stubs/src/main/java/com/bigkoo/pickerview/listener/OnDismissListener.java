// Stand-in for the unserved Android-PickerView 3.x library: only the members this app calls, written from its callers.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    /** {@code o} is the picker view that was dismissed. */
    void onDismiss(Object o);
}
