// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.LanguageServerDefinition;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;
import org.wso2.lsp4intellij.extensions.LSPExtensionManager;
import org.wso2.lsp4intellij.utils.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The entry point: server definitions are registered per project (or for all), and an opened editor is connected
 * to the server that serves its file's extension, one running server per project root and definition.
 */
public class IntellijLanguageClient {
    private static final Logger LOG = Logger.getInstance(IntellijLanguageClient.class);
    private static final String ALL_PROJECTS = "";

    private static final Map<String, List<LanguageServerDefinition>> DEFINITIONS = new ConcurrentHashMap<>();
    private static final Map<String, LSPExtensionManager> EXTENSION_MANAGERS = new ConcurrentHashMap<>();
    private static final Map<String, LanguageServerWrapper> WRAPPERS = new ConcurrentHashMap<>();

    public IntellijLanguageClient() {
    }

    private static String key(Project project) {
        return project == null || project.getBasePath() == null ? ALL_PROJECTS : FileUtils.projectToUri(project);
    }

    /** Registers a server definition for all projects. */
    public static void addServerDefinition(LanguageServerDefinition definition) {
        addServerDefinition(definition, null);
    }

    /** Registers a server definition for one project. */
    public static void addServerDefinition(LanguageServerDefinition definition, Project project) {
        DEFINITIONS.computeIfAbsent(key(project), k -> new CopyOnWriteArrayList<>()).add(definition);
    }

    /** Registers the extension manager for an extension (one of a definition's). */
    public static void addExtensionManager(String ext, LSPExtensionManager manager) {
        EXTENSION_MANAGERS.put(ext, manager);
    }

    public static Optional<LSPExtensionManager> getExtensionManagerForDefinition(LanguageServerDefinition definition) {
        for (String ext : definition.ext.split(",")) {
            LSPExtensionManager manager = EXTENSION_MANAGERS.get(ext.trim());
            if (manager != null) {
                return Optional.of(manager);
            }
        }
        return Optional.empty();
    }

    private static LanguageServerDefinition definitionFor(Project project, String extension) {
        List<LanguageServerDefinition> candidates = new ArrayList<>(
                DEFINITIONS.getOrDefault(key(project), new ArrayList<>()));
        candidates.addAll(DEFINITIONS.getOrDefault(ALL_PROJECTS, new ArrayList<>()));
        for (LanguageServerDefinition definition : candidates) {
            if (definition.serves(extension)) {
                return definition;
            }
        }
        return null;
    }

    /** The running (or starting) server of a project and definition, made on first use. */
    public static LanguageServerWrapper getWrapper(Project project, LanguageServerDefinition definition) {
        String root = project.getBasePath();
        return WRAPPERS.computeIfAbsent(FileUtils.pathToUri(root) + "|" + System.identityHashCode(definition),
                k -> new LanguageServerWrapper(definition, project, root,
                        getExtensionManagerForDefinition(definition).orElse(null)));
    }

    /** Connects an opened editor to the server of its file's extension, on a pooled thread. */
    public static void editorOpened(Editor editor) {
        Project project = editor.getProject();
        String uri = FileUtils.editorToURIString(editor);
        if (project == null || uri == null) {
            return;
        }
        LanguageServerDefinition definition = definitionFor(project, FileUtils.extensionOf(uri));
        if (definition == null) {
            return;
        }
        LanguageServerWrapper wrapper = getWrapper(project, definition);
        Runnable connect = () -> {
            try {
                wrapper.connect(editor);
            } catch (IOException e) {
                LOG.warn("Could not connect " + uri + " to " + definition + ": " + e);
            }
        };
        Application application = ApplicationManager.getApplication();
        if (application == null) {
            connect.run();
        } else {
            application.executeOnPooledThread(connect);
        }
    }

    /** Disconnects a closed editor. */
    public static void editorClosed(Editor editor) {
        String uri = FileUtils.editorToURIString(editor);
        for (LanguageServerWrapper wrapper : WRAPPERS.values()) {
            if (uri != null && wrapper.getEditorEventManagerFor(uri) != null) {
                wrapper.disconnect(uri);
            }
        }
    }

    /** The servers of a project, named by its root path or URI. */
    public static Set<LanguageServerWrapper> getAllServerWrappers(String projectUri) {
        Set<LanguageServerWrapper> result = new HashSet<>();
        String wanted = FileUtils.normalize(projectUri);
        for (LanguageServerWrapper wrapper : WRAPPERS.values()) {
            if (wanted != null && wanted.equals(FileUtils.pathToUri(wrapper.getProjectRootPath()))) {
                result.add(wrapper);
            }
        }
        return result;
    }

    /** Stops every server of a project. */
    public static void projectClosing(Project project) {
        for (LanguageServerWrapper wrapper : getAllServerWrappers(FileUtils.projectToUri(project))) {
            wrapper.stop();
            WRAPPERS.values().remove(wrapper);
        }
    }
}
