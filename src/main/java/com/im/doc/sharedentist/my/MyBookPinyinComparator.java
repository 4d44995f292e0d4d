/*
 * Orders contacts by their letters group: "推荐" entries come first, ordinary letters follow in
 * string order, then "#", and "@" goes last.
 */
package com.im.doc.sharedentist.my;

import com.im.doc.sharedentist.bean.Notice;

import java.util.Comparator;

public class MyBookPinyinComparator implements Comparator<Notice> {

    @Override
    public int compare(Notice o1, Notice o2) {
        // Equal groups return 0 first, so two "@" or two "推荐" entries never reach the one-sided
        // checks below.
        if (o1.letters.equals(o2.letters)) {
            return 0;
        }
        if (o1.letters.equals("@") || o2.letters.equals("推荐")) {// 排在后面
            return 1;
        } else if (o1.letters.equals("推荐") || o2.letters.equals("@")) {
            return -1;
        } else if (o1.letters.equals("@") || o2.letters.equals("#")) {
            return -1;
        } else if (o1.letters.equals("#") || o2.letters.equals("@")) {
            return 1;
        } else {
            return o1.letters.compareTo(o2.letters);
        }
    }

}
