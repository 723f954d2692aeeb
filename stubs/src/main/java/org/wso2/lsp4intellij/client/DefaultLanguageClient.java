// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client;

import com.intellij.openapi.diagnostic.Logger;
import org.eclipse.lsp4j.ApplyWorkspaceEditParams;
import org.eclipse.lsp4j.ApplyWorkspaceEditResponse;
import org.eclipse.lsp4j.MessageActionItem;
import org.eclipse.lsp4j.MessageParams;
import org.eclipse.lsp4j.PublishDiagnosticsParams;
import org.eclipse.lsp4j.ShowMessageRequestParams;
import org.eclipse.lsp4j.services.LanguageClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/** The client end of the connection: logs the server's messages and keeps its latest diagnostics per document. */
public class DefaultLanguageClient implements LanguageClient {
    private static final Logger LOG = Logger.getInstance(DefaultLanguageClient.class);

    private final ClientContext context;
    private final Map<String, PublishDiagnosticsParams> diagnostics = new ConcurrentHashMap<>();

    public DefaultLanguageClient(ClientContext context) {
        this.context = context;
    }

    public ClientContext getContext() {
        return context;
    }

    /** The diagnostics last published for a document, or null. */
    public PublishDiagnosticsParams getDiagnostics(String uri) {
        return diagnostics.get(uri);
    }

    @Override
    public CompletableFuture<ApplyWorkspaceEditResponse> applyEdit(ApplyWorkspaceEditParams params) {
        // Every workspace edit is answered as not applied and nothing changes, unlike
        // lsp4intellij's client, which applies the edit to the open documents.
        return CompletableFuture.completedFuture(new ApplyWorkspaceEditResponse(false));
    }

    @Override
    public void telemetryEvent(Object object) {
        LOG.debug("telemetry: " + object);
    }

    @Override
    public void publishDiagnostics(PublishDiagnosticsParams params) {
        // The diagnostics are only stored here, while lsp4intellij's client hands them to the
        // document's editor event manager for display.
        diagnostics.put(params.getUri(), params);
    }

    @Override
    public void showMessage(MessageParams params) {
        LOG.info(params.getType() + ": " + params.getMessage());
    }

    @Override
    public CompletableFuture<MessageActionItem> showMessageRequest(ShowMessageRequestParams params) {
        LOG.info(params.getType() + ": " + params.getMessage());
        List<MessageActionItem> actions = params.getActions();
        // Answers with the first action without asking anyone, where lsp4intellij shows the user a
        // dialog to choose from.
        return CompletableFuture.completedFuture(actions == null || actions.isEmpty() ? null : actions.get(0));
    }

    @Override
    public void logMessage(MessageParams params) {
        LOG.info(params.getType() + ": " + params.getMessage());
    }
}
