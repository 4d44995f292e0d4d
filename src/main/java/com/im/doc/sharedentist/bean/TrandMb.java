package com.im.doc.sharedentist.bean;

/**
 * A coin package on sale, or a commission transfer option (srcType).
 */
public class TrandMb {
    public int id;
    public String title;
    public String cname;
    /**
     * A boxed Double, so the price can be null, unlike the number fields.
     */
    public Double price;
    /** Coins in the package. */
    public int value;
    public String picurl;
    /** JSON of a TrandMbRemark. */
    public String remark;
    public String srcType;
    /** 1 shows the promotion flag. */
    public int flag;
}
