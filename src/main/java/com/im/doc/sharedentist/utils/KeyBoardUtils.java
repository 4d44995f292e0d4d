package com.im.doc.sharedentist.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /** Focuses the field and shows the soft keyboard for it. */
    public static void openKeybord(EditText editText, Context context) {
        // requestFocus does nothing on a view that cannot take focus, so both flags are set first;
        // the touch-mode flag is what lets it take focus after a tap.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard opened for the window this view is in. */
    public static void closeKeybord(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the soft keyboard of an activity, whichever view has the focus. */
    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still carries the window token, so hiding still
            // works.
            focus = ((Activity) context).getWindow().getDecorView();
        }
        closeKeybord(context, focus);
    }

    /** True when the keyboard covers more than a fifth of the activity's window. */
    public static boolean isSoftInputShow(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        // Example: a 2000 px root with the visible bottom at 1400 leaves 600 px covered, more than
        // 400, so the keyboard counts as shown.
        return height - visible.bottom > height / 5;
    }
}
