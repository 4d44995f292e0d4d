// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): the item contract of BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
