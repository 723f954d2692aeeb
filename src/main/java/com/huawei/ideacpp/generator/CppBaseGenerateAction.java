/*
 * Exposes a CppBaseGenerateHandler as an IntelliJ code-insight action in the Generate popup. The
 * platform calls update to label and enable the action and isValidForFile to decide whether it
 * applies at all. Both rest on isSupportedFile, which admits only non-compiled CPPFile instances
 * whose file type is one of four C/C++/CCE code or header types. actionPerformed takes the
 * project, editor and PSI file from the event and passes them to the handler's invoke, which does
 * the actual work. The handler is fixed at construction, so each subclass is bound to exactly one
 * generator.
 */
package com.huawei.ideacpp.generator;

import com.huawei.ideacpp.fileTypes.CCECodeFile;
import com.huawei.ideacpp.fileTypes.CCEHeaderFile;
import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.huawei.ideacpp.fileTypes.CPPHeaderFile;
import com.huawei.ideacpp.psi.CPPFile;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppBaseGenerateAction extends CodeInsightAction implements GenerateActionPopupTemplateInjector {
    /**
     * Read by update for the title and enablement, and by getHandler for execution; it is never
     * reassigned after construction.
     */
    private final CppBaseGenerateHandler handler;

    public CppBaseGenerateAction(CppBaseGenerateHandler handler) {
        this.handler = handler;
    }

    protected void update(@NotNull Presentation presentation, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext, @Nullable String actionPlace) {
        // Each null check passes a fixed index to throwNullArgument, which turns it into the
        // parameter and method names used in the message; this method uses indices 0 to 4.
        if (presentation == null) {
            throwNullArgument(0);
        }

        if (project == null) {
            throwNullArgument(1);
        }

        if (editor == null) {
            throwNullArgument(2);
        }

        if (file == null) {
            throwNullArgument(3);
        }

        if (dataContext == null) {
            throwNullArgument(4);
        }

        // The handler's title is set before super.update runs; enablement is set after it, so the
        // handler's struct check is the final enabled state.
        presentation.setText(this.handler.getChooserTitle());
        super.update(presentation, project, editor, file, dataContext, actionPlace);
        presentation.setEnabled(this.handler.isAvailableForQuickList(editor, file, dataContext));
    }

    public boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        if (project == null) {
            throwNullArgument(5);
        }

        if (editor == null) {
            throwNullArgument(6);
        }

        if (file == null) {
            throwNullArgument(7);
        }

        // Only the file decides the result; project and editor are checked for null but not
        // otherwise used.
        return isSupportedFile(file);
    }

    /**
     * Static so that CppBaseGenerateHandler.isAvailableForQuickList can apply the same file test.
     */
    public static boolean isSupportedFile(@NotNull PsiFile file) {
        if (file == null) {
            throwNullArgument(8);
        }
        FileType fileType;
        // The CPPFile test runs first, so PSI files of other languages are rejected before their
        // type is read; compiled elements are then excluded even if their type would match.
        if(!(file instanceof CPPFile))
            return false;
        fileType = file.getFileType();
        if(file instanceof PsiCompiledElement)
            return false;
        // File types are compared by identity against each type's INSTANCE; any other file type,
        // even another C/C++ one, falls through to false.
        if(fileType == CPPCodeFile.INSTANCE) {
            return true;
        }
        if(fileType == CCECodeFile.INSTANCE) {
            return true;
        }
        if(fileType == CCEHeaderFile.INSTANCE) {
            return true;
        }
        if(fileType == CPPHeaderFile.INSTANCE) {
            return true;
        }
        return false;
    }

    @NotNull
    protected CodeInsightActionHandler getHandler() {
        CppBaseGenerateHandler handler = this.handler;
        if (handler == null) {
            // Index 9 is the only one that produces an IllegalStateException, reporting a null
            // return instead of a null argument.
            throwNullArgument(9);
        }

        return handler;
    }

    @Nullable
    public AnAction createEditTemplateAction(DataContext dataContext) {
        // Returning null means the Generate popup offers no edit-template entry for this action.
        return null;
    }

    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            throwNullArgument(10);
        }

        // requireNonNull turns a missing project, editor or PSI file in the event into a
        // NullPointerException before the handler is reached.
        Project project = Objects.requireNonNull(e.getProject());
        this.getHandler().invoke(project, Objects.requireNonNull(e.getData(CommonDataKeys.EDITOR)), Objects.requireNonNull(e.getData(CommonDataKeys.PSI_FILE)));
    }

    /**
     * Builds and throws the exception for a failed null check. Index 9 gives an
     * IllegalStateException with a two-placeholder message; every other index gives an
     * IllegalArgumentException naming parameter, class and method. For example, index 6 formats
     * 'editor', the class path and 'isValidForFile' into the argument message.
     */
    private static void throwNullArgument(int i) {
        String format;
        switch(i) {
            case 9:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        int argCount;
        switch(i) {
            case 9:
                argCount = 2;
                break;
            default:
                argCount = 3;
        }

        // The array length matches the number of %s placeholders in the chosen template: three for
        // argument messages and two for the return message.
        Object[] os = new Object[argCount];
        switch(i) {
            case 1:
            case 5:
                os[0] = "project";
                break;
            case 2:
            case 6:
                os[0] = "editor";
                break;
            case 3:
            case 7:
            case 8:
                os[0] = "file";
                break;
            case 4:
                os[0] = "dataContext";
                break;
            case 9:
                os[0] = "com/huawei/ideacpp/generator/CppBaseGenerateAction";
                break;
            case 10:
                os[0] = "e";
                break;
            default:
                os[0] = "presentation";
        }

        switch(i) {
            case 9:
                os[1] = "getHandler";
                break;
            default:
                os[1] = "com/huawei/ideacpp/generator/CppBaseGenerateAction";
        }

        switch(i) {
            case 5:
            case 6:
            case 7:
                os[2] = "isValidForFile";
                break;
            case 8:
                os[2] = "isCFileWithClassesSupport";
                break;
            // Index 9 leaves the third slot unset because its array has only two elements; writing
            // to it would throw ArrayIndexOutOfBoundsException.
            case 9:
                break;
            case 10:
                os[2] = "actionPerformed";
                break;
            default:
                os[2] = "update";
        }

        String message = String.format(format, os);
        RuntimeException e;
        switch(i) {
            case 9:
                e = new IllegalStateException(message);
                break;
            default:
                e = new IllegalArgumentException(message);
        }

        throw e;
    }
}
