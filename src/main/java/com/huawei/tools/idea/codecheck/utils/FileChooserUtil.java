/*
 * Shows a single-file chooser and returns the chosen file's canonical path with backslashes turned
 * into forward slashes. It returns an empty Optional when the dialog is cancelled or the path is
 * empty.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class FileChooserUtil {
    public static Optional<String> chooseSingleFile(@NotNull Project project, String title, String description, String firstSelect) {
        FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileDescriptor();
        descriptor.setTitle(title);
        descriptor.setDescription(description);
        descriptor.setShowFileSystemRoots(true);
        // The initial path is looked up with a refresh. If it resolves to nothing, null is passed
        // to the chooser as the initial selection.
        VirtualFile firstSelectFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(firstSelect);
        VirtualFile chooseFile = FileChooser.chooseFile(descriptor, project, firstSelectFile);
        if (chooseFile == null) {
            return Optional.empty();
        }
        final String path = chooseFile.getCanonicalPath();
        if (StringUtil.isEmpty(path)) {
            return Optional.empty();
        }
        // Example: a path C:\work\a.txt comes back as C:/work/a.txt.
        return Optional.ofNullable(path.replace("\\", "/"));
    }
}
