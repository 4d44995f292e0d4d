/*
 * State of a joint purchase red packet split: its id, size limit, completed count, share poster
 * and last date.
 */
package com.im.doc.sharedentist.bean;

/**
 * @描述：联合购买瓜分红包所有信息
 */

public class UnionInfo {
    /**
     * A boxed Long, so it can stay null until a split has been created.
     */
    public Long unionId;  //瓜分ID,发起瓜分成功后获取到ID,再查询
    public int unionSize;    //瓜分人数上限
    public int unionNum;   //瓜分已完成人数,查看到默认发1

    public SharePoster sharePoster;//海报分享
    public String unionLastDt;
}
