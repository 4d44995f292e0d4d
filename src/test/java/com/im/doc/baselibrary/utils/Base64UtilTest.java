package com.im.doc.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64UtilTest {

    @Test
    public void textSurvivesTheRoundTripOnOneLine() {
        String text = "牙医共享 dentist 0123456789 0123456789 0123456789 0123456789 0123456789";
        String encoded = Base64Util.strToBase64(text);
        assertEquals(-1, encoded.indexOf('\n'));
        assertEquals(text, Base64Util.Base64ToStr(encoded));
        assertEquals("YWJj", Base64Util.strToBase64("abc"));
    }
}
