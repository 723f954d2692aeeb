/*
 * Watches edits to documents and keeps the cached config.json in step with them. Each change to an
 * unsaved document named config.json schedules work on the application thread. That work saves the
 * document to disk and reads the file back. Only when the text is valid JSON is the
 * ConfigJsonManager cache entry rebuilt, so an invalid edit leaves the last valid parse in place.
 */
package com.huawei.tools.idea.utils;

import com.alibaba.fastjson.JSONValidator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/**
 * config.json实时校验
 */
public class ConfigJsonDocumentListener implements DocumentListener {
    private static final Logger LOG = Logger.getInstance(ConfigJsonDocumentListener.class);

    @Override
    public void documentChanged(@NotNull DocumentEvent event) {
        if (event == null) {
            return;
        }
        Document document = event.getDocument();
        FileDocumentManager docManager = FileDocumentManager.getInstance();
        VirtualFile file = docManager.getFile(document);
        // Changes to documents that have no unsaved edits are ignored, so only real user edits
        // trigger a save and reload.
        if (!docManager.isDocumentUnsaved(document)) {
            return;
        }
        if (file != null && "config.json".equals(file.getName())) {
            ApplicationManager.getApplication().invokeLater(() -> {
                // Saving must come first, because isValidJson and the cache reload both read the
                // file from disk, not the editor's document.
                docManager.saveDocument(document);

                if (isValidJson(file)) {
                    ConfigJsonManager.INSTANCE.updateJsonMap(VfsUtil.virtualToIoFile(file));
                }
            });
        }
    }

    /**
     * Validates the saved file on disk with fastjson's validator; a read failure is logged and
     * counts as invalid.
     */
    private boolean isValidJson(VirtualFile file) {
        if (file == null) {
            return false;
        }
        String content;
        boolean valid = false;

        try {
            content = new String(Files.readAllBytes(VfsUtil.virtualToIoFile(file).toPath()), StandardCharsets.UTF_8);
            valid = JSONValidator.from(content).validate();
        } catch (IOException e) {
            LOG.info("This is not a valid Json file.");
        }

        return valid;
    }
}
