package com.im.doc.sharedentist.bean;

public class WXPayResult {
    /**
     * Result of a WeChat payment attempt.
     */
    public boolean isPaySucceed; //是否支付成功 true:成功 false:失败
    public String resultStr;    //支付结果描述
    public int resultCode;  //错误码
}
