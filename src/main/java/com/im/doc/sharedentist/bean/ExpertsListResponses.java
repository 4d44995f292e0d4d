package com.im.doc.sharedentist.bean;

import java.util.List;

public class ExpertsListResponses {
    /**
     * Experts list; the extras arrays below are paired with it by index.
     */
    public List<Experts> list;
    /**
     * "extras1":[{
     "key":"String",
     "value":"String",
     },
     "extras2":[{
     "key":"String",
     "value":"String",
     }
     }
     如果 Experts 的 Share 对象为空，那么 extras1 是院士id，extras2是院士的uid，如果 Experts 的 Share 对象不为空，那么此处的 extras 是院士推荐人 的 1 级 id，2  级是 userId
     */
    public List<Extras> extras1;
    /**
     * Entry i of extras1 and extras2 belongs to entry i of list, so all three must keep the same
     * order.
     */
    public List<Extras> extras2;//此处的数组顺序和experts的顺序一致
}
