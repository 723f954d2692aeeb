/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBList (not in Debian's 183 jars): the platform's list.
 */
package com.intellij.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import java.util.Collection;

public class JBList<E> extends JList<E> {
    public JBList() {
    }

    public JBList(@NotNull ListModel<E> model) {
        super(model);
    }

    @SafeVarargs
    public JBList(@NotNull E... items) {
        this(createDefaultListModel(items));
    }

    public JBList(@NotNull Collection<? extends E> items) {
        this(createDefaultListModel(items));
    }

    @SafeVarargs
    @NotNull
    public static <T> DefaultListModel<T> createDefaultListModel(@NotNull T... items) {
        DefaultListModel<T> model = new DefaultListModel<>();
        for (T item : items) {
            model.addElement(item);
        }
        return model;
    }

    @NotNull
    public static <T> DefaultListModel<T> createDefaultListModel(@NotNull Collection<? extends T> items) {
        DefaultListModel<T> model = new DefaultListModel<>();
        for (T item : items) {
            model.addElement(item);
        }
        return model;
    }
}
