/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.CollectionListModel (not in Debian's 183 jars):
 * a list model over a list of items.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Copies the given items into its own ArrayList, so later changes to the caller's collection do
 * not show; each change fires the Swing event for the indices it touched, and an empty add or
 * removeAll fires none.
 */
public class CollectionListModel<T> extends AbstractListModel<T> {
    private final List<T> myItems;

    public CollectionListModel(@NotNull Collection<? extends T> items) {
        myItems = new ArrayList<>(items);
    }

    @SafeVarargs
    public CollectionListModel(T... items) {
        myItems = new ArrayList<>();
        Collections.addAll(myItems, items);
    }

    @Override
    public int getSize() {
        return myItems.size();
    }

    @Override
    public T getElementAt(int index) {
        return myItems.get(index);
    }

    public void add(T item) {
        myItems.add(item);
        fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
    }

    public void add(int index, T item) {
        myItems.add(index, item);
        fireIntervalAdded(this, index, index);
    }

    public void add(@NotNull List<? extends T> items) {
        if (items.isEmpty()) {
            return;
        }
        int start = myItems.size();
        myItems.addAll(items);
        fireIntervalAdded(this, start, myItems.size() - 1);
    }

    public T remove(int index) {
        T item = myItems.remove(index);
        fireIntervalRemoved(this, index, index);
        return item;
    }

    public void remove(T item) {
        int index = myItems.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    public void removeAll() {
        int size = myItems.size();
        if (size > 0) {
            myItems.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public void setElementAt(T item, int index) {
        myItems.set(index, item);
        fireContentsChanged(this, index, index);
    }

    public void replaceAll(@NotNull List<? extends T> items) {
        removeAll();
        add(items);
    }

    public boolean contains(T item) {
        return myItems.contains(item);
    }

    public int getElementIndex(T item) {
        return myItems.indexOf(item);
    }

    public boolean isEmpty() {
        return myItems.isEmpty();
    }

    @NotNull
    public List<T> getItems() {
        return Collections.unmodifiableList(myItems);
    }

    @NotNull
    public List<T> toList() {
        return new ArrayList<>(myItems);
    }
}
