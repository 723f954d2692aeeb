/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.CollectionComboBoxModel (not in Debian's 183 jars):
 * a combo box model over a list of items, with the selected one.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.ComboBoxModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The selection is compared by identity, need not be in the list, and a change fires one contents
 * event.
 */
public class CollectionComboBoxModel<T> extends CollectionListModel<T> implements ComboBoxModel<T> {
    private T mySelection;

    public CollectionComboBoxModel() {
        super(new ArrayList<T>());
    }

    public CollectionComboBoxModel(@NotNull List<T> items) {
        this(items, items.isEmpty() ? null : items.get(0));
    }

    public CollectionComboBoxModel(@NotNull Collection<T> items, @Nullable T selection) {
        super(items);
        mySelection = selection;
    }

    @Override
    public void setSelectedItem(@Nullable Object item) {
        @SuppressWarnings("unchecked") T selection = (T) item;
        if (mySelection != selection) {
            mySelection = selection;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Nullable
    @Override
    public Object getSelectedItem() {
        return mySelection;
    }

    @Nullable
    public T getSelected() {
        return mySelection;
    }
}
