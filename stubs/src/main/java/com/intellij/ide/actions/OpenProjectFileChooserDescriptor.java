// Stand-in for the IntelliJ Platform's OpenProjectFileChooserDescriptor
// (com.intellij.ide.actions.OpenProjectFileChooserDescriptor), which Debian's 183 jars lack: chooses a project:
// a folder, or a project file (.ipr).
package com.intellij.ide.actions;

import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenProjectFileChooserDescriptor extends FileChooserDescriptor {
    public OpenProjectFileChooserDescriptor(boolean chooseFiles) {
        super(chooseFiles, true, chooseFiles, chooseFiles, false, false);
    }

    @Override
    public boolean isFileSelectable(VirtualFile file) {
        return file != null && (file.isDirectory() || "ipr".equals(file.getExtension()));
    }
}
