// Stand-in for the IntelliJ Platform's FileChooser (com.intellij.openapi.fileChooser.FileChooser), which Debian's 183
// jars lack: lets the user choose a file on the local disk as the descriptor allows, in a Swing file chooser.
// With no display there is no one to choose, and nothing is chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileChooser.impl.FileChooserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;

public final class FileChooser {
    private FileChooser() {
    }

    @Nullable
    public static VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project,
                                         @Nullable VirtualFile toSelect) {
        return chooseFile(descriptor, null, project, toSelect);
    }

    @Nullable
    public static VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Component parent,
                                         @Nullable Project project, @Nullable VirtualFile toSelect) {
        VirtualFile chosen = show(descriptor, parent, project, toSelect);
        return chosen != null && descriptor.isFileSelectable(chosen) ? chosen : null;
    }

    public static void chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable Project project,
                                  @Nullable VirtualFile toSelect, @NotNull Consumer<? super VirtualFile> callback) {
        VirtualFile chosen = show(descriptor, null, project, toSelect);
        if (chosen != null) {
            callback.consume(chosen);
        }
    }

    @Nullable
    private static VirtualFile show(FileChooserDescriptor descriptor, Component parent, Project project, VirtualFile toSelect) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        String start = toSelect == null ? null : toSelect.getPath();
        String last = FileChooserUtil.getLastOpenedPath(project);
        if (last != null && (start == null || Comparing.equal(descriptor.getUserData(PathChooserDialog.PREFER_LAST_OVER_EXPLICIT), Boolean.TRUE))) {
            start = last;
        }
        // The platform shows its own chooser over the virtual file system; this stub uses a Swing
        // JFileChooser instead, so only files on the local disk can come back.
        JFileChooser chooser = new JFileChooser(start);
        if (start != null && new File(start).isFile()) {
            chooser.setSelectedFile(new File(start));
        }
        chooser.setDialogTitle(descriptor.getTitle());
        boolean files = descriptor.isChooseFiles() || descriptor.isChooseJars();
        chooser.setFileSelectionMode(descriptor.isChooseFolders()
                ? (files ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY) : JFileChooser.FILES_ONLY);
        chooser.setFileHidingEnabled(!descriptor.isShowHiddenFiles());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(f);
                return file != null && descriptor.isFileVisible(file, !chooser.isFileHidingEnabled());
            }

            @Override
            public String getDescription() {
                return descriptor.getDescription() == null ? descriptor.getTitle() : descriptor.getDescription();
            }
        });
        if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
    }
}
