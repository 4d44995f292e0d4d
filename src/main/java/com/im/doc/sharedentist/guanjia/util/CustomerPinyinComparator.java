package com.im.doc.sharedentist.guanjia.util;

import com.im.doc.sharedentist.guanjia.bean.Customer;

import java.util.Comparator;

/**
 * Orders customers by section letter, with "#" (names not starting with A-Z) last.
 */
public class CustomerPinyinComparator implements Comparator<Customer> {

    @Override
    public int compare(Customer o1, Customer o2) {
        if (o1.letters.equals(o2.letters)) {
            return 0;
        } else if (o1.letters.equals("#")) {
            return 1;
        } else if (o2.letters.equals("#")) {
            return -1;
        }
        return o1.letters.compareTo(o2.letters);
    }
}
