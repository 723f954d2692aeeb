/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.util.MemberChooser (not in Debian's 183 jars): a dialog
 * listing members to choose from, all chosen at first. A class member is listed with the entry it belongs to.
 * getSelectedElements gives the chosen members once the dialog was closed with OK, else null.
 */
package com.intellij.ide.util;

import com.intellij.codeInsight.generation.ClassMemberWithElement;
import com.intellij.codeInsight.generation.MemberChooserObject;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

public class MemberChooser<T extends MemberChooserObject> extends DialogWrapper {
    private final JList<T> myList;
    private final JCheckBox myCopyJavadoc = new JCheckBox("Copy JavaDoc");
    private final boolean myAllowEmptySelection;

    public MemberChooser(T[] elements, boolean allowEmptySelection, boolean allowMultiSelection,
                         @NotNull Project project) {
        super(project, true);
        myAllowEmptySelection = allowEmptySelection;
        myList = new JList<>(elements);
        myList.setSelectionMode(allowMultiSelection
            ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        myList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                                                          boolean focused) {
                return super.getListCellRendererComponent(list, describe((MemberChooserObject) value), index,
                    selected, focused);
            }
        });
        if (elements.length > 0) {
            if (allowMultiSelection) {
                myList.setSelectionInterval(0, elements.length - 1);
            } else {
                myList.setSelectedIndex(0);
            }
        }
        myList.addListSelectionListener(e -> updateOk());
        updateOk();
        init();
    }

    /**
     * Each member is described on its own row of a flat list, with its parent entry's text in
     * brackets after it, as in "foo (Bar)"; the platform's dialog instead shows members in a tree,
     * grouped under their parent entry.
     */
    private static String describe(MemberChooserObject member) {
        if (member instanceof ClassMemberWithElement) {
            MemberChooserObject parent = ((ClassMemberWithElement) member).getParentNodeDelegate();
            if (parent != null) {
                return member.getText() + " (" + parent.getText() + ")";
            }
        }
        return member.getText();
    }

    private void updateOk() {
        setOKActionEnabled(myAllowEmptySelection || !myList.isSelectionEmpty());
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(myList), BorderLayout.CENTER);
        panel.add(myCopyJavadoc, BorderLayout.SOUTH);
        return panel;
    }

    public void setCopyJavadocVisible(boolean visible) {
        myCopyJavadoc.setVisible(visible);
    }

    /** The chosen members, or null unless the dialog was closed with OK. */
    @Nullable
    public List<T> getSelectedElements() {
        return isOK() ? myList.getSelectedValuesList() : null;
    }
}
