package com.im.doc.sharedentist.bean;

/**
 * @描述：发送评论成功后的返回数据集
 */

public class SendCommentResponse {
}
