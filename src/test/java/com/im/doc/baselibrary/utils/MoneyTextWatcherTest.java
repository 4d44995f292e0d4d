package com.im.doc.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.im.doc.baselibrary.manager.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MoneyTextWatcherTest {

    private EditText amount;

    @Before
    public void setUp() {
        amount = new EditText(RuntimeEnvironment.getApplication());
        amount.addTextChangedListener(new MoneyTextWatcher(amount));
    }

    private String typed(String text) {
        amount.setText(text);
        return amount.getText().toString();
    }

    @Test
    public void amountsKeepAtMostTwoDecimals() {
        assertEquals("0.5", typed("0.5"));
        assertEquals("8.", typed("8."));
        assertEquals("12.34", typed("12.345"));
        assertEquals(5, amount.getSelectionStart());
    }

    @Test
    public void aLeadingPointOrZeroIsCorrected() {
        assertEquals("0.", typed("."));
        assertEquals("5", typed("05"));
        assertEquals("0", typed("00"));
        assertEquals("0.05", typed("0.05"));
    }
}
