// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client;

import com.intellij.openapi.project.Project;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.editor.EditorEventManager;

/** What a language client may ask of the IDE side. */
public interface ClientContext {
    EditorEventManager getEditorEventManagerFor(String documentUri);

    Project getProject();

    RequestManager getRequestManager();
}
