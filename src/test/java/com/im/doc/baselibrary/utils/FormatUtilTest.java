package com.im.doc.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.im.doc.baselibrary.manager.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FormatUtilTest {

    @Test
    public void missingTextIsShownEmptyOrAsNone() {
        assertEquals("", FormatUtil.checkValue(null));
        assertEquals("牙医", FormatUtil.checkValue("牙医"));
        assertEquals("无", FormatUtil.checkValueReturnWu(null));
        assertEquals("无", FormatUtil.checkValueReturnWu(""));
        assertEquals("a", FormatUtil.checkValueReturnWu("a"));
    }

    @Test
    public void checkListEmptyIsTrueOnlyForAListWithItems() {
        assertFalse(FormatUtil.checkListEmpty(null));
        assertFalse(FormatUtil.checkListEmpty(new ArrayList<String>()));
        assertTrue(FormatUtil.checkListEmpty(Collections.singletonList("x")));
    }

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUp() {
        assertEquals("12.50", FormatUtil.reserveCapital(12.5));
        assertEquals("0.00", FormatUtil.reserveCapital(0));
        assertEquals("0.01", FormatUtil.reserveCapital(0.005));
        assertEquals("3.46", FormatUtil.reserveCapital("3.456"));
        assertEquals("100.00", FormatUtil.reserveCapital(new BigDecimal(80.0).add(new BigDecimal(20.0))));
        assertEquals("37.50", FormatUtil.reserveCapital(3 * 12.5));
    }

    @Test
    public void picturesAreJoinedWithCommas() {
        assertEquals("a.jpg,b.jpg", FormatUtil.listToString(Arrays.asList("a.jpg", "b.jpg")));
        assertEquals("", FormatUtil.listToString(null));
    }

    @Test
    public void distanceIsInMetresThenKilometres() {
        assertEquals("850m", FormatUtil.getDistance(850));
        assertEquals("1.0km", FormatUtil.getDistance(1000));
        assertEquals("12.3km", FormatUtil.getDistance(12345f));
    }
}
