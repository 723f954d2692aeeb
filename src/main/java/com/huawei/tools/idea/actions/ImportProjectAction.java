/*
 * Lets the user pick a directory or file, checks that it is a Harmony project, and opens it. A
 * selection qualifies if HarmonyProjectDetector finds the Harmony Gradle plugin in it, or if it
 * has a VS Code layout: a .vscode directory next to a config.json. actionPerformed defers the
 * chooser to the event queue. The chooser callback refreshes the virtual file system, classifies
 * the selection and passes it to importAndOpenProject, which picks one of three ways to open it.
 * Only the VS Code branch reaches transferToGradleModule, which moves the top-level content into
 * an "entry" module before ImportProjectModel finishes the conversion.
 */
package com.huawei.tools.idea.actions;

import com.huawei.common.HarmonyBundle;
import com.huawei.common.HarmonyProjectDetector;
import com.huawei.tools.idea.npw.model.ImportProjectModel;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.ide.GeneralSettings;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.actions.OpenProjectFileChooserDescriptor;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.fileChooser.PathChooserDialog;
import com.intellij.openapi.fileChooser.impl.FileChooserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.PlatformProjectOpenProcessor;
import com.intellij.projectImport.ProjectAttachProcessor;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Action that imports a project, transferring a VS Code project into a gradle module layout
 */
