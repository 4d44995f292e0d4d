/*
 * Pairs a list of group categories with a list of group topics.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class MaiQuanGroup {
    public List<GroupCategory> groupCategoryList;
    public List<GroupTopic> groupTopicList;
}
