// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client.languageserver.wrapper;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.event.EditorMouseListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import org.eclipse.lsp4j.ClientCapabilities;
import org.eclipse.lsp4j.CompletionCapabilities;
import org.eclipse.lsp4j.CompletionItemCapabilities;
import org.eclipse.lsp4j.DefinitionCapabilities;
import org.eclipse.lsp4j.HoverCapabilities;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.PublishDiagnosticsCapabilities;
import org.eclipse.lsp4j.SaveOptions;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.SynchronizationCapabilities;
import org.eclipse.lsp4j.TextDocumentClientCapabilities;
import org.eclipse.lsp4j.WorkspaceClientCapabilities;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageServer;
import org.wso2.lsp4intellij.client.ClientContext;
import org.wso2.lsp4intellij.client.DefaultLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.ServerOptions;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.DefaultRequestManager;
import org.wso2.lsp4intellij.client.languageserver.requestmanager.RequestManager;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.LanguageServerDefinition;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.extensions.LSPExtensionManager;
import org.wso2.lsp4intellij.listeners.EditorMouseMotionListenerImpl;
import org.wso2.lsp4intellij.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * One running language server for one project root: starts it from its definition, connects lsp4j to its
 * streams, runs the initialize handshake and keeps an event manager per connected editor.
 */
public class LanguageServerWrapper {
    private static final Logger LOG = Logger.getInstance(LanguageServerWrapper.class);
    private static final long INIT_TIMEOUT_SECONDS = 20;
    /** textDocumentSync.save: servers of LSP 3.16 (clangd 14) may send a boolean, which lsp4j 0.9 does not read. */
    private static final com.google.gson.JsonDeserializer<SaveOptions> SAVE_OPTIONS = (json, type, context) ->
            !json.isJsonPrimitive() ? new com.google.gson.Gson().fromJson(json, SaveOptions.class)
                    : json.getAsBoolean() ? new SaveOptions() : null;

    /** The states a wrapper goes through. */
    public enum ServerStatus { STOPPED, STARTING, INITIALIZED }

    private final LanguageServerDefinition serverDefinition;
    private final Project project;
    private final String projectRootPath;
    private final LSPExtensionManager extManager;
    private final Map<String, EditorEventManager> connectedEditors = new ConcurrentHashMap<>();

    private volatile ServerStatus status = ServerStatus.STOPPED;
    private LanguageServer languageServer;
    private LanguageClient client;
    private RequestManager requestManager;
    private ServerCapabilities serverCapabilities;
    private Future<Void> launcherFuture;

    public LanguageServerWrapper(LanguageServerDefinition serverDefinition, Project project, String projectRootPath,
            LSPExtensionManager extManager) {
        this.serverDefinition = serverDefinition;
        this.project = project;
        this.projectRootPath = projectRootPath;
        this.extManager = extManager;
    }

