/*
 * Pairs a list of Mycontest entries with a Share object.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class Ranking {

    public List<Mycontest> data;//排名
    public Share shareData;//分享配置
}
