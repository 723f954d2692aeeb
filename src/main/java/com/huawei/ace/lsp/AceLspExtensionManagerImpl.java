/*
 * Supplies lsp4intellij with ACE-specific pieces for a server: a request manager, an editor event
 * manager and a language client, while keeping the standard LanguageServer interface. A single
 * client is created lazily on the first getExtendedClientFor call and reused afterwards. The
 * request manager is built with that stored client.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.extended.ExtendedEditorEventManager;
import com.huawei.ace.lsp.extended.ExtendedRequestManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorMouseListener;

import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.wso2.lsp4intellij.client.ClientContext;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.extensions.LSPExtensionManager;
import org.wso2.lsp4intellij.listeners.EditorMouseMotionListenerImpl;

/**
 * ACE lsp extension manager
 */
public class AceLspExtensionManagerImpl implements LSPExtensionManager {
    /**
     * Because the loader registers one manager for several extensions, all of them share this
     * client once it is created.
     */
    private LanguageClient client;

    @Override
    public <T extends DefaultRequestManager> T getExtendedRequestManagerFor(
            LanguageServerWrapper languageServerWrapper, LanguageServer languageServer, LanguageClient languageClient,
            ServerCapabilities serverCapabilities) {
        // Unchecked cast: the caller's T must accept an ExtendedRequestManager, otherwise a
        // ClassCastException appears where the result is used.
        @SuppressWarnings("unchecked") T instance =
                (T) new ExtendedRequestManager(languageServerWrapper, languageServer, client, serverCapabilities);
        return instance;
    }

    @Override
    public <T extends EditorEventManager> T getExtendedEditorEventManagerFor(Editor editor,
                                                                             DocumentListener documentListener,
                                                                             EditorMouseListener mouseListener,
                                                                             EditorMouseMotionListenerImpl motionListener,
                                                                             RequestManager requestManager,
                                                                             ServerOptions serverOptions,
                                                                             LanguageServerWrapper languageServerWrapper) {
        // Same unchecked pattern; the editor, listeners, request manager, options and wrapper are
        // passed straight to ExtendedEditorEventManager.
        @SuppressWarnings("unchecked") T instance = (T) new ExtendedEditorEventManager(editor, documentListener,
                mouseListener, motionListener, requestManager, serverOptions, languageServerWrapper);
        return instance;
    }

    @Override
    public Class<? extends LanguageServer> getExtendedServerInterface() {
        return LanguageServer.class;
    }

    @Override
    public LanguageClient getExtendedClientFor(ClientContext clientContext) {
        // Created on the first call only; that call's clientContext is kept and contexts passed
        // later are not used.
        if (client == null) {
            this.client = new AceLanguageClient(clientContext);
        }
        return client;
    }
}
