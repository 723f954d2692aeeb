/*
 * Adds a context-menu action that opens a one-step wizard for creating a layout resource file in
 * the selected directory of a module. update decides visibility from where the action was invoked
 * and which directory is selected. actionPerformed reads the same selected file and its module
 * from the event data. It hands both to a ResourceLayoutStep shown in a fixed-size dialog.
 */
package com.huawei.tools.idea.actions;

import com.huawei.tools.idea.ui.wizard.DevEcoStudioWizardDialogBuilder;
import com.huawei.tools.idea.wizard.ResourceLayoutStep;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Dimension;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class NewLayoutResourceAction extends AnAction implements DumbAware {
    private static final Logger LOG = Logger.getInstance(NewLayoutResourceAction.class);

    /**
     * Suffix that shouldShow compares against the string form of the selected path.
     */
    private static final String LAYOUT = "layout";

    /**
     * Menu place name; in every other place the action is hidden.
     */
    private static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }

        DataContext dataContext = e.getDataContext();
        VirtualFile targetDirectory = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        Module module = LangDataKeys.MODULE.getData(dataContext);
        // The layout step needs both the selected file and its module, so without either the
        // action does nothing.
        if (targetDirectory == null || module == null) {
            return;
        }

        ModelWizard.Builder wizardBuilder = new ModelWizard.Builder();
        wizardBuilder.addStep(new ResourceLayoutStep(module, targetDirectory));
        // The wizard holds only the step added above, and its Previous and Help buttons are
        // hidden. Equal minimum and preferred sizes make the dialog open at 700 by 310 and not
        // shrink below that.
        new DevEcoStudioWizardDialogBuilder(wizardBuilder.build(), "Create Layout Resource File")
                .setProject(e.getProject())
                .setUxStyle(DevEcoStudioWizardDialogBuilder.UxStyle.DYNAMIC_APP)
                .invisibleHelpButton(true)
                .invisiblePreviousButton(true)
                .setMinimumSize(new Dimension(700,310))
                .setPreferredSize(new Dimension(700,310))
                .build().show();
    }


    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        // Outside the project view popup the action is hidden and disabled before any file lookup
        // takes place.
        if (!PROJECT_VIEW_POPUP.equals(e.getPlace())) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }
        super.update(e);

        DataContext dataContext = e.getDataContext();

        VirtualFile selectedDirectory = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        boolean show = shouldShow(selectedDirectory);
        e.getPresentation().setEnabledAndVisible(show);
    }

    /**
     * The selected directory must be "src/main/resources", one of its direct sub-directories,
     * or a second-level sub-directory whose path ends with "layout".
     */
    private boolean shouldShow(VirtualFile virtualFile) {
        if (virtualFile == null || virtualFile.getCanonicalPath() == null) {
            return false;
        }
        // Path.endsWith compares whole name elements, not characters. So
        // /p/entry/src/main/resources/base matches through its parent, while
        // /p/xsrc/main/resources does not match.
        Path fullPath = Paths.get(virtualFile.getCanonicalPath()).normalize();
        Path relateivePath = Paths.get("src", "main", "resources").normalize();
        if (fullPath == null || relateivePath == null) {
            return false;
        }
         if (fullPath.endsWith(relateivePath) || (fullPath.getParent() != null && fullPath.getParent().endsWith(relateivePath))) {
            return true;
        }

        Path parentPath = fullPath.getParent();
        // For example, .../src/main/resources/base/layout passes and
        // .../src/main/resources/base/element fails. The suffix test is on the string, so a
        // directory named mylayout at that depth also passes.
        return (parentPath != null && parentPath.getParent() != null && parentPath.getParent().endsWith(relateivePath)&& fullPath.toString().endsWith(LAYOUT));

    }

}
