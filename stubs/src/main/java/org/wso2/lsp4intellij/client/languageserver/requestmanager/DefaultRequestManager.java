// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client.languageserver.requestmanager;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.ExecuteCommandParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextDocumentPositionParams;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Sends each request straight to the server's lsp4j proxy. */
public class DefaultRequestManager implements RequestManager {
    private final LanguageServerWrapper wrapper;
    private final LanguageServer server;
    private final LanguageClient client;
    private final ServerCapabilities serverCapabilities;

    public DefaultRequestManager(LanguageServerWrapper wrapper, LanguageServer server, LanguageClient client,
            ServerCapabilities serverCapabilities) {
        this.wrapper = wrapper;
        this.server = server;
        this.client = client;
        this.serverCapabilities = serverCapabilities;
    }

    public LanguageServerWrapper getWrapper() {
        return wrapper;
    }

    public LanguageClient getClient() {
        return client;
    }

    public ServerCapabilities getServerCapabilities() {
        return serverCapabilities;
    }

    @Override
    public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
        // Every call in this stub goes straight to the server, with no check of the server's
        // status or capabilities, whereas lsp4intellij's manager checks both before each request
        // and reports failures to its wrapper.
        return server.initialize(params);
    }

    @Override
    public void initialized(InitializedParams params) {
        server.initialized(params);
    }

    @Override
    public CompletableFuture<Object> shutdown() {
        return server.shutdown();
    }

    @Override
    public void exit() {
        server.exit();
    }

    @Override
    public void didChangeConfiguration(DidChangeConfigurationParams params) {
        server.getWorkspaceService().didChangeConfiguration(params);
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
        server.getTextDocumentService().didOpen(params);
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
        server.getTextDocumentService().didChange(params);
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
        server.getTextDocumentService().didClose(params);
    }

    @Override
    public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
        return server.getTextDocumentService().completion(params);
    }

    @Override
    public CompletableFuture<Hover> hover(TextDocumentPositionParams params) {
        return server.getTextDocumentService().hover(new HoverParams(params.getTextDocument(), params.getPosition()));
    }

    @Override
    public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(
            TextDocumentPositionParams params) {
        return server.getTextDocumentService()
                .definition(new DefinitionParams(params.getTextDocument(), params.getPosition()));
    }

    @Override
    public CompletableFuture<Object> executeCommand(ExecuteCommandParams params) {
        return server.getWorkspaceService().executeCommand(params);
    }
}
