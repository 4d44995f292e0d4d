package com.im.doc.sharedentist.notice;

import com.im.doc.sharedentist.bean.Notice;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Notice> {

    @Override
    public int compare(Notice o1, Notice o2) {
        // 根据首字母ABCDEFG...排序，"#"排在最后
        if (o1.letters.equals(o2.letters)) {
            return 0;
        }
        // "@" goes after every other letter and "#" after anything but "@"; all other letters
        // compare as strings, so A comes before Z.
        if (o1.letters.equals("@")
                || o1.letters.equals("#") && !o2.letters.equals("@")) {
            return 1;
        } else if (o2.letters.equals("#")
                || o2.letters.equals("@")) {
            return -1;
        } else {
            return o1.letters.compareTo(o2.letters);
        }
    }

}