    /** Starts the server and runs the initialize handshake, once. */
    public synchronized void start() throws IOException {
        if (status != ServerStatus.STOPPED) {
            return;
        }
        status = ServerStatus.STARTING;
        try {
            Pair<InputStream, OutputStream> streams = serverDefinition.start(projectRootPath);
            ClientContext context = new Context();
            client = extManager != null ? extManager.getExtendedClientFor(context) : new DefaultLanguageClient(context);
            Class<? extends LanguageServer> remote = extManager != null ? extManager.getExtendedServerInterface()
                    : LanguageServer.class;
            // Waits here for the initialize answer, blocking the caller for up to 20 seconds,
            // where lsp4intellij's wrapper handles the handshake asynchronously.
            Launcher<? extends LanguageServer> launcher = new Launcher.Builder<LanguageServer>()
                    .setLocalService(client)
                    .setRemoteInterface((Class<LanguageServer>) remote)
                    .setInput(streams.first)
                    .setOutput(streams.second)
                    .configureGson(gson -> gson.registerTypeAdapter(SaveOptions.class, SAVE_OPTIONS))
                    .create();
            languageServer = launcher.getRemoteProxy();
            launcherFuture = launcher.startListening();
            InitializeResult result = languageServer.initialize(initializeParams())
                    .get(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            serverCapabilities = result.getCapabilities();
            requestManager = extManager != null
                    ? extManager.getExtendedRequestManagerFor(this, languageServer, client, serverCapabilities)
                    : new DefaultRequestManager(this, languageServer, client, serverCapabilities);
            requestManager.initialized(new InitializedParams());
            status = ServerStatus.INITIALIZED;
        } catch (Exception e) {
            LOG.warn("Could not start " + serverDefinition + ": " + e);
            stop();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
    }

    private InitializeParams initializeParams() {
        InitializeParams params = new InitializeParams();
        String rootUri = FileUtils.pathToUri(projectRootPath);
        params.setRootUri(rootUri);
        params.setProcessId((int) ProcessHandle.current().pid());
        // Only synchronization, completion, hover, definition and diagnostics are declared, while
        // lsp4intellij's wrapper advertises many more client features, such as references,
        // formatting and rename.
        TextDocumentClientCapabilities text = new TextDocumentClientCapabilities();
        text.setSynchronization(new SynchronizationCapabilities(false, false, false));
        text.setCompletion(new CompletionCapabilities(new CompletionItemCapabilities(true)));
        text.setHover(new HoverCapabilities());
        text.setDefinition(new DefinitionCapabilities());
        text.setPublishDiagnostics(new PublishDiagnosticsCapabilities());
        params.setCapabilities(new ClientCapabilities(new WorkspaceClientCapabilities(), text, null));
        params.setInitializationOptions(serverDefinition.getInitializationOptions(URI.create(rootUri)));
        return params;
    }

    /** Connects an editor: makes its event manager and tells the server the document is open. */
    public EditorEventManager connect(Editor editor) throws IOException {
        start();
        String uri = FileUtils.editorToURIString(editor);
        EditorEventManager existing = connectedEditors.get(uri);
        if (existing != null) {
            return existing;
        }
        EditorEventManager[] holder = new EditorEventManager[1];
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void documentChanged(DocumentEvent event) {
                if (holder[0] != null) {
                    holder[0].documentChanged(event);
                }
            }
        };
        // This listener is empty, so mouse clicks reach no manager, unlike lsp4intellij, which
        // passes a listener that forwards mouse events to the editor's event manager.
        EditorMouseListener mouseListener = new EditorMouseListener() {
        };
        EditorMouseMotionListenerImpl motionListener = new EditorMouseMotionListenerImpl();
        ServerOptions options = new ServerOptions(serverCapabilities);
        EditorEventManager manager = extManager != null
                ? extManager.getExtendedEditorEventManagerFor(editor, documentListener, mouseListener, motionListener,
                        requestManager, options, this)
                : null;
        if (manager == null) {
            manager = new EditorEventManager(editor, documentListener, mouseListener, motionListener,
                    requestManager, options, this);
        }
        holder[0] = manager;
        motionListener.setManager(manager);
        editor.getDocument().addDocumentListener(documentListener);
        editor.addEditorMouseListener(mouseListener);
        editor.addEditorMouseMotionListener(motionListener);
        connectedEditors.put(uri, manager);
        EditorEventManagerBase.register(uri, manager);
        manager.documentOpened();
        return manager;
    }

    /** Disconnects the editor of a document. */
    public void disconnect(String uri) {
        EditorEventManager manager = connectedEditors.remove(FileUtils.normalize(uri));
        if (manager != null) {
            EditorEventManagerBase.unregister(FileUtils.normalize(uri));
            manager.documentClosed();
        }
    }

    /** Shuts the server down and stops its process. */
    public synchronized void stop() {
        for (String uri : connectedEditors.keySet().toArray(new String[0])) {
            disconnect(uri);
        }
        try {
            if (languageServer != null && status == ServerStatus.INITIALIZED) {
                languageServer.shutdown().get(2, TimeUnit.SECONDS);
                languageServer.exit();
            }
        } catch (Exception e) {
            LOG.info("Shutdown of " + serverDefinition + ": " + e);
        }
        if (launcherFuture != null) {
            launcherFuture.cancel(true);
        }
        serverDefinition.stop(projectRootPath);
        languageServer = null;
        requestManager = null;
        status = ServerStatus.STOPPED;
    }

    public LanguageServer getServer() {
        return languageServer;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public ServerCapabilities getServerCapabilities() {
        return serverCapabilities;
    }

    public LanguageServerDefinition getServerDefinition() {
        return serverDefinition;
    }

    public LSPExtensionManager getExtensionManager() {
        return extManager;
    }

    public Project getProject() {
        return project;
    }

    public String getProjectRootPath() {
        return projectRootPath;
    }

    public ServerStatus getStatus() {
        return status;
    }

    /** Whether the server process was started and not stopped. */
    public boolean isRunning() {
        return status != ServerStatus.STOPPED;
    }

    /** Whether the server answered the handshake and takes requests. */
    public boolean isActive() {
        return status == ServerStatus.INITIALIZED;
    }

    public EditorEventManager getEditorEventManagerFor(String uri) {
        return connectedEditors.get(FileUtils.normalize(uri));
    }

    private final class Context implements ClientContext {
        @Override
        public EditorEventManager getEditorEventManagerFor(String documentUri) {
            return LanguageServerWrapper.this.getEditorEventManagerFor(documentUri);
        }

        @Override
        public Project getProject() {
            return project;
        }

        @Override
        public RequestManager getRequestManager() {
            return requestManager;
        }
    }
}
