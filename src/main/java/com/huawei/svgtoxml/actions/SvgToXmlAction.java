/*
 * Adds an IDE action that opens the SVG-to-XML dialog for the module found in the event's data
 * context. update calls isVisible each time the action's presentation is refreshed, so the entry
 * is hidden unless the checks pass. actionPerformed builds a resizable dialog from the project and
 * module and shows it.
 */
package com.huawei.svgtoxml.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;

import java.io.File;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SvgToXmlAction extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Module module = LangDataKeys.MODULE.getData(e.getDataContext());
        SvgToXmlDialog svgToXmlDialog = new SvgToXmlDialog(e.getProject(), module);
        svgToXmlDialog.setResizable(true);
        svgToXmlDialog.show();
    }

    @Override
    public final void update(AnActionEvent e) {
        e.getPresentation().setVisible(isVisible(e.getDataContext()));
    }

    /**
     * True only when there is a module, its module file has a parent directory with a "src"
     * folder, and an IDE view offers at least one directory.
     */
    private static boolean isVisible(DataContext dataContext) {
        Module module = LangDataKeys.MODULE.getData(dataContext);
        if (module == null) {
            return false;
        }
        IdeView view = LangDataKeys.IDE_VIEW.getData(dataContext);
        if (module.getModuleFile() == null) {
            return false;
        }
        if (module.getModuleFile().getParent() == null) {
            return false;
        }
        // For a module file at /p/app/app.iml this checks /p/app/src, the same root that
        // SvgToXmlSwing.getXmlFilePath builds on.
        File srcFile = new File(module.getModuleFile().getParent().getCanonicalPath() + File.separator + "src");
        return view != null && view.getDirectories().length > 0 && srcFile.exists();
    }
}
