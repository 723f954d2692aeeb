// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client.languageserver;

import org.eclipse.lsp4j.ServerCapabilities;

/** What the server said it can do, as handed to an editor's event manager. */
public class ServerOptions {
    public final ServerCapabilities capabilities;

    public ServerOptions(ServerCapabilities capabilities) {
        this.capabilities = capabilities;
    }
}
