package com.huawei.ide.common.aisdk.base.listview;

import javax.swing.JComponent;

/**
 * Adapter
 */
public interface Adapter {
    /**
     * 获取数据条目数
     *
     * @return the count
     */
    public int getCount();

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    Object getItem(int position);

    /**
     * 获取当前条目的下标 Returns the ID of our condition
     *
     * @param position position
     * @return the item id
     */
    long getItemId(int position);

    /**
     * 返回条目的View
     *
     * @param position Position of the condition
     * @return View corresponding to the data at the specified position.
     */
    JComponent getView(int position);
}
