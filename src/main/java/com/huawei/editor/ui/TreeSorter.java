/*
 * Contract for sorting items of type T with a comparator in a given sort order.
 */
package com.huawei.editor.ui;

import java.util.Comparator;

import javax.swing.SortOrder;

/**
 * 用来支持排序列
 *
 */
public interface TreeSorter<T> {
    void sort(Comparator<? super T> c, SortOrder sortOrder);
}
