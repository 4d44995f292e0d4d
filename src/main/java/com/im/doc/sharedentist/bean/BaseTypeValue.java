/*
 * Dictionary item whose equality depends only on its value string.
 */
package com.im.doc.sharedentist.bean;

/**
 * 类描述： 基本字典项模型
 */
public class BaseTypeValue {
    public int id;
    public String key;
    public String value;
    public String type;
    public String typename;

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (obj instanceof BaseTypeValue){
            BaseTypeValue any = (BaseTypeValue) obj;
            // Only value is compared, so two items with different ids, keys or types but the same
            // value are equal.
            return value.equals(any.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with the value-based equals for any pair of items.
        return 0;
    }
}
