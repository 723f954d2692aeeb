/*
 * Asks the user how far an inline refactoring goes, using two radio buttons in one group under a
 * label naming the element. Inline-all is preselected. The constructor sets the name, the button
 * texts and whether the single-reference button is enabled before init builds the panel.
 * Afterwards isInlineThisOnly reads the choice.
 */
package com.huawei.ideacpp.refactoring.inline;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.Nullable;

/**
 * 内联选项对话框：内联全部引用并删除声明，或只内联当前引用并保留声明
 */
public class CPPInlineLocalDialog extends DialogWrapper {
    private final JRadioButton inlineAll;

    private final JRadioButton inlineThisOnly = new JRadioButton("Inline this reference only and keep the declaration");

    private final String name;

    /**
     * @param project 项目
     * @param element 被内联的函数或变量
     * @param reference 发起内联的引用，从声明处发起时为null
     * @param refCount 引用总数
     * @param allowInlineThisOnly 是否提供“只内联当前引用”
     */
    public CPPInlineLocalDialog(Project project, PsiElement element, @Nullable PsiReference reference, int refCount,
                                boolean allowInlineThisOnly) {
        super(project);
        // Named elements show their name; any other element shows its source text.
        name = element instanceof PsiNamedElement ? ((PsiNamedElement) element).getName() : element.getText();
        // The count picks the noun: 1 gives "Inline all 1 reference", 3 gives "Inline all 3
        // references". The true argument preselects this button.
        inlineAll = new JRadioButton("Inline all " + refCount + (refCount == 1 ? " reference" : " references")
                + " and remove the declaration", true);
        ButtonGroup group = new ButtonGroup();
        group.add(inlineAll);
        group.add(inlineThisOnly);
        // The single-reference choice needs a reference to inline at, so it stays disabled when
        // the dialog was opened without one, even if the caller allows it.
        inlineThisOnly.setEnabled(allowInlineThisOnly && reference != null);
        setTitle("Inline " + name);
        // init calls createCenterPanel, which reads name and both buttons, so they must all be set
        // before this call.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(new JLabel("Inline " + name + ":"));
        panel.add(inlineAll);
        panel.add(inlineThisOnly);
        return panel;
    }

    /**
     * False while the inline-all button stays selected, which is the default.
     */
    public boolean isInlineThisOnly() {
        return inlineThisOnly.isSelected();
    }
}
