package com.im.doc.sharedentist.bean;

/**
 * 自定义回调
 *
 *
 * @param <I> 状态码
 * @param <T> 数据
 */
public abstract class ThreeDateCallback<I, T, B> {

    /**
     * The three arguments are passed through untyped. Their meaning is set by each caller.
     */
    public abstract void onCallBack(I i, T t, B b);

}
