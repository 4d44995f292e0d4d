package com.im.doc.sharedentist.bean;

//我 的——足迹
public class FootPrint {
    public int id;
    public int productId;
    public String productName;
    public String productPhoto;
    /**
     * UI-only flag for edit mode. It starts false and is not part of the product data.
     */
    public boolean isCheck;//  false  不是编辑状态   true 进入了 编辑状态
}
