/*
 * Opens the certificate-request dialog for the event's project when the action runs. `update` is
 * empty, so the action always keeps its default presentation.
 */
package com.huawei.certificate.actions;

import com.huawei.certificate.component.CertificateRequestFileConfig;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.Objects;

public class CertificateRequestFileAction extends AnAction {
    @Override
    public void update(AnActionEvent event) {
    }

    @Override
    public void actionPerformed(AnActionEvent event) {
        // Fails fast with a NullPointerException before the project is read from the event.
        Objects.requireNonNull(event, "e should not be null");
        CertificateRequestFileConfig certificateRequestFileConfig =
                new CertificateRequestFileConfig(event.getProject());
        certificateRequestFileConfig.show();
    }
}
