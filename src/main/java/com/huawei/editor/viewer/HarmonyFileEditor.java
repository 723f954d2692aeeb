/*
 * Shows a Harmony archive as a side-by-side view, with the archive tree on the left and a platform
 * editor for the selected entry on the right. The constructor builds the splitter, subscribes to
 * file system changes for this editor's lifetime, and loads the file through doRefreshFile, which
 * opens a temporary copy as ArchiveContent and attaches a HarmonyFileViewPanel. The panel reports
 * selections to selectionChanged, which disposes the previous entry view and asks getEditor for a
 * new one. clean releases the archive and its copy; dispose also releases the entry view.
 */
package com.huawei.editor.viewer;

import com.huawei.editor.archive.Archive;
import com.huawei.editor.archive.ArchiveContent;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveTreeNode;
import com.huawei.editor.archive.HarmonyArchives;
import com.huawei.editor.file.HarmonyVirtualFile;
import com.intellij.codeHighlighting.BackgroundEditorHighlighter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.messages.MessageBusConnection;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.ProviderNotFoundException;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutFocusTraversalPolicy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HarmonyFileEditor extends UserDataHolderBase implements FileEditor, HarmonyFileViewPanel.Listener {
    private static final String HARMONY_FILE_VIEWER_PROPORTION_KEY = "harmony.file.viewer";
    private static final String HARMONY_FILE_VIEWER_JBS_NAME = "harmonyFileViewContainer";
    private static final Logger logger = Logger.getInstance(HarmonyFileEditor.class);

    private final Project project;
    private final VirtualFile currentFile;
    private final VirtualFile currentFileRoot;
    private ArchiveContent fileArchiveContent;
    private HarmonyFileViewPanel harmonyFileViewPanel;
    private JBSplitter mySplitter;
    private FileEditorComponent currentEditor;

    public HarmonyFileEditor(Project project, VirtualFile currentFile, VirtualFile currentFileRoot) {
        this.project = project;
        this.currentFile = currentFile;
        this.currentFileRoot = currentFileRoot;
        // Horizontal split. The key lets the splitter store its divider position, and 0.618 is the
        // first component's initial share.
        mySplitter = new JBSplitter(false, HARMONY_FILE_VIEWER_PROPORTION_KEY, .618f);
        mySplitter.setName(HARMONY_FILE_VIEWER_JBS_NAME);
        // Keeps Tab traversal cycling inside the tree and the entry view.
        mySplitter.setFocusCycleRoot(true);
        mySplitter.setFocusTraversalPolicy(new LayoutFocusTraversalPolicy());

        // Passing this as parent ties the subscription to this editor, so it ends when the editor
        // is disposed.
        MessageBusConnection connection = project.getMessageBus().connect(this);
        connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            @Override
            public void after(@NotNull List<? extends VFileEvent> events) {
                if (events != null) {
                    for (VFileEvent event : events) {
                        // Only events for the viewed file trigger a reload, and only while that
                        // file is still valid, so a deletion does not try to reopen it. Several
                        // matching events in one batch reload it once each.
                        if (currentFile.equals(event.getFile())) {
                            if (currentFile.isValid()) {
                                doRefreshFile(currentFile);
                            }
                        }
                    }
                }
            }
        });
        doRefreshFile(currentFile);
        // Replaces whatever the initial selectionChanged(null) placed on the right with a blank
        // panel; currentEditor stays set and is still disposed later.
        mySplitter.setSecondComponent(new JPanel());
    }

    private void doRefreshFile(VirtualFile appVirtualFile) {
        // Releases any previously opened archive and its copy before a new copy is opened.
        clean();
        Path aCopyApp = null;
        try {
            // The copy keeps the original name parts, e.g. demo.hap becomes something like
            // demo1234.hap in the temp directory, and the archive is opened from this copy rather
            // than from the user's file.
            aCopyApp = Files.createTempFile(appVirtualFile.getNameWithoutExtension(), '.' + appVirtualFile.getExtension());
            Files.copy(VfsUtilCore.virtualToIoFile(appVirtualFile).toPath(), aCopyApp, StandardCopyOption.REPLACE_EXISTING);
            fileArchiveContent = HarmonyArchives.open(aCopyApp);
            harmonyFileViewPanel = new HarmonyFileViewPanel(new HarmonyFileParser(fileArchiveContent));
            harmonyFileViewPanel.setListener(this);
            mySplitter.setFirstComponent(harmonyFileViewPanel.getContainer());
            // Resets the right side to the empty view for the newly loaded archive.
            selectionChanged(null);
        } catch (IOException | ProviderNotFoundException e) {
            logger.error(e);
            // If opening failed, fileArchiveContent is still null and clean cannot delete the
            // copy, so it is removed here explicitly.
            clean();
            if (aCopyApp != null) {
                try {
                    Files.deleteIfExists(aCopyApp);
                } catch (IOException ex) {
                    logger.warn(ex);
                }
            }
            // The exception text is shown in place of the tree.
            mySplitter.setFirstComponent(new JBLabel(e.toString()));
        }
    }

    /**
     * Can run repeatedly: once the content is closed and nulled, later calls only clear the panel
     * again.
     */
    public void clean() {
        if (harmonyFileViewPanel != null) {
            harmonyFileViewPanel.clearArchive();
        }
        if (fileArchiveContent != null) {
            try {
                // Closes the archive before deleting its file, which is the temporary copy made in
                // doRefreshFile.
                fileArchiveContent.close();
                Files.deleteIfExists(fileArchiveContent.getArchive().getPath());
            } catch (IOException e) {
                logger.warn(e);
            }
            fileArchiveContent = null;
        }
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return mySplitter;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        // Focus goes to the archive tree, or to nothing if the archive never loaded.
        return harmonyFileViewPanel == null ? null : harmonyFileViewPanel.getContentTree();
    }

    @NotNull
    @Override
    public String getName() {
        return currentFile.getName();
    }

    @Override
    public void setState(@NotNull FileEditorState state) {

    }

    @Override
    public boolean isModified() {
        // Read-only viewer: never reports unsaved changes.
        return false;
    }

    @Override
    public boolean isValid() {
        return currentFile.isValid();
    }

    @Override
    public void selectNotify() {

    }

    @Override
    public void deselectNotify() {

    }

    @Override
    public void addPropertyChangeListener(@NotNull PropertyChangeListener listener) {

    }

    @Override
    public void removePropertyChangeListener(@NotNull PropertyChangeListener listener) {

    }

    @Nullable
    @Override
    public BackgroundEditorHighlighter getBackgroundHighlighter() {
        return null;
    }

    @Nullable
    @Override
    public FileEditorLocation getCurrentLocation() {
        return null;
    }

    @Override
    public void dispose() {
        // Disposes the entry view first, then releases the archive and its temporary copy.
        if (currentEditor != null) {
            Disposer.dispose(currentEditor);
            currentEditor = null;
        }
        clean();
    }

    @Override
    public void selectionChanged(@Nullable ArchiveTreeNode[] entries) {
        // The previous entry view is disposed before a new one is built, so at most one entry
        // editor is held at a time.
        if (currentEditor != null) {
            Disposer.dispose(currentEditor);
            currentEditor = null;
        }
        currentEditor = getEditor(entries);
        // getEditor returns a new non-null view on every path, so the right side is always
        // replaced.
        mySplitter.setSecondComponent(currentEditor.getComponent());
    }

    /**
     * Hook for pack.info entries. This base version returns null, which makes getEditor fall back
     * to the empty view, while HarmonyAppEditor returns a readable copy.
     */
    public Path handleSpecialFile(Path path) {
        return null;
    }

    @NotNull
    public FileEditorComponent getEditor(ArchiveTreeNode[] entries) {
        // Only the first selected node is shown; a null or empty selection gives the empty view.
        if (entries != null && entries.length != 0) {
            ArchiveTreeNode element = entries[0];
            ArchiveEntry selectArchiveEntry = element.getArchiveData();
            Path path = selectArchiveEntry.getPath();
            if (null != path) {
                Path selectFile = path.getFileName();
                // A path without a file name, such as a root, has nothing to open.
                if (null == selectFile) {
                    return new EmptyFileViewPanel();
                }
                String fileName = selectFile.toString();
                if (fileName.equals("pack.info")) {
                    path = handleSpecialFile(path);
                }
            } else  {
                return new EmptyFileViewPanel();
            }
            // path may be null here after handleSpecialFile; createVirtualFile then returns null
            // and the check below yields the empty view.
            VirtualFile vFile = createVirtualFile(element.getArchiveData().getArchive(), path);
            Optional<FileEditorProvider> providers = getFileEditorProviders(vFile);
            if (!providers.isPresent() || vFile == null) {
                return new EmptyFileViewPanel();
            }
            FileEditor fileEditor = providers.get().createEditor(project, vFile);
            // Wraps the platform editor so that disposing the wrapper in selectionChanged or
            // dispose also disposes the editor.
            return new FileEditorComponent() {
                @NotNull
                @Override
                public JComponent getComponent() {
                    return fileEditor.getComponent();
                }

                @Override
                public void dispose() {
                    Disposer.dispose(fileEditor);
                }
            };
        }
        return new EmptyFileViewPanel();
    }

    @Nullable
    private VirtualFile createVirtualFile(@NotNull Archive archive, @NotNull Path path) {
        if (null == path) {
            return null;
        }
        Path name = path.getFileName();
        if (null == name) {
            return null;
        }

        // Directories and entries that cannot be read yield null, which getEditor turns into the
        // empty view.
        if (Files.isDirectory(path)) {
            return null;
        }
        byte[] content;
        try {
            content = Files.readAllBytes(path);
        } catch (IOException e) {
            logger.warn("Error loading entry" + path.toString() + "from archive", e);
            return null;
        }
        // When the platform's jar file system resolves the archive's on-disk path, the entry is
        // looked up inside it by relative path. Otherwise the bytes already read are passed to
        // HarmonyVirtualFile.create.
        VirtualFile file = JarFileSystem.getInstance().findLocalVirtualFileByPath(archive.getPath().toString());
        if (file != null) {
            return file.findFileByRelativePath(path.toString());
        } else {
            return HarmonyVirtualFile.create(path, content);
        }
    }

    @NotNull
    private Optional<FileEditorProvider> getFileEditorProviders(@Nullable VirtualFile file) {
        if (file == null || file.isDirectory()) {
            return Optional.empty();
        }
        // Takes the first provider in the manager's list for this file; if there is none, the
        // result is an empty Optional.
        FileEditorProvider[] providers = FileEditorProviderManager.getInstance().getProviders(project, file);
        return Arrays.stream(providers)
                .findFirst();
    }
}