public class ImportProjectAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(ImportProjectAction.class);
    /**
     * Drawable resources under this path are moved to MEDIA_RELATIVE_PATH during conversion; both
     * paths are relative to the "entry" directory.
     */
    private static final String DRAWABLE_RELATIVE_PATH = "src/main/res/drawable";
    private static final String MEDIA_RELATIVE_PATH = "src/main/resources/base/media";
    private static final String VS_CODE_CACHE = ".vscode";
    private static final String DOT_BIN = ".bin";
    private static final String DOT_GIT_IGNORE = ".gitignore";

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = Objects.requireNonNull(e, "e should not be null").getProject();
        // The chooser dialog is shown later on the event dispatch thread, outside the action's own
        // dispatch.
        ApplicationManager.getApplication().invokeLater(() -> prepareFileChooserAndOpen(project));
    }

    private void prepareFileChooserAndOpen(Project project) {
        // With a project open, or with the platform open processor present, the descriptor also
        // accepts plain files; otherwise the project-only descriptor is used.
        boolean singleProjectMode = project != null || PlatformProjectOpenProcessor.getInstanceIfItExists() != null;
        FileChooserDescriptor descriptor =
                singleProjectMode ? new ProjectOrFileChooserDescriptor() : new ProjectOnlyFileChooserDescriptor();
        VirtualFile toSelect = null;
        // A configured default project directory is preselected if it resolves to a virtual file;
        // otherwise the user's home directory is offered.
        if (!StringUtil.isEmpty(GeneralSettings.getInstance().getDefaultProjectDirectory())) {
            toSelect = VfsUtil
                    .findFileByIoFile(new File(GeneralSettings.getInstance().getDefaultProjectDirectory()), true);
        }
        // The dialog may favour its last-used path only when no default directory resolved and
        // plain files are selectable.
        descriptor.putUserData(PathChooserDialog.PREFER_LAST_OVER_EXPLICIT, toSelect == null && singleProjectMode);
        FileChooser.chooseFile(descriptor, project, toSelect != null ? toSelect : getPathToSelect(), virtualFile -> {
            // The choice is checked again here, and a selection the descriptor rejects gets an
            // info message instead of an import.
            if (!descriptor.isFileSelectable(virtualFile)) {
                String message = IdeBundle.message("error.dir.contains.no.project", virtualFile.getPresentableUrl());
                Messages.showInfoMessage(project, message, IdeBundle.message("title.cannot.open.project"));
                return;
            }
            // process all pending events that can refresh our virtual file
            ApplicationManager.getApplication().runWriteAction(() -> {
                VirtualFileManager.getInstance().syncRefresh();
            });
            // This is true only for the VS Code layout; a project carrying the Gradle plugin
            // passes the next check with this flag false.
            boolean isHarmonyProject = isVscodeProject(virtualFile);
            if (!HarmonyProjectDetector.containsHarmonyGradlePlugin(virtualFile, true) && !isHarmonyProject) {
                Messages.showErrorDialog(
                        HarmonyBundle.message("import.project.error.msg"), HarmonyBundle.message("import.project.error.title"));
                return;
            }
            importAndOpenProject(project, virtualFile, isHarmonyProject);
        });
    }

    private VirtualFile getPathToSelect() {
        return VfsUtil.getUserHomeDir();
    }

    /**
     * The selection must be a listable directory; otherwise IllegalArgumentException is thrown.
     * "entry" is created before the listing, so it appears in it and is filtered out below.
     */
    private static Project transferToGradleModule(@NotNull VirtualFile virtualFile) {
        if (virtualFile == null) {
            throw new IllegalArgumentException(HarmonyBundle.message("import.transfer.Illegal.file"));
        }
        File eclipseRoot = new File(virtualFile.getCanonicalPath());
        File ideaRoot = new File(eclipseRoot, "entry");
        FileUtil.createDirectory(ideaRoot);
        File[] fileList = eclipseRoot.listFiles();
        if (fileList == null) {
            throw new IllegalArgumentException(HarmonyBundle.message("import.transfer.Illegal.file"));
        }
        AtomicBoolean createGitIgnore = new AtomicBoolean(true);
        // Entries are processed in descending name order, for example "src", then "config.json",
        // then ".vscode", and forEachOrdered keeps that order.
        Arrays.sort(fileList, (a, b) -> -a.getName().compareTo(b.getName()));
        Arrays.stream(fileList)
                .filter(f -> !"entry".equals(f.getName()))
                .forEachOrdered(f -> {
                    // config.json is copied to entry/src/main/config.json and the original is
                    // deleted. The copy then has its icon quotes replaced and its module name set
                    // to "entry". An IOException is logged and rethrown unchecked, stopping the
                    // remaining moves after some entries have already been moved.
                    if (f.getName().equals("config.json")) {
                        File configJSONFile = new File(ideaRoot, "/src/main/config.json");
                        try {
                            FileUtilRt.copy(f, configJSONFile);
                            FileUtilRt.delete(f);
                            ConfigJsonManager.INSTANCE.updateJson(configJSONFile, configJson -> {
                                configJson.replaceIconQuote();
                                configJson.changeModuleName("entry");
                            });
                        } catch (IOException e) {
                            LOG.error(e.getMessage(), e);
                            throw new UncheckedIOException(e.getMessage(), e);
                        }
                    } else if (DOT_GIT_IGNORE.equals(f.getName())) {
                        createGitIgnore.set(false);
                    } else {
                        // Every other file or directory is moved into "entry" under the same name.
                        FileUtil.moveDirWithContent(f, new File(ideaRoot, f.getName()));
                    }
                });
        // Contents of entry/src/main/res/drawable end up in entry/src/main/resources/base/media,
        // and the res directory (drawable's parent) is then deleted.
        File resFile = new File(ideaRoot, DRAWABLE_RELATIVE_PATH);
        File targetResFile = new File(ideaRoot, MEDIA_RELATIVE_PATH);
        FileUtil.createDirectory(targetResFile);
        FileUtil.moveDirWithContent(resFile, targetResFile);
        FileUtilRt.delete(resFile.getParentFile());

        // Files ending in ".bin" are deleted from the media directory.
        if (targetResFile.listFiles() != null) {
            Arrays.stream(targetResFile.listFiles())
                    .filter(f -> f.getName().endsWith(DOT_BIN))
                    .forEach(FileUtilRt::delete);
        }
        // The project returned by the model's transfer becomes the opened project.
        return ImportProjectModel.create(virtualFile).transfer(createGitIgnore);
    }

    /**
     * Returns true only for a directory that lists both a .vscode directory and a config.json
     * entry. The loop stops as soon as both have been seen. A non-directory or an unlistable
     * directory yields false.
     */
    private static boolean isVscodeProject(@NotNull VirtualFile projectVirtualFile) {
        File projectFile = VfsUtil.virtualToIoFile(Objects.requireNonNull(projectVirtualFile, "projectFile should not be null"));
        File[] listFiles = projectFile.listFiles();
        if (!projectFile.isDirectory() || listFiles == null) {
            return false;
        }

        boolean containConfigJson = false;
        boolean containVscodeCache = false;
        for (File file : listFiles) {
            if (file.getName().equals(VS_CODE_CACHE) && file.exists() && file.isDirectory()) {
                containVscodeCache = true;
            }
            if (file.getName().equals("config.json") && file.exists()) {
                containConfigJson = true;
            }
            if (containVscodeCache && containConfigJson) {
                return true;
            }
        }
        return false;
    }

    /**
     * IDEA caches are deleted unless CommonProjectUtil treats the file as an .ipr file. When
     * attaching is possible, the selection is opened by the platform processor without conversion,
     * even for a VS Code layout. Otherwise a VS Code layout is converted, and anything else goes
     * through openOrImport. The chosen file is recorded as last opened only when a project
     * results.
     */
    private static void importAndOpenProject(@Nullable Project projectToClose,
                                             @NotNull VirtualFile file, boolean isHarmonyProject) {
        if (!CommonProjectUtil.isIprFile(file)) {
            CommonProjectUtil.deleteOldIdeaCaches(file.getPath());
        }
        Project newProject;
        if (ProjectAttachProcessor.canAttachToProject()) {
            EnumSet<PlatformProjectOpenProcessor.Option> options = EnumSet.noneOf(PlatformProjectOpenProcessor.Option.class);
            // The project is opened with line -1, no callback and an empty option set.
            newProject = PlatformProjectOpenProcessor.doOpenProject(file, projectToClose, -1, null, options);
        } else if (isHarmonyProject) {
            newProject = transferToGradleModule(file);
        } else {
            // Passing false does not force a new frame for the opened project.
            newProject = ProjectUtil.openOrImport(file.getPath(), projectToClose, false);
        }
        if (newProject != null) {
            FileChooserUtil.setLastOpenedFile(newProject, file);
        }
    }

    /**
     * Differs from the platform descriptor only in its title; it is used when no project is open
     * and no platform processor exists.
     */
    private static class ProjectOnlyFileChooserDescriptor extends OpenProjectFileChooserDescriptor {
        ProjectOnlyFileChooserDescriptor() {
            super(true);
            this.setTitle(HarmonyBundle.message("import.project.title"));
        }
    }

    /**
     * Directories are judged by the platform project descriptor and plain files by a single-file,
     * no-jar descriptor that also shows ignored files.
     */
    private static class ProjectOrFileChooserDescriptor extends OpenProjectFileChooserDescriptor {
        private final FileChooserDescriptor myStandardDescriptor =
                FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor().withHideIgnored(false);

        ProjectOrFileChooserDescriptor() {
            super(true);
            setTitle(HarmonyBundle.message("import.project.title"));
        }

        @Override
        public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
            return file.isDirectory() ? super.isFileVisible(file, showHiddenFiles)
                    : myStandardDescriptor.isFileVisible(file, showHiddenFiles);
        }

        @Override
        public boolean isFileSelectable(VirtualFile file) {
            return file.isDirectory() ? super.isFileSelectable(file) : myStandardDescriptor.isFileSelectable(file);
        }

        /**
         * Single selection matches the chooser callback, which handles one virtual file.
         */
        @Override
        public boolean isChooseMultiple() {
            return false;
        }
    }
}
