/*
 * Request manager subclass that only forwards its wrapper, server, client and capabilities to
 * DefaultRequestManager; it adds no behavior, so every request is handled by the inherited
 * implementation.
 */
package com.huawei.histudio.cpp.extended;

import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;

public class ExtendedRequestManager extends DefaultRequestManager {
    public ExtendedRequestManager(LanguageServerWrapper wrapper, LanguageServer server, LanguageClient client,
        ServerCapabilities serverCapabilities) {
        super(wrapper, server, client, serverCapabilities);
    }
}
