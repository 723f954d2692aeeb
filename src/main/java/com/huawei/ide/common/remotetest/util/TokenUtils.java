/*
 * Opens the CloudTokenExpired dialog for a project on the Swing event thread, so callers on any
 * thread may use it; the isShowing check keeps a visible dialog from being shown again.
 */
package com.huawei.ide.common.remotetest.util;

import com.huawei.ide.common.ui.view.CloudTokenExpired;
import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

public class TokenUtils {

    public static void showTokenInvalidDialog(Project project) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                CloudTokenExpired cloudTokenExpired = CloudTokenExpired.getInstance(project);
                if (!cloudTokenExpired.isShowing()) {
                    cloudTokenExpired.show();
                }
            }
        });
    }
}
