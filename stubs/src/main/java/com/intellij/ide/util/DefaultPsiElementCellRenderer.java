// Stand-in for the IntelliJ Platform's DefaultPsiElementCellRenderer (com.intellij.ide.util.DefaultPsiElementCellRenderer),
// which Debian's 183 jars lack: the list renderer of PSI elements (the element's name and icon); a subclass may give
// a renderer for the right-hand part.
package com.intellij.ide.util;

import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JPanel;

public class DefaultPsiElementCellRenderer extends DefaultListCellRenderer {
    @Nullable
    protected DefaultListCellRenderer getRightCellRenderer(Object value) {
        // This stub always returns null, so a cell shows no right-hand part unless a subclass
        // overrides this; the platform's renderer can return a module renderer here.
        return null;
    }

    public String getElementText(PsiElement element) {
        if (element instanceof PsiNamedElement && ((PsiNamedElement) element).getName() != null) {
            return ((PsiNamedElement) element).getName();
        }
        if (element instanceof NavigationItem && ((NavigationItem) element).getName() != null) {
            return ((NavigationItem) element).getName();
        }
        return element.getText();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof PsiElement ? getElementText((PsiElement) value) : value;
        Component left = super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        if (value instanceof PsiElement && ((PsiElement) value).isValid()) {
            setIcon(((PsiElement) value).getIcon(0));
        }
        DefaultListCellRenderer right = getRightCellRenderer(value);
        if (right == null) {
            return left;
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(left.getBackground());
        panel.add(left, BorderLayout.WEST);
        panel.add(right.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus), BorderLayout.EAST);
        return panel;
    }
}
