// Stand-in for the IntelliJ Platform's FileEditorProviderManager
// (com.intellij.openapi.fileEditor.ex.FileEditorProviderManager), which Debian's 183 jars lack: finds the registered
// file editor providers that accept a file.
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class FileEditorProviderManager {
    private static final FileEditorProviderManager INSTANCE = new FileEditorProviderManager();

    public static FileEditorProviderManager getInstance() {
        return INSTANCE;
    }

    /** The accepting providers; one that hides the default editor comes first. */
    @NotNull
    public FileEditorProvider[] getProviders(@NotNull Project project, @NotNull VirtualFile file) {
        List<FileEditorProvider> accepted = new ArrayList<>();
        if (Extensions.getRootArea().hasExtensionPoint(FileEditorProvider.EP_FILE_EDITOR_PROVIDER.getName())) {
            for (FileEditorProvider provider : FileEditorProvider.EP_FILE_EDITOR_PROVIDER.getExtensionList()) {
                if (provider.accept(project, file)) {
                    if (provider.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR) {
                        accepted.add(0, provider);
                    } else {
                        accepted.add(provider);
                    }
                }
            }
        }
        return accepted.toArray(new FileEditorProvider[0]);
    }
}
