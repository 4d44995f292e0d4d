/*
 * Null-safe emptiness check: a null collection and one with zero elements both count as empty.
 */
package com.im.doc.baselibrary.utils;

import java.util.Collection;

/*
* 集合工具类
* */
public class CollectionUtils {

    //判断集合是否为空
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
