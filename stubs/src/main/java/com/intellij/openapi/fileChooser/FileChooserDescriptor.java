// Stand-in for the IntelliJ Platform's FileChooserDescriptor (com.intellij.openapi.fileChooser.FileChooserDescriptor),
// which Debian's 183 jars lack: says what a file chooser may show and select (files, folders, jars, several at once)
// and filters by a condition.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooserDescriptor extends UserDataHolderBase implements Cloneable {
    private final boolean myChooseFiles;
    private final boolean myChooseFolders;
    private final boolean myChooseJars;
    private final boolean myChooseJarsAsFiles;
    private final boolean myChooseJarContents;
    private final boolean myChooseMultiple;

    private String myTitle = "Select Path";
    private String myDescription;
    private boolean myHideIgnored = true;
    private boolean myShowHiddenFiles;
    private boolean myShowFileSystemRoots = true;
    private Condition<? super VirtualFile> myFileFilter;

    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                 boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        myChooseFiles = chooseFiles;
        myChooseFolders = chooseFolders;
        myChooseJars = chooseJars;
        myChooseJarsAsFiles = chooseJarsAsFiles;
        myChooseJarContents = chooseJarContents;
        myChooseMultiple = chooseMultiple;
    }

    public FileChooserDescriptor(@NotNull FileChooserDescriptor d) {
        this(d.myChooseFiles, d.myChooseFolders, d.myChooseJars, d.myChooseJarsAsFiles, d.myChooseJarContents, d.myChooseMultiple);
        myTitle = d.myTitle;
        myDescription = d.myDescription;
        myHideIgnored = d.myHideIgnored;
        myShowHiddenFiles = d.myShowHiddenFiles;
        myFileFilter = d.myFileFilter;
    }

    public boolean isChooseFiles() {
        return myChooseFiles;
    }

    public boolean isChooseFolders() {
        return myChooseFolders;
    }

    public boolean isChooseJars() {
        return myChooseJars;
    }

    public boolean isChooseMultiple() {
        return myChooseMultiple;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
    }

    public FileChooserDescriptor withTitle(String title) {
        setTitle(title);
        return this;
    }

    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    public FileChooserDescriptor withDescription(String description) {
        setDescription(description);
        return this;
    }

    public FileChooserDescriptor withHideIgnored(boolean hideIgnored) {
        myHideIgnored = hideIgnored;
        return this;
    }

    public FileChooserDescriptor withShowHiddenFiles(boolean showHiddenFiles) {
        myShowHiddenFiles = showHiddenFiles;
        return this;
    }

    public boolean isShowFileSystemRoots() {
        return myShowFileSystemRoots;
    }

    public void setShowFileSystemRoots(boolean showFileSystemRoots) {
        myShowFileSystemRoots = showFileSystemRoots;
    }

    public boolean isShowHiddenFiles() {
        return myShowHiddenFiles;
    }

    public FileChooserDescriptor withFileFilter(@Nullable Condition<? super VirtualFile> filter) {
        myFileFilter = filter;
        return this;
    }

    /**
     * This stub knows an archive only by a jar or zip extension, while the platform goes by the
     * file's type, so other archive types count as plain files here.
     */
    private static boolean isJar(VirtualFile file) {
        String ext = file.getExtension();
        return "jar".equalsIgnoreCase(ext) || "zip".equalsIgnoreCase(ext);
    }

    public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        if (file == null) {
            return false;
        }
        if (!showHiddenFiles && !myShowHiddenFiles && file.getName().startsWith(".")) {
            return false;
        }
        if (myHideIgnored && FileTypeRegistry.getInstance().isFileIgnored(file)) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (myFileFilter != null && !myFileFilter.value(file)) {
            return false;
        }
        return myChooseFiles || (isJar(file) && (myChooseJars || myChooseJarsAsFiles || myChooseJarContents));
    }

    public boolean isFileSelectable(VirtualFile file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return myChooseFolders;
        }
        if (myFileFilter != null && !myFileFilter.value(file)) {
            return false;
        }
        if (isJar(file) && (myChooseJars || myChooseJarsAsFiles)) {
            return true;
        }
        return myChooseFiles;
    }

    @Override
    public FileChooserDescriptor clone() {
        return new FileChooserDescriptor(this);
    }
}
