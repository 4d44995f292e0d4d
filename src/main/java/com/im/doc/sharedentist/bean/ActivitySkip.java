package com.im.doc.sharedentist.bean;

/**
 * 描述： 活动跳转bean
 */

public class ActivitySkip {
    /*页面类型：
        0.内部对象
        1.URL链接
     */
    public String type;
    // 跳转去的activity或fragment的全类名
    public String beanClassName;
    //intent携带的参数内容
    public String intentExtra;
    // 内容： .beanClassName的取值如果是类似com.im.doc.sharedentist.ui.media.TopicAct这种是activity，通过ComponentName直接启动，ActivityName示例:"TopicAct.class.getCanonicalName()"
    //          .如果是类似com.im.doc.sharedentist.ui.media.fragment.MediaFragment这种的是fragment或者URL,就在ContainerAct中打开
    //          .fragment中所携带的标记，在MediaFragment定义为public static final String TAG_SELECT_TOPIC = "TAG_SELECT_TOPIC";(如果是URL则beanSequence为空)
    //          .如果是band,则直接启动APP能处理的可显示band的界面
    public String beanSequence;

    //链接地址
    public String content;
}
