/*
 * Hooks custom parts into lsp4intellij, which calls these factory methods as it sets up a server
 * connection and as editors open. Request and editor-event handling are delegated to the extended
 * manager classes, built from the objects lsp4intellij passes in. The standard server interface is
 * declared, so no extra server methods are exposed. One language client is created lazily and
 * cached in a field. The request manager is built with that cached client.
 */
package com.huawei.histudio.cpp.implement;

import com.huawei.histudio.cpp.extended.ExtendedEditorEventManager;
import com.huawei.histudio.cpp.extended.ExtendedRequestManager;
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
 * Supplies the extended request manager, editor event manager and language client to lsp4intellij.
 */
public class ExtendLspExtensionManagerImpl implements LSPExtensionManager {

    /**
     * Set by the first getExtendedClientFor call and reused for every later call on this instance.
     */
    private LanguageClient client;

    /**
     * Builds an ExtendedRequestManager from the wrapper, server and capabilities, plus the client
     * held in the field. The cast to T is unchecked, so the generic type is not verified at
     * runtime.
     */
    @Override
    public <T extends DefaultRequestManager> T getExtendedRequestManagerFor(LanguageServerWrapper languageServerWrapper,
                                                                            LanguageServer languageServer,LanguageClient languageClient,
                                                                            ServerCapabilities serverCapabilities) {
        return (T) new ExtendedRequestManager(languageServerWrapper, languageServer, client, serverCapabilities);
    }

    /**
     * Forwards every argument unchanged, in the same order, to ExtendedEditorEventManager. The
     * cast to T is unchecked.
     */
    @Override
    public <T extends EditorEventManager> T getExtendedEditorEventManagerFor(Editor editor,
                                                                             DocumentListener documentListener,
                                                                             EditorMouseListener mouseListener,
                                                                             EditorMouseMotionListenerImpl mouseMotionListener,
                                                                             RequestManager requestManager,
                                                                             ServerOptions serverOptions,
                                                                             LanguageServerWrapper wrapper) {
        return (T) new ExtendedEditorEventManager(editor, documentListener, mouseListener, mouseMotionListener,
            requestManager, serverOptions, wrapper);
    }

    /**
     * Returning the base LanguageServer interface means lsp4intellij proxies only the standard
     * protocol methods.
     */
    @Override
    public Class<? extends LanguageServer> getExtendedServerInterface() {
        return LanguageServer.class;
    }

    /**
     * Lazy creation ties the client to the first context passed in. Later calls get the same
     * instance and ignore their clientContext argument.
     */
    @Override
    public LanguageClient getExtendedClientFor(ClientContext clientContext) {
        if (client == null) {
            client = new ExtendLanguageClient(clientContext);
        }
        return client;
    }

}
