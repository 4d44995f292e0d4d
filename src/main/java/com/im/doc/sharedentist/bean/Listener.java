/*
 * Generic asynchronous callback that delivers a status and a result value together.
 */
package com.im.doc.sharedentist.bean;

/**
 * 泛型类的异步回调
 */

public abstract class Listener<Status, Result> {
    public abstract void onCallBack(Status status, Result result);
}
