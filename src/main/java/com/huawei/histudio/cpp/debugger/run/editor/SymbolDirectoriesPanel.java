/*
 * Shows an editable list of symbol directory paths inside a toolbar-decorated panel. The add
 * button opens a single-folder chooser that starts at the project base directory. The chosen path
 * is appended in system-dependent form and selected. getSymbolDirs and setSymbolDirs let a
 * settings editor move the list into and out of the panel, and setSymbolDirs swaps the model
 * behind the list.
 */
package com.huawei.histudio.cpp.debugger.run.editor;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBList;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class SymbolDirectoriesPanel extends JPanel {
    private static final long serialVersionUID = -534178983287396373L;

    private Project myProject;

    private JBList<String> mySymDirsList;

    /**
     * Model backing the list. setSymbolDirs replaces it, so code must read this field each time
     * rather than keep an older model.
     */
    private CollectionListModel<String> mySymDirsModel;

    public SymbolDirectoriesPanel(Project project) {
        super(new BorderLayout());
        this.myProject = project;
        // Starts empty; entries come only from the add action or from setSymbolDirs.
        this.mySymDirsModel = new CollectionListModel(new ArrayList());
        this.mySymDirsList = new JBList(this.mySymDirsModel);
        ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(this.mySymDirsList)
                .setAddAction(anActionButton -> chooseSymbolDirectory(anActionButton));
        add(toolbarDecorator.createPanel());
    }


    /**
     * When the user cancels, chooseFile returns null and nothing is added. Paths are not checked
     * for duplicates, so choosing the same folder twice lists it twice.
     */
    private void chooseSymbolDirectory(AnActionButton anActionButton) {
        LocalFileSystem localFileSystem = LocalFileSystem.getInstance();
        VirtualFile baseDir = localFileSystem.findFileByPath(this.myProject.getBasePath());
        FileChooserDescriptor chooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        VirtualFile chosenFile;
        if ((chosenFile = FileChooser.chooseFile(chooserDescriptor, this.mySymDirsList, this.myProject, baseDir)) != null) {
            String path;
            this.mySymDirsModel.add(path = FileUtil.toSystemDependentName(chosenFile.getPath()));
            // Passing true also scrolls the list so the new entry is visible.
            this.mySymDirsList.setSelectedValue(path, true);
        }
    }


    /**
     * Reads the current model, so paths added through the UI after setSymbolDirs are included.
     */
    @NotNull
    public List<String> getSymbolDirs() {
        List items = this.mySymDirsModel.getItems();
        if (items == null)
            throwNullViolation(0);
        return items;
    }


    /**
     * Installs a new model built from the given list on the existing JBList, so later UI additions
     * go through that new model.
     */
    @NotNull
    public void setSymbolDirs(@NotNull List<String> symDirs) {
        if (symDirs == null)
            throwNullViolation(1);
        if (symDirs == null)
            return;
        this.mySymDirsModel = new CollectionListModel(symDirs);
        this.mySymDirsList.setModel(this.mySymDirsModel);
    }

    /**
     * Code 0 means a null result of getSymbolDirs and throws IllegalStateException. Code 1 means a
     * null symDirs argument to setSymbolDirs and throws IllegalArgumentException.
     */
    private static void throwNullViolation(int argIndex) {
        String message;
        switch (argIndex) {
            case 0:
                message = "@NotNull method %s.%s must not return null";
                break;
            case 1:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        switch (argIndex) {
            case 0:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/SymbolDirectoriesPanel", "getSymbolDirs"});
                break;
            case 1:
                message = String.format(message, new Object[]{"symDirs",
                        "com/huawei/histudio/cpp/debugger/run/editor/SymbolDirectoriesPanel", "setSymbolDirs"});
                break;
            default:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/SymbolDirectoriesPanel", "setSymbolDirs"});
                break;
        }
        switch (argIndex) {
            case 0:
                throw new IllegalStateException(message);
            case 1:
                throw new IllegalArgumentException(message);
        }
        throw new IllegalStateException(message);
    }
}
