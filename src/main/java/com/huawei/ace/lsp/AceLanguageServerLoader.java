/*
 * Registers an ACE language server with lsp4intellij for one project and connects it to editors
 * that are already open. The command comes from AceLanguageServer.getStartCommand, and the
 * comma-separated extensions decide which files the server handles. Each extension is mapped to
 * the same extension manager. Open text editors with a matching extension are then announced to
 * the client so they connect without being reopened.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.imp.LspServerDefinitionImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.serverdefinition.LanguageServerDefinition;
import org.wso2.lsp4intellij.extensions.LSPExtensionManager;

/**
 * ACE language server loader
 */
public class AceLanguageServerLoader {
    /**
     * add server definition for client
     *
     * @param proxy proxy
     * @param project project
     */
    public static synchronized void addServerDefinitionForClient(AceLanguageServer proxy, Project project) {
        // Language IDs keyed by file extension, handed to the server definition.
        final Map<String, String> languageIds = new HashMap<>();
        languageIds.put("js", "deveco.apptool.js");
        languageIds.put("hml", "deveco.apptool.hml");
        languageIds.put("css", "deveco.apptool.css");

        final String[] commands = proxy.getStartCommand();
        // An empty command means Node or the server script was not found; nothing is registered in
        // that case.
        if (commands == null || commands.length == 0) {
            return;
        }

        // Assumes the proxy has a file type; an empty Optional makes get throw
        // NoSuchElementException.
        final String extensions = proxy.getSupportExtensions().get();
        final LanguageServerDefinition serverDefinition = new LspServerDefinitionImpl(extensions, languageIds, commands);
        IntellijLanguageClient.addServerDefinition(serverDefinition, project);

        final Optional<LSPExtensionManager> extensionManagerForDefinition =
                IntellijLanguageClient.getExtensionManagerForDefinition(serverDefinition);
        // Reuses a manager the library already holds for this definition, otherwise creates one.
        // Every listed extension gets this same instance, so "hml,css" registers it twice.
        final LSPExtensionManager manager = extensionManagerForDefinition.orElse(new AceLspExtensionManagerImpl());
        final String[] allExtension = extensions.split(",");
        for (String extension : allExtension) {
            IntellijLanguageClient.addExtensionManager(extension, manager);
        }
        // Editors opened before registration would otherwise not be connected to the new server.
        callEditorOpenedForAllPotentialEditors(project, extensions);
    }

    /**
     * callEditorOpenedForAllPotentialEditors
     *
     * @param project project
     * @param fileTypes fileTypes
     */
    public static void callEditorOpenedForAllPotentialEditors(Project project, String fileTypes) {
        final List<Editor> allOpenEditors = getAllOpenEditors(project);
        for (Editor editor : allOpenEditors) {
            final VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
            final String extensionFromEditor = file != null ? file.getExtension() : null;
            if (extensionFromEditor != null) {
                // The file extension must exactly match a list entry, including case: with
                // "js,hml", main.hml matches but MAIN.HML does not. Files without an extension are
                // skipped above.
                if (Arrays.asList(fileTypes.split(",")).contains(extensionFromEditor)) {
                    IntellijLanguageClient.editorOpened(editor);
                }
            }
        }
    }

    private static List<Editor> getAllOpenEditors(Project project) {
        final Computable<List<Editor>> computation = () -> getAllEditors(project);
        // The editor list is read under the application read lock.
        return ApplicationManager.getApplication().runReadAction(computation);
    }

    private static List<Editor> getAllEditors(Project project) {
        final List<Editor> openEditors = new ArrayList<>();
        for (FileEditor fEditor : FileEditorManager.getInstance(project).getAllEditors()) {
            if (fEditor instanceof TextEditor) {
                Editor editor = ((TextEditor) fEditor).getEditor();
                // Disposed editors are left out, so editorOpened only receives live ones.
                if (!editor.isDisposed()) {
                    openEditors.add(editor);
                }
            }
        }

        return openEditors;
    }
}
