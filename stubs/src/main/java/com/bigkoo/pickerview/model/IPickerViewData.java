// Stand-in for the unserved Android-PickerView 3.x library: only the members this app calls, written from its callers.
package com.bigkoo.pickerview.model;

/**
 * An option whose shown text is not its toString().
 */
public interface IPickerViewData {
    String getPickerViewText();
}
