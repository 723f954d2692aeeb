/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.impl.PsiElementListNavigator (not in Debian's
 * 183 jars): navigates to one of several targets. A single target is navigated to at once; several are listed in a
 * popup at the mouse, and the one clicked is navigated to. With no screen nothing is shown.
 */
package com.intellij.codeInsight.daemon.impl;

import com.intellij.psi.NavigatablePsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class PsiElementListNavigator {
    private PsiElementListNavigator() {
    }

    /**
     * findUsagesTitle is ignored in this stub, whereas the IntelliJ Platform uses it as the title
     * when the list of targets is opened in the Find tool window.
     */
    public static void openTargets(@Nullable MouseEvent e, @NotNull NavigatablePsiElement[] targets,
                                   @NotNull String title, @Nullable String findUsagesTitle,
                                   @NotNull ListCellRenderer<? super NavigatablePsiElement> listRenderer) {
        if (targets.length == 0) {
            return;
        }
        if (targets.length == 1) {
            navigate(targets[0]);
            return;
        }
        Component invoker = e == null ? null : e.getComponent();
        if (invoker == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        JList<NavigatablePsiElement> list = new JList<>(targets);
        list.setCellRenderer(listRenderer);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent click) {
                NavigatablePsiElement chosen = list.getSelectedValue();
                popup.setVisible(false);
                if (chosen != null) {
                    navigate(chosen);
                }
            }
        });
        JLabel header = new JLabel(title);
        header.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        popup.setLayout(new BorderLayout());
        popup.add(header, BorderLayout.NORTH);
        popup.add(list, BorderLayout.CENTER);
        popup.show(invoker, e.getX(), e.getY());
    }

    private static void navigate(NavigatablePsiElement target) {
        if (target.canNavigate()) {
            target.navigate(true);
        }
    }
}
