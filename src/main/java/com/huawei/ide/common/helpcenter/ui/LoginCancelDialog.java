/*
 * Notice that sign-in was cancelled: a titled DialogWrapper with one message label and a single OK
 * button.
 */
package com.huawei.ide.common.helpcenter.ui;

import com.huawei.ide.common.util.MessageBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

/**
 * Tells the user that the sign-in was cancelled.
 */
public class LoginCancelDialog extends DialogWrapper {
    public LoginCancelDialog(Project project) {
        super(project);
        setTitle(MessageBundle.message("LOGIN_TITLE_SIGN_IN"));
        // init is called last so the title is already set when DialogWrapper builds the panel and
        // actions.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        panel.add(new JLabel(MessageBundle.message("LOGIN_CANCELLED")), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected Action[] createActions() {
        // Only the OK action is returned, so the dialog shows no Cancel button.
        return new Action[] {getOKAction()};
    }
}
