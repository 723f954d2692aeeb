/*
 * Answers the language server's configuration requests with an empty result, and otherwise keeps
 * the default client behaviour.
 */
package com.huawei.histudio.cpp.implement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.ConfigurationParams;
import org.wso2.lsp4intellij.client.ClientContext;
import org.wso2.lsp4intellij.client.DefaultLanguageClient;

public class ExtendLanguageClient extends DefaultLanguageClient {

    public ExtendLanguageClient(ClientContext context) {
        super(context);
    }

    /**
     * The result is always an empty list, produced asynchronously, whatever items the server asks
     * for.
     */
    @Override
    public CompletableFuture<List<Object>> configuration(ConfigurationParams configurationParams) {
        return CompletableFuture.supplyAsync(() -> {
            return new ArrayList<>();
        });
    }

}
