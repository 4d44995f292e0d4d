package com.im.doc.baselibrary.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field in money form while typing: at most two decimals, "." becomes "0.",
 * and a leading zero is dropped before another digit ("05" becomes "5").
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        // Strips leading zeros but keeps the one before a dot: "007" gives "7" and "00.5" gives
        // "0.5".
        while (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > 2) {
            // Cuts instead of rounding: "1.239" gives "1.23".
            fixed = fixed.substring(0, dot + 3);
        }
        // setText runs this watcher again. The second pass changes nothing, and this equals check
        // stops it there.
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            // The caret moves to the end, wherever the user was typing.
            editText.setSelection(fixed.length());
        }
    }
}
