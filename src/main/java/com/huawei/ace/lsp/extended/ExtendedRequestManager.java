package com.huawei.ace.lsp.extended;

import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;

public class ExtendedRequestManager extends DefaultRequestManager {

    /**
     * ExtendedRequestManager constructor
     *
     * @param wrapper             server wrapper class
     * @param server              established connection to models.server
     * @param client              the client
     * @param serverCapabilities  server capabilities
     */
    public ExtendedRequestManager(LanguageServerWrapper wrapper, LanguageServer server, LanguageClient client, ServerCapabilities serverCapabilities) {
        super(wrapper, server, client, serverCapabilities);
    }
}
