package com.im.doc.sharedentist.utils;

import static org.junit.Assert.assertEquals;

import com.im.doc.baselibrary.manager.BaseApplication;
import com.im.doc.sharedentist.guanjia.bean.Customer;
import com.im.doc.sharedentist.guanjia.util.CustomerPinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PinyinUtilsTest {

    /** The sectioning the contact lists do: first pinyin letter, "#" outside A-Z. */
    private static Customer customer(String nickName) {
        Customer customer = new Customer();
        customer.nickName = nickName;
        customer.nickNamePinyin = PinyinUtils.getPingYin(nickName);
        String first = customer.nickNamePinyin.substring(0, 1).toUpperCase();
        customer.letters = first.matches("[A-Z]") ? first : "#";
        return customer;
    }

    @Test
    public void chineseNamesBecomeToneLessPinyin() {
        assertEquals("zhangsan", PinyinUtils.getPingYin("张三"));
        assertEquals("lvxiaoming", PinyinUtils.getPingYin("吕小明"));
        assertEquals("Amywang", PinyinUtils.getPingYin("Amy王"));
        assertEquals("", PinyinUtils.getPingYin(null));
    }

    @Test
    public void contactsSortByLetterWithOthersLast() {
        List<Customer> customers = new ArrayList<>();
        for (String name : new String[]{"张三", "123", "李四", "Amy", "王五", "阿强"}) {
            customers.add(customer(name));
        }
        Collections.sort(customers, new CustomerPinyinComparator());
        StringBuilder letters = new StringBuilder();
        for (Customer c : customers) {
            letters.append(c.letters);
        }
        assertEquals("AALWZ#", letters.toString());
        assertEquals("123", customers.get(customers.size() - 1).nickName);
    }
}
