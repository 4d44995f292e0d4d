/*
 * Sorts topic members by their letters label: 管理员 comes first, then 禁言成员, then ordinary labels in
 * String order, then #, with @ last.
 */
package com.im.doc.sharedentist.bean;

import java.util.Comparator;

/**
 * @描述： 拼音比较器  论坛成员排序 用
 */
public class TopicMemberPinyinComparator implements Comparator<TopicMember> {

    @Override
    public int compare(TopicMember o1, TopicMember o2) {
        // Both letters values must be non-null, because equals is called on each. Equal labels tie
        // at 0, so a stable sort such as Collections.sort keeps their earlier order.
        if (o1.letters.equals(o2.letters)) {
            return 0;
        } else if (o1.letters.equals("@")
                || o2.letters.equals("管理员")) {
            return 1;
        } else if (o1.letters.equals("管理员")
                || o2.letters.equals("@")) {
            return -1;
        } else if (o1.letters.equals("@") || o2.letters.equals("禁言成员")) {
            return 1;
        } else if (o1.letters.equals("禁言成员") || o2.letters.equals("@")) {
            return -1;
        } else if (o1.letters.equals("@") || o2.letters.equals("#")) {
            return -1;
        } else if (o1.letters.equals("#") || o2.letters.equals("@")) {
            return 1;
        } else {
            // Ordinary labels such as A and B fall through to String order here, so A sorts before
            // B.
            return o1.letters.compareTo(o2.letters);
        }
    }
}
