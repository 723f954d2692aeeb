/*
 * Dialog that shows the signed-in account name and offers a sign-out button next to Cancel. The
 * label is filled only by refreshText, so callers must call it before or while the dialog is
 * shown, or the label stays empty. Choosing sign-out opens a LogoutDialog and passes it this
 * dialog, the project and the observer.
 */
package com.huawei.ide.common.helpcenter.ui;

import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.login.LogoutObserver;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.MessageBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

/**
 * Personal center: shows the signed-in account and offers to sign out through {@link LogoutDialog}.
 */
public class LoggedDialog extends DialogWrapper {
    private final Project project;

    /**
     * Kept only to hand to LogoutDialog when sign-out is chosen.
     */
    private final LogoutObserver logoutObserver;

    private final JLabel userLabel = new JLabel();

    public LoggedDialog(String title, Project project, LogoutObserver logoutObserver) {
        super(project);
        this.project = project;
        this.logoutObserver = logoutObserver;
        setTitle(title);
        // init must come after the fields and title are set, because DialogWrapper builds the
        // panel and actions inside it and createActions reads project and logoutObserver.
        init();
    }

    /**
     * Shows the account that is signed in now.
     */
    public void refreshText() {
        // With no token, CommonUtils.readProperty is called before the user name is read.
        if (LoginAccount.getInstance().getToken() == null) {
            CommonUtils.readProperty();
        }
        String userName = LoginAccount.getInstance().getHdxhdxwv();
        // A null name shows as an empty string, so the label then reads the USER_LOGIN text
        // followed by a single space.
        userLabel.setText(MessageBundle.message("USER_LOGIN") + " " + (userName == null ? "" : userName));
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
        panel.add(userLabel, BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected Action[] createActions() {
        Action signOut = new AbstractAction(MessageBundle.message("AI_LOGIN_QUIT")) {
            @Override
            public void actionPerformed(ActionEvent event) {
                new LogoutDialog(LoggedDialog.this, project, logoutObserver).show();
            }
        };
        return new Action[] {signOut, getCancelAction()};
    }
}
