/*
 * Base action for creating C/C++ files from internal file templates in a chosen project directory.
 * actionPerformed resolves and stores the target directory, then shows the dialog a subclass
 * supplies. That dialog calls checkFileNotExists on this same action and, on OK, writes the
 * extensions list that decides which files are made. createFromTemplate then turns each extension
 * into a file: it picks a template, renders it with the entered name, adds the result to the
 * directory in a write command and opens it. Failures are reported as an error notification.
 */
package com.huawei.ideacpp.actions;

import com.intellij.ide.IdeView;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPNewFileAction extends DumbAwareAction {

    /**
     * Extensions of the files to create, in creation order, such as [.h, .cpp]. The dialog writes
     * this list before it closes; both the existence check and createFromTemplate read it, and its
     * size also picks the header template.
     */
    protected List<String> extensions = new ArrayList<>();

    private boolean openAfterCreate = true;
    /**
     * Directory of the current invocation, kept so that checkFileNotExists can look up existing
     * children while the dialog is open.
     */
    private VirtualFile targetDirectory;

    @Override
    public void update(AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        Presentation presentation = e.getPresentation();
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        Navigatable navigatable = CommonDataKeys.NAVIGATABLE.getData(dataContext);
        // The action is shown and enabled only when a project is open and the selected navigatable
        // is a directory or a file.
        boolean enabledAndVisible = project != null && (
            navigatable instanceof PsiDirectory ||
            navigatable instanceof PsiFile
        );
        presentation.setVisible(enabledAndVisible);
        presentation.setEnabled(enabledAndVisible);
    }

    protected abstract DialogWithParameters createDialog(Project project, CPPNewFileAction cppNewFileAction);

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (view == null) {
            return;
        }
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        PsiDirectory directory = view.getOrChooseDirectory();
        if (directory == null || project == null) {
            showError(project, "Could not select directory to create file");
            return;
        }
        // Must be set before the dialog opens, because its OK handler calls checkFileNotExists,
        // which looks files up in this directory.
        targetDirectory = directory.getVirtualFile();
        DialogWithParameters dialog = createDialog(project, this);
        // The cast requires every createDialog implementation to also be a DialogWrapper;
        // showAndGet returns false when the dialog is cancelled.
        if (!((DialogWrapper) dialog).showAndGet()) {
            return;
        }
        Map<String, Object> parameters = dialog.getParameters();
        String nameOfFile = (String)parameters.getOrDefault("FILENAME", null);

        if (nameOfFile == null) {
            return;
        }
        PsiFile targetFile = null;
        try {
            // create all the files
            for (String item : this.extensions) {
                // Each call overwrites targetFile, so only the file for the last extension is
                // selected; an exception stops the loop and leaves files created earlier in place.
                targetFile = createFromTemplate(item, project, directory, nameOfFile);
            }
            // show the last one
            view.selectElement(targetFile);

        } catch (IOException | IllegalStateException | IncorrectOperationException ex) {
            showError(project, ex.getMessage());
        }
    }

    protected final PsiFile createFromTemplate(final String extension,
                                               @NotNull final Project proj,
                                               @NotNull final PsiDirectory targetDir,
                                               @NotNull final String baseName) throws IncorrectOperationException, IOException {
        FileTemplateManager templateManager = FileTemplateManager.getInstance(proj);

        FileTemplate template = null;
        // Chooses the internal template by extension, and for .h also by list size: [.h, .cpp]
        // uses 'C++ Class Header', while [.h] alone uses 'C Header File'. Any other extension
        // throws IllegalStateException, which actionPerformed reports.
        switch (extension) {
            case ".cpp":
                template = templateManager.getInternalTemplate("C++ Class");
                break;
            case ".h":
                if (this.extensions.size() > 1) {
                    template = templateManager.getInternalTemplate("C++ Class Header");
                } else {
                    template = templateManager.getInternalTemplate("C Header File");
                }
                break;
            case ".c":
                template = templateManager.getInternalTemplate("C Source File");
                break;
            default:
                throw new IllegalStateException("Unexpected extension: " + extension);
        }

        // check if the file name has the suffix appended
        String result = checkAppendExtension(baseName, template);

        // Template variables: NAME is the entered name as typed, HEADER_COMMENTS is always true,
        // and HAS_HEADER is set only when more than one file is being made.
        Properties defaultProperties = FileTemplateManager.getInstance(proj).getDefaultProperties();
        defaultProperties.setProperty("NAME", baseName);
        defaultProperties.setProperty("HEADER_COMMENTS", "true");
        if (this.extensions.size() > 1) {
            defaultProperties.setProperty("HAS_HEADER", "true");
        }
        String templateText = template.getText(defaultProperties);
        // create the text and validate
        String newFileText = StringUtil.convertLineSeparators(templateText);
        // Throws IncorrectOperationException if the file cannot be created in the directory, for
        // example when that name is already taken, before anything is written.
        targetDir.checkCreateFile(result);

        FileType fileTypeByFileName = FileTypeRegistry.getInstance().getFileTypeByFileName(result);
        PsiFileFactory psiFileFactory = PsiFileFactory.getInstance(proj);
        // The file is first built in memory, with its type taken from the final name, so it can be
        // reformatted before it is added to the directory.
        PsiFile file = psiFileFactory.createFileFromText(result, fileTypeByFileName, newFileText);
        if (template.isReformatCode()) {
            CodeStyleManager.getInstance(proj).reformat(file);
        }
        WriteCommandAction.Builder command = WriteCommandAction.writeCommandAction(proj);
        ThrowableComputable<PsiElement, RuntimeException> computable = () -> targetDir.add(file);
        // Adding to the directory changes PSI, so it runs as a write command named after the
        // template.
        PsiElement resultElement = command.withName(template.getName()).compute(computable);
        PsiFile resultFile = resultElement.getContainingFile();
        VirtualFile targetVirtual = resultFile.getVirtualFile();

        PsiFile finalResultFile = resultFile;
        // The created file is returned only when it was opened in an editor; if opening is off or
        // the file has no virtual file, the result is null.
        if (openAfterCreate && targetVirtual != null) {
            FileEditorManager.getInstance(proj).openFile(targetVirtual, true);
        } else {
            finalResultFile = null;
        }

        return finalResultFile;
    }

    /**
     * checks if the file extension is present in the name and adds it if not
     *
     * @param nameOfFile the name of the file
     * @param template the template whose extension is appended
     * @return the name of the file appended with the extension of the provided template
     * @throws IncorrectOperationException if the resulting file name is ignored
     */
    private String checkAppendExtension(@NotNull final String nameOfFile, @NotNull final FileTemplate template)
            throws IncorrectOperationException {
        // For example, baseName 'foo' with a template extension of 'h' becomes 'foo.h', while
        // 'foo.h' is left as it is.
        final String extension = "." + template.getExtension();
        String result = nameOfFile;
        if (!result.endsWith(extension)) {
            result = result + extension;
        }

        if (FileTypeManager.getInstance().isFileIgnored(result)) {
            throw new IncorrectOperationException(
                    "This filename/extension is ignored (Settings | Editor | File Types | Ignore files and folders)");
        }
        return result;
    }

    @Nullable
    public final String checkFileNotExists(Map<String, Object> parameters) {
        String inputFileName = (String)parameters.getOrDefault("FILENAME", null);
        List<String> fullFileNames = new ArrayList<>();
        // Appends each extension unless the name already ends with it; for example, FILENAME 'foo'
        // with [.h, .cpp] gives foo.h and foo.cpp.
        for (String ext : this.extensions) {
            String fullFileName = inputFileName;
            if (!fullFileName.endsWith(ext)) {
                fullFileName = inputFileName + ext;
            }
            fullFileNames.add(fullFileName);
        }
        // Without a stored directory there is nothing to look up, so the check passes.
        if (targetDirectory == null) {
            return null;
        }
        // Reports only the first existing file, as the message shown by the dialog; null means
        // every name is free.
        for (String item: fullFileNames) {
            VirtualFile vf = targetDirectory.findChild(item);
            if (vf != null && vf.exists()) {
                return "File '" + item + "' already exists";
            }
        }
        return null;
    }

    private static void showError(Project project, String details) {
        // Posts an error in the 'CPP Actions' notification group; the project is null here when
        // actionPerformed could not resolve one.
        Notifications.Bus.notify(new Notification(
                "CPP Actions",
                "File Creation Error",
                "Could not create a file: " + details, NotificationType.ERROR),
                project
        );
    }
}
