/*
 * Extends the lsp4intellij client to hold a pending workspace configuration change and push it to
 * the project's language servers. setChangeConfigurationParams stores the parameters in an atomic
 * reference and immediately tries to deliver them. The reference is cleared only after at least
 * one usable server's request manager has received them, so a change that could not be delivered
 * stays stored.
 */
package com.huawei.ace.lsp;

import com.intellij.openapi.project.Project;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.utils.FileUtils;

/**
 * ACE IntellijLanguageClient
 */
public class AceIntellijLanguageClient extends IntellijLanguageClient {
    /**
     * Pending configuration; null means nothing is waiting to be sent. Each new call replaces it
     * rather than merging.
     */
    private final AtomicReference<DidChangeConfigurationParams> configurationParamsRef = new AtomicReference<>();
    private Project project;

    private AceIntellijLanguageClient(@NotNull Project project) {
        this.project = project;
    }

    private void postChangeConfiguration() {
        final String editedFileURI = FileUtils.projectToUri(project);
        final Set<LanguageServerWrapper> serverWrappers = getAllServerWrappers(editedFileURI);
        final DidChangeConfigurationParams configurationParams = configurationParamsRef.get();
        final AtomicBoolean posted = new AtomicBoolean(false);

        if (serverWrappers != null && configurationParams != null) {
            // The first pass calls getServer on every usable wrapper and discards the result. The
            // second pass sends the same parameters to each non-null request manager.
            serverWrappers.stream().filter(Objects::nonNull).filter(this::isLanguageServerUsable)
                    .forEach(LanguageServerWrapper::getServer);
            serverWrappers.stream().filter(Objects::nonNull).filter(this::isLanguageServerUsable)
                    .map(LanguageServerWrapper::getRequestManager).filter(Objects::nonNull).forEach(m -> {
                m.didChangeConfiguration(configurationParams);
                posted.set(true);
            });
        }

        // With no wrappers, no usable server or no request manager, nothing is posted and the
        // parameters remain stored.
        if (posted.get()) {
            configurationParamsRef.set(null);
        }
    }

    /**
     * isLanguageServerUsable
     *
     * @param wrapper wrapper
     * @return boolean
     */
    private boolean isLanguageServerUsable(@NotNull LanguageServerWrapper wrapper) {
        // A wrapper is usable only if it belongs to this client's project and is both running and
        // active.
        return project.equals(wrapper.getProject()) && wrapper.isRunning() && wrapper.isActive();
    }

    /**
     * setChangeConfigurationParams
     *
     * @param params params
     */
    public void setChangeConfigurationParams(@NotNull DidChangeConfigurationParams params) {
        configurationParamsRef.set(params);
        postChangeConfiguration();
    }
}
